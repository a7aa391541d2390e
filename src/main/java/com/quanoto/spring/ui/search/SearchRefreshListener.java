/*
 * Connects the drag-refresh list's refresh gesture to the search activity, which answers it by
 * calling loadResults.
 */
package com.quanoto.spring.ui.search;

import com.quanoto.common.widgets.DragRefreshListView;

class SearchRefreshListener implements DragRefreshListView.OnRefreshListener {
    final SearchActivity activity;
    SearchRefreshListener(SearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRefresh() {
        activity.loadResults();
    }
}
