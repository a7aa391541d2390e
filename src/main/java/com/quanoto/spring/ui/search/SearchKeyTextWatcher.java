/*
 * Keeps the key entry screen in step with the input text. Non-blank text shows the delete button,
 * closes the recommendation popup and requests suggestions for that text. Blank text hides the
 * button and shows the popup again if it is not already open.
 */
package com.quanoto.spring.ui.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.quanoto.base.util.StringUtils;

class SearchKeyTextWatcher implements TextWatcher {
    final SearchKeyActivity activity;
    SearchKeyTextWatcher(SearchKeyActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
    
    @Override
    public void afterTextChanged(Editable s) {
        // Text made only of whitespace counts as blank, so typing spaces brings the popup back
        // instead of requesting suggestions.
        if (StringUtils.isNotBlank(s.toString())) {
            activity.deleteButton.setVisibility(View.VISIBLE);
            if (activity.keyPopup != null && activity.keyPopup.isShowing()) {
                activity.keyPopup.dismiss();
            }
            activity.requestSuggestions(s.toString());
        } else {
            activity.deleteButton.setVisibility(View.GONE);
            if (activity.keyPopup != null && !activity.keyPopup.isShowing()) {
                activity.showKeyPopup();
            }
        }
    }
}
