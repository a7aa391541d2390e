/*
 * Supplies a new DimensionValueSet from DimensionValueSet.create() on every invocation.
 */
package com.quanoto.modules.perf

import com.alibaba.mtl.appmonitor.model.DimensionValueSet

object DimensionValueSetProvider : () -> DimensionValueSet {

    override fun invoke(): DimensionValueSet {
        return DimensionValueSet.create()
    }
}
