/*
 * Serializable holder of the personalized recommendation switch and the three texts that describe
 * it, all mutable and with defaults.
 */
package com.quanoto.modules.personalcenter.model

import java.io.Serializable

data class PrivacySettingModel(
    var enableRecommend: Boolean = false,    // 个性化推荐开关
    var privacySettingTitle: String? = "",    // 设置项标题
    var privacySettingSummarize: String? = "", // 设置项摘要
    var privacySettingDetail: String? = ""     // 设置项细节
) : Serializable
