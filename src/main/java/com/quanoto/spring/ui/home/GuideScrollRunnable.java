/*
 * Runs after the guide appears and smoothly scrolls the list so that the fragment's
 * guideGoodsPosition row sits 10 pixels below the top.
 */
package com.quanoto.spring.ui.home;

class GuideScrollRunnable implements Runnable {
    final GoodsVisibleScrollListener listener;

    GuideScrollRunnable(GoodsVisibleScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.listView.smoothScrollToPositionFromTop(listener.fragment.guideGoodsPosition, 10);
    }
}
