/*
 * Extra display parameters for a goods card, Serializable for object streams.
 */
package com.quanoto.modules.search.reconstruction.model

import java.io.Serializable

/**
 * goodsBeltInfo has no default and must be passed; the nullable Int fields start at 0 rather than
 * null.
 */
data class DXGoodsExtraParamsInfo(var titleNoemaTagUrl: String? = null,
                                  var commentInfoStr: String? = null,
                                  var propertyShowType1P1: Int? = 0,
                                  var propertyShowType1P2: Int? = 0,
                                  var goodsBeltInfo: GoodsBeltInfo) : Serializable
