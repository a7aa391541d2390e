/*
 * Click handler for a card row that opens the "card" controller in re-sign mode, using a request
 * built from this card. On success it reloads the pay methods, but only when the hosting activity
 * is a KLPayActivity. It then tracks a "cardResolveClick" event with the card's bank id, quick-pay
 * id and description, plus the new-user flag.
 */
package com.netease.epay.sdk.klvc.pay.paychooser;

import android.app.Activity;
import android.view.View;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.klvc.KLPayData;
import com.netease.epay.sdk.klvc.model.CardInfo;
import com.netease.epay.sdk.klvc.pay.KLPayActivity;

import java.util.HashMap;

class CardResignListener implements View.OnClickListener {
    private CardInfo card;

    CardResignListener(CardInfo card) {
        this.card = card;
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        // This may be null when the view is not attached to an activity. It is passed to the
        // router as is, and the instanceof check below then skips the reload.
        final Activity activity = LogicUtil.getActivityFromView(v);
        ControllerRouter.route("card", activity, ControllerJsonBuilder
                        .getReSignCardJson(card/*resign的话传一张卡过去*/),
                new ControllerCallback() {
                    @Override
                    public void dealResult(ControllerResult controllerResult) {
                        // Reloading happens only on success, so a cancelled or failed re-sign
                        // leaves the current list untouched.
                        if (controllerResult.isSuccess) {
                            if (activity instanceof KLPayActivity) {
                                ((KLPayActivity) activity).getPayMethod(true);
                            }
                        }
                    }
                });
        // Tracking is sent immediately, before the controller returns. A null card yields empty
        // strings for every card-derived value.
        HashMap<String, String> kv = new HashMap<>();
        kv.put("bankid", card != null ? card.bankId : "");
        kv.put("isNewUser", KLPayData.resolvePayMethodForDATracker());
        kv.put("quickpayid", card != null ? card.getBankQuickPayId() : "");
        kv.put("resultdesc", card != null ? card.getDesp() : "");
        DATrackUtil.trackEvent("cardResolveClick", "pay", "payMethod", kv);
    }
}
