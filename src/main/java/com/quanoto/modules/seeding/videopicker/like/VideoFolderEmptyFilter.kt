package com.quanoto.modules.seeding.videopicker.like

import com.quanoto.base.util.collections.CollectionUtils

// Matches folders that are null or whose video list is empty
object VideoFolderEmptyFilter : CollectionUtils.Predicate<VideoFolder?> {

    override fun test(videoFolder: VideoFolder?): Boolean {
        if (videoFolder != null) {
            val videoList = videoFolder.videoList
            // A folder whose video list is null is kept, not removed.
            return videoList != null && videoList.isEmpty()
        }
        return true
    }
}
