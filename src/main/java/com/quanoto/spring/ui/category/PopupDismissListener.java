package com.quanoto.spring.ui.category;

import android.widget.PopupWindow;

/** The filter panel closed: the filter button shows again whether a filter is on. */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final SortFilterActivity activity;

    PopupDismissListener(SortFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.refreshFilterButton();
    }
}
