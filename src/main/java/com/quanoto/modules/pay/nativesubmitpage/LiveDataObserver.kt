/*
 * Adapts a ValueFunction into a LiveData Observer that passes each emitted value straight to that
 * function.
 */
package com.quanoto.modules.pay.nativesubmitpage

import androidx.lifecycle.Observer

import callback.ValueFunction

import kotlin.jvm.internal.FunctionAdapter

class LiveDataObserver(@JvmField val function: ValueFunction) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }
    /**
     * Equality and hash come from the wrapped function, so two adapters around the same function
     * match, which lets an observer built again later find the registered one.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
