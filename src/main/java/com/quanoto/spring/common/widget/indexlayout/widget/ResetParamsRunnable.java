/*
 * When run, replaces the content LinearLayout's layout parameters with new FrameLayout ones that
 * match the parent's width and wrap the content's height.
 */
package com.quanoto.spring.common.widget.indexlayout.widget;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 恢复重置content的参数
 */
class ResetParamsRunnable implements Runnable {
    final InboxLayoutBase owner;
    final LinearLayout content;

    ResetParamsRunnable(final InboxLayoutBase owner, final LinearLayout content) {
        this.owner = owner;
        this.content = content;
    }

    @Override
    public void run() {
        content.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }
}
