/*
 * Receives the logistics request result for the activity. On failure it shows the empty or
 * no-network state through showCompany(null, 0). On success it stores the parsed waybills first,
 * since the next two calls read them, then builds the tabs and shows package 0.
 */
package com.quanoto.ui.logistics;

import com.quanoto.meta.WayBillInfo;
import com.quanoto.spring.service.BaseApi;

class LogisticsCallback implements BaseApi.ResultCallback<org.json.JSONObject> {

    final LogisticsActivity activity;

    LogisticsCallback(LogisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, String errorMsg) {
        activity.showCompany(null, 0);
    }

    @Override
    public void onSuccess(org.json.JSONObject result) {
        activity.companies = WayBillInfo.parseWayBills(result);
        activity.onSelectionChanged();
        activity.showCompany(activity.companies, 0);
    }

}
