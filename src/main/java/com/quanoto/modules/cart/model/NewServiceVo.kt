/*
 * Serializable record of a title, a jump title and URL, a key and an integer type, each defaulting
 * to empty or zero.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

data class NewServiceVo(var title: String = "",
                        var jumpTitle: String = "",
                        var jumpUrl: String = "",
                        var ultronKey: String = "",
                        var type: Int = 0) : Serializable
