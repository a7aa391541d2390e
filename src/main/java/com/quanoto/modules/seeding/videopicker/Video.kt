/*
 * A serializable record of a video file. equals and hashCode use only id, so two instances with
 * the same id but different paths are equal in sets and lists. The properties declared in the body
 * are not constructor parameters, so copy() resets them to their defaults, and init recomputes
 * width and height from resolution.
 */
package com.quanoto.modules.seeding.videopicker

import java.io.Serializable

data class Video(
    /**
     * 视频文件id
     */
    val id: Long = 0L,
    /**
     * 视频路径
     */
    var path: String = "",
    /**
     * 封面路径
     */
    var thumbPath: String = "",
    /**
     * 视频时长
     */
    var duration: Long = 0L,
    /**
     * 视频大小
     */
    val size: Long = 0L,
    /**
     * 分辨率 {width}x{height}
     */
    val resolution: String? = "") : Serializable {

    var ratioType: Int = 0

    var width: Int = 0

    var height: Int = 0

    var rotation: Int = 0

    init {
        // For example, "1920x1080" gives a width of 1920 and a height of 1080. A null value, or
        // one that does not split into exactly two parts, leaves both at 0. A non-numeric part
        // throws, and the exception is caught and printed.
        try {
            val res = resolution?.split("x")
            if (res?.size == 2) {
                width = res[0].toInt()
                height = res[1].toInt()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * 是否被选中状态
     */
    var selected = false
    var canPick = true

    override fun equals(other: Any?): Boolean {
        val videoBean = other as? Video ?: return false
        return videoBean.id == id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "Video(id=$id, path=$path, thumbPath=$thumbPath, duration=$duration, size=$size, resolution=$resolution)"
    }

}
