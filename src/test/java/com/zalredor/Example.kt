/*
 * Drives MainActivity from system properties without a Flutter app: each space-separated message
 * goes over the main channel as Dart would send it, then its reply, its PlayCore review logs and
 * any screen it opened are printed.
 */
package com.zalredor

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.StringCodec

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The start's example, in Flutter's place: see README.md. */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun start() {
        System.getProperty("account")?.split("@data@")?.let { FirebaseAuth.account = FirebaseUser(it[0], it[1], it[2]) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Without the messages property the split yields one empty message, which is still sent.
        for (message in System.getProperty("messages", "").split(" ")) {
            BasicMessageChannel(main.flutterEngine.dartExecutor.binaryMessenger, main.Channel, StringCodec.INSTANCE)
                .send(message) { println("$message -> reply: $it") }
            shadowOf(Looper.getMainLooper()).idle()
            ShadowLog.getLogsForTag("PlayCore").forEach { println("$message -> review: ${it.msg}") }
            ShadowLog.clear()
            // A message that started no activity goes straight to the next one.
            val intent = shadowOf(main).nextStartedActivity ?: continue
            @Suppress("UNCHECKED_CAST")
            val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            // The screen's first content child must be a WebView, or the cast throws.
            val webView = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
            println("$message -> opened ${screen.localClassName} loading ${shadowOf(webView).lastLoadedUrl}")
        }
    }
}
