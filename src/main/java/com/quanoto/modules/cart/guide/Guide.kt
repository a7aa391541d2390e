/*
 * Carries the cart home page's guide block: a prompt, one button's text and link, a biMark, and
 * the list of GuideItem collections it shows, serializable with a fixed version id.
 */
package com.quanoto.modules.cart.guide

import java.io.Serializable

/**
 * 购物车首页 - 导购模块(即商品集合活动模块)
 */
data class Guide(
        /**
         * 文案引导
         */
        var guidePoint: String? = null,

        /**
         * 按钮文字
         */
        var buttonTitle: String? = null,

        /**
         * 按钮跳转地址
         */
        var buttonLink: String? = null,

        /**
         * bi主图标
         */
        var biMark: String? = null,

        /**
         * 导购集合
         */
        var guideList: MutableList<GuideItem>? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = -3196633899645205384L
    }
}
