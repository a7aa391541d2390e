/*
 * Holds one order-comment video for a list: its local paths, transcoding and upload progress, and
 * the uploaded urls. Each instance gets its own task id, and equality and hashing use only that
 * id. Two models of the same video are therefore still different items.
 */
package com.quanoto.modules.seeding.ordercomment

import com.quanoto.modules.seeding.video.model.VideoLocationVo
import com.quanoto.modules.seeding.videoedit.model.EditParams
import app.ui.corner.ListItem
import java.io.Serializable
import java.util.HashMap
import java.util.UUID

class OrderCommentVideoModel : Serializable, ListItem {
    /**
     * Returns four entries that may be empty or null; the local cover path goes under the key
     * "coverImageUrl".
     */
    fun getCompleteMap(): HashMap<String, String?> {
        val uploadResultMaps = HashMap<String, String?>()
        uploadResultMaps["uploadedCoverImageUrl"] = uploadedCoverImageUrl
        uploadResultMaps["uploadedVideoUrl"] = uploadedVideoUrl
        uploadResultMaps["videoPath"] = videoPath
        uploadResultMaps["coverImageUrl"] = coverImagePath
        return uploadResultMaps
    }

    override fun equals(other: Any?): Boolean {
        return other is OrderCommentVideoModel && other.taskId == this.taskId
    }

    override fun hashCode(): Int {
        return taskId.hashCode()
    }

    /**
     * A random UUID with its dashes removed, giving 32 hex characters, fixed when the object is
     * built.
     */
    val taskId: String = UUID.randomUUID().toString().replace("-", "")
    var videoPath: String = "" // 原视频地址
    var transWidth: Int = 0
    var transHeight: Int = 0
    var uploadId: Long = 0
    var aliVideoId: String = ""

    var status: Int = 0
    var uploadProgress: Float = 0f//视频上传进度
    var uploadVideoProgress: Int = 0//视频上传进度
    var uploadImgProgress: Float = 0f//封面图上传进度
    var coverImagePath: String? = null
    var location: VideoLocationVo? = null
    var editParams: EditParams? = null
    var mCompleteMap: Map<String, @JvmSuppressWildcards Any>? = null
    var transProgress: Int = 0

    var uploadedCoverImageUrl: String = ""
    var uploadedVideoUrl: String = ""

    /**
     * Leaves out videoPath and the uploaded urls.
     */
    override fun toString(): String {
        return "OrderCommentVideoModel(id='$taskId', transWidth=$transWidth, transHeight=$transHeight, uploadId=$uploadId, aliVideoId='$aliVideoId', status=$status, uploadProgress=$uploadProgress, coverImageUrl=$coverImagePath, location=$location, editParams=$editParams, transProgress=$transProgress)"
    }

    companion object

}
