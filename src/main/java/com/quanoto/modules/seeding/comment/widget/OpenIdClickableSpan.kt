/*
 * Draws a clickable span in the given colour with no underline and keeps an openId string
 * alongside it.
 */
package com.quanoto.modules.seeding.comment.widget

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class OpenIdClickableSpan(@JvmField val color: Int, @JvmField val openId: String) : ClickableSpan() {
    override fun onClick(widget: View) {
    }

    override fun updateDrawState(ds: TextPaint) {
        // Runs first so the colour and underline set next override its defaults.
        super.updateDrawState(ds)
        ds.color = color
        ds.isUnderlineText = false
    }
}
