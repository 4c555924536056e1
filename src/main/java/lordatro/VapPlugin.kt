/*
 * Registers the root "vap" channel and the "NativeVapView" view factory when attached to an
 * engine. createPlayer builds one LordaTroHandler per Dart-supplied id and stores it in a
 * companion map shared by all plugin instances. Handlers remove themselves from that map on
 * dispose, and detaching disposes the handlers created with the detaching binding.
 */
package lordatro

import android.os.Build
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class VapPlugin : FlutterPlugin, MethodCallHandler {

  private lateinit var channel: MethodChannel
  private lateinit var pluginBinding: FlutterPlugin.FlutterPluginBinding

  companion object {

    /**
     * Keyed by player id; registering an id that is already present replaces the map entry.
     */
    private val players = mutableMapOf<Int, LordaTroHandler>()

    fun getPlayer(playerId: Int) = players[playerId]

    fun removePlayer(playerId: Int) {
      players.remove(playerId)
    }
  }

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "vap")
    channel.setMethodCallHandler(this)
    pluginBinding = flutterPluginBinding
    flutterPluginBinding.platformViewRegistry.registerViewFactory("NativeVapView", NativeVapViewFactory())
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    when (call.method) {
      "getPlatformVersion" -> result.success("Android ${Build.VERSION.RELEASE}")
      "createPlayer" -> createPlayer(call.arguments, result)
      else -> result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
    // Filtering by binding leaves other engines' players running; filter builds a separate list,
    // so removePlayer changing the map during dispose does not disturb this loop.
    players.values.filter { it.flutterPluginBinding == binding }.forEach { it.dispose(null) }
  }

  private fun createPlayer(arguments: Any, result: Result) {
    // For example {"id": 3} yields 3, and the handler listens on "vap/player-3"; a missing or
    // non-Int id, or an empty map, replies INVALID_PARAMS.
    val playerId = (arguments as? Map<String, Any?>)?.takeIf(Map<*, *>::isNotEmpty)?.get("id") as? Int
    if (playerId == null) {
      return replyInvalidParams(arguments, result)
    }
    val player = LordaTroHandler(pluginBinding, playerId).apply {
      players[playerId] = this
    }
    result.success(player.playerId)
  }
}
