/*
 * When run, shows the layout and makes it fill its parent below the top view.
 */
package com.quanoto.spring.common.widget.indexlayout.widget;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 显示layout并设置其上边距的任务
 */
 class ShowLayoutRunnable implements Runnable {
    final InboxLayoutBase layout;

    ShowLayoutRunnable(final InboxLayoutBase layoutBase) {
        this.layout = layoutBase;
    }

    @Override
    public void run() {
        // 让画布展示出来
        layout.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // 上边距为顶部View高度加6dp
        params.setMargins(0, layout.topView.getHeight() + (int) (6.0F * Resources.getSystem().getDisplayMetrics().density), 0, 0);
        layout.setLayoutParams(params);
    }
}
