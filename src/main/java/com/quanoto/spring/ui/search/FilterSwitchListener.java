/*
 * Reacts to the in-stock switch. It reports the new state to the callback, stores it on the popup,
 * logs it, then closes the popup.
 */
package com.quanoto.spring.ui.search;

import android.widget.CompoundButton;

import com.quanoto.spring.common.stat.SessionState;

class FilterSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final FilterPopupWindow popup;

    FilterSwitchListener(FilterPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (popup.callback != null) {
            popup.callback.onSwitchChanged(isChecked);
        }
        // Stored so that later onFieldSelected calls send the matching 1 or 0.
        popup.checked = isChecked;
        SessionState.trackEvent("搜索结果页", "筛选", isChecked ? "仅看有货" : "删除有货");
        popup.dismiss();
    }
}
