/*
 * Serializable list item whose only state is a mutable expand flag, false by default.
 */
package com.quanoto.coupon.model

import app.ui.corner.ListItem

import java.io.Serializable

data class SalesPromotionMore(var expand: Boolean = false) : ListItem, Serializable
