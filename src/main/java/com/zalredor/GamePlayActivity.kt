/*
 * Plays a web game: the link, a cookie for it and a background color arrive as intent extras, the
 * cookie is set before the page loads, and the WebView is destroyed with the activity.
 */
package com.zalredor

import android.graphics.Color
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

class GamePlayActivity : AppCompatActivity() {

    lateinit var link: String
    lateinit var gameplay: WebView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_play)

        // A missing link extra becomes the text "null" through toString, not a null.
        link = intent.getStringExtra("link").toString()
        gameplay = findViewById(R.id.gameplay)

        gameplay.getSettings().setJavaScriptEnabled(true)
        gameplay.setWebViewClient(WebViewClient())
        gameplay.setBackgroundColor(Color.parseColor(intent.getStringExtra("color")))
        CookieManager.getInstance().setCookie(link, intent.getStringExtra("cookie"))

        gameplay.loadUrl(link)
    }

    override fun onDestroy() {
        gameplay.destroy();
        super.onDestroy()
    }

}
