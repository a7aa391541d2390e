package com.quanoto.modules.share.base

import app.ui.corner.ListItem
import java.io.Serializable

/**
 * 分享弹窗使用的提示信息数据结构
 */
data class ShareMemberTip @JvmOverloads constructor(
        // Html标题
        var htmlTitleText: String? = "",
        // Html提示文本
        var htmlContentText : String? = "",
        // Icon
        var iconUrl : String? = "",
        // 链接
        var linkUrl: String? = ""
): ListItem, Serializable
