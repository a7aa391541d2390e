/*
 * Wraps factory items as one serializable spring module; the list defaults to empty rather than
 * null.
 */
package com.quanoto.modules.main.dynamic.model

import com.quanoto.modules.main.model.spring.SpringModule
import java.io.Serializable

class HomeFactoryViewModelWrapper(var items: MutableList<HomeFactoryViewModel>? = mutableListOf())
    : Serializable, SpringModule() {
    /**
     * Codes for an item's viewType: header 0, banner 1, goods 2.
     */
    companion object {
        const val Type_Header = 0
        const val Type_Banner = 1
        const val Type_Goods = 2
    }
}
