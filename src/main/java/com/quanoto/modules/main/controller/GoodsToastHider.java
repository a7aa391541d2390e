/*
 * A Runnable that hides the fragment's goods toast view with GONE when run, and does nothing if
 * that view is null.
 */
package com.quanoto.modules.main.controller;

final class GoodsToastHider implements Runnable {
    final SpringTabFragment fragment;

    GoodsToastHider(SpringTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.fragment.goodsToastView != null) {
            this.fragment.goodsToastView.setVisibility(8);
        }
    }
}
