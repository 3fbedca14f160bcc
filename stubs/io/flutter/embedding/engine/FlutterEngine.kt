/* Stand-in for Flutter's engine: its messenger, its platform view registry and the plugins added to it. */
package io.flutter.embedding.engine

import android.content.Context

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformViewRegistry

class FlutterEngine(context: Context) {
    val dartExecutor = DartExecutor()
    val platformViewRegistry = PlatformViewRegistry(context)
    val plugins = PluginRegistry(FlutterPlugin.FlutterPluginBinding(dartExecutor.binaryMessenger, platformViewRegistry))
}

class DartExecutor {
    val binaryMessenger = BinaryMessenger()
}

class PluginRegistry(private val binding: FlutterPlugin.FlutterPluginBinding) {
    /**
     * A plugin added twice is attached twice; Flutter skips duplicates.
     */
    fun add(plugin: FlutterPlugin) = plugin.onAttachedToEngine(binding)
}
