/*
 * Delivers suggestions for one typed key to the key entry screen. Each callback holds the key it
 * was made for, and a response is applied only while that key still equals the activity's
 * lastRequestKey, so replies to earlier keystrokes are dropped.
 */
package com.quanoto.spring.ui.search;

import android.util.Log;

import com.quanoto.spring.service.BaseApi;

import java.util.List;

class SuggestCallback implements BaseApi.ResultCallback<List<String>> {
    final SearchKeyActivity activity;
    final String requestKey;
    SuggestCallback(SearchKeyActivity activity, String requstKey) {
        this.activity = activity;
        this.requestKey = requstKey;
    }
    
    @Override
    public void onFailure(int error, String msg) {
    	Log.e("SearchKeyActivity", "error=" + error + ",msg=" + msg);
    }
    
    @Override
    public void onSuccess(List<String> response) {
        if (requestKey.equals(activity.lastRequestKey)) {
            // An open suggestion popup is updated in place; otherwise the popup is opened with the
            // list.
            if (activity.intelligencePopup.isShowing()) {
                activity.intelligencePopup.setSuggestions(response);
            } else {
                activity.showIntelligence(response);
            }
        }
    }
}
