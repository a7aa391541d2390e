/*
 * Serializable data class of three strings, each defaulting to empty.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

data class UTDotInfo(var spmC: String = "",
                     var spmD: String = "",
                     var utScm: String = ""
) : Serializable {
    companion object {
        /**
         * Fixed id that Java deserialization checks the stream against.
         */
        private const val serialVersionUID = -66L
    }
}
