/*
 * Sealed base for call results; default formatting puts data only when present, plus a type that
 * falls back to "result".
 */
package com.alibaba.ability.result

/**
 * Module api执行结果
 */
sealed class ExecuteResult(
    open val data: Map<String, Any>?,
    open val type: String = "result"
) {

    open fun toFormattedData(): Map<String, Any?> {
        // A blank type such as "" or "  " is sent as "result".
        val newType = if (type.isNullOrBlank()) {
            "result"
        } else {
            type
        }
        return HashMap<String, Any?>(2).apply {
            data?.let {
                put("data", it)
            }
            put("type", newType)
        }
    }
}
