package com.quanoto.modules.wallet.home

import java.io.Serializable

/**
 * 首页认证bean
 */
data class HomeCognizeModel (
        var name: String? = "",
        var link: String? = ""
): Serializable
