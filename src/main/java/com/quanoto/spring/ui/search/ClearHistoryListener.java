/*
 * Clears the recent-search history in the recommendation popup by emptying and hiding the
 * recent-key flow layout, showing the no-history view and erasing the stored keys.
 */
package com.quanoto.spring.ui.search;

import android.view.View;

import com.quanoto.spring.common.stat.SessionState;

class ClearHistoryListener implements View.OnClickListener {
    final SearchRecommendPopup popup;
    ClearHistoryListener(SearchRecommendPopup popup) {
        this.popup = popup;
    }
    
    @Override
    public void onClick(View v) {
        // When the recent container is null, nothing is cleared or logged.
        if (popup.recentContainer != null) {
            popup.recentContainer.removeAllViews();
            popup.recentContainer.setVisibility(View.GONE);
            popup.noRecentView.setVisibility(View.VISIBLE);
            popup.clearRecentKeys();
            SessionState.trackEventWithParams("搜索",
            		"清除", null, popup.statParams);
        }
    }
}
