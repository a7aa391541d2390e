/*
 * Holds the mutable state of one video post as it moves through editing, transcoding, uploading
 * and an optional like-publish step with extra images, topics, goods and progress values. Each
 * instance gets a random id when built; equals and hashCode use only that id, so an instance keeps
 * its identity in hash collections however its other fields change. The class can be passed as a
 * list item and serialized as a whole.
 */
package com.quanoto.modules.seeding.video

import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo
import com.quanoto.modules.seeding.idea.tag.item.Tag
import com.quanoto.modules.seeding.video.model.VideoLocationVo
import com.quanoto.modules.seeding.videoedit.model.EditParams
import com.quanoto.modules.seeding.videopicker.Video
import app.ui.corner.ListItem
import java.io.Serializable
import java.util.UUID

/**
 * @description 视频编辑信息
 */
public class PublishVideoIdeaInfo : ListItem, Serializable {

    /**
     * Empty companion object with no members of its own; it only gives the class a named companion
     * scope.
     */
    companion object

    /**
     * 状态
     */
    public var status: Int = 0

    /**
     * 视频文件的唯一标识
     */
    public val id: String = UUID.randomUUID().toString().replace("-", "")

    /**
     * 标题
     */
    public var title: String = ""

    /**
     * 内容
     */
    public var desc: String = ""

    /**
     * 原始视频文件的本地信息
     */
    public var video: Video = Video()

    /**
     * 视频压缩转码后的文件信息
     */
    public var transFilePath: String = ""

    /**
     * 视频转码后的宽度
     */
    public var transWidth: Int = 0

    /**
     * 视频转码后的高度
     */
    public var transHeight: Int = 0

    /**
     * 阿里云分片上传id
     */
    public var uploadId: Long = 0

    /**
     * 上传成功后，阿里云视频id
     */
    public var aliVideoId: String = ""

    /**
     * 上传进度
     */
    public var uploadProgress = 0

    /**
     * 视频转码
     */
    public var transRunnable: Runnable? = null

    /**
     * Kept next to transRunnable and transProgress; nothing in this class reads or sets it.
     */
    public var transcoding: Boolean = false

    /**
     * 最大视频时长
     */
    public var maxDuration = 0

    /**
     * 最小视频时长
     */
    public var minDuration =0

    /**
     * 视频最大展示尺寸
     */
    public var maxDisplaySize = 0

    /**
     * 视频封面
     */
    public var coverUrl: String? = null

    /**
     * 仅上传
     */
    public var uploadOnly: Boolean = false

    /**
     * 视频话题
     */
    public var tagList: List<Tag> = mutableListOf()

    /**
     * @see com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo
     * 关联商品id列表
     */
    public var goodsIdList: List<ArticleDetailGoodsVo> = mutableListOf()

    /**
     * 定位数据
     */
    public var location: VideoLocationVo? = null

    /**
     * 视频编辑参数
     */
    public var editParams: EditParams? = null

    /**
     * 是否点赞发布
     */
    public var mIsLikePublish: Boolean = false

    // 点赞图片
    public var extraImgPaths: MutableList<String> = mutableListOf()

    // 点赞网络图片
    public var mExtraImgUrlList: MutableList<String> = mutableListOf()

    // 点赞封面
    public var likeCoverImgPath: String? = null

    /**
     * Nullable, like likeCoverImgPath, so null marks an unset cover, unlike the empty-string
     * defaults used by fields such as transFilePath.
     */
    public var mLikeCoverImgUrl: String? = null

    // 是否加载默认的官方商品图
    var needOfficialGoodsImgs: Boolean = false

    //点赞话题
    var likeTopicIdList: MutableList<String> = mutableListOf()

    //点赞商品ID
    var likeGoodsId: String? = null

    var likeGoodsSource: Int? = null

    /**
     * A nullable String, separate from uploadId, which is a Long that starts at 0.
     */
    var likeUploadId: String? = null

    //点赞ID
    var mLikeId: Int? = null

    //点赞路径
    var mLikePathMappingUrl: MutableMap<String, String> = HashMap()

    /**
     * 视频转码进度
     */
    public var transProgress = 0

    //视频和图片上传进度 0 - 1
    var mLikeUploadImgProgress = 0f

    /**
     * Float fractions that start at 0f, unlike the Int uploadProgress and transProgress; nothing
     * here clamps them to the 0 to 1 range stated above.
     */
    var mLikeUploadVideoProgress = 0f

    var mLikeUploadCurProgress = 0f

    //云笔记ID
    public var mLikePublishId: String? = ""

    //上传完成的映射
    var mCompleteMap: Map<String, Any>? = null

    //点赞指定圈子id
    public var circleId: String? = null

    //云笔记问大家
    public var askFlag: Boolean = false

    // 点赞订单ID
    public var orderId: String? = ""

    /**
     * Equality depends only on id, a UUID with its dashes removed, which leaves 32 hex characters.
     * Two instances built separately with the same title and video are therefore unequal, while a
     * copy restored from serialization keeps the same id and equals the original.
     */
    override fun equals(other: Any?): Boolean {
        return other is PublishVideoIdeaInfo && other?.id == this.id
    }

    /**
     * Matches equals by hashing only id; because id is a val, the hash stays stable while other
     * fields change in a HashSet or HashMap.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * Builds the string fresh on each call from every property, so it reflects the current values;
     * nullable fields print as null.
     */
    override fun toString(): String {
        return "PublishVideoIdeaInfo(id='$id', title='$title', desc='$desc', video=$video, transFilePath='$transFilePath', transWidth=$transWidth, transHeight=$transHeight, uploadId=$uploadId, aliVideoId='$aliVideoId', status=$status, uploadProgress=$uploadProgress, transRunnable=$transRunnable, transcoding=$transcoding, maxDuration=$maxDuration, minDuration=$minDuration, maxDisplaySize=$maxDisplaySize, coverUrl=$coverUrl, uploadOnly=$uploadOnly, tagList=$tagList, goodsIdList=$goodsIdList, location=$location, editParams=$editParams, mIsLikePublish=$mIsLikePublish, extraImgPaths=$extraImgPaths, mExtraImgUrlList=$mExtraImgUrlList, likeCoverImgPath=$likeCoverImgPath, mLikeCoverImgUrl=$mLikeCoverImgUrl, needOfficialGoodsImgs=$needOfficialGoodsImgs, likeTopicIdList=$likeTopicIdList, likeGoodsId=$likeGoodsId, likeGoodsSource=$likeGoodsSource, likeUploadId=$likeUploadId, mLikeId=$mLikeId, mLikePathMappingUrl=$mLikePathMappingUrl, transProgress=$transProgress, mLikeUploadImgProgress=$mLikeUploadImgProgress, mLikeUploadVideoProgress=$mLikeUploadVideoProgress, mLikeUploadCurProgress=$mLikeUploadCurProgress, mLikePublishId=$mLikePublishId, mCompleteMap=$mCompleteMap, circleId=$circleId, askFlag=$askFlag, orderId=$orderId)"
    }
}
