/*
 * Pairs an optional title with an optional list of ImageModule goods, and subclasses CartItem so
 * it can be placed among cart items.
 */
package com.quanoto.modules.cart.guide

import com.quanoto.modules.cart.model.CartItem
import com.quanoto.modules.main.model.spring.ImageModule

/**
 * 导购集合
 */
data class GuideItem(
        var title: String? = null,
        var goods: List<ImageModule>? = null
) : CartItem() {
    companion object {
        private const val serialVersionUID = -8915886873499905397L
    }
}
