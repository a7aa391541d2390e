/*
 * Carries a delivered flag defaulting to 0 and nullable confirmation text.
 */
package com.quanoto.order.model

import java.io.Serializable

data class DeliveredCheckModel(var delivered: Int = 0, var confirmText: String? = "") : Serializable
