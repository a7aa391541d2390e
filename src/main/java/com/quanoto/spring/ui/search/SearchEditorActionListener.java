/*
 * Runs a search when the keyboard's search action is pressed. It copies the input text and hint
 * into the activity, submits the search and logs the term.
 */
package com.quanoto.spring.ui.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.quanoto.base.util.StringUtils;
import com.quanoto.spring.common.stat.SessionState;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchKeyActivity activity;
    SearchEditorActionListener(SearchKeyActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (activity.keyEdit.getText() != null) {
                activity.keyword = activity.keyEdit.getText().toString();
            }
            if (activity.keyEdit.getHint() != null) {
                activity.keyHint = activity.keyEdit.getHint().toString();
            }
            activity.submitSearch();
            // The logged term falls back to the hint when the typed keyword is blank. For example,
            // empty input with a hint set logs the hint text.
            String keyword = StringUtils.isNotBlank(activity.keyword) ? activity.keyword : activity.keyHint;
            activity.statParams.put("搜索", keyword);
            SessionState.trackEventWithParams("搜索", "搜索", null, activity.statParams);
        }
        // Returning false leaves the action unconsumed, for every action ID including search.
        return false;
    }
}
