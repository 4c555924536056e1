// Stand-in for the Flutter engine's platform views: the registry keeps each factory by view type.
package io.flutter.plugin.platform

import android.content.Context
import android.view.View
import io.flutter.plugin.common.MessageCodec

interface PlatformView {
    fun getView(): View?
    fun dispose()
}

/**
 * The codec is unused in this stub, while Flutter decodes creation arguments with it.
 */
abstract class PlatformViewFactory(createArgsCodec: MessageCodec<Any?>) {
    abstract fun create(context: Context?, viewId: Int, args: Any?): PlatformView
}

class PlatformViewRegistry {
    val factories = mutableMapOf<String, PlatformViewFactory>()

    fun registerViewFactory(viewType: String, factory: PlatformViewFactory) {
        factories[viewType] = factory
    }
}
