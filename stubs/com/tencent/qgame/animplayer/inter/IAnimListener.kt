// Stand-in for Tencent VAP's playback listener.
package com.tencent.qgame.animplayer.inter

import com.tencent.qgame.animplayer.AnimConfig

/**
 * VAP's listener also declares onVideoConfigReady, which this stub leaves out.
 */
interface IAnimListener {
    fun onVideoStart()
    fun onVideoRender(frameIndex: Int, config: AnimConfig?)
    fun onVideoComplete()
    fun onVideoDestroy()
    fun onFailed(errorType: Int, errorMsg: String?)
}
