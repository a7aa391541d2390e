package com.quanoto.modules.seeding.videoedit.effect

import app.common.business.seeding.videomusic.playback.OnPlayStatusChangedListener
import app.common.business.seeding.videomusic.state.MusicPlayStatus

/**
 * Passed to each new MusicPlayer; every status change is ignored.
 */
class MusicPlayerStatusListener : OnPlayStatusChangedListener {
    override fun onPlayStatusChanged(id: String?, status: MusicPlayStatus?) {
    }
}
