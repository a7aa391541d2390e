/*
 * Result callback for the certification request of a CertificationActivity. A failure hands its
 * code and message to the activity's error dialog. Success shows a toast, marks the activity as
 * certified and leaves it.
 */
package com.quanoto.ui.order;

import com.quanoto.R;
import app.util.ToastUtils;
import com.quanoto.spring.service.BaseApi;

class CertificationResponseCallback implements BaseApi.ResultCallback<org.json.JSONObject> {
    final CertificationActivity activity;

    CertificationResponseCallback(CertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        activity.showErrorDialog(errorCode, errorMsg);
    }

    @Override
    public void onSuccess(org.json.JSONObject json) {
        ToastUtils.showToastApp(activity.getString(R.string.certificat_success));
        // Set before onBackPressed, so the flag is already true while the activity closes.
        activity.isCertifica = true;
        activity.onBackPressed();
    }
}
