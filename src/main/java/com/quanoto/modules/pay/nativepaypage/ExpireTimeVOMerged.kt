/*
 * Holds the cashier expiry duration in milliseconds plus its display text.
 */
package com.quanoto.modules.pay.nativepaypage

import java.io.Serializable

data class ExpireTimeVOMerged(
    var expireTime: Long? = null,  // 超时时间
    var  text: String? = null  // 超时文本
) : Serializable
