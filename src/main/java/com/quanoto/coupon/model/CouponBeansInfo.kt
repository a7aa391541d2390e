/*
 * Holds a usable credit count and a guide image URL, defaulting to zero and empty text.
 */
package com.quanoto.coupon.model

import java.io.Serializable

data class CouponBeansInfo(var useableCredits: Int = 0, var guideImageUrl: String = ""):Serializable
