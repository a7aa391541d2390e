/*
 * Handles the first rebind step for a logged-in user, proving ownership of the currently bound
 * phone. The number arrives through the intent and is shown masked in the tip. The user requests a
 * code through RebindingApi and then submits it. A successful verifyOldPhone returns a
 * PreBindingResult whose token opens ChangePhoneVerifyNewPhoneActivity. Submit stays disabled
 * until a code request succeeds. A separate link reports the phone as unavailable and routes to
 * authentication, a web page or the failure screen, depending on the response.
 */
package com.quanoto.modules.account.rebind.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.CodeNumberInputView;
import com.quanoto.base.ui.PhoneNumberInputView;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.core.center.router.ActivityRouter;
import com.quanoto.modules.account.common.widget.LinkClickableTextView;
import com.quanoto.modules.account.login.LoginHelper;
import com.quanoto.modules.account.login.LoginSession;
import com.quanoto.modules.account.rebind.model.QuanotoPhoneVerifyCodeMessage;
import com.quanoto.modules.account.rebind.model.PreBindingResult;
import com.quanoto.modules.account.rebind.model.RebindingApi;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.track.click.ClickTracker;
import com.bradelor.title.TitleLayout;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.loginapi.NEConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 验证旧手机号码的界面 App已登录
 */

public class ChangePhoneVerifyOldPhoneActivity extends BaseActivity {

    /**
     * Intent extra key used by launchActivity and initData.
     */
    private static final String PHONE_NUMBER = "phone_number";

    private TextView mAccountNotUsePhone;
    private TextView mVerifyPhoneSubmit;

    private TextView mAccountChangePhoneTip;
    private CodeNumberInputView mVerifyCodeInv;
    private LinkClickableTextView mVerifyPhoneErrorTv;

    private String mPhoneNumber;

    static {
        ReportUtil.addClassCallTime(447598515);
    }

    public static void launchActivity(Context context, String phoneNumber) {
        ActivityRouter.with(context)
                .target(ChangePhoneVerifyOldPhoneActivity.class)
                .param(PHONE_NUMBER, phoneNumber)
                .start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_verify_old_phone);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.account_change_phone_title);
        mAccountChangePhoneTip = (TextView) findViewById(R.id.account_change_phone_tip);

        mVerifyCodeInv = (CodeNumberInputView) findViewById(R.id.verify_code_inv);
        mVerifyPhoneErrorTv = (LinkClickableTextView) findViewById(R.id.verify_phone_error_tv);
        mVerifyPhoneSubmit = (TextView) findViewById(R.id.verify_phone_submit);
        mAccountNotUsePhone = (TextView) findViewById(R.id.account_not_use_phone);

        // The code input accepts at most 6 characters; anything longer is cut off while the user
        // types.
        mVerifyCodeInv.getEtPhone().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }

    private void initData() {
        mPhoneNumber = getIntent().getStringExtra(PHONE_NUMBER);
        // The masked number fills the tip text; the full number is kept in mPhoneNumber and passed
        // to the code view.
        mAccountChangePhoneTip.setText(getString(R.string.account_change_phone_verify_old_phone, StringUtils.maskPhone(mPhoneNumber)));
        mVerifyCodeInv.setPhoneNumber(mPhoneNumber);
    }

    private void initListener() {
        mVerifyPhoneSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                mVerifyPhoneErrorTv.setVisibility(View.GONE);
                // Prevents a second submit while the request is pending. onFailure makes the
                // button clickable again, while onSuccess finishes the screen instead.
                mVerifyPhoneSubmit.setClickable(false);
                QuanotoPhoneVerifyCodeMessage param = new QuanotoPhoneVerifyCodeMessage();
                // The request identifies the user by account id from LoginHelper, not by the
                // stored phone number.
                param.userName = LoginHelper.getAccountId();
                param.code = mVerifyCodeInv.getCode();
                RebindingApi.verifyOldPhone(param, new QuanotoRequestEngine.NetCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // The cast assumes that a successful response carries a PreBindingResult.
                        // Its token is the value the next screen reads as PRE_BIND_TOKEN.
                        PreBindingResult result = (PreBindingResult) o;
                        ChangePhoneVerifyNewPhoneActivity.launchActivity(ChangePhoneVerifyOldPhoneActivity.this, result.token);
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String message, Object o) {
                        mVerifyPhoneSubmit.setClickable(true);
                        // There are three outcomes: a dialog code shows a modal and stays, the
                        // error-tip code shows the message inline under the input, and any other
                        // code closes this screen in favour of the failure screen.
                        if (code == RebindingApi.CODE_DIALOG_OLD) {
                            DialogUtils.dismissAll();
                            DialogUtils.show(ChangePhoneVerifyOldPhoneActivity.this, message, null).show();
                        } else if (code == RebindingApi.CODE_ERROR_TIP) {
                            mVerifyPhoneErrorTv.setText(message);
                            mVerifyPhoneErrorTv.setVisibility(View.VISIBLE);
                        } else {
                            ChangePhoneFailActivity.launchActivity(ChangePhoneVerifyOldPhoneActivity.this, message);
                            finish();
                        }
                    }
                });
            }
        });

        // Submit starts disabled; only the success callback of requestOldPhoneCode enables it, so
        // the user must request a code before submitting. A later failed request does not disable
        // it again.
        mVerifyPhoneSubmit.setEnabled(false);

        mVerifyCodeInv.setOnGetCodeListener(new PhoneNumberInputView.OnGetCodeListener() {
            @Override
            public void onGetCode(String text) {
                mVerifyPhoneErrorTv.setVisibility(View.GONE);
                QuanotoPhoneVerifyCodeMessage param = new QuanotoPhoneVerifyCodeMessage();
                param.userName = LoginHelper.getAccountId();
                // A failed request leaves the resend timer idle, so the user can ask again right
                // away. A successful one starts the timer and enables submit.
                RebindingApi.requestOldPhoneCode(param, new QuanotoRequestEngine.NetCallback<Object>() {

                    @Override
                    public void onFailure(int code, String message, Object o) {
                        if (code == RebindingApi.CODE_DIALOG_CODE) {
                            DialogUtils.dismissAll();
                            DialogUtils.show(ChangePhoneVerifyOldPhoneActivity.this, message, null).show();
                        } else {
                            mVerifyPhoneErrorTv.setText(message);
                            mVerifyPhoneErrorTv.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(Object o) {
                        mVerifyCodeInv.startTimer();
                        ToastUtils.show(R.string.verify_code_sent);
                        mVerifyPhoneSubmit.setEnabled(true);
                    }
                });
            }
        });

        mAccountNotUsePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // Blocks repeated reports. It is never re-enabled, because both callback paths
                // finish the activity.
                mAccountNotUsePhone.setClickable(false);
                RebindingApi.reportPhoneUnavailable(new QuanotoRequestEngine.NetCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // 有效报备
                        ChangePhoneAuthenticateActivity.launchActivity(ChangePhoneVerifyOldPhoneActivity.this);
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String message, Object o) {
                        // 失效用户
                        if (code == RebindingApi.CODE_OFF_ACCOUNT) {
                            ActivityRouter.with(ChangePhoneVerifyOldPhoneActivity.this)
                                        .url(String.format("https://aq.reg.163.com/yd/appin?module=offAccountChange&id=%s", NEConfig.getId()))
                                        .start();
                            finish();
                        } else {
                            ChangePhoneFailActivity.launchActivity(ChangePhoneVerifyOldPhoneActivity.this, message);
                            finish();
                        }
                    }
                });
            }
        });
    }
}
