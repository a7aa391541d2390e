/*
 * Receives the hot-key response for the key entry screen and passes the out-of-box keys to the
 * recommendation popup. On failure, or when the body is null, the popup is given null, so it shows
 * its empty hot-key view.
 */
package com.quanoto.spring.ui.search;

import android.util.Log;

import com.quanoto.base.util.StringUtils;
import com.quanoto.spring.model.search.SearchHotKey;
import com.quanoto.spring.service.BaseApi;

class HotKeyCallback implements BaseApi.ResultCallback<SearchHotKey> {
    final SearchKeyActivity activity;
    HotKeyCallback(SearchKeyActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFailure(int error, String msg) {
        Log.d("SearchActivity", "get hotkey error code=" + error + ",msg=" + msg);
        activity.keyPopup.setHotKeys(null);
    }
    
    @Override
    public void onSuccess(SearchHotKey hotKey) {
        if (hotKey != null) {
            String keyInBox = hotKey.getKeyInBox();
            // The in-box key replaces the input hint, together with its URL, only while no hint is
            // set. A hint that is already in place is kept, and a blank in-box key is ignored.
            if (StringUtils.isBlank(activity.keyHint) && StringUtils.isNotBlank(keyInBox)) {
                activity.keyHint = keyInBox;
                activity.webUrl = hotKey.getKeyUrlInBox();
                activity.keyEdit.setHint(activity.keyHint);
            }
            activity.keyPopup.setHotKeys(hotKey.getKeyOutBox());
        } else {
            // A null body shows the empty hot-key view.
            Log.d("SearchActivity", "hot key is null");
            activity.keyPopup.setHotKeys(null);
        }
    }
}
