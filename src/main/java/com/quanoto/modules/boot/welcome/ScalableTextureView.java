/*
 * Scales the picture drawn in a TextureView so that content of a known width and height fills the
 * view without distortion, cropping whatever overflows equally on both sides. Callers set the
 * content size, and optionally the view size, through the setters, then call
 * updateTextureViewSize, which builds a scale matrix about the view centre and applies it with
 * setTransform. If no view size was given, the method measures the view once and caches the
 * result.
 */
package com.quanoto.modules.boot.welcome;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import app.log.KLog;

public class ScalableTextureView extends TextureView {
    /**
     * Both content dimensions must be non-zero, or updateTextureViewSize does nothing.
     */
    protected int mContentHeight;
    protected int mContentWidth;
    /**
     * Zero means the view size is unknown, so updateTextureViewSize measures the view and stores
     * the result here.
     */
    protected int mViewHeight = 0;
    protected int mViewWidth = 0;

    public ScalableTextureView(Context context) {
        super(context);
    }

    public ScalableTextureView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ScalableTextureView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @TargetApi(21)
    public ScalableTextureView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    public final int getContentHeight() {
        return this.mContentHeight;
    }

    public final int getContentWidth() {
        return this.mContentWidth;
    }

    public final void setContentHeight(int i) {
        this.mContentHeight = i;
    }

    public final void setContentWidth(int i) {
        this.mContentWidth = i;
    }

    public void setViewHeight(int i) {
        this.mViewHeight = i;
    }

    public void setViewWidth(int i) {
        this.mViewWidth = i;
    }

    /**
     * Only one axis is stretched by the ratio of the two aspect ratios; the other stays at 1, so
     * the content keeps its proportions and is cropped along the stretched axis.
     */
    public void updateTextureViewSize() {
        if (!(this.mContentWidth == 0 || this.mContentHeight == 0)) {
            if (this.mViewWidth == 0 || this.mViewHeight == 0) {
                // Mode 0 is UNSPECIFIED, so the view reports the size it wants; a result of zero
                // still leaves the transform untouched.
                measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                this.mViewWidth = getMeasuredWidth();
                this.mViewHeight = getMeasuredHeight();
            }
            int i = this.mViewWidth;
            if (!(i == 0 || this.mViewHeight == 0)) {
                float f = 1.0f;
                int i2 = this.mContentWidth;
                int i3 = this.mViewHeight;
                int i4 = this.mContentHeight;
                float f2 = 1.0f;
                // Example: content 1920x1080 in a 1080x1920 view gives 1920*1920 > 1080*1080, so
                // scaleX = 1920*1920/(1080*1080) ≈ 3.16 and scaleY stays 1. When the ratios are
                // equal, both scales stay 1.
                if (i2 * i3 > i4 * i) {
                    f2 = ((1.0f * ((float) i3)) * ((float) i2)) / ((float) (i4 * i));
                } else if (i2 * i3 < i4 * i) {
                    f = ((1.0f * ((float) i)) * ((float) i4)) / ((float) (i2 * i3));
                }
                KLog.error("app", "ScalableTextureView", "mContentWidth:" + this.mContentWidth + ",mContentHeight:" + this.mContentHeight + ",mViewWidth:" + this.mViewWidth + ",mViewHeight:" + this.mViewHeight + ",scaleX:" + f2 + ",scaleY:" + f);
                int i5 = this.mViewWidth / 2;
                int i6 = this.mViewHeight / 2;
                Matrix matrix = new Matrix();
                // The pivot is the view centre, so the overflow is cut evenly from both edges.
                matrix.setScale(f2, f, (float) i5, (float) i6);
                setTransform(matrix);
            }
        }
    }
}
