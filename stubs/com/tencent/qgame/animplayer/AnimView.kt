// Stand-in for Tencent VAP's player, a renderer not rebuilt here: it draws nothing, plays a file with an
// MP4 "ftyp" box as ten frames on a thread of its own, fails any other, and ends each with onVideoComplete.
package com.tencent.qgame.animplayer

import android.content.Context
import android.widget.FrameLayout
import com.tencent.qgame.animplayer.inter.IAnimListener
import java.io.File
import kotlin.concurrent.thread

class AnimConfig

class AnimView(context: Context) : FrameLayout(context) {
    private var listener: IAnimListener? = null
    @Volatile private var playback: Thread? = null

    fun setAnimListener(listener: IAnimListener?) {
        this.listener = listener
    }

    fun startPlay(file: File) {
        if (playback != null) return
        thread(start = false) {
            val head = file.inputStream().use { it.readNBytes(8) }
            if (head.size == 8 && String(head, 4, 4) == "ftyp") {
                listener?.onVideoStart()
                try {
                    for (frame in 0 until 10) {
                        Thread.sleep(40)
                        listener?.onVideoRender(frame, AnimConfig())
                    }
                } catch (stopped: InterruptedException) {
                }
            } else {
                listener?.onFailed(1, "not an MP4 file")
            }
            playback = null
            listener?.onVideoComplete()
        }.also { playback = it }.start()
    }

    fun stopPlay() {
        playback?.interrupt()
    }
}
