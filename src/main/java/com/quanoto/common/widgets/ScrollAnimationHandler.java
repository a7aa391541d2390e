/*
 * Handler that moves a ScrollViewContainer's offset 6.5 pixels on each message and requests a
 * layout, so each message is one frame of the slide between the two views. settleTarget 0 slides
 * up to the bottom view, 1 slides back to the top, and any other value stops the container's
 * timer.
 */
package com.quanoto.common.widgets;

import android.os.Handler;
import android.os.Message;

import com.quanoto.common.utils.Logger;

/**
 * 显示两个视图间的滚动动画
 */
class ScrollAnimationHandler extends Handler {

    final ScrollViewContainer container;

    ScrollAnimationHandler(ScrollViewContainer container) {
        this.container = container;
    }

    @Override
    public void handleMessage(Message msg) {
        // With the offset already at 0 nothing moves, but a layout is still requested.
        if (container.offsetY != 0) {
            if (container.settleTarget == 0) {
                container.offsetY -= 6.5F;
                Logger.debug("mMoveLen:" + container.offsetY + "--mViewHeight:"
                        + container.containerHeight);
                // Clamps at minus the container height: with height 100, an offset of -97 steps to
                // -103.5 and is set to -100. settleTarget 2 then makes the next message stop the
                // timer, since the offset stays non-zero.
                if (container.offsetY <= -container.containerHeight) {
                    container.offsetY = -container.containerHeight;
                    container.settleTarget = 2;
                    container.currentViewIndex = 1;
                    container.scrollListener.onScrollEnd();
                }
            } else if (container.settleTarget == 1) {
                container.offsetY += 6.5F;
                // Clamping at 0 settles on the top view.
                if (container.offsetY >= 0) {
                    container.offsetY = 0;
                    container.settleTarget = 2;
                    container.currentViewIndex = 0;
                }
                container.scrollListener.onScrollChanged(0);
            } else {
                container.scrollTimer.stopTimer();
            }
        }
        container.requestLayout();
    }
}
