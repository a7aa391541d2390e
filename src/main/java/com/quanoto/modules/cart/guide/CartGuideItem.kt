/*
 * Cart list entry of type 8 that carries two optional image modules.
 */
package com.quanoto.modules.cart.guide

import com.quanoto.modules.cart.model.CartItem
import com.quanoto.modules.main.model.spring.ImageModule

class CartGuideItem() : CartItem() {

    /**
     * Delegating to this() first runs init and the property initializers, so the type is already 8
     * and the null defaults cannot overwrite the images assigned here.
     */
    constructor(firstImageItem: ImageModule, secondImageItem: ImageModule) : this() {
        this.firstImageItem = firstImageItem
        this.secondImageItem = secondImageItem
    }

    var firstImageItem: ImageModule? = null
    var secondImageItem: ImageModule? = null

    init {
        type = 8
    }

    companion object {
        private const val serialVersionUID = -8552289832718196618L
    }
}
