package com.quanoto.modules.brands.branddetail.model

import java.io.Serializable

/**
 * Implements Serializable, so every field type must stay serializable.
 */
data class BrandLiveData(
    var roomId: Long? = null,  // 直播间id
    var roomStatus: Int? = 0,   // 直播间状态 0 未开始 1 直播中
    var liveTitle: String? = null,    // 直播间标题
    var playCountStr: String? = null, // 观看人数
    var liveCover: String? = null,    // 直播间封面
    var liveRoomUrl: String? = null,  // 跳转链接
    var liveStartTimeStr: String? = null, // 开播时间
    var scmInfo: String? = null   // scm
) : Serializable
