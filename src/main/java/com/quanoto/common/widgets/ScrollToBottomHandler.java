/*
 * Handler that jumps a ScrollViewContainer straight to its bottom view without animation. The
 * offset is set to minus the container height, view 1 becomes current, the end callback fires and
 * a layout is requested.
 */
package com.quanoto.common.widgets;

import android.os.Handler;
import android.os.Message;

import com.quanoto.common.utils.Logger;

/**
 * 直接停到底部视图
 */
class ScrollToBottomHandler extends Handler {

    final ScrollViewContainer container;

    ScrollToBottomHandler(ScrollViewContainer container) {
        this.container = container;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.debug("mMoveLen:" + container.offsetY + "--SPEED:" + 6.5F);
        // The added step is overwritten on the next line, so only the final assignment decides the
        // offset.
        container.offsetY += 6.5F;
        container.offsetY = -container.containerHeight;
        container.settleTarget = 2;
        container.currentViewIndex = 1;
        container.scrollListener.onScrollEnd();
        container.requestLayout();
    }
}
