/*
 * Carries the fields of one coupon entry, filled from JSON by fastjson, which matches each
 * property to the key named in its @JSONField annotation. Every property has a default, so Kotlin
 * also generates a no-argument constructor.
 */
package com.quanoto.goodsdetail.model

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

/**
 * Strings default to empty text but stay nullable, so an explicit JSON null can still be stored.
 */
data class GoodFloatCoupon(
        @JSONField(name = "needLogin")
        var needLogin: Boolean = false,
        @JSONField(name = "actionUrl")
        var actionUrl: String? = "",
        @JSONField(name = "discount")
        var discount: Float = 0f,
        @JSONField(name = "schemeId")
        var schemeId: String? = "",
        @JSONField(name = "couponId")
        var couponId: String? = "",
        @JSONField(name = "title")
        var title: String? = "",
        @JSONField(name = "favourableNum")
        var favourableNum: Float = 0f,
        @JSONField(name = "scmInfo")
        var scmInfo: String? = "",
        @JSONField(name = "useCondition")
        var useCondition: String? = "",
        @JSONField(name = "useRange")
        var useRange: String? = "",
        @JSONField(name = "imageUrl")
        var imageUrl: String? = "",
        @JSONField(name = "showType")
        var showType: Int = 0,
        @JSONField(name = "useTime")
        var useTime: String? = ""
) : Serializable {
    companion object {
        /**
         * Pinned so Java serialization does not compute the identifier from the class shape.
         */
        private const val serialVersionUID = 2584815095542773653L
    }
}
