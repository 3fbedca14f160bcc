/*
 * Attaching to an engine registers a web view factory, given the engine's messenger, under the
 * view type Dart names.
 */
package com.zalredor

import io.flutter.embedding.engine.plugins.FlutterPlugin

/**
 * WebViewPlugin registers WebViewFactory for Flutter's web view type
 */
class WebViewPlugin : FlutterPlugin {
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        binding.platformViewRegistry.registerViewFactory("com.zalredor/webview", WebViewFactory(binding.binaryMessenger))
    }
}
