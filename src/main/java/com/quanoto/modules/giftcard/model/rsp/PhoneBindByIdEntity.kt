/*
 * Serializable holder for a phone binding's effect flag, build time and mobile.
 */
package com.quanoto.modules.giftcard.model.rsp

import java.io.Serializable

data class PhoneBindByIdEntity(
    var effect: Boolean = false,
    var buildUpTime: Long = 0L,
    var mobile: String? = ""
): Serializable
