/*
 * A shared function object whose invocation does nothing.
 */
package com.quanoto.base.util

object RepeatedNoOpAction : () -> Unit {
    override fun invoke() {}
}
