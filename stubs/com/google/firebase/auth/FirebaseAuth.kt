/*
 * Stand-in for Firebase Auth, a sign-in service: the pending result is the one handed to it, if any;
 * sign-in returns the account handed to it beforehand (as the Apple account the provider would
 * return), and fails with none.
 */
package com.google.firebase.auth

import android.app.Activity

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseUser(val displayName: String?, val uid: String, val email: String?)

class AuthResult(val user: FirebaseUser?)

class OAuthProvider(val providerId: String) {
    class Builder(val providerId: String) {
        fun build() = OAuthProvider(providerId)
    }

    companion object {
        fun newBuilder(providerId: String) = Builder(providerId)
    }
}

class FirebaseAuth {
    fun getPendingAuthResult(): Task<AuthResult>? = pending

    /**
     * Ignores activity and provider, unlike Firebase, which runs the provider's sign-in flow; this
     * returns the preset account.
     */
    fun startActivityForSignInWithProvider(activity: Activity, provider: OAuthProvider): Task<AuthResult> =
        account?.let { Tasks.forResult(AuthResult(it)) } ?: Tasks.forException(Exception("no account"))

    companion object {
        var account: FirebaseUser? = null
        var pending: Task<AuthResult>? = null
        private val instance = FirebaseAuth()

        fun getInstance() = instance
    }
}
