/*
 * Serializable entrance item with type, show flag, texts, icon URL and redirect URL, usable as a
 * ListItem.
 */
package com.quanoto.aftersale.model

import app.ui.corner.ListItem
import java.io.Serializable

data class EntranceSwitchModel(
    var entranceType: Int = 0,
    var canShow:Boolean = false,
    var entranceName: String = "",
    var entranceDesc: String = "",
    var iconUrl: String = "",
    var redirectUrl: String = ""
) : Serializable, ListItem {
    companion object
}
