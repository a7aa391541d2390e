/*
 * Handles a tap on a sort tab of the results page. The tapped sort is read from the view's tag and
 * compared with the activity's current sortType. A different sort starts at direction 0 on page 1.
 * A repeat tap flips the direction, but only when the sort this listener was built with supports
 * it. Both paths close an open filter popup and reload the results.
 */
package com.quanoto.spring.ui.search;

import android.view.View;

import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.model.search.SearchSortType;

class SortTypeClickListener implements View.OnClickListener {
    final SearchActivity activity;
    final SearchSortType sortType;
    
    SortTypeClickListener(SearchActivity activity, SearchSortType type) {
        this.activity = activity;
        sortType = type;
    }
    
    @Override
    public void onClick(View v) {
        activity.isKeywordSearch = false;
        activity.changeContent = "sortType";
        SearchSortType tag = (SearchSortType) v.getTag();
        activity.highlightSort(tag);
        if (activity.filterPopup != null && activity.filterPopup.isShowing()) {
            activity.filterPopup.dismiss();
            activity.filterPopup = null;
        }
        
        // A repeat tap on a sort without a direction does nothing beyond highlighting the tab and
        // closing the filter popup.
        if (activity.sortType == tag.getSortType()) {
            if (sortType.getHasDesc() == 1) {
                tag.setHasDesc((activity.sortDesc == 0 ? 1 : 0));
                activity.sortDesc = tag.getHasDesc();
                activity.pageNo = 1;
                activity.resultList.setVisibility(View.INVISIBLE);
                activity.loadResults();
                String selectWord = null;
                // Direction 0 is logged with the first label and direction 1 with the second.
                if (activity.sortDesc == 0) {
                    selectWord = "高-低";
                } else {
                	selectWord = "低-高";
                }
                SessionState.trackEventWithParams("搜索结果页", tag.getName(), selectWord, activity.trackParams);
            }
        } else {
            activity.sortType = tag.getSortType();
            activity.sortDesc = 0;
            activity.pageNo = 1;
            activity.resultList.setVisibility(View.INVISIBLE);
            activity.loadResults();
            String word = null;
            if (sortType.getHasDesc() == 1) {
                word = "高-低";
            }
            SessionState.trackEventWithParams("搜索结果页", tag.getName(), word, activity.trackParams);
        }
    }
}
