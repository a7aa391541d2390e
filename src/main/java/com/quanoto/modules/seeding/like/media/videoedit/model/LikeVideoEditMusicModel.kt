/*
 * Serializable snapshot of the editor's music state: the music and original-sound switches, the
 * chosen track and the tracks on offer.
 */
package com.quanoto.modules.seeding.like.media.videoedit.model

import java.io.Serializable

class LikeVideoEditMusicModel constructor(var musicEnable: Boolean,
                                          var originalSoundEnable: Boolean,
                                          var selectedMusic: LikeMusicModel? = null,
                                          var musicList: List<LikeMusicModel>? = null) : Serializable {
}
