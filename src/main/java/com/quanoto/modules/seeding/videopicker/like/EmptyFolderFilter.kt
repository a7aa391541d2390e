/*
 * Accepts null folders and folders whose video list exists but is empty.
 */
package com.quanoto.modules.seeding.videopicker.like

import com.quanoto.base.util.collections.CollectionUtils

// 过滤空文件夹
object EmptyFolderFilter : CollectionUtils.Filter<VideoFolder> {
    /**
     * A null videoList yields false, because null == true is false.
     */
    override fun accept(folder: VideoFolder?): Boolean = folder == null || folder.videoList?.isEmpty() == true
}
