package com.taobao.taopai.business.image.adaptive.image;

import android.content.Context;
import android.content.res.Resources;

/**
 * How an image adapter shows one image: placeholder, thumbnail decoding, a size bound, rounded
 * corners or a circle crop, scaling down from a large source. Made by its Builder.
 */
public class ImageOptions {

    public int placeholderResId;
    public boolean thumbnail;
    public int maxWidth;
    public int maxHeight;
    public int borderRadius;
    public boolean cropCircle;
    public boolean autoScale;

    public static class Builder {

        private final ImageOptions options = new ImageOptions();

        public Builder asThembnail() {
            options.thumbnail = true;
            return this;
        }

        public Builder override(int width, int height) {
            options.maxWidth = width;
            options.maxHeight = height;
            return this;
        }

        public Builder setAutoScale(boolean autoScale) {
            options.autoScale = autoScale;
            return this;
        }

        public Builder setCropCircle(boolean cropCircle) {
            options.cropCircle = cropCircle;
            return this;
        }

        /** The radius is the pixel size of the dimension resource. */
        public Builder setBorderRadius(Resources resources, int dimenResId) {
            options.borderRadius = resources.getDimensionPixelSize(dimenResId);
            return this;
        }

        public Builder setBorderRadius(Context context, int dimenResId) {
            return setBorderRadius(context.getResources(), dimenResId);
        }

        public ImageOptions build() {
            ImageOptions built = new ImageOptions();
            built.placeholderResId = options.placeholderResId;
            built.thumbnail = options.thumbnail;
            built.maxWidth = options.maxWidth;
            built.maxHeight = options.maxHeight;
            built.borderRadius = options.borderRadius;
            built.cropCircle = options.cropCircle;
            built.autoScale = options.autoScale;
            return built;
        }
    }
}
