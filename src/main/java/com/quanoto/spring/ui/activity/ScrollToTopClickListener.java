/*
 * Scrolls the activity list back to its first row when the title bar is clicked, by selecting
 * position 0 of the inner ListView.
 */
package com.quanoto.spring.ui.activity;

import android.view.View;

import com.quanoto.base.ui.listener.ViewClickListener;

class ScrollToTopClickListener extends ViewClickListener {
    final ActivityTabFragment fragment;

    ScrollToTopClickListener(ActivityTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewClick(View v) {
        fragment.contentListView.setSelection(0);
    }
}
