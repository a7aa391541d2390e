/*
 * Serializable holder for one contact, its address labels and phone number.
 */
package com.quanoto.modules.address.model

import java.io.Serializable

data class AddressDetailModel(
    var contact: Contact? = null,
    var labelList: ArrayList<AddressLabel>? = ArrayList(),
    var userPhoneNo: String? = ""
) : Serializable {

}
