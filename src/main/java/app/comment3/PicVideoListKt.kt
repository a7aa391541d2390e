/*
 * Builds a media list with the video first, if there is one, made from its cover and original
 * URLs. Each picture follows with no video URL. It also finds an item's position by matching pic
 * or video URL.
 */
@file:JvmName("PicVideoListKt")

package app.comment3

import com.quanoto.modules.comment.detail.model.PicVideoType
import com.quanoto.modules.video.models.VideoCell

/**
 * 获取图片和视频对应的index
 */
fun List<PicVideoType>.indexOfPicVideo(picVideoType: PicVideoType) : Int {
    // A null field on a list entry never matches. The first matching index wins, and -1 means no
    // match.
    if (!isNullOrEmpty()) {
        forEachIndexed { index, itemPicVideo ->
            if ((itemPicVideo.pic != null && itemPicVideo.pic == picVideoType.pic)
            || (itemPicVideo.videoUrl != null && itemPicVideo.videoUrl == picVideoType.videoUrl)) {
                return index
            }
        }
    }
    return -1
}

fun buildPicVideoList(pics: List<String>?, videoCell: VideoCell?) : List<PicVideoType> {
    val picVideoList = arrayListOf<PicVideoType>()
    if (!pics.isNullOrEmpty()) {
        videoCell?.apply {
            picVideoList.add(PicVideoType(coverUrl, originalUrl))
        }
        pics.forEach {
            picVideoList.add(PicVideoType(it, null))
        }
    } else {
        videoCell?.apply {
            picVideoList.add(PicVideoType(coverUrl, originalUrl))
        }
    }
    return picVideoList
}
