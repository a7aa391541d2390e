/*
 * Mutable serializable holder pairing a show-notify flag with content, remark and URL strings, all
 * defaulted.
 */
package com.quanoto.aftersale.model

import java.io.Serializable

data class FreightInsuranceModel(
        var canShowNotify: Boolean = false,
        var freightInsuranceContent: String = "",
        var freightInsuranceRemark: String = "",
        var freightInsuranceUrl: String = ""
) : Serializable
