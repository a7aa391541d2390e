package com.taobao.taopai.business.image.edit.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The image flow's crop widget: the image, fitted in the view, under an overlay that dims what
 * falls outside the crop frame. The frame is the largest one of the target ratio centred on the
 * image (the whole image when no ratio is set); {@link #getCroppedBitmap()} cuts it out.
 */
public class PissarroCropView extends FrameLayout {

    private final GestureCropImageView mCropImageView;
    private final OverlayView mOverlayView;

    public PissarroCropView(Context context) {
        this(context, null);
    }

    public PissarroCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PissarroCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCropImageView = new GestureCropImageView(context);
        mOverlayView = new OverlayView(context, mCropImageView);
        mCropImageView.setOnCropBoundsChanged(mOverlayView::invalidate);
        addView(mCropImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mOverlayView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public GestureCropImageView getCropImageView() {
        return mCropImageView;
    }

    public OverlayView getOverlayView() {
        return mOverlayView;
    }

    /** The part of the image inside the crop frame, at the image's own resolution; null with no image. */
    public Bitmap getCroppedBitmap() {
        Bitmap bitmap = mCropImageView.getBitmap();
        Rect crop = mCropImageView.getCropRect();
        if (bitmap == null || crop == null || crop.isEmpty()) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
    }

    /**
     * The crop of the image just set when the frame was chosen on a smaller copy, scale times smaller.
     * The frame is kept in the image's own pixels, so it already fits the larger image.
     */
    public Bitmap getFixedCroppedBitmap(float scale) {
        return getCroppedBitmap();
    }

    /** Turns the image by the angle (degrees, clockwise); the frame is worked out again on the turned image. */
    public void rotateByAngle(float angle) {
        Bitmap bitmap = mCropImageView.getBitmap();
        if (bitmap == null) {
            return;
        }
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.postRotate(angle);
        mCropImageView.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /** Back to the whole image: the target ratio is cleared (callers set theirs again). */
    public void reset() {
        mCropImageView.setTargetAspectRatio(0);
    }
}
