/*
 * Retry action for the no-network view; it reloads categories through the fragment held by the
 * failed request's callback.
 */
package com.quanoto.spring.ui.category;

import com.quanoto.common.widgets.LoadingView;

class CategoryRetryListener implements LoadingView.NetWrongRefreshListener {
    final CategoryDataCallback2 callback;

    CategoryRetryListener(CategoryDataCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onRefresh() {
        callback.fragment.loadCategories();
    }
}
