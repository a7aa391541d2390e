package com.quanoto.spring.ui.category;

import app.util.KeyboardUtils;

/** Before a search of the category goods page: the keyboard goes away, as the search pages do before loading. */
class SearchLoadingRunnable implements Runnable {
    final SortFilterActivity activity;

    SearchLoadingRunnable(SortFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        KeyboardUtils.hideKeyboardFromActivity(activity);
    }
}
