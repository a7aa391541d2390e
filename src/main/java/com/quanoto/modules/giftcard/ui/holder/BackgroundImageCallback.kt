/*
 * Sets a loaded bitmap as a view's background, drawn by BitmapDrawable over the view's bounds; a
 * failed load keeps the current background.
 */
package com.quanoto.modules.giftcard.ui.holder

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import com.quanoto.modules.image.ImageLoader

class BackgroundImageCallback(private val view: View) : ImageLoader.BitmapCallback {
    override fun onSuccess(bitmap: Bitmap) {
        view.background = BitmapDrawable(bitmap)
    }

    override fun onFail() {
        //ignore
    }
}
