/*
 * Handles a tap on a hot-key chip. The HotKey in the view's tag goes to the select listener, is
 * logged and is saved as a recent key. The popup is dismissed even when the tag is null.
 */
package com.quanoto.spring.ui.search;

import android.view.View;

import com.quanoto.base.util.StringUtils;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.model.search.HotKey;

import java.util.HashMap;

class HotKeyClickListener implements View.OnClickListener {
    final SearchRecommendPopup popup;
    HotKeyClickListener(SearchRecommendPopup popup) {
        this.popup = popup;
    }
    
    @Override
    public void onClick(View v) {
        HotKey key = (HotKey) v.getTag();
        if (key != null) {
            if (popup.listener != null) {
                popup.listener.onKeySelected(key.getUrl(), key.getName());
            }
            // The URL is recorded only when present. The map is created on first use because
            // statParams starts out null.
            if (StringUtils.isNotBlank(key.getUrl())) {
                if (popup.statParams == null) {
                    popup.statParams = new HashMap<String, String>();
                }
                popup.statParams.put("热门搜索", key.getUrl());
            }
            SessionState.trackEventWithParams("搜索",
            		"热门搜索", key.getName(), popup.statParams);
            popup.saveRecentKey(key.getName());
        }
        popup.dismiss();
    }
}
