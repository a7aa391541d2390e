/*
 * A FrameLayout that inflates a layout holding one ImageView and lets callers change that image by
 * resource id.
 */
package com.quanoto.modules.personalcenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quanoto.resources.AppResources;

public class BezierView extends FrameLayout {
    private ImageView mImageView;

    public BezierView(Context context) {
        this(context, null);
    }

    public BezierView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BezierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BezierView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Needs init to have found the image view; if the inflated layout lacks that id, mImageView is
     * null and this call throws NullPointerException.
     */
    public void setBackgroundResId(int resId) {
        mImageView.setImageResource(resId);
    }

    private void init() {
        // Inflating with this as root attaches the layout's views to this frame, which is why
        // findViewById on this can find the image view.
        inflate(getContext(), AppResources.layout.view_bezier, this);
        mImageView = (ImageView) findViewById(AppResources.id.bezier_image_iv);
    }
}
