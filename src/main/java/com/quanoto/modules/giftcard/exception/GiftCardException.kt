/*
 * Thrown value carrying a numeric code, message and optional extra payload.
 */
package com.quanoto.modules.giftcard.exception

class GiftCardException(val code: Int, val msg: String = "", val extraBody: Any? = null) :
    Throwable(msg)
