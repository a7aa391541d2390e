/*
 * Response envelope holding a status code, a message and a typed body.
 */
package com.quanoto.modules.net

import java.io.Serializable

data class NetResult<T>(
    val code: Int,
    val msg: String,
    val body: T
) : Serializable
