/*
 * Handles the cancel button on the key entry screen: it refreshes the activity's views, leaves
 * through back navigation, then logs a cancel event with the activity's stat parameters.
 */
package com.quanoto.spring.ui.search;

import android.view.View;

import com.quanoto.spring.common.stat.SessionState;

class CancelClickListener implements View.OnClickListener {
    final SearchKeyActivity activity;
    CancelClickListener(SearchKeyActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.refreshView();
        activity.onBackPressed();
        SessionState.trackEventWithParams(
        		"搜索", "取消", null, activity.statParams);
    }
}
