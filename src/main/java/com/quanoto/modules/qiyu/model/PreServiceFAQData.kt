/*
 * Serializable FAQ section holding a title and its guess-you-ask items.
 */
package com.quanoto.modules.qiyu.model

import java.io.Serializable

data class PreServiceFAQData(
        var title: String? = "",
        var guessYouAsk: MutableList<PreserviceItemData>? = ArrayList()) : Serializable {
}
