/*
 * Throwable that carries a numeric code and an optional extra payload beside its message.
 */
package com.quanoto.modules.personalcenter.manager

class RequestException constructor(
    val code: Int,
    val msg: String? = null,
    val extra: Any? = null
) : Throwable(msg)
