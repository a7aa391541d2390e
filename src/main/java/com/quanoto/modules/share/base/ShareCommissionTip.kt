/*
 * Serializable ListItem holding a tip's HTML title, HTML content and icon URL, all empty by
 * default.
 */
package com.quanoto.modules.share.base

import app.ui.corner.ListItem
import java.io.Serializable

data class ShareCommissionTip @JvmOverloads constructor(
        var htmlTitleText: String? = "",
        var htmlContentText: String? = "",
        var iconUrl: String? = ""
) : Serializable, ListItem
