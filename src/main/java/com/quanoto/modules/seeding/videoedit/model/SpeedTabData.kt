/*
 * A serializable speed tab that maps its tabType to a playback speed multiplier.
 */
package com.quanoto.modules.seeding.videoedit.model

import java.io.Serializable

class SpeedTabData(
    val tabType: Int,
    val tabText: String
) : Serializable {

    companion object

    /**
     * Types 0 to 4 give 1, 1.5, 2, 2/3 and 0.5 in that order; any other type falls back to 1.
     */
    fun getSpeedWeight(): Float = when (tabType) {
        0 -> 1.0f
        1 -> 1.5f
        2 -> 2.0f
        3 -> 2f / 3f
        4 -> 0.5f
        else -> {
            1.0f
        }
    }
}
