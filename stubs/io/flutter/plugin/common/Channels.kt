// Stand-in for the Flutter engine's method channels; the messenger keeps each channel's handler.
package io.flutter.plugin.common

/**
 * Flutter's BinaryMessenger is an interface that carries encoded bytes; this class only keeps
 * handlers by channel name.
 */
class BinaryMessenger {
    val handlers = mutableMapOf<String, MethodChannel.MethodCallHandler>()
}

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    fun setMethodCallHandler(handler: MethodCallHandler?) {
        if (handler == null) messenger.handlers.remove(name) else messenger.handlers[name] = handler
    }

    interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }
}

interface MessageCodec<T>

class StandardMessageCodec : MessageCodec<Any?> {
    companion object {
        val INSTANCE = StandardMessageCodec()
    }
}
