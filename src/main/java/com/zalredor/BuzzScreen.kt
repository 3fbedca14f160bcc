/*
 * Shows a full-screen WebView that loads the URL from the launching intent's "link" extra,
 * starting with cleared cache, history and form data and with caching off. The lifecycle callbacks
 * pass pause, resume and destroy on to the WebView so it follows the screen.
 */
package com.zalredor

import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

class BuzzScreen : AppCompatActivity() {

    lateinit var link: String
    lateinit var buzzplay: WebView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buzz_screen)

        // getStringExtra returns null when the extra is absent, and toString turns that into the
        // text "null", so link always holds a string.
        link = intent.getStringExtra("link").toString()
        buzzplay = findViewById(R.id.buzzplay)

        buzzplay.clearCache(true);
        buzzplay.clearHistory();
        buzzplay.clearFormData();
        val settings = buzzplay.getSettings()
        settings.setUseWideViewPort(true)
        settings.setLoadsImagesAutomatically(true)
        settings.setJavaScriptEnabled(true)
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        buzzplay.getSettings().setMediaPlaybackRequiresUserGesture(false)
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        buzzplay.setWebViewClient(WebViewClient())
        buzzplay.webChromeClient = object : WebChromeClient() {

        }

        buzzplay.loadUrl(link)

    }

    override fun onPause() {
        buzzplay.onPause();
        // pauseTimers pauses JavaScript and layout timers for every WebView in the process, so
        // onResume must call resumeTimers to undo it.
        buzzplay.pauseTimers();
        super.onPause()
    }

    override fun onResume() {
        buzzplay.onResume();
        buzzplay.resumeTimers();
        super.onResume()
    }

    override fun onDestroy() {
        buzzplay.destroy();
        super.onDestroy()
    }

}
