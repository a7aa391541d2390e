/*
 * Shows or hides a back-to-top icon by comparing a RecyclerView's vertical scroll offset with a
 * pixel threshold. It checks only when the scroll state changes, not on every scroll step. The
 * one-argument constructor uses the screen height as the threshold, so the icon appears once the
 * list has been scrolled more than one screen down.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.support.v7.widget.RecyclerView;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import app.ui.touch.BackTopIconController;

/**
 * 控制 "回到顶部" 按钮的显示隐藏
 */
public class OnBackTopScrollListener extends RecyclerView.OnScrollListener {
    public int threshold;
    public BackTopIconController backTopCallback;

    static {
        ReportUtil.addClassCallTime(1722341144);
    }

    public OnBackTopScrollListener(BackTopIconController backTopCallback) {
        this(backTopCallback, DensityUtils.getScreenHeight());
    }

    public OnBackTopScrollListener(BackTopIconController backTopCallback, int threshold) {
        this.backTopCallback = backTopCallback;
        this.threshold = threshold;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // With no callback there is nothing to show or hide, so the check is skipped.
        super.onScrollStateChanged(recyclerView, newState);
        if (backTopCallback == null) {
            return;
        }

        int scrollOffset = recyclerView.computeVerticalScrollOffset();
        // The comparison is strict: an offset exactly equal to the threshold hides the icon.
        if (scrollOffset > threshold) {
            backTopCallback.showBackTopIcon();
        } else {
            backTopCallback.hideBackTopIcon();
        }
    }
}
