/*
 * Checks VapPlugin's replies by sending calls through Engine. The tests cover the vap channel,
 * player creation and its view, play outcomes, cancelling by a newer play or stop, disposal, and
 * the device id fallback.
 */
package lordatro

import android.provider.Settings.Secure
import deviceid.DeviceIdProvider
import org.junit.*
import org.junit.Assert.*
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VapPluginTest : Engine() {
    @get:Rule val folder = TemporaryFolder()
    private val player = "vap/player-1"
    /**
     * The stub AnimView accepts a file whose bytes 4 to 7 read ftyp.
     */
    private val mp4 by lazy { folder.newFile("a.mp4").apply { writeBytes(byteArrayOf(0, 0, 0, 16) + "ftypmp42".toByteArray()) }.path }
    private val cancel = "error CANCEL 操作已取消 null"
    private val invalid = "error INVALID_PARAMS 参数错误"

    /**
     * JUnit builds a fresh instance for each test, so player 1 is created before every test body.
     */
    init {
        send("vap", "createPlayer", mapOf("id" to 1))
    }

    private fun play(path: String) = send(player, "play", mapOf("fileUrl" to path))

    @Test
    fun attachAnswersAndDetachRemovesTheHandler() {
        assertEquals("success Android 15", send("vap", "getPlatformVersion").reply)
        assertEquals("notImplemented", send("vap", "unknown").reply)
        plugin.onDetachedFromEngine(binding)
        assertFalse("vap" in messenger.handlers)
    }

    @Test
    fun createPlayerShowsInNativeVapView() {
        assertEquals("success 3", send("vap", "createPlayer", mapOf("id" to 3)).reply)
        assertSame(VapPlugin.getPlayer(3)!!.animView, view(3))
        assertEquals("$invalid {id=x}", send("vap", "createPlayer", mapOf("id" to "x")).reply)
    }

    @Test
    fun playAnswersByTheFile() {
        // A valid file answers only after playback ends, so await must idle the looper.
        assertEquals("success null", play(mp4).await())
        val text = folder.newFile("a.txt").apply { writeText("hello") }.path
        assertEquals("error UNDERLYING not an MP4 file null", play(text).await())
        // A missing file is rejected at once, so reply can be read without await.
        assertEquals("$invalid {fileUrl=$text.gone}", play("$text.gone").reply)
        assertEquals("$invalid {url=$text}", send(player, "play", mapOf("url" to text)).reply)
    }

    @Test
    fun aNewerPlayOrStopCancelsTheWaitingPlay() {
        val first = play(mp4)
        val begun = System.currentTimeMillis()
        val second = play(mp4)
        // The second play cancels the first at once, before the first's playback ends.
        assertEquals(cancel, first.reply)
        val stop = send(player, "stop")
        assertEquals(cancel, second.reply)
        // stop answers only after the interrupted playback finishes.
        assertNull(stop.reply)
        assertEquals("success null", stop.await())
        // Ten frames of 40 ms would take 400 ms, so under 250 ms shows the stop cut playback
        // short.
        assertTrue(System.currentTimeMillis() - begun < 250) // stopped early
        // With nothing playing, stop answers at once.
        assertEquals("success null", send(player, "stop").reply)
    }

    @Test
    fun disposeEndsThePlayer() {
        assertEquals("success null", send(player, "dispose").reply)
        assertNull(VapPlugin.getPlayer(1))
        assertFalse(player in messenger.handlers)
    }

    @Test
    fun deviceIdIsTheAndroidIdOrAFallbackThatStays() {
        Secure.putString(context.contentResolver, Secure.ANDROID_ID, "a1b2")
        assertEquals("a1b2", DeviceIdProvider.getDeviceId(context))
        // A null ANDROID_ID forces the fallback id.
        Secure.putString(context.contentResolver, Secure.ANDROID_ID, null)
        val id = DeviceIdProvider.getDeviceId(context)
        // 36 is the length of a UUID string with hyphens.
        assertEquals(36, id.length)
        assertEquals(id, DeviceIdProvider.getDeviceId(context))
    }
}
