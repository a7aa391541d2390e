/*
 * Loads the card list and amount limits for a deposit or withdrawal, stores them in static SDK
 * data, and then opens DepositWithdrawActivity in place of the current activity. execute picks the
 * list endpoint from the business type. On success a withdrawal goes straight to responseSucc,
 * while a deposit first runs queryDepositQuota, whose outcomes also end in responseSucc with a
 * quota Bundle. Return code 080003 shows a dialog offering to add a bank card, and other unhandled
 * failures are forwarded to the "dw" controller.
 */
package com.netease.epay.sdk.depositwithdraw.model;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.AppUtils;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.depositwithdraw.DepositWithdrawController;
import com.netease.epay.sdk.depositwithdraw.ui.DepositWithdrawActivity;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.wallet.R;

import java.math.BigDecimal;

import org.json.JSONObject;

public class DepositWithdrawHomeRequest {


    /**
     * The host activity: the context for requests and dialogs, the starter of the next page in
     * responseSucc, and finished afterwards.
     */
    private SdkActivity actv;
    /**
     * Card the caller wants preselected; when empty, the first card is chosen if it is usable.
     */
    private String quickPayId;


    public DepositWithdrawHomeRequest(SdkActivity actv, String quickPayId) {
        this.actv = actv;
        this.quickPayId = quickPayId;
    }


    /**
     * Packs the four quota strings under fixed keys; the keys are present even when every value is
     * null because the quota could not be loaded.
     */
    private Bundle getBundle(String totalQuota, String totalQuotaDesc, String restQuota, String restQuotaDesc) {
        Bundle bundle = new Bundle();
        bundle.putString("totalQuota", totalQuota);
        bundle.putString("totalQuotaDesc", totalQuotaDesc);
        bundle.putString("restQuota", restQuota);
        bundle.putString("restQuotaDesc", restQuotaDesc);
        return bundle;
    }

    private void queryDepositQuota(boolean showLoading) {
        // Called only on the deposit path, after the card list has been stored.
        HttpClient.startRequest("get_charge_quota.htm", new JsonBuilder().build(), false, actv,
                new NetCallback<GetQuota>() {
                    @Override
                    public boolean parseFailureBySelf(NewBaseResponse baseResponse) {
                        // A quota failure is treated as handled, and the page still opens, just
                        // with empty quota values.
                        responseSucc(getBundle(null, null, null, null));
                        return true;
                    }

                    @Override
                    public void success(FragmentActivity activity, GetQuota response) {
                        // A response without chargeQuota is handled the same way as a failure.
                        if (response != null && response.chargeQuota != null) {
                            responseSucc(getBundle(response.chargeQuota.totalQuota, response.chargeQuota.totalQuotaDesc, response.chargeQuota.restQuota, response.chargeQuota.restQuotaDesc));
                        } else {
                            responseSucc(getBundle(null, null, null, null));
                        }
                    }
                }, showLoading);
    }

    private void responseSucc(Bundle bundle) {
        LocalBroadcastManager.getInstance(actv).f(new Intent("com.netease.epaysdk.pay.start"));

        // 默认选中与 quickPayId 对应的卡，首张卡不可用时不选中
        DepositWithdrawController.selectedCardIndex = -1;
        if (Card.hasCards()) {
            // Without a match, or without a quickPayId, the first card is the default.
            DepositWithdrawController.selectedCardIndex = 0;
            if (!TextUtils.isEmpty(quickPayId)) {
                for (int i = 0; i < Card.cardsLength(); i++) {
                    if (quickPayId.equals(Card.getSelectedCardBankQuickPayId(i))) {
                        DepositWithdrawController.selectedCardIndex = i;
                        break;
                    }
                }
            }
            // This runs after the search, so an unusable first card clears the selection even when
            // a later card matched quickPayId.
            if (!Card.isSelectedCardUsable(0)) {
                DepositWithdrawController.selectedCardIndex = -1;
            }
        }

        Intent intent = new Intent(actv, DepositWithdrawActivity.class);
        // CLEAR_TOP brings an existing DepositWithdrawActivity to the front instead of stacking
        // another one above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        actv.startActivity(intent);
        // Finishing the host lets the new page replace it, so back navigation does not return
        // here.
        actv.finish();
    }

    public void execute() {
        JSONObject json = new JsonBuilder().addBizType().build();
        String url = "";
        // Type 2 uses the charge list and type 3 the withdraw list; any other type leaves url
        // empty.
        if (CoreData.biz.type() == 2) {
            url = "get_charge_quickPay_list.htm";
        } else if (CoreData.biz.type() == 3) {
            url = "get_withdraw_quickPay_list.htm";
        }
        // Computed once and reused for the quota request, so both requests show loading the same
        // way.
        boolean needLoading = CoreData.isOnWalletMode || !AppUtils.isEpayApp(actv);
        HttpClient.startRequest(url, json, true, actv, new NetCallback<WalletCard>() {
            @Override
            public boolean parseFailureBySelf(final NewBaseResponse baseResponse) {
                // Runs for every failure code, before deciding whether this callback handles it.
                LocalBroadcastManager.getInstance(actv).f(new Intent("com.netease.epaysdk.pay.start"));
                // 该返回码时弹窗提示用户添加银行卡
                if ("080003".equals(baseResponse.retcode)) {
                    DATrackUtil.trackSuggestActionOccur("triggerSuggestAction", baseResponse.retcode, baseResponse.retdesc);
                    TwoButtonMessageFragment.getInstance(new TwoButtonMessageFragment.ITwoBtnFragCallback() {
                        @Override
                        public String getMsg() {
                            return baseResponse.retdesc;
                        }

                        @Override
                        public String getRight() {
                            return actv.getString(R.string.epaysdk_add_bankcard);
                        }

                        @Override
                        public String getLeft() {
                            return actv.getString(R.string.epaysdk_cancel);
                        }

                        @Override
                        public void rightClick() {
                            DATrackUtil.trackSuggestActionOccur("addCard", baseResponse.retcode, baseResponse.retdesc);
                            // After the card flow reports back, the "dw" controller receives the
                            // original return code and message, without the activity.
                            ControllerRouter.route("card", actv, ControllerJsonBuilder.getCardJson(false, 4, null), new ControllerCallback() {
                                @Override
                                public void dealResult(ControllerResult controllerResult) {
                                    DepositWithdrawController depositWithdrawController = (DepositWithdrawController) ControllerRouter.getController("dw");
                                    if (depositWithdrawController != null) {
                                        depositWithdrawController.deal(new BaseEvent(baseResponse.retcode, baseResponse.retdesc));
                                    }
                                }
                            });
                        }

                        @Override
                        public void leftClick() {
                            DATrackUtil.trackSuggestActionOccur("close", baseResponse.retcode, baseResponse.retdesc);
                            // Closing the dialog passes the return code, message and activity to
                            // the "dw" controller; if none is registered under "dw", nothing
                            // further happens.
                            DepositWithdrawController depositWithdrawController = (DepositWithdrawController) ControllerRouter.getController("dw");
                            if (depositWithdrawController != null) {
                                depositWithdrawController.deal(new BaseEvent(baseResponse.retcode, baseResponse.retdesc, actv));
                            }
                        }
                    }).show(actv.getSupportFragmentManager(), TwoButtonMessageFragment.class.getSimpleName());
                    return true;
                }
                return false;
            }

            @Override
            public void onUnhandledFail(FragmentActivity activity, NewBaseResponse baseResponse) {
                // The base handling runs first, and then the failure is also forwarded to the
                // deposit/withdraw controller.
                super.onUnhandledFail(activity, baseResponse);
                DepositWithdrawController depositWithdrawController = (DepositWithdrawController) ControllerRouter.getController("dw");
                if (depositWithdrawController != null) {
                    depositWithdrawController.deal(new BaseEvent(baseResponse.retcode, baseResponse.retdesc, actv));
                }
            }

            @Override
            public void success(FragmentActivity activity, WalletCard response) {
                // These are shared static fields; each successful load overwrites the previous
                // values.
                BaseData.cardInfos = response.cardInfos;
                DWData.note = response.note;
                // Each amount defaults to zero when blank. A non-empty value must be a decimal
                // string, because new BigDecimal throws NumberFormatException otherwise: "12.50"
                // parses, but "12,50" does not.
                DWData.minAmount = new BigDecimal("0");
                if (!TextUtils.isEmpty(response.minAmount)) {
                    DWData.minAmount = new BigDecimal(response.minAmount);
                }
                DWData.canWithdrawAmount = new BigDecimal("0");
                if (!TextUtils.isEmpty(response.canWithdrawAmount)) {
                    DWData.canWithdrawAmount = new BigDecimal(response.canWithdrawAmount);
                }
                DWData.limitPerDeal = new BigDecimal("0");
                if (!TextUtils.isEmpty(response.limitPerDeal)) {
                    DWData.limitPerDeal = new BigDecimal(response.limitPerDeal);
                }
                DWData.validateType = response.validateType;
                // Only the exact value "shortPwd" sets hasShortPwd; null or any other validate
                // type clears it.
                BaseData.hasShortPwd = "shortPwd".equals(DWData.validateType);
                BaseData.accountMobile = response.mobilePhone;

                // Withdrawals open the page with no quota extras, since responseSucc skips
                // putExtras for a null bundle.
                if (CoreData.biz.type() == 3) {
                    responseSucc(null);
                } else {
                    queryDepositQuota(needLoading);
                }

            }
        }, needLoading);
    }
}
