/*
 * Serializable item used in both FAQ and card lists, whose id depends on which id field is
 * positive.
 */
package com.quanoto.modules.qiyu.model

import java.io.Serializable

data class PreserviceItemData(
        var name: String? = "",
        var content: String? = "",
        var picture: String? = "",
        var type: Int = 0,
        var cardId: Int = 0,
        var faqId: Int = 0,
        var position: Int = 0): Serializable {

    companion object

    /**
     * With cardId 0 and faqId 7 this gives 7; with cardId 3 it gives 3.
     */
    fun getId() = if(cardId<= 0) faqId else cardId

    fun isFaq() = faqId > 0
}
