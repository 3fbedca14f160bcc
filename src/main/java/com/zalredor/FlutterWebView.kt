/*
 * Embeds a native Android WebView in Flutter as a platform view, wrapped in a full-size
 * RelativeLayout that Flutter displays. Each instance listens on its own method channel, named
 * with the view id, and loads a page when Dart sends setUrl. dispose detaches the handler before
 * destroying the WebView, so no call reaches a destroyed view.
 */
package com.zalredor

import android.content.Context
import android.graphics.Color
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

/** WebView **/
class FlutterWebView(context: Context?, messenger: BinaryMessenger, id: Int) : PlatformView , MethodChannel.MethodCallHandler {
    private val webView: WebView
    private val layout: RelativeLayout
    private val methodChannel: MethodChannel

    override fun getView(): View {
        return layout
    }

    override fun onMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {
        when (methodCall.method) {
            "setUrl" -> setUrl(methodCall, result)
            else -> result.notImplemented()
        }
    }

    /*
   * Sets url to web view for setUrl
   */
    private fun setUrl(methodCall: MethodCall, result: MethodChannel.Result) {
        // The channel arguments must be the URL string itself; any other type makes this cast
        // throw.
        val url = methodCall.arguments as String
        webView.loadUrl(url)
        result.success(null)
    }

    override fun dispose() {
        methodChannel.setMethodCallHandler(null)
        webView.destroy()
    }

    init {
        // The context must be non-null, because the !! throws otherwise.
        webView = WebView(context!!)
        layout = RelativeLayout(context)
        layout.setBackgroundColor(Color.CYAN)
        layout.addView(webView, 0, RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT))
        val settings: WebSettings = webView.getSettings()
        settings.setJavaScriptEnabled(true)
        settings.setSupportZoom(true)
        settings.setBuiltInZoomControls(true)
        settings.setDisplayZoomControls(false)
        settings.setLoadWithOverviewMode(true)
        settings.setUseWideViewPort(true)
        settings.setDomStorageEnabled(true)
        webView.setPadding(0, 0, 0, 0)
        webView.setLayoutParams(RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT))
        webView.setWebViewClient(object : WebViewClient() {})
        // Adding the view id gives each instance its own channel, for example id 3 listens on
        // com.zalredor/webview_3, and Dart must use that name to reach this view.
        methodChannel = MethodChannel(messenger, "com.zalredor/webview_$id")
        methodChannel.setMethodCallHandler(this)
    }
}
