/*
 * Supplies a newly constructed default PerfConfig on every invocation.
 */
package com.quanoto.modules.perf

object PerfConfigProvider : () -> PerfConfig {

    override fun invoke(): PerfConfig {
        return PerfConfig()
    }
}
