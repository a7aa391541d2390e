/*
 * Mutable, chainable bag of image display settings that FrescoHelper and the image loader read.
 * The constructor fills in the defaults. Each setter writes one field and returns this, so calls
 * chain. Some setters are aliases that forward to another setter. ImageListener is the callback
 * pair for clicks and successful loads.
 */
package com.quanoto.modules.brick.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.quanoto.image.R;

import app.util.DensityUtils;

public class ImageOptions2 {
    public boolean fadeEnabled = true;
    public int borderColor;
    /**
     * -1 is the default until setBorderWidth writes a value.
     */
    public int borderWidth = -1;
    public int progressColor;
    public int roundingColor;
    public int roundingColorValue;
    public boolean circle;
    public int quality;
    public String tag;
    public String url;
    public int placeholderImageResId;
    public int failureImageResId;
    /** Drawn over the image when not 0 (ImageLoaderManager). */
    public int overlayImageRes;
    public float cornerRadius;
    /**
     * Read only when cornerRadius is 0 and the array has at least four entries; FrescoHelper uses
     * its first four. The setter stores the caller's array reference.
     */
    public float[] cornersRadii;
    public Drawable placeholderDrawable;
    /**
     * When non-null, buildRoundingParams returns this instance as is and ignores both radius
     * fields. createOverlayHierarchy then changes its rounding method.
     */
    public RoundingParams roundingParams;
    public int defaultImageRes;
    public boolean fixedSize;
    public boolean autoPlay;
    public boolean progressiveRender;
    public boolean resizeEnabled;
    public ImageListener imageListener;
    public SimpleDraweeView draweeView;

    /**
     * width starts at the screen width and height2 at 0 until setSize or setFixedSize runs.
     */
    public int width;
    public int height2;

    /**
     * The placeholder copies the failure id, so both start as image_default_bg. Generated resource
     * ids are nonzero, so FrescoHelper's nonzero checks apply them.
     */
    public ImageOptions2() {
        quality = 85;
        tag = "unknow";
        defaultImageRes = R.drawable.image_options2_img_1;
        failureImageResId = R.drawable.image_default_bg;
        placeholderImageResId = failureImageResId;
        autoPlay = false;
        progressiveRender = false;
        resizeEnabled = false;
        this.width = DensityUtils.getScreenWidth();
        this.height2 = 0;
    }

    /**
     * Writes the same dimensions as setSize and also sets fixedSize. setSize leaves fixedSize as
     * it was, false by default.
     */
    public ImageOptions2 setFixedSize(int width, int height) {
        this.fixedSize = true;
        this.width = width;
        this.height2 = height;
        return this;
    }

    /** Whether an animated image plays (not 0), as AbsImageRequest.gifSway. */
    public ImageOptions2 setGifSway(int gifSway) {
        this.autoPlay = gifSway != 0;
        return this;
    }

    public ImageOptions2 setSize(int width, int height) {
        this.width = width;
        this.height2 = height;
        return this;
    }

    /**
     * Calling this() first applies every default before the view and URL are stored.
     */
    public ImageOptions2(final SimpleDraweeView draweeView, final String url) {
        this();
        this.draweeView = draweeView;
        this.url = url;
    }

    /**
     * Writes borderWidth; the parameter name aside, the width field is untouched.
     */
    public ImageOptions2 setBorderWidth(int width) {
        this.borderWidth = width;
        return this;
    }

    public ImageOptions2 setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
        return this;
    }

    public ImageOptions2 setBorderColor(int color) {
        this.borderColor = color;
        return this;
    }

    public ImageOptions2 setProgressColor(int color) {
        this.progressColor = color;
        return this;
    }

    public ImageOptions2 setRoundingColor(int color) {
        this.roundingColor = color;
        return this;
    }

    public ImageOptions2 setFailureImageResId(int failureImageResId) {
        this.failureImageResId = failureImageResId;
        return this;
    }

    /**
     * setFailureRes and setFailureImage both route to setFailureImageResId. setPlaceholderRes and
     * setPlaceholderImage route to setPlaceholderImageResId, and setDefaultImage to
     * setDefaultImageRes. Validation added to a target setter covers its aliases too.
     */
    public ImageOptions2 setFailureRes(int failureImageResId) {
        return setFailureImageResId(failureImageResId);
    }

    public ImageOptions2 setPlaceholderRes(int placeholderImageResId) {
        return setPlaceholderImageResId(placeholderImageResId);
    }

    public ImageOptions2 setPlaceholderImage(int placeholderImageResId) {
        return setPlaceholderImageResId(placeholderImageResId);
    }

    public ImageOptions2 setFailureImage(int failureImageResId) {
        return setFailureImageResId(failureImageResId);
    }

    public ImageOptions2 setDefaultImage(int defaultImageRes) {
        return setDefaultImageRes(defaultImageRes);
    }

    public ImageOptions2 setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public ImageOptions2 setUrl(String url) {
        this.url = url;
        return this;
    }

    public ImageOptions2 setProgressiveRender(boolean progressiveRender) {
        this.progressiveRender = progressiveRender;
        return this;
    }

    public ImageOptions2 setResizeEnabled(boolean resizeEnabled) {
        this.resizeEnabled = resizeEnabled;
        return this;
    }

    public ImageOptions2 setDraweeView(SimpleDraweeView draweeView) {
        this.draweeView = draweeView;
        return this;
    }

    public ImageOptions2 setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
        return this;
    }

    public ImageOptions2 setDefaultImageRes(int defaultImageRes) {
        this.defaultImageRes = defaultImageRes;
        return this;
    }

    public ImageOptions2 setRoundingColorValue(int roundingColorValue) {
        this.roundingColorValue = roundingColorValue;
        return this;
    }

    public ImageOptions2 setPlaceholderImageResId(int placeholderImageResId) {
        this.placeholderImageResId = placeholderImageResId;
        return this;
    }

    public ImageOptions2 setCornersRadii(float[] cornersRadii) {
        this.cornersRadii = cornersRadii;
        return this;
    }

    public ImageOptions2 setRoundingParams(RoundingParams roundingParams) {
        this.roundingParams = roundingParams;
        return this;
    }

    public ImageOptions2 setCornerRadius(float radius) {
        this.cornerRadius = radius;
        return this;
    }

    public ImageOptions2 setCircle(boolean circle) {
        this.circle = circle;
        return this;
    }

    /**
     * onClick gets the tapped view and its URL. onSuccess also receives the decoded ImageInfo.
     */
    public static interface ImageListener {
        public void onClick(View view, String url);
        public void onSuccess(View view, String url, ImageInfo info);
    }
}
