/*
 * Click handler for the balance row that routes to the "rsa" controller from the activity hosting
 * the clicked view, then sends a "balanceResolveClick" tracking event. When the controller reports
 * success, it clears the combined-pay state shared in KLPayData and restarts KLPayActivity. The
 * balance info is kept only to report its message in the event.
 */
package com.netease.epay.sdk.klvc.pay.paychooser;

import android.app.Activity;
import android.view.View;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.klvc.KLPayData;
import com.netease.epay.sdk.klvc.model.QuanotoBalanceInfo;
import com.netease.epay.sdk.klvc.pay.KLPayActivity;

import java.util.HashMap;

class BalanceInstallCertificateListener implements View.OnClickListener {
    private QuanotoBalanceInfo balanceInfo;

    BalanceInstallCertificateListener(QuanotoBalanceInfo balanceInfo) {
        this.balanceInfo = balanceInfo;
    }

    @Override
    @AutoDataInstrumented
    public void onClick(final View v) {
        ClickTracker.trackClick(v);
        final Activity activity = LogicUtil.getActivityFromView(v);
        // If the view is not attached to an activity, nothing is routed and no event is tracked.
        if (activity != null) {
            ControllerRouter.route("rsa", activity, null, new ControllerCallback() {
                @Override
                public void dealResult(ControllerResult controllerResult) {
                    // A null result and a failed result are handled the same way: the page is left
                    // as it is.
                    if (controllerResult != null && controllerResult.isSuccess) {
                        KLPayData.supportCombinedPay = null /*得清掉上次支持条件*/;
                        // PayChooserAdapter.buildData adds the balance row only while
                        // useCombinedPay is false, so resetting it lets the restarted page list
                        // the balance again.
                        KLPayData.useCombinedPay = false;
                        KLPayActivity.restart(activity);
                    }
                }
            });
            HashMap<String, String> kv = new HashMap<>();
            // A null balance info is reported as an empty description instead of throwing.
            kv.put("resultdesc", balanceInfo != null ? balanceInfo.msg : "");
            DATrackUtil.trackEvent("balanceResolveClick", "pay", "payMethod", kv);
        }
    }
}
