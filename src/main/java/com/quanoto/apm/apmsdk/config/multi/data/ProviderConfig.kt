package com.quanoto.apm.apmsdk.config.multi.data

import java.io.Serializable

/**
 * One data provider of the collect config: its name (the tag its items are read and reported
 * under) and its upload interval in seconds (0 = never uploaded on the timer).
 * Parsed from the config JSON, so it keeps a no-argument constructor and mutable properties.
 */
open class ProviderConfig : Serializable {

    var providerName: String? = null

    var uploadInternal: Long = 0L

    companion object {
        private const val serialVersionUID = 1L
    }
}
