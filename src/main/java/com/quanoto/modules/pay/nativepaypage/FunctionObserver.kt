/*
 * Wraps a lambda as a LiveData Observer that passes each onChanged value to it, with equality and
 * hash taken from that lambda, so two wrappers of one lambda match.
 */
package com.quanoto.modules.pay.nativepaypage

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(val function: (T?) -> Unit) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            // Any Observer that is also a FunctionAdapter can match, not only another
            // FunctionObserver.
            return getFunctionDelegate() == (other as FunctionAdapter).getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
