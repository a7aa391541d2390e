/*
 * Holds parsed share content as mutable properties. Integer fields default to 0, and all other
 * fields are nullable and default to null. Per-channel settings sit in shareChannels, keyed by
 * string.
 */
package com.quanoto.modules.share.newarch.model

import app.share.image.SheetConfig
import com.alibaba.fastjson.JSONObject
import java.io.Serializable

/**
 * An open class rather than a data class, so it has no generated equals, hashCode or copy, and
 * instances compare by identity. Because every parameter has a default, it can be built with no
 * arguments and filled in afterwards. The list, the map and the JSONObject are held by reference.
 */
open class ShareParseData(
    var shareType: Int = 0,
    var shareTitle: String? = null,
    var shareDes: String? = null,
    var shareCircleDes: String? = null,
    var shareImageUrl: String? = null,
    var shareLink: String? = null,
    var shareLogo: String? = null,
    var shareWeiboDes: String? = null,
    var shareWebTarget: String? = null,
    var weixinLink: String? = null,
    var headerImgUrl: String? = null,
    var nickName: String? = null,
    var createImgTimeCostSecond: Int = 0,
    var trackDict: JSONObject? = null,
    var contentList: MutableList<String>? = null,
    var shareChannels: MutableMap<String, ShareChannel>? = null,
    var nickTextColor: String? = null,
    var nickTextSize: Int = 0,
    var nickTextStyle: Int = 0,
    var shareWXMiniProgram: Int = 0,
    var shareWXMiniProgramTitle: String? = null,
    var sheetConfig: SheetConfig? = null,
    var shareWXMiniProgramName: String? = null,
    var shareLogoWXMiniProgram: String? = null,
    var menuHeaderImageUrl: String? = null,
    var kouLingTemplate: String? = null,
    var kouLingScmInfo: String? = null,
    var utScm: String? = null,
    var shareLongPicture: String? = null,
    var downgradeShare: Int = 0
) : Serializable
