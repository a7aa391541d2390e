/*
 * Carries a numeric code, an optional message that also becomes the Throwable message, and an
 * optional extra payload.
 */
package com.quanoto.preload

class RequestException(val code:Int,val msg:String? = null, val extra:Any? =null):Throwable(msg)
