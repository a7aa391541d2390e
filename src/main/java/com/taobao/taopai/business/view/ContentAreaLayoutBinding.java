package com.taobao.taopai.business.view;

import android.view.Gravity;
import android.view.View;

import com.taobao.drabelor.android.widget.DelegateLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the camera area: the camera picture (video width x height) is scaled into the layout by
 * the gravity (FILL covers the layout, FILL_VERTICAL fits its height, otherwise its width) and
 * centred; every child gets the picture's visible part. The content area (the viewfinder, of the
 * picture's width and the content's ratio) sits in it, at the top padding, or centred with CENTER;
 * its distances from the visible part's left, top, right and bottom edges go to the inset listeners.
 */
public class ContentAreaLayoutBinding extends DelegateLayout.LayoutManager {

    public interface OnInsetChangeListener {
        void onInsetChange(View v, int left, int top, int right, int bottom);
    }

    private final DelegateLayout layout;
    private final List<OnInsetChangeListener> listeners = new ArrayList<>();
    private int gravity = Gravity.CENTER;
    private int contentWidth;
    private int contentHeight;
    private int videoWidth;
    private int videoHeight;
    private int paddingTop;
    private final int[] insets = {-1, -1, -1, -1};

    public ContentAreaLayoutBinding(DelegateLayout layout) {
        this.layout = layout;
        layout.setLayoutManager(this);
    }

    public void addOnInsetChangeListener(OnInsetChangeListener listener) {
        listeners.add(listener);
    }

    public void setGravity(int gravity) {
        if (this.gravity != gravity) {
            this.gravity = gravity;
            layout.requestLayout();
        }
    }

    /** The content (viewfinder) size, the camera picture's size and the content's top padding. */
    public void setContentArea(int contentWidth, int contentHeight, int videoWidth, int videoHeight, int padding) {
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.paddingTop = padding;
        layout.requestLayout();
    }

    @Override
    public void onMeasure(DelegateLayout layout, int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(layout, width, height);
        int[] frame = frame(width, height);
        int childWidth = View.MeasureSpec.makeMeasureSpec(frame[2] - frame[0], View.MeasureSpec.EXACTLY);
        int childHeight = View.MeasureSpec.makeMeasureSpec(frame[3] - frame[1], View.MeasureSpec.EXACTLY);
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(DelegateLayout layout, boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        int[] frame = frame(width, height);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.layout(frame[0], frame[1], frame[2], frame[3]);
            }
        }
        int frameWidth = frame[2] - frame[0];
        int frameHeight = frame[3] - frame[1];
        int insetLeft = 0;
        int insetTop = 0;
        int insetRight = 0;
        int insetBottom = 0;
        if (contentWidth > 0 && contentHeight > 0) {
            int areaHeight = Math.min(frameHeight, (int) ((long) frameWidth * contentHeight / contentWidth));
            insetTop = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL
                    ? (frameHeight - areaHeight) / 2
                    : Math.max(0, Math.min(paddingTop, frameHeight - areaHeight));
            insetBottom = frameHeight - areaHeight - insetTop;
        }
        if (insets[0] != insetLeft || insets[1] != insetTop || insets[2] != insetRight || insets[3] != insetBottom) {
            insets[0] = insetLeft;
            insets[1] = insetTop;
            insets[2] = insetRight;
            insets[3] = insetBottom;
            for (OnInsetChangeListener listener : new ArrayList<>(listeners)) {
                listener.onInsetChange(layout, insetLeft, insetTop, insetRight, insetBottom);
            }
        }
    }

    /** The visible part of the scaled camera picture: {left, top, right, bottom}; the whole layout before a picture size is known. */
    private int[] frame(int width, int height) {
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) {
            return new int[] {0, 0, width, height};
        }
        float scale;
        if ((gravity & Gravity.FILL) == Gravity.FILL) {
            scale = Math.max((float) width / videoWidth, (float) height / videoHeight);
        } else if ((gravity & Gravity.FILL_VERTICAL) == Gravity.FILL_VERTICAL) {
            scale = (float) height / videoHeight;
        } else {
            scale = (float) width / videoWidth;
        }
        int shownWidth = Math.min(width, Math.round(videoWidth * scale));
        int shownHeight = Math.min(height, Math.round(videoHeight * scale));
        int left = (width - shownWidth) / 2;
        int top = (height - shownHeight) / 2;
        return new int[] {left, top, left + shownWidth, top + shownHeight};
    }
}
