package com.quanoto.base.util.rx.view

import io.reactivex.functions.Function

/**
 * Combines the latest texts of a form's inputs: true once every one of them is filled.
 */
object RxCombineFunction {
    @JvmField
    val combineFunction: Function<Array<Any>, Boolean> = Function { values ->
        values.all { it.toString().isNotEmpty() }
    }
}
