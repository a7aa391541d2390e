/*
 * Offers a two-button dialog for the single failure code "016011": one button re-signs the card
 * currently in KLPayData.payMethod, the other switches payment method. deal builds an anonymous
 * ITwoBtnFragCallback, stores it and shows it. It returns false without UI for any other code, a
 * null activity or a CardPayActivity host. A successful card route hands the returned quickPayId
 * to KLPayController before restarting KLPayActivity. Both buttons log a tracking event with the
 * card's bank id and quick pay id.
 */
package com.netease.epay.sdk.klvc.card;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.klvc.KLPayData;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.card.ui.CardPayActivity;
import com.netease.epay.sdk.klvc.pay.KLPayActivity;
import com.netease.epay.sdk.klvc.pay.KLPayController;
import com.netease.epay.sdk.klvc.pay.paychooser.PayChooserFragment;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 重新签约快捷支付
 * (1)重新签约成功后，重新发起支付
 * (2)重新签约失败后，取消支付流程 完成回调
 */
public class ReSignQuickPayDealer {
    /**
     * errorCode and errorDesc are fixed at construction and reused for the dialog text, the
     * tracking map and the failure report in quit.
     */
    String errorCode;
    String errorDesc;
    /**
     * Holds the callback built by the latest successful code check. deal always assigns it before
     * the null test, so that test never fails.
     */
    TwoButtonMessageFragment.ITwoBtnFragCallback twoBtnFragCallback;

    public ReSignQuickPayDealer(String errorCode, String errorDesc) {
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
    }

    public boolean deal(final FragmentActivity activity) {
        boolean ret = false;
        // A CardPayActivity host is excluded, so re-signing is not offered there; PayCallback then
        // falls through to its toast.
        if (activity != null && "016011".equals(errorCode) && !(activity instanceof CardPayActivity)) {
            twoBtnFragCallback = new TwoButtonMessageFragment.ITwoBtnFragCallback() {
                @Override
                public void rightClick() {
                    // If payMethod is not a Card, null is passed to getReSignCardJson.
                    Card bankCard = null;
                    if (KLPayData.payMethod instanceof Card) {
                        bankCard = (Card) KLPayData.payMethod;
                    }
                    ControllerRouter.route("card", activity, ControllerJsonBuilder.getReSignCardJson(bankCard), new ControllerCallback() {
                        @Override
                        public void dealResult(ControllerResult result) {
                            if (result.isSuccess) {
                                // Null when result.obj is not a JSONObject, and empty when the key
                                // is missing, because optString returns an empty string. In both
                                // cases it still overwrites the controller's quickPayId.
                                String quickPayId = result.obj instanceof JSONObject ? ((JSONObject) result.obj).optString("quickPayId") : null;
                                //复签成功，立即重启
                                KLPayController controller = (KLPayController) ControllerRouter.getController("pay");
                                if (controller != null) {
                                    controller.quickPayId = quickPayId;
                                }
                                KLPayActivity.restart(activity);
                            } else {
                                quit();
                            }
                        }
                    });

                    // The click is tracked right after routing starts, not after the card flow
                    // finishes.
                    Card card = null;
                    if (KLPayData.payMethod instanceof Card) {
                        card = (Card) KLPayData.payMethod;
                    }
                    HashMap<String, String> map = new HashMap<>();
                    // A missing card gives empty strings for both ids, so neither id is ever null
                    // in the map.
                    map.put("bankid", (card != null) ? card.bankId : "");
                    map.put("quickpayid", (card != null) ? card.getBankQuickPayId() : "");
                    map.put("resultdesc", errorDesc);
                    DATrackUtil.trackEvent("addCardClick", "pay", "payInfo", map);
                }

                @Override
                public void leftClick() {
                    // Outside KLPayActivity, the left button only records the tracking event
                    // below.
                    if (activity instanceof KLPayActivity) {
                        KLPayActivity klPayActivity = (KLPayActivity) activity;
                        klPayActivity.showFragment(PayChooserFragment.class);
                    }
                    Card card = null;
                    if (KLPayData.payMethod instanceof Card) {
                        card = (Card) KLPayData.payMethod;
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("bankid", (card != null) ? card.bankId : "");
                    map.put("quickpayid", (card != null) ? card.getBankQuickPayId() : "");
                    map.put("resultdesc", errorDesc);
                    DATrackUtil.trackEvent("transferPaytypeClick", "pay", "payInfo", map);
                }

                @Override
                public String getMsg() {
                    return errorDesc;
                }

                @Override
                public String getLeft() {
                    return activity.getResources().getString(R.string.klpsdk_change_paymethod);
                }

                @Override
                public String getRight() {
                    return activity.getResources().getString(R.string.klpsdk_go_re_add_card);
                }


                // Sends the original error to the pay controller, or to ExitUtil.failCallback when
                // no controller is registered, the same way EpayQuotaDealer's close path does.
                private void quit() {
                    KLPayController controller = (KLPayController) ControllerRouter.getController("pay");
                    if (controller != null) {
                        controller.deal(new BaseEvent(errorCode, errorDesc, activity));
                    } else {
                        ExitUtil.failCallback(errorCode, errorDesc);
                    }
                }
            };

            if (twoBtnFragCallback != null) {

                LogicUtil.showFragmentInActivity(TwoButtonMessageFragment.getInstance(twoBtnFragCallback), activity);
                ret = true;
            }
        }
        return ret;
    }

}
