/* Stand-in for Flutter's platform views: factories registered by view type, and the views they make. */
package io.flutter.plugin.platform

import android.content.Context
import android.view.View

import io.flutter.plugin.common.MessageCodec

interface PlatformView {
    fun getView(): View
    fun dispose()
}

abstract class PlatformViewFactory(val createArgsCodec: MessageCodec<Any?>) {
    abstract fun create(context: Context?, viewId: Int, args: Any?): PlatformView
}

class PlatformViewRegistry(val context: Context) {
    private val factories = HashMap<String, PlatformViewFactory>()

    /**
     * A second factory for a type replaces the first; Flutter keeps the first.
     */
    fun registerViewFactory(viewTypeId: String, factory: PlatformViewFactory) = factories.put(viewTypeId, factory) == null

    /** What Flutter does when the Dart side creates a view of a registered type. */
    fun create(viewTypeId: String, viewId: Int) = factories.getValue(viewTypeId).create(context, viewId, null)
}
