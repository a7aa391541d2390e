/*
 * Supplies a new, empty DimensionSet each time it is invoked.
 */
package com.quanoto.modules.perf

import com.alibaba.mtl.appmonitor.model.DimensionSet

object DimensionSetProvider : () -> DimensionSet {

    override fun invoke(): DimensionSet {
        return DimensionSet.create()
    }
}
