/*
 * Wraps a VipSaveMoney that may be null, so it can be serialized as a whole.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

data class VipSaveMoneyWrapper(
        var vipSaveMoneyVo: VipSaveMoney?
) : Serializable
