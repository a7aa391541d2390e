/*
 * Handles a tap on a recent-search chip. The key string in the view's tag goes to the select
 * listener with a null URL and is logged, and then the popup closes.
 */
package com.quanoto.spring.ui.search;

import android.view.View;

import com.quanoto.base.util.StringUtils;
import com.quanoto.spring.common.stat.SessionState;

import java.util.HashMap;

class RecentKeyClickListener implements View.OnClickListener {
    final SearchRecommendPopup popup;
    RecentKeyClickListener(SearchRecommendPopup popup) {
        this.popup = popup;
    }
    
    @Override
    public void onClick(View v) {
        String key = (String) v.getTag();
        // Blank or missing tags are skipped, but the popup is still dismissed.
        if (StringUtils.isNotBlank(key)) {
            if (popup.listener != null) {
                popup.listener.onKeySelected(null, key);
            }
            // statParams starts out null in the popup, so it is created on first use.
            if (popup.statParams == null) {
                popup.statParams = new HashMap<String, String>();
            }
            popup.statParams.put("最近搜索", key);
            SessionState.trackEventWithParams("搜索",
            		"最近搜索", null, popup.statParams);
        }
        popup.dismiss();
    }
}
