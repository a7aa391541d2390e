/*
 * Serializable list of TimeRange values with alert text and logistics amount.
 */
package com.quanoto.aftersale.model

import java.io.Serializable

data class ExpectTimeRangeModel(
    var list: ArrayList<TimeRange> = ArrayList(),
    var alert: String = "",
    var logisticsAmount: String = ""
) : Serializable
