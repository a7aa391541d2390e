/*
 * Scales a sub-list ImageView to a fixed 13dp height with width keeping the bitmap's aspect ratio,
 * then shows the bitmap; GoodsDetailHuabeiView hands one to ImageLoader for each sub-list icon.
 */
package com.quanoto.goodsdetail.widget

import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView
import app.util.DensityUtils
import com.quanoto.goodsdetail.widget.GoodsDetailHuabeiView.Companion.SUBLIST_ICON_HEIGHT
import com.quanoto.modules.image.ImageLoader

class SublistIconCallback(val imageView: ImageView) : ImageLoader.ImageLoadCallback {
    /**
     * A failed load leaves the ImageView at its inflated size and content.
     */
    override fun onLoadFailed() {
    }

    override fun onLoadSuccess(bitmap: Bitmap) {
        val layoutParams: ViewGroup.LayoutParams = imageView.layoutParams
        layoutParams.height = DensityUtils.floatDpToPx(SUBLIST_ICON_HEIGHT)
        layoutParams.width = bitmap.width * DensityUtils.floatDpToPx(SUBLIST_ICON_HEIGHT) / bitmap.height
        imageView.layoutParams = layoutParams
        imageView.setImageBitmap(bitmap)
    }
}
