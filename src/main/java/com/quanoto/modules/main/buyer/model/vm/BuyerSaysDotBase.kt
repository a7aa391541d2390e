/*
 * Base class holding the dotPosition and scmInfo strings for the buyer-says view models.
 */
package com.quanoto.modules.main.buyer.model.vm

import java.io.Serializable

open class BuyerSaysDotBase(var dotPosition: String = "",
                            var scmInfo: String = "") : Serializable {
}
