/*
 * Turns a payment failure code into a two-button dialog and reports whether it did so, so a caller
 * such as PayCallback.onUnhandledFail can fall through to its next handler when it returns false.
 * deal picks one of two anonymous ITwoBtnFragCallback implementations by code. Each captures code,
 * desc and the activity, and deal shows the callback through LogicUtil.showFragmentInActivity. The
 * buttons then route to the face controller, show PayChooserFragment, restart KLPayActivity, or
 * end the pay flow through KLPayController or ExitUtil. Outside the dialog, the only state touched
 * is the stored quickPayId, the controller's quickPayId and the shared CoreData.biz.
 */
package com.netease.epay.sdk.klvc.card;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.pay.KLPayActivity;
import com.netease.epay.sdk.klvc.pay.KLPayController;
import com.netease.epay.sdk.klvc.pay.paychooser.PayChooserFragment;
import com.netease.epay.sdk.model.BizType;

public class EpayQuotaDealer {
    /**
     * Only the constructor taking an id sets it. The no-argument constructor, which PayCallback
     * uses, leaves it null, and then the face callback leaves the controller's quickPayId
     * unchanged.
     */
    private String quickPayId;//先暂存起来，提额完成后再set到KLPayController中

    public EpayQuotaDealer() {
    }

    public EpayQuotaDealer(String quickPayId) {
        this.quickPayId = quickPayId;
    }

    /**
     * Returns true only when code and desc are both non-empty, activity is non-null and code is
     * "017109", "017110" or "017111". Any other input shows nothing and returns false.
     */
    public boolean deal(final String code, final String desc, final FragmentActivity activity) {
        boolean ret = false;
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(desc) && activity != null) {
            TwoButtonMessageFragment.ITwoBtnFragCallback twoBtnFragCallback = null;
            // For "017109", the right button starts face authentication and the left button
            // switches payment method.
            if ("017109".equals(code)) {
                twoBtnFragCallback = new TwoButtonMessageFragment.ITwoBtnFragCallback() {
                    @Override
                    public void rightClick() {
                        // 以promote_limit场景进入人脸认证，完成后重新发起支付
                        ControllerRouter
                                .route("face", activity, ControllerJsonBuilder.getFaceJson("promote_limit", null), new ControllerCallback() {
                                    @Override
                                    public void dealResult(ControllerResult result) {
                                        // Runs for any face result, because result is never
                                        // inspected. If no pay controller is registered, only the
                                        // biz reset, finish and restart below happen.
                                        KLPayController controller = (KLPayController) ControllerRouter.getController("pay");
                                        if (controller != null && !TextUtils.isEmpty(quickPayId)) {
                                            controller.quickPayId = quickPayId;//再次set到KLPayController中
                                        }
                                        // The biz reset, finish and KLPayActivity restart sequence
                                        // also appears in the change-method paths below for hosts
                                        // that are not a KLPayActivity.
                                        setBizTypeAddCardPay2Pay();
                                        activity.finish();
                                        KLPayActivity.restart(activity);
                                    }
                                });
                    }

                    @Override
                    public void leftClick() {
                        // Only KLPayActivity offers showFragment, so there the chooser replaces
                        // the dialog in place. Any other host is finished and KLPayActivity is
                        // restarted instead.
                        if (activity instanceof KLPayActivity) {
                            KLPayActivity klPayActivity = (KLPayActivity) activity;
                            klPayActivity.showFragment(PayChooserFragment.class);
                        } else {
                            setBizTypeAddCardPay2Pay();
                            activity.finish();
                            KLPayActivity.restart(activity);
                        }
                    }

                    @Override
                    public String getMsg() {
                        return desc;
                    }

                    @Override
                    public String getLeft() {
                        return activity.getResources().getString(R.string.klpsdk_change_paymethod);
                    }

                    @Override
                    public String getRight() {
                        return activity.getResources().getString(R.string.klpsdk_up_limit);
                    }
                };

            } else if ("017110".equals(code) || "017111".equals(code)) {
                // This callback does not override getLeft, so the left label comes from whatever
                // default ITwoBtnFragCallback or the fragment supplies.
                twoBtnFragCallback = new TwoButtonMessageFragment.ITwoBtnFragCallback() {
                    @Override
                    public void rightClick() {
                        if (activity instanceof KLPayActivity) {
                            KLPayActivity klPayActivity = (KLPayActivity) activity;
                            klPayActivity.showFragment(PayChooserFragment.class);
                        } else {
                            setBizTypeAddCardPay2Pay();
                            activity.finish();
                            KLPayActivity.restart(activity);
                        }
                    }

                    @Override
                    public void leftClick() {
                        //关闭
                        activity.finish();
                        KLPayController controller = (KLPayController) ControllerRouter.getController("pay");
                        if (controller != null) {
                            controller.deal(new BaseEvent(code, desc, activity));
                        } else {
                            ExitUtil.failCallback(code, desc);
                        }
                    }

                    @Override
                    public String getMsg() {
                        return desc;
                    }

                    @Override
                    public String getRight() {
                        return activity.getResources().getString(R.string.klpsdk_change_paymethod);
                    }
                };
            }
            // Still null only when code matched neither branch, which keeps ret false.
            if (twoBtnFragCallback != null) {
                LogicUtil.showFragmentInActivity(TwoButtonMessageFragment.getInstance(twoBtnFragCallback), activity);
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Only a biz type of 802 is switched to BizType.BIZ_Epay and every other value is kept, so
     * repeated calls have no further effect.
     */
    private void setBizTypeAddCardPay2Pay() {
        if (CoreData.biz.type() == 802) {
            CoreData.biz = BizType.BIZ_Epay;
        }
    }


}
