/*
 * Applies the result of a brand focus toggle sent by BrandFocusItemListener, using the activity's
 * focusedPosition to find the affected item.
 */
package com.quanoto.spring.ui.quanoto;

import com.quanoto.R;
import app.util.ToastUtils;
import com.quanoto.spring.service.BaseApi;

class FocusResultCallback implements BaseApi.ResultCallback<String> {
    final MyBrandFocusActivity activity;

    FocusResultCallback(MyBrandFocusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        if (errorCode < 0 && errorCode > -90000) {
            ToastUtils.showToastApp(errorMessage);
        } else {
            ToastUtils.showToastApp(activity.getString(R.string.no_network_toast));
        }
        // The list is refreshed on failure too, so the row is drawn from its unchanged isFocus
        // value.
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String brand) {
        // A toast shows only when isFocus was 0; the flag then flips, so 0 becomes 1 and 1 becomes
        // 0.
        if (activity.brandItems.get(activity.focusedPosition).getIsFocus() == 0) {
            ToastUtils.showToastApp(activity.getString(R.string.focus_brand_success));
        }
        activity.brandItems.get(activity.focusedPosition).setIsFocus(
                activity.brandItems.get(activity.focusedPosition).getIsFocus() == 1 ? 0 : 1);
        activity.adapter.notifyDataSetChanged();
    }
}
