package com.quanoto.modules.cart.widget

import android.text.Html

/**
 * Turns the HTML-marked text of the price-detail panel (titles, amounts) into displayable text.
 */
object TextDisplayUtil {

    /**
     * A null or empty text gives an empty string; other text is read as HTML.
     */
    @JvmStatic
    fun toDisplayText(text: String?): CharSequence {
        if (text.isNullOrEmpty()) {
            return ""
        }
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
    }
}
