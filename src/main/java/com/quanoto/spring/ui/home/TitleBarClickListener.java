/*
 * Scrolls the home list to the top when the title bar is tapped, by posting ScrollToTopRunnable
 * with a 300 ms delay.
 */
package com.quanoto.spring.ui.home;

import android.view.View;

import com.quanoto.framework.ui.listener.OnSingleClickListener;

class TitleBarClickListener extends OnSingleClickListener {
    final HomeFragment fragment;

    TitleBarClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(View v) {
        fragment.listView.postDelayed(new ScrollToTopRunnable(this), 300);
    }
}
