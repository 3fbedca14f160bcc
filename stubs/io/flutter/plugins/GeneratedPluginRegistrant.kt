/* Stand-in for what Flutter's tool writes from pubspec.yaml (not here): no plugin listed, none registered. */
package io.flutter.plugins

import io.flutter.embedding.engine.FlutterEngine

object GeneratedPluginRegistrant {
    fun registerWith(flutterEngine: FlutterEngine) {}
}
