/*
 * Bundles member card items with a business id string as one serializable spring module.
 */
package com.quanoto.modules.main.dynamic.model

import com.quanoto.modules.main.model.spring.SpringModule
import java.io.Serializable

class HomeCardMemberViewModelWrapper(var items: MutableList<HomeCardMemberViewModel>? = mutableListOf(),
                                     var bizId: String? = "") : Serializable, SpringModule() {
    /**
     * Codes for an item's viewType, from header 0 to banner 3.
     */
    companion object {
        const val Type_Header = 0
        const val Type_Discount = 1
        const val Type_Goods = 2
        const val Type_Banner = 3
    }
}
