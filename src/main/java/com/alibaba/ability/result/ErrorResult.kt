/*
 * Failure result whose formatted map carries code and msg, plus data only when non-null, and no
 * type key.
 */
package com.alibaba.ability.result

/**
 * Module api执行失败结果
 */
class ErrorResult(val code: String, val msg: String = "", override val data: Map<String, Any>? = null) :
    ExecuteResult(data) {
    override fun toFormattedData(): Map<String, Any?> = HashMap<String, Any?>(3).apply {
        put("code", code)
        put("msg", msg)
        this@ErrorResult.data?.let {
            put("data", it)
        }
    }
}
