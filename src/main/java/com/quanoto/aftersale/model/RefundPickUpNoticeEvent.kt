/*
 * Plain serializable class of two strings, so equals compares identity, not fields.
 */
package com.quanoto.aftersale.model

import java.io.Serializable

class RefundPickUpNoticeEvent(
        var alert: String = "",
        var logisticsAmount: String = ""
) : Serializable
