/*
 * Touch listener for the lower LinearLayout of a ScrollViewContainer: on every touch it allows
 * sliding back from the bottom view only when the layout is at scroll offset 0 and the container
 * is showing view 1.
 */
package com.quanoto.common.widgets;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.common.utils.Logger;

/**
 * 底部的LinearLayout的触摸监听
 */
class LinearLayoutTouchListener implements View.OnTouchListener {
    final ScrollViewContainer container;

    LinearLayoutTouchListener(ScrollViewContainer container) {
        this.container = container;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LinearLayout contentLL = (LinearLayout) v;
        // 判读LinearLayout里面的内容是否滚动到了顶部
        Logger.debug("sv.getScrollY():" + contentLL.getScrollY());
        // Both conditions must hold; if the content is scrolled down or the top view is current,
        // the flag is cleared.
        if (contentLL.getScrollY() == 0
                && container.currentViewIndex == 1) {
            container.bottomSlideEnabled = true;
        } else {
            container.bottomSlideEnabled = false;
        }
        // Returning false leaves the event unconsumed, so the layout still handles it as usual.
        return false;
    }

}
