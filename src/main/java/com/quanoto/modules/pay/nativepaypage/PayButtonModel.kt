/*
 * An optional pay button title and background color, both null by default.
 */
package com.quanoto.modules.pay.nativepaypage

import java.io.Serializable

data class PayButtonModel (
    var title: String? = null,
    var bgColor: Int? = null
) : Serializable
