/*
 * Click handler for the balance row that routes to the "AccountUpgrade" controller. When the
 * controller calls back, it asks the hosting KLPayActivity to reload the pay methods. A
 * "balanceResolveClick" event, carrying the balance message and the new-user flag, is tracked as
 * soon as the route call returns.
 */
package com.netease.epay.sdk.klvc.pay.paychooser;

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

class BalanceUpgradeListener implements View.OnClickListener {
    private QuanotoBalanceInfo balanceInfo;

    BalanceUpgradeListener(QuanotoBalanceInfo balanceInfo) {
        this.balanceInfo = balanceInfo;
    }

    @Override
    @AutoDataInstrumented
    public void onClick(final View v) {
        ClickTracker.trackClick(v);
        ControllerRouter.route("AccountUpgrade", LogicUtil.getActivityFromView(v), null, new ControllerCallback() {
            // The result is not inspected, so the pay methods are reloaded whether or not the
            // upgrade succeeded. The view's context must be a KLPayActivity for the cast.
            @Override
            public void dealResult(ControllerResult controllerResult) {
                ((KLPayActivity) v.getContext()).getPayMethod(true);
            }
        });
        // The event is sent right after routing, not after the controller finishes.
        HashMap<String, String> kv = new HashMap<>();
        kv.put("resultdesc", balanceInfo != null ? balanceInfo.msg : "");
        kv.put("isNewUser", KLPayData.resolvePayMethodForDATracker());
        DATrackUtil.trackEvent("balanceResolveClick", "pay", "payMethod", kv);
    }
}
