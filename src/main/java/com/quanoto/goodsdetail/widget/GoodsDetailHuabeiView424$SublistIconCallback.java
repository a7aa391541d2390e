/*
 * Bitmap callback that fits a loaded icon into a 13dp-high ImageView, keeping the bitmap's aspect
 * ratio; a failed load leaves the view untouched.
 */
package com.quanoto.goodsdetail.widget;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.core.biz.image.ImageLoader;
import app.util.DensityUtils;

public final class GoodsDetailHuabeiView424$SublistIconCallback implements ImageLoader.BitmapCallback {
    public final ImageView imageView;

    public GoodsDetailHuabeiView424$SublistIconCallback(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onFailed() {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        ViewGroup.LayoutParams layoutParams = this.imageView.getLayoutParams();
        layoutParams.height = DensityUtils.dpToPx(13.0F);
        // Width scales with the height. Example: a 60x20 bitmap where 13dp is 39px gives 60*39/20
        // = 117px, and integer division drops any remainder.
        layoutParams.width = (bitmap.getWidth() * DensityUtils.dpToPx(13.0F)) / bitmap.getHeight();
        this.imageView.setLayoutParams(layoutParams);
        this.imageView.setImageBitmap(bitmap);
    }
}
