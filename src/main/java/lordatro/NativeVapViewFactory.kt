package lordatro

import android.content.Context
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/** Shows the AnimView of the player whose id the Dart side passes as {"id": id}. */
class NativeVapViewFactory : PlatformViewFactory(StandardMessageCodec.INSTANCE) {

  override fun create(context: Context?, viewId: Int, args: Any?): PlatformView {
    // A missing map or a non-Int id skips the lookup, and getView then returns null.
    val player = ((args as? Map<*, *>)?.get("id") as? Int)?.let(VapPlugin::getPlayer)
    return object : PlatformView {
      override fun getView() = player?.animView

      // The player stays; its channel's "dispose" ends it.
      override fun dispose() {}
    }
  }
}
