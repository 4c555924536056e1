/*
 * Stands in for the Flutter engine in Robolectric tests by building a context, a messenger and a
 * binding, then attaching VapPlugin to them. Tests send method calls straight to the handler the
 * plugin registered for a channel name. Each Call is both the message and its result.
 */
package lordatro

import android.os.Looper.getMainLooper
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformViewRegistry
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Does the Flutter engine's part: attaches VapPlugin and delivers calls to its handlers. */
open class Engine {
    val context = RuntimeEnvironment.getApplication()
    val messenger = BinaryMessenger()
    val binding = FlutterPluginBinding(context, messenger, PlatformViewRegistry())
    /**
     * send and view only work once this attach has registered the plugin's handlers and view
     * factory.
     */
    val plugin = VapPlugin().apply { onAttachedToEngine(binding) }

    fun send(channel: String, method: String, arguments: Any? = null) = Call(channel, method, arguments)

    /**
     * Passes the id as a map, as the Dart side does; NativeVapViewFactory ignores the viewId 0.
     */
    fun view(id: Int) = binding.platformViewRegistry.factories.getValue("NativeVapView").create(context, 0, mapOf("id" to id)).getView()

    inner class Call(val channel: String, val method: String, val arguments: Any?) : MethodChannel.Result {
        var reply: String? = null

        init {
            // Delivery happens during construction, so a handler that answers synchronously has
            // set reply before send returns. getValue throws if the channel has no handler, as
            // after dispose.
            messenger.handlers.getValue(channel).onMethodCall(MethodCall(method, arguments), this)
        }

        override fun success(result: Any?) { reply = "success $result" }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { reply = "error $errorCode $errorMessage $errorDetails" }

        override fun notImplemented() { reply = "notImplemented" }

        /** Idles the main looper until the reply comes, 5 s at most. */
        fun await(): String? {
            // Each round sleeps 10 ms and then runs tasks posted to the main looper, so replies
            // posted from other threads can arrive; returns null if none came.
            for (i in 0 until 500) if (reply == null) { Thread.sleep(10); shadowOf(getMainLooper()).idle() }
            return reply
        }

        override fun toString() = "$channel $method $arguments -> $reply"
    }
}
