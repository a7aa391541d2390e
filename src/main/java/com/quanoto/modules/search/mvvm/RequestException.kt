/*
 * Exception that carries a numeric error code, an optional message and an untyped extra payload.
 */
package com.quanoto.modules.search.mvvm

class RequestException constructor(
    val code: Int,
    val msg: String? = null,
    val extra: Any? = null
) : Throwable(msg)
