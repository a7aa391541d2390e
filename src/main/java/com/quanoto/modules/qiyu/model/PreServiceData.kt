/*
 * Serializable holder of a FAQ block and extra cards, defaulting to empty values.
 */
package com.quanoto.modules.qiyu.model

import java.io.Serializable

data class PreServiceData(
        var faq: PreServiceFAQData? = PreServiceFAQData(),
        var extendCards: MutableList<PreserviceItemData>? = ArrayList()
): Serializable {
}
