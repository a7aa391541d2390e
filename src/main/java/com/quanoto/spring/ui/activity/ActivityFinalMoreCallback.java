/*
 * Appends a further page of goods to the final activity screen's goods list and updates the list
 * footer. It expects activity.goods to already hold the list set by the first load.
 */
package com.quanoto.spring.ui.activity;

import android.util.Log;

import com.quanoto.spring.model.activity.ActivityNativeItem;
import com.quanoto.spring.service.BaseApi;

class ActivityFinalMoreCallback implements BaseApi.ResultCallback<ActivityNativeItem> {
    final ActivityFinalActivity activity;

    ActivityFinalMoreCallback(ActivityFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String msg) {
        Log.d("ActivityFinalActivity", "code=" + code + ",msg=" + msg);
        // Logs the code and reopens loading so the footer can try again.
        activity.listView.setLoadComplete(false);
    }

    @Override
    public void onSuccess(ActivityNativeItem result) {
        if (result != null && result.getItemList() != null
                && result.getItemList().size() > 0) {
            activity.goods.addAll(result.getItemList());

            boolean loadComplete = false;
            // A page with fewer than 10 items marks loading complete: 7 items ends it, while 10
            // leaves it open.
            if (result.getItemList().size() < 10) {
                loadComplete = true;
            }
            activity.listView.setLoadComplete(loadComplete);
            activity.adapter.setGoodsList(activity.goods);
        } else {
            // A null or empty page also ends loading.
            activity.listView.setLoadComplete(true);
        }
    }
}
