/*
 * Supplies a new MeasureSet from MeasureSet.create() on every invocation.
 */
package com.quanoto.modules.perf

import com.alibaba.mtl.appmonitor.model.MeasureSet

object MeasureSetProvider : () -> MeasureSet {

    override fun invoke(): MeasureSet {
        return MeasureSet.create()
    }
}
