/*
 * Handles a tap on a suggestion row. It closes the popup, passes the tapped text to the callback,
 * and logs the text together with the popup's tracking values.
 */
package com.quanoto.spring.ui.search;

import android.view.View;
import android.widget.TextView;

import com.quanoto.spring.common.stat.SessionState;

import java.util.HashMap;

class SuggestionClickListener implements View.OnClickListener {

    final IntelligencePopupWindow.SuggestionAdapter adapter;

    SuggestionClickListener(IntelligencePopupWindow.SuggestionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.popup.dismiss();
        // Nothing is reported or logged when no callback is set, though the popup has already been
        // dismissed.
        if (adapter.popup.callback != null) {
            TextView textView = (TextView) v;
            adapter.popup.callback.onSuggestionSelected(textView.getText()
                    .toString());
            if (adapter.popup.statParams == null) {
                adapter.popup.statParams = new HashMap<String, String>();
            }
            // Each tap overwrites the previous search entry in the shared map.
            adapter.popup.statParams.put("搜索", textView.getText().toString());
            SessionState.trackEventWithParams("搜索", "推荐搜索", null,
                    adapter.popup.statParams);
        }
    }
}
