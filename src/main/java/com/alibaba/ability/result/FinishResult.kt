package com.alibaba.ability.result

/**
 * Module api执行结束结果
 */
class FinishResult(override val data: Map<String, Any>? = null, override val type: String = "result") :
    ExecuteResult(data, type)
