package com.quanoto.modules.address.model

import java.io.Serializable

/**
 * All fields have defaults, giving a no-argument constructor; unset codes read 0 and names read
 * empty.
 */
data class AddressComponents(
    var province: String = "", //省（四级）
    var city: String = "", //市（四级）
    var district: String = "", //区（四级）
    var street: String = "", //街道（四级）
    var streetNumber: String = "", //门牌号（四级）
    var provinceCode: Int = 0, //省（四级）
    var cityCode: Int = 0, //市（四级）
    var districtCode: Int = 0, //区（四级）
    var streetCode: Int = 0, //街道（四级）
) : Serializable
