/*
 * Serializable data class holding two integer codes, type and eventType, plus text.
 */
package com.quanoto.address.model

import java.io.Serializable

data class ContactTips(var type: Int = 0, var eventType: Int = 0, var text: String = "") : Serializable
