/*
 * Receives the result of the logistics submission started by FillLogisticsActivity. A failure
 * shows the message as a toast. A success returns the RefundStatus under "status" with RESULT_OK
 * and closes the activity.
 */
package com.quanoto.spring.ui.aftersale;

import android.content.Intent;

import app.util.ToastUtils;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.aftersale.model.RefundStatus;
import com.quanoto.modules.brick.component.CallbackHolder;

final class LogisticsSubmitCallback implements CallbackHolder.Callback2<RefundStatus> {
    private final FillLogisticsActivity activity;

    LogisticsSubmitCallback(FillLogisticsActivity fillLogisticsActivity) {
        activity = fillLogisticsActivity;
    }

    @Override public final void onFail(int code, String message) {
        ToastUtils.show(message);
    }

    @Override public final void onSuccess(RefundStatus data) {
        // Nothing happens if the activity is no longer alive.
        if (ActivityUtils.isActivityAlive(activity)) {
            Intent intent = new Intent();
            intent.putExtra("status", data);
            activity.setResult(FillLogisticsActivity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
