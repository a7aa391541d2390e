/*
 * Draws over the crop widget: it dims the four bands around the crop frame and strokes the frame.
 * It reads the crop rectangle, drawable and image matrix from the image view it was given, so it
 * has to be redrawn whenever those change.
 */
package com.taobao.taopai.business.image.edit.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Dims what lies outside the crop frame of {@link PissarroCropView} and draws the frame.
 */
public class OverlayView extends View {

    private final GestureCropImageView mImageView;
    private final Paint mDimPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mFrame = new RectF();
    private int mFreestyleCropMode;

    OverlayView(Context context, GestureCropImageView imageView) {
        super(context);
        mImageView = imageView;
        mDimPaint.setColor(0x99000000);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        // A 2dp stroke, so the frame's width looks the same at every screen density.
        mFramePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /** 0: the frame keeps its ratio; the frame is not dragged in this view either way. */
    public void setFreestyleCropMode(int freestyleCropMode) {
        mFreestyleCropMode = freestyleCropMode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = mImageView.getDrawable();
        Rect crop = mImageView.getCropRect();
        // With no image, or with a zero-width bitmap that would divide by zero below, nothing is
        // drawn.
        if (drawable == null || crop == null || mImageView.getBitmap().getWidth() == 0) {
            return;
        }
        // The frame in the drawable's bounds, then through the image's fit-centre matrix.
        float scaleX = drawable.getIntrinsicWidth() * 1f / mImageView.getBitmap().getWidth();
        float scaleY = drawable.getIntrinsicHeight() * 1f / mImageView.getBitmap().getHeight();
        mFrame.set(crop.left * scaleX, crop.top * scaleY, crop.right * scaleX, crop.bottom * scaleY);
        mImageView.getImageMatrix().mapRect(mFrame);
        // The matrix gives the image view's coordinates, and the offset moves them into the
        // parent, which this view fills just as the image view does.
        mFrame.offset(mImageView.getLeft(), mImageView.getTop());
        int width = getWidth();
        int height = getHeight();
        // The four bands above, below, left and right of the frame cover the rest of the view
        // without overlapping and leave the frame undimmed.
        canvas.drawRect(0, 0, width, mFrame.top, mDimPaint);
        canvas.drawRect(0, mFrame.bottom, width, height, mDimPaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mDimPaint);
        canvas.drawRect(mFrame.right, mFrame.top, width, mFrame.bottom, mDimPaint);
        canvas.drawRect(mFrame, mFramePaint);
    }
}
