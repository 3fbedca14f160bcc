/*
 * Builds a FlutterWebView for each platform view Flutter requests, passing it the shared messenger
 * and the view id; the creation args are not used.
 */
package com.zalredor

import android.content.Context

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/**
 * WebViewFactory to create Flutter Web View
 */
class WebViewFactory(private val messenger: BinaryMessenger) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context?, id: Int, args: Any?): PlatformView {
        return FlutterWebView(context, messenger, id)
    }
}
