/*
 * Checks MainActivity's message protocol under Robolectric and the stubs: each test sends strings
 * on the activity's channel as Dart would, idles the main looper, then inspects the reply, shared
 * preferences, cookies, started intents, review logs or the web views made for Flutter.
 */
package com.zalredor

import android.content.Context
import android.graphics.Color
import android.os.Looper
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView

import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StringCodec

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit makes a new instance per test, so each test gets a fresh activity, engine and handle
     * on the Trivia preferences.
     */
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val engine = main.flutterEngine
    private val prefs = main.getSharedPreferences("Trivia", Context.MODE_PRIVATE)

    /** Sends [message] as the Dart side does; returns the reply, if any. */
    private fun send(message: String): String? {
        var reply: String? = null
        BasicMessageChannel(engine.dartExecutor.binaryMessenger, main.Channel, StringCodec.INSTANCE).send(message) { reply = it }
        // Idling runs work the handler posted to the main looper, so a posted reply is in place
        // before it is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return reply
    }

    /**
     * Pops the next started intent, so each call sees a new one, or null once none is left.
     */
    private fun opened() = shadowOf(main).nextStartedActivity

    @Test
    fun startAnswersAndRegistersWebView() {
        assertEquals("non", send("getpref"))
        assertTrue(engine.platformViewRegistry.create("com.zalredor/webview", 1) is FlutterWebView)
    }

    @Test
    fun getprefRepliesLoginAndClearsIt() {
        prefs.edit().putString("userName", "Ann").putString("userId", "7").putString("userEmail", "a@b.c").commit()
        // Name, id and email without a password are not enough: getpref still answers "non".
        assertEquals("non", send("getpref"))
        prefs.edit().putString("userPassword", "pw").commit()
        // With all four it joins name, id, email and password with @data@, then empties the whole
        // preferences file.
        assertEquals("Ann@data@7@data@a@b.c@data@pw", send("getpref"))
        assertTrue(prefs.all.isEmpty())
    }

    @Test
    fun gameLinkOpensGamePlay() {
        val link = "https://zalredor.com/game/5"
        // A game message has five @data@ parts: URL, cookie, game type, presenter flag and
        // background color.
        send("$link@data@sid=42@data@quiz@data@true@data@#112233")
        val intent = opened()
        assertEquals("quiz", intent.getStringExtra("gameType"))
        assertTrue(intent.getBooleanExtra("isPresenter", false))
        val game = Robolectric.buildActivity(GamePlayActivity::class.java, intent).setup().get()
        // The extras reach GamePlayActivity: the URL loads, the cookie is set for it and the color
        // paints the background.
        assertEquals(link, shadowOf(game.gameplay).lastLoadedUrl)
        assertEquals("sid=42", CookieManager.getInstance().getCookie(link))
        assertEquals(Color.parseColor("#112233"), shadowOf(game.gameplay).backgroundColor)
    }

    @Test
    fun buzzLinkOpensBuzzScreen() {
        // A buzz link with no other parts opens BuzzScreen on that same URL.
        send("https://zalredor.com/buzz/")
        val intent = opened()
        assertEquals(BuzzScreen::class.java.name, intent.component!!.className)
        val buzz = Robolectric.buildActivity(BuzzScreen::class.java, intent).setup().get()
        assertEquals("https://zalredor.com/buzz/", shadowOf(buzz.buzzplay).lastLoadedUrl)
    }

    @Test
    fun otherOrShortLinksOpenNothing() {
        // Neither opens a screen: the first link is not on zalredor.com, the second has two parts
        // instead of five.
        send("https://example.com/game@data@c@data@quiz@data@true@data@#112233")
        send("https://zalredor.com/game/5@data@sid=42")
        assertNull(opened())
    }

    @Test
    fun appleSignInRepliesAccountOrFailure() {
        FirebaseAuth.account = FirebaseUser(null, "u1", "a@b.c")
        // A null name or email shows as empty text between the @data@ separators.
        assertEquals("@data@u1@data@a@b.c", send("apple.com.signin"))
        FirebaseAuth.account = null
        assertEquals("Sorry, login failed. please try again later!", send("apple.com.signin"))
        // A pending result from an earlier sign-in is answered instead of the preset account,
        // which is null here.
        FirebaseAuth.pending = Tasks.forResult(AuthResult(FirebaseUser("Bo", "u2", null)))
        assertEquals("Bo@data@u2@data@", send("apple.com.signin"))
        // The stub keeps its state in a companion object shared by all tests, so it is reset.
        FirebaseAuth.pending = null
    }

    @Test
    fun openReviewDialogRequestsReviewFlow() {
        send("openReviewDialog")
        // The review request is seen only through log lines under the PlayCore tag.
        assertTrue(ShadowLog.getLogsForTag("PlayCore").any { it.msg.contains("requestInAppReview") })
    }

    @Test
    fun webViewsAnswerOnTheirOwnChannels() {
        // Views 1 and 2 each answer on a channel named com.zalredor/webview_ plus their id.
        val views = (1..2).map { engine.platformViewRegistry.create("com.zalredor/webview", it) }
        val webViews = views.map { shadowOf((it.getView() as ViewGroup).getChildAt(0) as WebView) }
        val replies = mutableListOf<Any?>()
        val result = object : MethodChannel.Result {
            override fun success(result: Any?) { replies.add("ok") }
            override fun notImplemented() { replies.add("no") }
        }
        MethodChannel(engine.dartExecutor.binaryMessenger, "com.zalredor/webview_2").invokeMethod("setUrl", "https://a.b/", result)
        MethodChannel(engine.dartExecutor.binaryMessenger, "com.zalredor/webview_1").invokeMethod("reload", null, result)
        // Replies come in call order because the stub messenger runs handlers at once: setUrl
        // succeeds and reload is not implemented.
        assertEquals(listOf("ok", "no"), replies)
        // Only view 2 loaded a page, so each channel reached its own view.
        assertEquals(listOf(null, "https://a.b/"), webViews.map { it.lastLoadedUrl })
        views[1].dispose()
        // Disposing view 2, at index 1, must destroy its WebView.
        assertTrue(webViews[1].wasDestroyCalled())
    }

    @Test
    fun dialogActivityOpensWithItsLayout() {
        val dialog = Robolectric.buildActivity(DialogActivity::class.java).setup().get()
        // The layout's root is the only child of the content frame.
        assertEquals(1, dialog.findViewById<ViewGroup>(android.R.id.content).childCount)
    }
}
