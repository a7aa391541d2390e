/*
 * Serializable holder of an optional location, address components, two hint strings and an integer
 * conclusion that defaults to -1.
 */
package com.quanoto.modules.address.model

import java.io.Serializable

data class AddressCheckResult(
    var locationDto: LatLng? = null,
    var addressComponentsDto: AddressComponents? = null,
    var hint: String = "",
    var subHint: String = "",
    var conclusion: Int = -1,
) : Serializable
