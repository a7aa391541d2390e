/*
 * Holds province, city and district codes as strings, unlike the integer codes in
 * AddressComponents.
 */
package com.quanoto.modules.address.model

import java.io.Serializable

data class AddressCode(
    var districtCode: String = "",//区code
    var provinceCode: String = "",//省code
    var cityCode: String = "",//市code
) : Serializable
