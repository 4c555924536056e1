/*
 * Prints each reply instead of asserting. For every path in the comma-separated vap.files
 * property, it creates, shows, plays, replays with a stop and disposes a player numbered from 1.
 */
package lordatro

import deviceid.DeviceIdProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VapExample : Engine() {
    @Test
    fun run() {
        println("device id: ${DeviceIdProvider.getDeviceId(context)}")
        println(send("vap", "getPlatformVersion").apply { await() })
        System.getProperty("vap.files", "").split(",").filter(String::isNotEmpty).forEachIndexed { index, path ->
            val id = index + 1
            val player = "vap/player-$id"
            println(send("vap", "createPlayer", mapOf("id" to id)).apply { await() })
            println("NativeVapView {id=$id} -> " + view(id)?.javaClass?.name)
            println(send(player, "play", mapOf("fileUrl" to path)).apply { await() })
            // Both calls are sent before either is awaited, so the stop arrives while this play is
            // pending.
            val play = send(player, "play", mapOf("fileUrl" to path))
            val stop = send(player, "stop")
            for (call in listOf(play, stop)) println(call.apply { await() })
            println(send(player, "dispose").apply { await() })
        }
    }
}
