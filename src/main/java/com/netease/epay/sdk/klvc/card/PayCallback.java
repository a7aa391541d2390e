package com.netease.epay.sdk.klvc.card;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.ToastResult;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base.util.FrameworkActivityManager;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.klvc.KLPayData;
import com.netease.epay.sdk.klvc.card.model.PayingResponse;
import com.netease.epay.sdk.klvc.pay.FingerprintActivateActivity;
import com.netease.epay.sdk.klvc.pay.KLPayActivity;
import com.netease.epay.sdk.klvc.pay.KLPayController;
import com.netease.epay.sdk.klvc.pay.PayFailFragment;
import com.netease.epay.sdk.klvc.pay.paychooser.PayChooserFragment;
import com.netease.epay.sdk.klvc.pay.verify.ShortPwdVerifyFragment;

public abstract class PayCallback<T> extends NetCallback<PayingResponse> {

    /**
     * Static, so it holds the last successful payment response across every PayCallback instance
     * until the next success overwrites it; nothing here clears it.
     */
    public static PayingResponse payingResp;


    @Override
    public void success(final FragmentActivity activity, PayingResponse payingResponse) {
        // Stored before any follow-up step, so payingResp is already set while the fingerprint
        // request or password setup is still running.
        payingResp = payingResponse;
        // When a fingerprint request is pending, it is sent first and onSuccess runs only after it
        // completes.
        if (KLPayData.todoFingerRequest != null) {
            resendFingerRequest(activity, new Runnable() {
                @Override
                public void run() {
                    onSuccess(activity);
                }
            });
        } else {
            onSuccess(activity);
        }

    }

    /**
     * The setPwd callback ignores its result, so the payment still ends as a success whether or
     * not a password was set.
     */
    private void onSuccess(final FragmentActivity activity) {
        if (!BaseData.hasShortPwd) {
            ControllerRouter.route("setPwd", activity, ControllerJsonBuilder.getSetPwdJson(false, false), new ControllerCallback() {
                @Override
                public void dealResult(ControllerResult result) {
                    succ_exit(activity);
                }
            });
        } else {
            succ_exit(activity);
        }
    }

    private void resendFingerRequest(final FragmentActivity activity, final Runnable todo) {
        HttpClient.startRequest("open_fingerprint_pay.htm", KLPayData.todoFingerRequest, false, activity, new NetCallback<Object>() {
            @Override
            public boolean parseFailureBySelf(NewBaseResponse response) {
                KLPayData.todoFingerRequest = null;
                if (todo != null) {
                    todo.run();
                }
                return true;
            }

            @Override
            public void success(FragmentActivity activity, Object object) {
                // Success reuses the failure path with a null response, which parseFailureBySelf
                // never reads.
                parseFailureBySelf(null);
            }
        });
    }

    public void succ_exit(FragmentActivity activity) {
        // Fingerprint activation is offered only when permission data exists, fingerprint pay is
        // not yet open and it can be set. In that case the pay controller receives no success
        // event from this method.
        if (KLPayData.fingerprintPermissionDto != null
                && !KLPayData.fingerprintPermissionDto.isOpenFingerprintPay
                && KLPayData.fingerprintPermissionDto.isCanSetFingerprintPay) {
            /** 指纹相关 如果支持设置指纹支付并且还没有开通的话就进入开启指纹支付页面
             */
            activity.startActivity(new Intent(activity, FingerprintActivateActivity.class));
            FrameworkActivityManager.getInstance().popAndFinishAllActivity();
        } else {
            KLPayController controller = (KLPayController) ControllerRouter.getController("pay");
            // With no registered pay controller, the success event is dropped.
            if (controller != null) {
                controller.deal(new BaseEvent("000000", null, activity)); //成功code为6个0
            }
        }
    }


    @Override
    public void onUnhandledFail(final FragmentActivity activity, final NewBaseResponse response) {
        // PayChooserFragment needs a KLPayActivity host, so retcodes in the balance or change-bank
        // lists get this dialog only there; other hosts fall through to the later branches. Each
        // button is tracked with retcode and retdesc before it acts.
        if (activity instanceof KLPayActivity && (ErrorCode.balanceErrorList.contains(response.retcode)
                || ErrorCode.changeBankList.contains(response.retcode))) {
            DATrackUtil.trackSuggestActionOccur("triggerSuggestAction", response.retcode, response.retdesc);
            LogicUtil.showFragmentInActivity(TwoButtonMessageFragment.getInstance(new TwoButtonMessageFragment.ITwoBtnFragCallback() {
                @Override
                public void rightClick() {
                    DATrackUtil.trackSuggestActionOccur("alterPayChooser", response.retcode, response.retdesc);
                    ((KLPayActivity) activity).showFragment(PayChooserFragment.class);
                }

                @Override
                public void leftClick() {
                    DATrackUtil.trackSuggestActionOccur("close", response.retcode, response.retdesc);

                    // Closing forwards the whole original response to the pay controller; if there
                    // is none, nothing else happens.
                    KLPayController controller = (KLPayController) ControllerRouter.getController("pay");
                    if (controller != null) {
                        controller.deal(new BaseEvent(response, activity));
                    }
                }

                @Override
                public String getMsg() {
                    return response.retdesc;
                }

                @Override
                public String getRight() {
                    return "更换支付方式";
                }
            }), activity);
        } else if ("030050".equals(response.retcode) || "030051".equals(response.retcode)) {
            //rsa认证
            LogicUtil.showFragmentInActivity(TwoButtonMessageFragment.getInstance(new TwoButtonMessageFragment.ITwoBtnFragCallback() {
                @Override
                public void rightClick() {
                    // A successful result restarts the pay screen. A null or failed result runs
                    // leftClick, so an abandoned authentication ends the same way as the left
                    // button.
                    ControllerRouter.route("rsa", activity, null, new ControllerCallback() {
                        @Override
                        public void dealResult(ControllerResult result) {
                            if (result != null && result.isSuccess) {
                                KLPayActivity.restart(activity);
                            } else {
                                leftClick();
                            }
                        }
                    });
                }

                @Override
                public void leftClick() {
                    // Inside KLPayActivity, the left button only tells the activity that the pay
                    // method changed; any other host sends the failure to the pay controller.
                    if (activity != null && activity instanceof KLPayActivity) {
                        ((KLPayActivity) activity).onPayMethodChanged();
                    } else {
                        KLPayController controller = (KLPayController) ControllerRouter.getController("pay");
                        if (controller != null) {
                            controller.deal(new BaseEvent(response, activity));
                        }
                    }
                }

                @Override
                public String getMsg() {
                    return response.retdesc;
                }

                @Override
                public String getRight() {
                    return "认证";
                }
            }), activity);

        } else if ("060022".equals(response.retcode) && activity instanceof KLPayActivity) {
            //短密码验证
            ((KLPayActivity) activity).showFragment(ShortPwdVerifyFragment.class);
        } else if ("024072".equals(response.retcode)) { // 需走退款流程，展示退款信息
            // Shown only when the result body is a PayingResponse; otherwise "024072" produces no
            // UI at all. This branch requires refundPageInfo to be set in that response.
            if (response.result instanceof PayingResponse) {
                PayingResponse result = (PayingResponse) response.result;
                // The keys amount, bank, cardNo, time and msg form the bundle handed to
                // PayFailFragment.getInstance.
                Bundle bundle = new Bundle();
                bundle.putString("amount", result.orderAmount);
                bundle.putString("bank", result.refundPageInfo.bankName);
                bundle.putString("cardNo", result.refundPageInfo.cardNo);
                bundle.putString("time", result.refundPageInfo.refundSec);
                bundle.putString("msg", response.retdesc);
                LogicUtil.showFragmentInActivity(PayFailFragment.getInstance(bundle), activity);

            }
        } else if (new EpayQuotaDealer().deal(response.retcode, response.retdesc, activity)) {
            // 网易支付额度不足或风险控制需要提额时
        } else if (new ReSignQuickPayDealer(response.retcode, response.retdesc).deal(activity)) {
            //重新签约快捷支付
        } else {
            // Reached when no earlier branch applies, including the change-payment and "060022"
            // codes on a host that is not a KLPayActivity.
            other_toast_issue(response, activity);
        }
    }

    /**
     * Casts without a check, so this requires the host to be a KLPayActivity.
     */
    @Override
    public void onUIChanged(FragmentActivity activity, NewBaseResponse response) {
        ((KLPayActivity) activity).onPayMethodChanged();
    }

    protected void other_toast_issue(final NewBaseResponse response, final FragmentActivity activity) {
        // The failure toast is skipped only when Build.BRAND is exactly "HUAWEI"; the base
        // onUnhandledFail runs on every brand.
        if (!"HUAWEI".equals(Build.BRAND)) {
            ToastResult.makeToast(activity, false, "支付失败").show();
        }
        super.onUnhandledFail(activity, response);
    }

    @Override
    public void onLaterDeal(FragmentActivity activity, NewBaseResponse response) {
        // Deferred handling simply restarts KLPayActivity.
        KLPayActivity.restart(activity);
    }


}
