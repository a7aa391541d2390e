/*
 * Puts a loaded bitmap at the end of a TextView as a compound drawable at the bitmap's own size; a
 * failed load leaves the view unchanged.
 */
package com.quanoto.modules.giftcard.ui.holder

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.TextView
import com.quanoto.modules.image.ImageLoader

class ArrowIconCallback(private val view: TextView) : ImageLoader.BitmapCallback {
    override fun onSuccess(bitmap: Bitmap) {
        val drawable = BitmapDrawable(
            bitmap
        )
        // setCompoundDrawables draws nothing unless the bounds are set
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        // Only the right slot is filled, so any left, top or bottom drawable on the view is
        // cleared.
        view.setCompoundDrawables(
            null,
            null,
            drawable,
            null
        )

    }

    override fun onFail() {
        //ignore
    }

}
