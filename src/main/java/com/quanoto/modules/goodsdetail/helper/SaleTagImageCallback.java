package com.quanoto.modules.goodsdetail.helper;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.quanoto.modules.image.ImageLoader;

/** Shows a sale row's tag picture once loaded; a failed load hides the tag. */
public class SaleTagImageCallback implements ImageLoader.BitmapCallback {
    private final ImageView tagImage;

    public SaleTagImageCallback(ImageView tagImage) {
        this.tagImage = tagImage;
    }

    @Override
    public void onLoadSuccess(Bitmap bitmap) {
        tagImage.setImageBitmap(bitmap);
        tagImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFailed() {
        tagImage.setVisibility(View.GONE);
    }
}
