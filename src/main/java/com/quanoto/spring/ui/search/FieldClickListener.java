/*
 * Handles a tap on a value row in the right list of the filter popup. A value other than the
 * ticked one is sent to the popup's callback and logged, and the popup closes in either case.
 */
package com.quanoto.spring.ui.search;

import android.view.View;

import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.model.search.Field;

class FieldClickListener implements View.OnClickListener {

    final FilterPopupWindow.FieldAdapter adapter;

    final Field field;

    FieldClickListener(FilterPopupWindow.FieldAdapter adapter, Field field) {
        this.adapter = adapter;
        this.field = field;
    }

    @Override
    public void onClick(View v) {
        // Tapping the value that is already ticked skips the callback and the tracking. Both
        // branches clear the dismiss listener before dismissing, so no dismiss listener runs on
        // this close.
        if (field.getId() != adapter.popup.selectedFieldId) {
            if (adapter.popup.callback != null) {
                // The last argument sends the in-stock switch state as 1 when on and 0 when off.
                adapter.popup.callback.onFieldSelected(field.getName(),
                        field.getId(), adapter.popup.filterType,
                        adapter.popup.checked ? 1 : 0);
            }
            SessionState.trackEvent("搜索结果页",
                    adapter.popup.selectedFilterName, field.getName());
            adapter.popup.setOnDismissListener(null);
            adapter.popup.dismiss();
        } else {
            adapter.popup.setOnDismissListener(null);
            adapter.popup.dismiss();
        }
    }
}
