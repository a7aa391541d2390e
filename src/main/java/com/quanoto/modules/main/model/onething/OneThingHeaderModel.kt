/*
 * Serializable header data for one item: user info, title and description, process state, publish
 * time as a number and as a string, favor and vote values, goods id, video, brand, comment count,
 * images and points. Nullable fields default to null, and numeric fields default to zero, so unset
 * counts read as 0.
 */
package com.quanoto.modules.main.model.onething

import com.quanoto.modules.seeding.SeedingUserInfo
import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

data class OneThingHeaderModel(
    var userInfo: SeedingUserInfo? = null,
    var id: String? = null,
    var title: String? = null,
    var desc: String? = null,
    var processState: Int = 0,
    var processDesc: String? = null,
    var publishTime: Long = 0L,
    var favorNum: Int = 0,
    var voteStatus: Int = 0,
    var publishTimeStr: String? = null,

    //商品id
    var goodsId: Long = 0,
    var videoInfo: OneThingVideoModel? = null,
    var publicPraise: String? = null,
    var goodsCommentNum: Int = 0,
    var brandName: String? = null,
    var brandUrl: String? = null,
    var imgList: List<String>? = null,
    var points: List<String>? = null

) : Serializable {
    companion object {
        init {
            ReportUtil.addClassCallTime(-1965590382)
        }
    }
}
