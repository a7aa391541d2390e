/*
 * Carries the options for one image load: a placeholder drawable resource, a thumbnail flag, a
 * network-image flag and an optional override size. Callers chain Builder setters and then call
 * build(), which copies the builder's values into a new ImageOptions. The built object has getters
 * only, so its settings do not change after build().
 */
package com.taobao.android.pissarro.adaptive.image;

import com.taobao.android.pissarro.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImageOptions {

    private int placeholderResId;
    private boolean thumbnail;
    private OverrideSize overrideSize;
    private boolean networkImage;

    static {
        ReportUtil.addClassCallTime(1122144347);
    }

    /**
     * Copies the builder's values field by field. A later override() call on the same builder
     * creates a new OverrideSize, so it does not reach an ImageOptions that was already built.
     */
    public ImageOptions(Builder builder) {
        placeholderResId = builder.placeholderResId;
        thumbnail = builder.thumbnail;
        overrideSize = builder.overrideSize;
        networkImage = builder.networkImage;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public boolean isThumbnail() {
        return thumbnail;
    }

    public OverrideSize getOverrideSize() {
        return overrideSize;
    }

    public boolean isNetworkImage() {
        return networkImage;
    }

    public static class OverrideSize {

        static {
            ReportUtil.addClassCallTime(-1614150730);
        }

        /**
         * Takes height before width, which is the reverse of Builder.override(width, height).
         */
        public OverrideSize(int height, int width) {
            this.height = height;
            this.width = width;
        }

        public int height;
        public int width;
    }

    public static class Builder {

        /**
         * Stays the default pissarro_placeholder drawable unless placeholder() is called.
         */
        private int placeholderResId = R.drawable.pissarro_placeholder;
        private boolean thumbnail;
        /**
         * Stays null unless override() is called, so getOverrideSize() on the built options can
         * return null.
         */
        private OverrideSize overrideSize;
        private boolean networkImage;

        static {
            ReportUtil.addClassCallTime(-2142446542);
        }

        public Builder placeholder(int placeholderResId) {
            this.placeholderResId = placeholderResId;
            return this;
        }

        public Builder asThembnail() {
            this.thumbnail = true;
            return this;
        }

        public Builder override(int width, int height) {
            // Swaps the arguments to match OverrideSize's (height, width) order. For example,
            // override(200, 100) gives width 200 and height 100.
            this.overrideSize = new OverrideSize(height, width);
            return this;
        }

        public Builder asNetworkImage() {
            this.networkImage = true;
            return this;
        }

        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }
}
