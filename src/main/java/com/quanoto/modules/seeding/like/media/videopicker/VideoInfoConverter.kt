/*
 * Copies a picker Video's path, id, duration, rotation and ratio type into a VideoInfo for the
 * clip page, returning null for a null Video.
 */
package com.quanoto.modules.seeding.like.media.videopicker

import com.quanoto.modules.seeding.videopicker.Video
import com.taobao.taopai.business.record.model.VideoInfo

class VideoInfoConverter {
    companion object {
        fun toVideoInfo(video: Video?): VideoInfo?{
            video ?: return null
            VideoInfo(video.path).let {
                it.videoId = video.id
                it.duration = video.duration
                it.rotation = video.rotation
                it.ratioType = video.ratioType
                return it
            }
        }
    }
}
