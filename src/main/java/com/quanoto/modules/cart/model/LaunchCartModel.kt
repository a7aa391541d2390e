/*
 * Serializable pair of an integer action type and a nullable list of SKU id strings.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

class LaunchCartModel(var actionType: Int, var skuIds: List<String>?) : Serializable {
    companion object {
        /**
         * Pins the Java serialization stream version.
         */
        private const val serialVersionUID = 2223812498606800869L
    }
}
