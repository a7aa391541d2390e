/*
 * Builds the pay request by adding the selected promotion id and payMethods, both read from
 * KLPayData at build time, to the caller's reqData. The nested PayCallback handles the outcome. On
 * success it first sends any pending fingerprint-enable request, then either starts fingerprint
 * setup, routes to password setup, or reports code "000000" to the "pay" controller. On failure it
 * maps an OtherCase or the retcode to a dialog, a restart, a fragment or a dealer, and falls back
 * to a toast.
 */
package com.netease.epay.sdk.klvc.tickets;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.simpleimpl.TwoBtnFragCallback;
import com.netease.epay.sdk.base.ui.ToastResult;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base_kl.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.klvc.KLPayData;
import com.netease.epay.sdk.klvc.card.EpayQuotaDealer;
import com.netease.epay.sdk.klvc.card.ReSignQuickPayDealer;
import com.netease.epay.sdk.klvc.card.model.PayingResponse;
import com.netease.epay.sdk.klvc.model.BaseResp;
import com.netease.epay.sdk.klvc.pay.KLPayActivity;
import com.netease.epay.sdk.klvc.pay.KLPayController;
import com.netease.epay.sdk.klvc.pay.PayFailFragment;
import com.netease.epay.sdk.klvc.pay.paychooser.PayChooserFragment;
import com.netease.epay.sdk.klvc.pay.verify.ShortPwdVerifyFragment;
import com.netease.epay.sdk.train.BaseTicket;
import com.netease.epay.sdk.train.IReceiver;
import com.netease.epay.sdk.train.Train;

import org.json.JSONObject;

public class PayTicket extends BaseTicket {
    private JSONObject reqData;

    public PayTicket(Class callerClass, JSONObject reqData) {
        super(callerClass);
        this.reqData = reqData;
    }

    @Override
    protected JSONObject buildJson() {
        // promotionId is added only when a promotion is selected; otherwise reqData keeps any
        // promotionId it already held.
        if (KLPayData.selectedPromotion != null) {
            LogicUtil.jsonPut(reqData, "promotionId", KLPayData.selectedPromotion.promotionId);
        }
        TicketUtils.appendPayMethods(reqData, KLPayData.payMethod, KLPayData.useCombinedPay);
        return reqData;
    }

    @Override
    protected String url() {
        return "/sdk_api/quanoto/pay.data";
    }

    @Override
    protected Train getTargetTrain() {
        return new Train(this);
    }

    /**
     * Receives the pay result. Every path reaches the pay controller through succ_exit or a
     * BaseEvent, or keeps the user inside KLPayActivity.
     */
    public static class PayCallback extends IReceiver {
        /**
         * Set from the success result before any follow-up work, so subclasses can read the pay
         * response.
         */
        protected BaseResp payResponse;

        private FragmentActivity activity;

        public PayCallback(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void success(Object result) {//返回的是一个BaseResp
            // The cast throws ClassCastException if the train delivers anything other than a
            // BaseResp.
            payResponse = (BaseResp) result;

            // A pending fingerprint-enable request is sent before finishing. Its success delegates
            // to parseFailureBySelf, so success and any failure handled there both continue to
            // onSuccess.
            if (KLPayData.todoFingerRequest != null) {
                HttpClient.startRequest("open_fingerprint_pay.htm", KLPayData.todoFingerRequest, false, activity, new NetCallback<Object>() {
                    @Override
                    public void success(FragmentActivity activity, Object result) {
                        parseFailureBySelf(null);//不论结果都直接成功
                    }

                    @Override
                    public boolean parseFailureBySelf(NewBaseResponse resp) {
                        // Cleared before continuing, so a later payment in the same session does
                        // not send the fingerprint request again.
                        KLPayData.todoFingerRequest = null;
                        PayCallback.this.onSuccess(PayCallback.this.activity);
                        return true;
                    }
                });
            } else {
                onSuccess(activity);
            }
        }

        @Override
        protected boolean fall(final NewBaseResponse error, OtherCase cases) {
            final String code = error.retcode;
            final String desc = error.retdesc;
            // A non-null OtherCase takes priority over the retcode. PWD_ERROR_RE_INPUT refreshes
            // the pay method, PWD_FIND_BACK_SUCC restarts the pay activity, and any other case
            // does nothing.
            if (cases != null) {
                switch (cases) {
                    case PWD_ERROR_RE_INPUT:
                        ((KLPayActivity) activity).onPayMethodChanged();
                        break;
                    case PWD_FIND_BACK_SUCC:
                        KLPayActivity.restart(activity);
                        break;
                }

            } else if (activity instanceof KLPayActivity && (ErrorCode.balanceErrorList.contains(code) || ErrorCode.changeBankList.contains(code))) {
                // Applies to balance or bank-change codes, and only inside KLPayActivity. The
                // right button opens the pay chooser, and the left closes by passing the code and
                // description to the pay controller. Each choice is tracked.
                DATrackUtil.trackSuggestActionOccur("triggerSuggestAction", code, desc);
                LogicUtil.showFragmentInActivity(TwoButtonMessageFragment.getInstance(new TwoBtnFragCallback() {
                    @Override
                    public void rightClick() {
                        DATrackUtil.trackSuggestActionOccur("alterPayChooser", code, desc);
                        ((KLPayActivity) activity).showFragment(PayChooserFragment.class);

                    }

                    @Override
                    public void leftClick() {
                        DATrackUtil.trackSuggestActionOccur("close", code, desc);
                        // With no controller registered under "pay", closing does nothing further.
                        KLPayController controller = (KLPayController) ControllerRouter.getController("pay");
                        if (controller != null) {
                            controller.deal(new BaseEvent(code, desc, activity));
                        }
                    }

                    @Override
                    public String getMsg() {
                        return desc;
                    }

                    @Override
                    public String getRight() {
                        return "更换支付方式";
                    }
                }), activity);
                return true;
            } else if ("030050".equals(code) || "030051".equals(code)) {
                // For 030050 and 030051 the right button routes to "rsa". A null or unsuccessful
                // result falls back to the left-button action, and success restarts the pay
                // activity.
                LogicUtil.showFragmentInActivity(TwoButtonMessageFragment.getInstance(new TwoBtnFragCallback() {
                    @Override
                    public void rightClick() {
                        ControllerRouter.route("rsa", activity, null, new ControllerCallback() {
                            @Override
                            public void dealResult(ControllerResult result) {
                                if (result == null || !result.isSuccess) {
                                    leftClick();

                                } else {
                                    KLPayActivity.restart(activity);
                                }
                            }
                        });
                    }

                    @Override
                    public void leftClick() {
                        // Inside KLPayActivity the user goes back to choosing a pay method;
                        // elsewhere the error goes to the pay controller.
                        if (activity != null && activity instanceof KLPayActivity) {
                            ((KLPayActivity) activity).onPayMethodChanged();
                        } else {
                            KLPayController controller = (KLPayController) ControllerRouter.getController("pay");
                            if (controller != null) {
                                controller.deal(new BaseEvent(code, desc, activity));
                            }
                        }
                    }

                    @Override
                    public String getMsg() {
                        return desc;
                    }

                    @Override
                    public String getRight() {
                        return "认证";
                    }
                }), activity);
                return true;
            } else if ("060022".equals(code)) {
                // Opens short-password verification only inside KLPayActivity. Either way the
                // method returns false.
                if (activity instanceof KLPayActivity) {
                    ((KLPayActivity) activity).showFragment(ShortPwdVerifyFragment.class);
                    return false;
                }
            } else if ("024072".equals(code)) {
                //行方退款等待中
                PayingResponse payingResponse;
                // Only a PayingResponse carries the refund page details. Any other result falls
                // through to return false with no message shown.
                if (error.result instanceof PayingResponse
                        && (payingResponse = (PayingResponse) error.result) != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("amount", payingResponse.orderAmount);
                    bundle.putString("bank", payingResponse.refundPageInfo.bankName);
                    bundle.putString("cardNo", payingResponse.refundPageInfo.cardNo);
                    bundle.putString("time", payingResponse.refundPageInfo.refundSec);
                    bundle.putString("msg", payingResponse.detailMsg);

                    // The fragment receives amount, bank, cardNo, time and msg through the bundle
                    // built above.
                    PayFailFragment fragment = PayFailFragment.getInstance(bundle);
                    LogicUtil.showFragmentInActivity(fragment, activity);

                    return true;
                }
            } else {
                // Other codes try the quota dealer, then the re-sign quick-pay dealer, and stop at
                // the first that handles them. If neither does, the fallback toast is shown and
                // false is returned.
                if (new EpayQuotaDealer().deal(code, desc, activity)) {
                    return true;
                }
                if (new ReSignQuickPayDealer(code, desc).deal(activity)) {
                    return true;
                }
                other_toast_issue(error, activity);
            }
            return false;
        }

        /**
         * Protected so subclasses can replace the fallback message. The toast is skipped only when
         * Build.BRAND equals "HUAWEI" exactly, because the comparison is case-sensitive.
         */
        protected void other_toast_issue(NewBaseResponse error, FragmentActivity activity) {
            if (!"HUAWEI".equals(Build.BRAND)) {
                ToastResult.makeToast(activity, false, "支付失败").show();
            }
        }

        /**
         * A user with a short password who can set fingerprint pay but has not opened it gets
         * fingerprint activation, and only inside KLPayActivity. Other users with a short password
         * exit at once. A user without a short password is routed to setPwd first and exits
         * whatever that result is.
         */
        private void onSuccess(final FragmentActivity activity) {
            if (BaseData.hasShortPwd) {
                if (KLPayData.fingerprintPermissionDto != null && !KLPayData.fingerprintPermissionDto.isOpenFingerprintPay && KLPayData.fingerprintPermissionDto.isCanSetFingerprintPay && activity instanceof KLPayActivity) {
                    ((KLPayActivity) activity).activateFingerPrint();
                } else {
                    succ_exit(activity);
                }
            } else {
                ControllerRouter.route("setPwd", activity, ControllerJsonBuilder.getSetPwdJson(false, false), new ControllerCallback() {
                    @Override
                    public void dealResult(ControllerResult result) {
                        succ_exit(activity);
                    }
                });
            }
        }

        /**
         * Reports success as code "000000" with no description. If nothing is registered under
         * "pay", nothing happens.
         */
        public void succ_exit(FragmentActivity activity) {
            KLPayController controller = (KLPayController) ControllerRouter.getController("pay");
            if (controller != null) {
                controller.deal(new BaseEvent("000000", null, activity));
            }
        }
    }
}
