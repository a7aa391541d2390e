package com.quanoto.spring.ui.category;

import com.quanoto.framework.ui.DragRefreshListView;

/** The category goods page's page number: shown while the list is dragged, fading out once it is let go. */
class ActionUpListener implements DragRefreshListView.OnActionUpListener {
    final SortFilterActivity activity;

    ActionUpListener(SortFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionUp() {
        activity.pageNumView.hide();
    }

    @Override
    public void onScroll(int dy) {
        activity.pageNumView.show();
    }
}
