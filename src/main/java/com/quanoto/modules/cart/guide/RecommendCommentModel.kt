/*
 * Holds an expert comment's avatar url, text and nickname; iconUrl and content default to empty
 * strings, while nickName defaults to null.
 */
package com.quanoto.modules.cart.guide

import java.io.Serializable

/**
 * 达人点评相关数据
 */
data class RecommendCommentModel(
        /**
         * 点评的头像地址
         */
        var iconUrl: String? = "",

        /**
         * 评价内容
         */
        var content: String? = "",

        /**
         * 用户昵称
         */
        var nickName: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = -6687682671167842938L
    }
}
