/*
 * Holds a text, button label and URL as one serializable list item; each field is nullable and
 * defaults to an empty string.
 */
package com.quanoto.order.model

import app.ui.corner.ListItem
import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

data class TextButtonModel(var text: String? = "", var button: String? = "", var url: String? = ""): ListItem, Serializable {
    companion object {
        // Reports class loading to the code tracking SDK
        init {
            ReportUtil.addClassCallTime(-433392108)
            // OrderAddressModel and OrderStatusModel also report this same second ID.
            ReportUtil.addClassCallTime(466277509)
        }
    }
}
