package com.alibaba.ability

import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ExecuteResult

/**
 * One ability (a named group of apis that templates call): execute runs the api asked for and
 * returns its result, or null when the result comes later through the callback.
 */
interface IAbility {

    fun execute(
        api: String,
        context: IAbilityContext,
        params: Map<String, Any?>,
        callback: AbilityCallback
    ): ExecuteResult?
}
