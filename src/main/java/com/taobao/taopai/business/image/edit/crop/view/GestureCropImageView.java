package com.taobao.taopai.business.image.edit.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.widget.ImageView;

/**
 * The image of {@link PissarroCropView}, fitted and centred in the view, with the crop frame kept
 * in the image's own pixels.
 */
public class GestureCropImageView extends ImageView {

    private Bitmap mBitmap;
    private float mTargetAspectRatio;
    private Runnable mOnCropBoundsChanged;

    public GestureCropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    void setOnCropBoundsChanged(Runnable listener) {
        mOnCropBoundsChanged = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        mBitmap = bm;
        super.setImageBitmap(bm);
        cropBoundsChanged();
    }

    /** Width over height of the crop frame; 0 or less: the image's own ratio. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        cropBoundsChanged();
    }

    /**
     * Brings the image over the whole crop frame. The frame is always placed inside the image
     * here, so this only shows the current frame again (animate or not).
     */
    public void setImageToWrapCropBounds(boolean animate) {
        cropBoundsChanged();
    }

    Bitmap getBitmap() {
        return mBitmap;
    }

    /** The crop frame in the image's pixels, or null with no image. */
    Rect getCropRect() {
        if (mBitmap == null) {
            return null;
        }
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if (mTargetAspectRatio > 0) {
            if (width > height * mTargetAspectRatio) {
                cropWidth = Math.max(1, Math.round(height * mTargetAspectRatio));
            } else {
                cropHeight = Math.max(1, Math.round(width / mTargetAspectRatio));
            }
        }
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        return new Rect(left, top, left + cropWidth, top + cropHeight);
    }

    private void cropBoundsChanged() {
        if (mOnCropBoundsChanged != null) {
            mOnCropBoundsChanged.run();
        }
    }
}
