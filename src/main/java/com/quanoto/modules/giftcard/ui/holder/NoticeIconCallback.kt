/*
 * When the notice icon loads, puts it as a centered image span before the scope text, shortens
 * that text to two lines, and reveals the view. A failed load reveals the text without an icon.
 */
package com.quanoto.modules.giftcard.ui.holder

import android.graphics.Bitmap
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import com.quanoto.base.ui.image.CenterImageSpan
import com.quanoto.modules.image.ImageLoader
import com.bradelor.refresh.util.DensityUtil

class NoticeIconCallback(private val view: TextView) : ImageLoader.BitmapCallback {

    override fun onSuccess(bitmap: Bitmap) {
        // post runs the work after the view's next layout pass, so lineCount and layout match the
        // text that bindVM set.
        view.post {
            //支持两行
            var text = view.text
            if (view.lineCount > 2) {
                val endIndex = view.layout.getLineEnd(1)
                // Three characters are cut before the end of line two to make room for the dots.
                // For example, a line end of 40 keeps 37 characters plus "...".
                text = view.text.subSequence(0, endIndex - 3).toString() + "..."
            }

            // Two spaces are prepended. The span covers only the first, and the second separates
            // the icon from the text.
            val ssb = SpannableStringBuilder("  ").append(text)
            // The icon is scaled to 38 by 38 dp in pixels, whatever the size of the source bitmap.
            val bitmap1 = Bitmap.createScaledBitmap(bitmap, DensityUtil.dp2px(38.0f),
                    DensityUtil.dp2px(38.0f), true)
            ssb.setSpan(CenterImageSpan(bitmap1), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            view.setText(ssb, TextView.BufferType.SPANNABLE)
            view.visibility = View.VISIBLE
        }
    }

    override fun onFail() {
        view.visibility = View.VISIBLE
    }
}
