package com.quanoto.modules.ultron.model

import java.io.Serializable
import java.util.HashMap

/**
 * 埋点模型
 */
data class UltronTrackInfoModel(
        var eventId: Int = -1,
        var spmC: String = "",
        var spmD: String = "",
        var utScm: String = "",
        // 是否使用返回数据中的scm字段
        var useDataScm: Boolean = false,
        var dxUserId: String = "",
        var extArgs: HashMap<String, String>? = null) : Serializable
