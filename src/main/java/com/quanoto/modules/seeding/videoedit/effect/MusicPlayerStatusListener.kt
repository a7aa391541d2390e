/*
 * Supplies a music status callback that ignores every id and status it receives, so the player
 * reports nothing back.
 */
package com.quanoto.modules.seeding.videoedit.effect

import com.quanoto.modules.seeding.videomusic.model.MusicStatusCallback as OnPlayStatusChangedListener
import com.quanoto.modules.seeding.videomusic.data.MusicPlayStatus

class MusicPlayerStatusListener : OnPlayStatusChangedListener {
    override fun onPlayStatusChanged(id: String?, status: MusicPlayStatus?) {
    }
}
