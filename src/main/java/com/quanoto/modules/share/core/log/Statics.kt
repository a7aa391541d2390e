package com.quanoto.modules.share.core.log

import java.io.Serializable

/**
 *
 * 分享埋点
 *
 */
data class Statics(var category: String? = "",//模块
                   var eventId: String? = "",//事件id
                   var label: String? = "",//事件标签
                   var actionType: String? = "",
                   var id: String? = "",
                   var nextType: String? = "",
                   var type: String? = "",//类型
                   var content: String? = "",
                   var status: String? = "",//状态
                   var ext: Map<String, Any>? = null)//扩展字段
    : Serializable
