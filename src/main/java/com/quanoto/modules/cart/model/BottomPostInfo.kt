/*
 * Pairs a url with params of any type, or with none.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

data class BottomPostInfo(
    var url:String = "",
    var params:Any? = null
) :Serializable
