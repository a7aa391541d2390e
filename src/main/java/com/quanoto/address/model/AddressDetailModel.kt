/*
 * Data class bundling an optional Contact, a ContactLabel list and a phone number; contact
 * defaults to null, so readers must null-check it.
 */
package com.quanoto.address.model

import com.quanoto.modules.address.model.Contact
import java.io.Serializable

data class AddressDetailModel(
    var contact: Contact? = null,
    var labelList: ArrayList<ContactLabel> = arrayListOf(),
    var userPhoneNo: String = ""
) : Serializable
