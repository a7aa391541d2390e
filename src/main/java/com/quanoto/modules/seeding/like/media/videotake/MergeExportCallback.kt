/*
 * Forwards the merge exporter's completion, error and progress callbacks to the fragment; the !!
 * assertions require a non-null output path and error.
 */
package com.quanoto.modules.seeding.like.media.videotake

import com.taobao.taopai.business.videomerge.IExportCallBack

class MergeExportCallback(val fragment: LikeSocialRecordVideoFragment) : IExportCallBack {
    override fun onComplete(outFilePath: String?) {
        fragment.onMergeExportComplete(outFilePath!!)
    }

    override fun onError(e: Exception?) {
        fragment.onMergeError(e!!)
    }

    override fun onProgress(progress: Float) {
        fragment.onMergeProgress(progress)
    }
}
