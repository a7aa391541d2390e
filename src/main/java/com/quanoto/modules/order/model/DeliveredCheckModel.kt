/*
 * Serializable delivered-check result: an integer status and optional confirmation text.
 */
package com.quanoto.modules.order.model

import java.io.Serializable

data class DeliveredCheckModel(
    var delivered: Int = 0,
    var confirmText: String? = ""
) : Serializable
