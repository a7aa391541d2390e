/*
 * Serializable pair of a url and an entrance title, both empty by default.
 */
package com.quanoto.order.model

import java.io.Serializable

data class LandingPage(
    var url: String = "",
    var entranceTitle: String = ""
): Serializable
