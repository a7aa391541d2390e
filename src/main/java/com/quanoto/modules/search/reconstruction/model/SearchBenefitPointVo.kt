/*
 * Serializable benefit text with a prefix, a type code and a styleType code. styleType defaults to
 * 3, and type defaults to zero.
 */
package com.quanoto.modules.search.reconstruction.model

import java.io.Serializable

data class SearchBenefitPointVo(
    var benefitPointStr: String? = "",
    var type: Int? = 0,
    var styleType: Int? = 3,
    var prefix:String? = "",
) : Serializable
