/*
 * A clickable text view for when the user receives no SMS code: on click it picks a dialog by the
 * no-SMS type and shows it on the hosting activity. Callers set the type and phone number before a
 * click. For type 1, the dialog depends on whether ControllerRouter returns a "modifyPhone"
 * controller: a plain message dialog when one is returned, otherwise a two-button dialog whose
 * right button routes to "modifyPhone" with the phone number. Type 2 shows a message with the
 * service phone, type 3 a two-button dialog that opens an account web page, and other types show
 * nothing.
 */
package com.netease.epay.sdk.base_kl.view;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.SdkExitKeeper;
import com.netease.epay.brick.stface.fragment.TitleMsg2BtnFragment;
import com.netease.epay.sdk.base.ui.WebViewActivity;
import com.netease.epay.sdk.base.util.LogUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.view.SmsErrorTextView;
import com.netease.epay.sdk.base_kl.R;
import com.netease.epay.sdk.base_kl.ui.TitleMessageFragment;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;

import org.json.JSONObject;

public class KLSmsErrorTextView extends SmsErrorTextView {

    /**
     * Defaults to 2, so a view whose setNoSmsType is never called shows the type-2 message dialog.
     */
    private int type = 2;

    /**
     * Set through setPhoneNum; if it is empty when the modify button is pressed, it is replaced by
     * BaseData.accountMobile and keeps that value for later clicks.
     */
    private String phoneNum;

    public KLSmsErrorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view registers itself as its own listener, so the onClick override below handles
        // every tap.
        setOnClickListener(this);
    }

    @Override
    public void setNoSmsType(int type) {
        this.type = type;
    }

    @Override
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    @AutoDataInstrumented
    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        // True only when the router returns a non-null "modifyPhone" controller.
        boolean isModifyPhoneService = true;
        BaseController modifyPhone = ControllerRouter.getController("modifyPhone");
        if (modifyPhone == null) {
            isModifyPhoneService = false;
        }
        DialogFragment fragment = null;
        // Type 2: single message dialog with the service phone formatted into
        // klpbase_sms_error_qp.
        if (type == 2) {
            fragment = new TitleMessageFragment.Builder().setTitle(getResources().getString(R.string
                    .klpbase_cannot_rece_verify_code)).setMsg(getResources().getString(R.string
                    .klpbase_sms_error_qp, BaseData.getSerivcePhone())).build();
        } else if (type == 1) {
            // With a modifyPhone controller returned, only an information dialog with the epay_se
            // message is shown.
            if (isModifyPhoneService) {
                fragment = new TitleMessageFragment.Builder().setTitle(getResources().getString(R.string
                        .klpbase_cannot_rece_verify_code)).setMsg(getResources().getString(R.string
                        .klpbase_sms_error_epay_se, BaseData.getSerivcePhone())).build();
            } else {
                // Without one, a two-button dialog carries the same title and message, with cancel
                // on the left and go-modify on the right.
                fragment = TitleMsg2BtnFragment.getInstance(new TitleMsg2BtnFragment.ITitleTwoBtnFragCallback() {

                    @Override
                    public String getRight() {
                        return getResources().getString(R.string.epaysdk_go_modify);
                    }

                    @Override
                    public String getLeft() {
                        return getResources().getString(R.string.epaysdk_cancel);
                    }

                    @Override
                    public String getTitle() {
                        return getResources().getString(R.string.klpbase_cannot_rece_verify_code);
                    }

                    @Override
                    public String getMsg() {
                        return getResources().getString(R.string.klpbase_sms_error_epay_se, BaseData.getSerivcePhone());
                    }

                    @Override
                    public void rightClick() {
                        JSONObject processInfo = new JSONObject();
                        // Falls back to the account's mobile number; this assignment writes the
                        // field, not a local copy.
                        if (TextUtils.isEmpty(phoneNum)) {
                            phoneNum = BaseData.accountMobile;
                        }
                        // The number travels to the modifyPhone route under the key "verifyPhone".
                        LogicUtil.jsonPut(processInfo, "verifyPhone", phoneNum);
                        ControllerRouter.route("modifyPhone", getContext(),
                                processInfo, new ControllerCallback() {
                                    @Override
                                    public void dealResult(ControllerResult result) {
                                        // Only a successful result triggers the exit call with
                                        // code "-100"; a failed result does nothing here.
                                        if (result.isSuccess) {
                                            /** 修改手机成功，认为用户手动退出上游业务 */
                                            SdkExitKeeper.callExitFailed("-100",
                                                    "\u7528\u6237\u624b\u52a8\u9000\u51fa\u8be5\u4e1a\u52a1");
                                        }
                                    }
                                });
                    }

                    // Cancel adds no behaviour beyond what the fragment does on its own.
                    @Override
                    public void leftClick() {

                    }

                });
            }

        } else if (type == 3) {
            // Type 3: two-button dialog with the klpbase_sms_error_urs message; the right button
            // opens an account page in WebViewActivity.
            fragment = TitleMsg2BtnFragment.getInstance(new TitleMsg2BtnFragment.ITitleTwoBtnFragCallback() {
                @Override
                public String getRight() {
                    return getResources().getString(R.string.epaysdk_go_modify);
                }

                @Override
                public String getLeft() {
                    return getResources().getString(R.string.epaysdk_cancel);
                }

                @Override
                public String getTitle() {
                    return getResources().getString(R.string.klpbase_cannot_rece_verify_code);
                }

                @Override
                public String getMsg() {
                    return getResources().getString(R.string.klpbase_sms_error_urs);
                }

                @Override
                public void rightClick() {
                    WebViewActivity.launch(getContext(), "https://account-center.example");
                }

                @Override
                public void leftClick() {

                }
            });
        }

        // Types other than 1, 2 and 3 leave fragment null, so a tap shows nothing.
        if (fragment != null) {
            // The dialog is added under the tag "noSmsFragment" through the activity's support
            // fragment manager.
            if (getContext() instanceof FragmentActivity) {
                fragment.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "noSmsFragment");
            } else if (getContext() instanceof ContextThemeWrapper) {
                fragment.show(((FragmentActivity) ((ContextThemeWrapper) (getContext())).getBaseContext()).getSupportFragmentManager(), "noSmsFragment");
            } else {
                // Any other kind of context only logs an error and no dialog appears.
                LogUtil.e("SmsErrorText.getContext is not SDKActivity.");
            }
        }
    }
}
