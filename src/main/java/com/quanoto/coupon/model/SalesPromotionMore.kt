package com.quanoto.coupon.model

import com.quanoto.modules.brick.adapter.model.BaseItem

import java.io.Serializable

/**
 * Toggling expand changes equals and hashCode, because data class equality includes it.
 */
data class SalesPromotionMore(var expand: Boolean = false) : BaseItem, Serializable
