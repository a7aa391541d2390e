package com.alibaba.ability.result

/**
 * Module api执行中间结果
 */
class ExecutingResult(override val data: Map<String, Any>? = null, override val type: String = "result") :
    ExecuteResult(data, type)
