/*
 * Serializable ListItem for one suggested place; showTitle is a CharSequence, so it can carry
 * styled text beside the plain title, with optional coordinates.
 */
package com.quanoto.modules.address.model

import app.ui.corner.ListItem
import java.io.Serializable

data class AddressSuggestModel(
        var title: String = "",
        var showTitle: CharSequence = "",
        var addressFull: String = "",
        var address: String = "",
        var location: LatLng? = null,
        var category: String = "",
        var province: String = "",
        var city: String = "",
        var district: String = "",
        var adcode: Int = 0): Serializable, ListItem
