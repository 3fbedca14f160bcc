/*
 * Flutter host activity that registers plugins and answers text messages that Dart sends on one
 * string channel. Each message is routed by its content: a stored-login request reads and then
 * wipes saved credentials, an Apple request runs Firebase sign-in and replies with user details, a
 * review request opens the Play review flow, and anything else is treated as a game launch. Fields
 * in messages and replies are joined with @data@, so both sides must split them in the same order.
 */
package com.zalredor

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences

import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.OAuthProvider

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.StringCodec
import io.flutter.plugins.GeneratedPluginRegistrant

class MainActivity: FlutterActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        flutterEngine.plugins.add(WebViewPlugin())
        // The checks run in this order, and the first two use contains, so any message containing
        // getpref is handled as a preference request; only the exact text openReviewDialog opens
        // reviews, and everything else goes to openGamePlayActivity.
        BasicMessageChannel(flutterEngine.dartExecutor.binaryMessenger, Channel, StringCodec.INSTANCE)
                .setMessageHandler { message, reply ->
                        if (message.toString().contains("getpref")) {
                            var data = getSharedPref()
                            // Saved credentials are handed over once: after a successful read they
                            // are cleared, so the next getpref gets non until new values are
                            // stored.
                            if (data != "non") { clearPref()  }
                            reply.reply(data)
                        } else if (message.toString().contains("apple.com.signin")) {
                            AppleLogin(reply)
                        } else if (message == "openReviewDialog"){
                            showReviews()
                        } else {
                            openGamePlayActivity(message.toString())
                        }
                }
    }
    lateinit var auth: FirebaseAuth
    /**
    @using this for open gameplayActivity for [message] @data@ [cookie] @data@ [gameType] @data@ [isPresenter] @data@ [color]
     */
    fun openGamePlayActivity(message: String) {
        println("Android Message: $message\n")
        if (message.contains("https://zalredor.com")) {
            try {
                // Splitting "L@data@C@data@quiz@data@true@data@red" gives [L, C, quiz, true, red],
                // so link is L and isPresenter is true; the buzz branch uses only the first part.
                val _data = message.split("@data@")
                // Only an exact match of the buzz URL in the first field opens BuzzScreen; any
                // other first field goes to GamePlayActivity.
                if(_data[0] == "https://zalredor.com/buzz/"){
                    val i = Intent(this, BuzzScreen::class.java)
                    i.putExtra("link", _data[0])
                    startActivity(i)
                }
                else{
                    println("Android Message: $message\n")
                    val i = Intent(this,GamePlayActivity::class.java)
                    i.putExtra("link",_data[0])
                    // With fewer than five parts, an index here throws and the catch below drops
                    // the launch without any message.
                    i.putExtra("cookie",_data[1])
                    i.putExtra("gameType",_data[2])
                    if (_data[3] == "true") {
                        i.putExtra("isPresenter",true)
                    } else {
                        i.putExtra("isPresenter",false)
                    }
                    i.putExtra("color",_data[4])
                    startActivity(i)
                }

            }
            catch (ex: Exception) {
            }
        }
    }

    /*
    *@get sharedPreference from users password
     */
    fun getSharedPref() : String{
        // non marks missing data, both as the SharedPreferences default and as the value returned
        // to Dart.
        var _getdata = "non"
        try {
            val sp: SharedPreferences = getContext().getSharedPreferences("Trivia", Context.MODE_PRIVATE)
            val name  = sp.getString("userName", "non").toString()
            val uid = sp.getString("userId", "non").toString()
            val email = sp.getString("userEmail", "non").toString()
            val passWord = sp.getString("userPassword", "non").toString()
            // A result is built only when name, user id and password are all present, while the
            // email may still be non; for example Ann, u1, non, pw gives
            // Ann@data@u1@data@non@data@pw.
            if (name != "non" && uid != "non") {
                if (email != "non" || passWord != "non") {
                    if (passWord != "non") {
                        _getdata = "$name@data@$uid@data@$email@data@$passWord"
                    }
                }
            }
        } catch (e: Exception) {
        }
        return _getdata
    }

    /*
     *@show the in-app review dialog
      */
    fun showReviews() {
        val manager = ReviewManagerFactory.create(this@MainActivity)
        // requestReviewFlow runs asynchronously; the dialog opens only if the request succeeds,
        // and a failure is ignored.
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We got the ReviewInfo object
                val reviewInfo = task.result
                manager.launchReviewFlow(this@MainActivity, reviewInfo)
            }
        }
    }

    /*
    *@clear sharedPreference from users password
     */
    fun clearPref() {
        try {
            val sp: SharedPreferences = getContext().getSharedPreferences("Trivia", Context.MODE_PRIVATE)
            val editor = sp.edit()
            editor.remove("userName")
            editor.remove("userId")
            editor.remove("userEmail")
            editor.remove("userPassword")
            // clear also drops every other key in the Trivia file, and commit writes before
            // returning.
            editor.clear()
            editor.commit()
        } catch (e: Exception) {}
    }

    var Channel = "com.zalredor/gameplay"

    /**
     * @use login with apple auth @data@ [Name] @data@ [uid] @data@ [email] & reply with flutter
     */
    fun AppleLogin(reply: BasicMessageChannel.Reply<String>){
        var message = ""
        auth = FirebaseAuth.getInstance()
        /// Start sign in/sign up/link flow
        val  provider = OAuthProvider.newBuilder("apple.com")
        // A non-null pending result means an earlier sign-in flow is still running, so its outcome
        // is awaited instead of starting a second flow.
        val pendingResultTask = auth.getPendingAuthResult()
        if (pendingResultTask != null) {
            pendingResultTask
                    .addOnSuccessListener ({ authResult ->
                        // User is signed in.
                        val user = authResult.user!!
                        // Null values and the literal text null both become empty strings, so the
                        // reply always has three fields; for example, no name gives
                        // @data@uid@data@email.
                        val name = if (user.displayName != null && user.displayName != "null") user.displayName.toString() else ""
                        val email = if (user.email != null && user.email.toString() != "null") user.email.toString() else ""
                        message = "$name@data@${user.uid}@data@$email"
                        reply.reply(message)
                    })
                    .addOnFailureListener({ e ->
                        // Handle failure.
                        message = "Sorry, login failed. please try again later!"
                        // On failure the reply is a fixed sentence with no @data@ separator, in
                        // place of the user fields.
                        reply.reply(message)
                    })
        } else {
            auth
                    .startActivityForSignInWithProvider( this,provider.build())
                    .addOnSuccessListener({ authResult ->
                        // User is signed in.
                        val user = authResult.user
                        var name =  ""
                        var email =  ""
                        if(user!!.displayName != null && user.displayName != "null"){ name = user.displayName.toString() }
                        if(user.email != null && user.email.toString() != "null"){ email = user.email.toString() }

                        message = "$name@data@${user.uid}@data@$email"
                        reply.reply(message)
                    })
                    .addOnFailureListener({ e ->
                        // Handle failure.
                        message = "Sorry, login failed. please try again later!"
                        reply.reply(message)
                    })
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
