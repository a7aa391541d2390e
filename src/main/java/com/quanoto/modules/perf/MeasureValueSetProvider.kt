/*
 * Supplies a new MeasureValueSet from MeasureValueSet.create() on every invocation.
 */
package com.quanoto.modules.perf

import com.alibaba.mtl.appmonitor.model.MeasureValueSet

object MeasureValueSetProvider : () -> MeasureValueSet {

    override fun invoke(): MeasureValueSet {
        return MeasureValueSet.create()
    }
}
