package com.quanoto.modules.net

/**
 * 异常错误返回
 */
class ResponseException(val code: Int, val msg: String? = "", val extraBody: Any? = null) : Throwable(msg)
