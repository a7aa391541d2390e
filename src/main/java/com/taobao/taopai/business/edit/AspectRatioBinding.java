package com.taobao.taopai.business.edit;

import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps a container at the project's aspect ratio (width / height): on each layout of its parent
 * the container takes the largest size of that ratio that fits the parent.
 */
public class AspectRatioBinding implements View.OnLayoutChangeListener {

    private final View container;
    private float aspectRatio;

    public AspectRatioBinding(View container) {
        this.container = container;
        View parent = (View) container.getParent();
        if (parent != null) {
            parent.addOnLayoutChangeListener(this);
        }
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        container.requestLayout();
    }

    @Override
    public void onLayoutChange(View parent, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int width = right - left;
        int height = bottom - top;
        // A ratio of 0, infinity or NaN (a project without a size) leaves the container as laid out.
        if (width <= 0 || height <= 0 || !(aspectRatio > 0) || Float.isInfinite(aspectRatio)) {
            return;
        }
        int fitWidth = width;
        int fitHeight = Math.round(width / aspectRatio);
        if (fitHeight > height) {
            fitHeight = height;
            fitWidth = Math.round(height * aspectRatio);
        }
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        if (lp.width != fitWidth || lp.height != fitHeight) {
            lp.width = fitWidth;
            lp.height = fitHeight;
            container.post(container::requestLayout);
        }
    }
}
