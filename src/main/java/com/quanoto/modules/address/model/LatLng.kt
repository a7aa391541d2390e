/*
 * Keeps latitude and longitude as strings, not numbers, so callers must parse them.
 */
package com.quanoto.modules.address.model

import java.io.Serializable

data class LatLng(
     var lat: String = "",
     var lng: String = "",
) : Serializable
