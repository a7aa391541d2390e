package com.quanoto.spring.ui.category;

import android.view.View;

import com.quanoto.spring.model.search.SearchSortType;

/**
 * A sort of the category goods page's sort bar: tapping the current one turns its order over when it
 * has one (otherwise nothing reloads); another sort starts at order 0. Either way page 1 loads again.
 */
class SortItemClickListener implements View.OnClickListener {
    final SortFilterActivity activity;
    final SearchSortType type;

    SortItemClickListener(SortFilterActivity activity, SearchSortType type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (activity.sortType == type.getSortType()) {
            if (type.getHasDesc() != 1) {
                return;
            }
            activity.sortDesc = activity.sortDesc == 0 ? 1 : 0;
        } else {
            activity.sortType = type.getSortType();
            activity.sortDesc = 0;
        }
        activity.refreshSortSelection();
        activity.pageNo = 1;
        activity.loadSearchResult();
    }
}
