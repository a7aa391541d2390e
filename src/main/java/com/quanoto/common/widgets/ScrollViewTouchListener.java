/*
 * Touch listener for the upper ScrollView of a ScrollViewContainer: it allows sliding to the
 * bottom view only while the scroll view is at its end and view 0 is current.
 */
package com.quanoto.common.widgets;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 顶部的ScrollView的触摸监听
 */
class ScrollViewTouchListener implements View.OnTouchListener {
    final ScrollViewContainer container;

    ScrollViewTouchListener(ScrollViewContainer container) {
        this.container = container;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ScrollView sv = (ScrollView) v;
        // 判读ScrollView是否到底部
        if (sv.getScrollY() == (sv.getChildAt(0).getMeasuredHeight() - sv
                .getMeasuredHeight()) && container.currentViewIndex == 0) {
            container.topSlideEnabled = true;
        } else {
            container.topSlideEnabled = false;
        }

        return false;
    }

}
