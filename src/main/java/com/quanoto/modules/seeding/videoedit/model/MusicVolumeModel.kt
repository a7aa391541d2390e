/*
 * A serializable pair of volume levels: the original sound defaults to 0.8 and the soundtrack to
 * 0.
 */
package com.quanoto.modules.seeding.videoedit.model

import java.io.Serializable

class MusicVolumeModel(
    /** 原声音量 */
    var originVolume: Float = 0.8f,
    /** 配乐音量 */
    var playWithVolume: Float = 0f
) : Serializable
