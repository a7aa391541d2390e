package com.quanoto.modules.search.reconstruction.model

import java.io.Serializable

/**
 * 品牌信息
 */
data class BrandImmerseStyleInfo(
        var imgUrl: String? = "",
        var targetUrl: String? = "",
        var utSpm: String? = "",
        var utScm: String? = ""
) : Serializable
