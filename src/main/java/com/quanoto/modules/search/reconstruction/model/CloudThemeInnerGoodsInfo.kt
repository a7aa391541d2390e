/*
 * Plain mutable display data for one goods item, Serializable for Java object streams.
 */
package com.quanoto.modules.search.reconstruction.model

import java.io.Serializable

/**
 * All fields default, so an empty construction gives empty strings and false.
 */
data class CloudThemeInnerGoodsInfo(var img: String = "",
                                    var price: String = "",
                                    var salesInfo: String = "",
                                    var vipPrice: Boolean = false,
                                    var ambientInfo: String = "",
                                    var topLogo: String = "") : Serializable
