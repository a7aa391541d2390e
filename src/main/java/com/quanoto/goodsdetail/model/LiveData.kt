/*
 * Serializable, all-nullable holder for a live room's status, cover, cover effect, tip text, room
 * number, jump link and utScm.
 */
package com.quanoto.goodsdetail.model

import java.io.Serializable

data class LiveData (
        var status: Int? = null,    // 直播间状态
        var avatar: String? = null,// 直播间封面
        var effect: String? = null,// 直播间封面动效
        var tips: String? = null,// 直播间提示文案
        var roomId: Int? = null, // 直播间房间号
        var jumpUrl: String? = null,
        var utScm: String? = null
): Serializable
