/*
 * Each handler links one Flutter method channel named "vap/player-<id>" to its own AnimView. play
 * and stop store the caller's Result in pendingResult and leave it unanswered. Any Result already
 * waiting first gets a CANCEL error, so at most one call waits at a time. When the player reports
 * completion, finish runs on the main thread. It then answers the waiting Result with success, or
 * with the failure message recorded during the run. dispose stops playback, detaches the channel
 * and removes this handler from VapPlugin's player map.
 */
package lordatro

import android.os.Handler
import android.os.Looper
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import java.io.File

class LordaTroHandler(
    val flutterPluginBinding: FlutterPlugin.FlutterPluginBinding,
    /**播放器ID，用于分配方法通道名称*/
    val playerId: Int
) : MethodCallHandler, IAnimListener {

    val animView = AnimView(flutterPluginBinding.applicationContext)

    private val mainHandler = Handler(Looper.getMainLooper())

    private val channel = MethodChannel(
        flutterPluginBinding.binaryMessenger, "vap/player-$playerId"
    ).apply {
        setMethodCallHandler(this@LordaTroHandler)
    }

    private var errorMessage: String? = null
    /**
     * Set by play and cleared only in finish; while false, stop answers at once instead of
     * waiting.
     */
    private var playing = false
    private var pendingResult: Result? = null

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "dispose" -> dispose(result)
            "play" -> play(call.arguments, result)
            "stop" -> stop(result)
            else -> result.notImplemented()
        }
    }

    fun dispose(result: Result?) {
        animView.stopPlay()
        channel.setMethodCallHandler(null)
        VapPlugin.removePlayer(playerId)
        result?.success(null)
    }

    private fun play(arguments: Any, result: Result) {
        // Needs a non-empty map whose "fileUrl" is a String path to an existing local file; any
        // other shape becomes null and gets INVALID_PARAMS.
        val fileUrl = (arguments as? Map<String, Any?>)?.takeIf(Map<*, *>::isNotEmpty)?.get("fileUrl") as? String
        if (fileUrl.isNullOrEmpty()) {
            return replyInvalidParams(arguments, result)
        }
        val file = File(fileUrl)
        if (!file.exists()) {
            return replyInvalidParams(arguments, result)
        }
        // A newer call replaces the waiting one, which receives CANCEL first.
        pendingResult?.let(::replyCancelled)
        pendingResult = result
        animView.setAnimListener(this)
        animView.startPlay(file)
        playing = true
    }

    private fun stop(result: Result) {
        if (!playing) {
            return result.success(null)
        }
        pendingResult?.let(::replyCancelled)
        pendingResult = result
        animView.stopPlay()
    }

    override fun onVideoStart() {
        errorMessage = null
    }

    override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {}

    override fun onVideoComplete() {
        // Completion may arrive off the main thread, so the reply is posted to the main looper,
        // where Flutter expects replies.
        mainHandler.post { finish() }
    }

    override fun onVideoDestroy() {}

    override fun onFailed(errorType: Int, errorMsg: String?) {
        // Kept until finish so completion replies UNDERLYING instead of success; for example
        // errorType 3 with a null errorMsg stores "播放失败（错误码：3）".
        errorMessage = errorMsg ?: "播放失败（错误码：$errorType）"
    }

    private fun finish() {
        pendingResult?.let {
            errorMessage?.let { message -> replyUnderlyingError(message, it) } ?: it.success(null)
        }
        // Reset so the next play starts with no waiting Result, no stale error and playing false.
        pendingResult = null
        errorMessage = null
        playing = false
    }
}
