/*
 * Fills the category tab's search box with the hot key returned by the search service. A failed
 * request, a null result or a blank key only writes a log line and leaves the box's text as it
 * was.
 */
package com.quanoto.spring.ui.category;

import android.util.Log;

import com.quanoto.base.util.StringUtils;
import com.quanoto.spring.model.search.SearchHotKey;
import com.quanoto.spring.service.BaseApi;

class SearchHotKeyCallback implements BaseApi.ResultCallback<SearchHotKey> {
    final CategoryFragment fragment;

    SearchHotKeyCallback(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int code, String msg) {
        Log.d("SearchActivity", "get hotkey error code=" + code + ",msg=" + msg);
    }

    @Override
    public void onSuccess(SearchHotKey result) {
        if (result != null && StringUtils.isNotBlank(result.getKeyInBox())) {
            fragment.searchText.setText(result.getKeyInBox());
        } else {
            Log.d("SearchActivity", "hot key is null");
        }
    }
}
