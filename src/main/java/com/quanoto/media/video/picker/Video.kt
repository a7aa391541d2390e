/*
 * Holds one picked video's metadata, deriving width and height from a resolution string of the
 * form WxH and comparing videos by id alone.
 */
package com.quanoto.media.video.picker

import java.io.Serializable

/**
 * Video数据载体
 **/
data class Video(
    val id: Long = 0,
    val path: String = "",
    var thumbPath: String = "",
    val duration: Long = 0,
    val size: Long = 0,
    val resolution: String = ""
) : Serializable {
    var width = 0
    var height = 0

    init {
        try {
            // For "1280x720" width is 1280 and height 720; other shapes leave both 0.
            val arr = resolution.split("x")
            if (arr.size == 2) {
                width = arr[0].toInt()
                height = arr[1].toInt()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is Video && other.id == id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
