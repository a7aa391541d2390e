/*
 * Builds a chain of invokers in which each link hands the call's arguments to its middleware
 * together with the next invoker, ending at a given invoker.
 */
package com.alibaba.ability.middleware

import com.alibaba.ability.callback.IOnCallbackListener
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ExecuteResult

/**
 * 中间件链表
 */
class MiddlewareChain(
    private val middleware: IAbilityMiddleware,
    private val next: IAbilityInvoker
) : IAbilityInvoker {

    override fun invoke(
        namespace: String,
        name: String,
        context: IAbilityContext?,
        params: Map<String, Any>,
        callback: IOnCallbackListener?
    ): ExecuteResult {
        return middleware.invoke(namespace, name, context, params, callback, next)
    }

    companion object {
        @JvmStatic
        fun makeChain(
            middlewares: List<IAbilityMiddleware>,
            invoker: IAbilityInvoker
        ): IAbilityInvoker {
            var next = invoker
            // Wrapping from the back keeps list order: [A, B] becomes A(B(invoker)), so A is
            // called first; an empty list returns the invoker itself.
            middlewares.reversed().forEach { middleware ->
                next = MiddlewareChain(middleware, next)
            }
            return next
        }
    }

}
