package com.quanoto.spring.ui.category;

import com.quanoto.spring.helper.ResponseCallbacks;

/** The count of goods the filter panel's current choice leaves, shown in the panel while it is open. */
class FilterResultCallback implements ResponseCallbacks.ResultCallback<Object> {
    final SortFilterActivity activity;

    FilterResultCallback(SortFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object count) {
        if (activity.secondFilterPopup != null && count instanceof Integer) {
            activity.secondFilterPopup.setCount((Integer) count);
        }
    }
}
