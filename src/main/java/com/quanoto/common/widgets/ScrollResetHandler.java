package com.quanoto.common.widgets;

import android.os.Handler;
import android.os.Message;

import com.quanoto.common.utils.Logger;

class ScrollResetHandler extends Handler {

    final ScrollViewContainer container;

    ScrollResetHandler(ScrollViewContainer container) {
        this.container = container;
    }

    /**
     * Jumps straight to the top view without animation. Top sliding is turned off and
     * onScrollChanged gets 1 rather than the 0 used by the animated path.
     */
    @Override
    public void handleMessage(Message msg) {
        Logger.debug("mMoveLen:" + container.offsetY + "--SPEED:" + 6.5F);
        container.offsetY += 6.5F;
        container.offsetY = 0;
        container.settleTarget = 2;
        container.topSlideEnabled = false;
        container.currentViewIndex = 0;
        container.scrollListener.onScrollChanged(1);
        container.requestLayout();
    }
}
