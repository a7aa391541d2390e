/*
 * Throwable carrying an integer code, an optional message passed to Throwable, and any extra
 * value.
 */
package com.quanoto.modules.cache

class RequestException(val code: Int, val msg: String? = null, val extra: Any? = null) : Throwable(msg)
