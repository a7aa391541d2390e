/*
 * Handles the old-phone check when nobody is logged in in the app. The user types the old number,
 * requests an SMS code and verifies it through AccountLoginManager. One proxy receives both
 * results and branches on URSAPI type: a code-sent result starts the timer, and any other type
 * sends the encrypted session credentials to RebindingApi.preBindPhone. The token it returns opens
 * ChangePhoneVerifyNewPhoneActivity, and any failure opens the failure screen. Unlike the
 * logged-in flow, no number or token is passed in, because the user supplies the number here.
 */
package com.quanoto.modules.account.rebind.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.CodeNumberInputView;
import com.quanoto.base.ui.PhoneNumberInputView;
import app.util.ToastUtils;
import com.quanoto.core.center.router.ActivityRouter;
import com.quanoto.modules.account.common.ursapi.callback.AccountUrsapiCallbackProxy;
import com.quanoto.modules.account.common.ursapi.callback.LoginSuccessCallback;
import com.quanoto.modules.account.common.helper.AccountLoginManager;
import com.quanoto.modules.account.common.verify.AccountVerifier;
import com.quanoto.modules.account.common.verify.AccountVerifierFactory;
import com.quanoto.modules.account.common.widget.AccountActionView;
import com.quanoto.modules.account.common.widget.LinkClickableTextView;
import com.quanoto.modules.account.login.LoginHelper;
import com.quanoto.modules.account.login.LoginSession;
import com.quanoto.modules.account.rebind.model.PreBindingResult;
import com.quanoto.modules.account.rebind.model.RebindingApi;
import com.quanoto.modules.account.rebind.model.RebindingPhoneDto;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.track.click.ClickTracker;
import com.bradelor.title.TitleLayout;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 验证附加的旧手机号的界面 App未登录
 */

public class ChangePhoneVerifyOldPhoneNotLoginActivity extends BaseActivity {

    private AccountUrsapiCallbackProxy mAccountURSAPICallback;
    private AccountVerifier mAccountVerifier;

    private TextView mAccountNotUsePhone;
    private TextView mAccountChangePhoneTip;
    private CodeNumberInputView mVerifyCodeInv;
    private LinkClickableTextView mVerifyPhoneErrorTv;
    private AccountActionView mVerifyPhoneSubmit;

    private EditText mAccountPhoneNumEt;

    static {
        ReportUtil.addClassCallTime(680180265);
    }

    public static void launchActivity(Context context) {
        ActivityRouter.with(context)
                .target(ChangePhoneVerifyOldPhoneNotLoginActivity.class)
                .start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_verify_old_phone_not_login);
        // The view lookups must run before initData and initListener, which build the verifier and
        // the proxy from those views.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.account_change_phone_title);
        mAccountChangePhoneTip = (TextView) findViewById(R.id.account_change_phone_tip);

        mVerifyCodeInv = (CodeNumberInputView) findViewById(R.id.verify_code_inv);
        mVerifyPhoneErrorTv = (LinkClickableTextView) findViewById(R.id.verify_phone_error_tv);
        mVerifyPhoneSubmit = (AccountActionView) findViewById(R.id.verify_phone_submit);
        mAccountPhoneNumEt = (EditText) findViewById(R.id.account_phone_num_et);
        mAccountNotUsePhone = (TextView) findViewById(R.id.account_not_use_phone);
        // The unavailable-phone link is hidden on this screen. Its click handler, set below, leads
        // to ChangePhoneEnterOldPhoneActivity.
        mAccountNotUsePhone.setVisibility(View.GONE);
    }

    private void initData() {
        // submit sends a request only when verify() passes. The verifier uses the submit button,
        // the error text and the code input field.
        mAccountVerifier = AccountVerifierFactory.create(mVerifyPhoneSubmit, mVerifyPhoneErrorTv, mVerifyCodeInv.getEtPhone());
    }

    private void initListener() {
        // The same proxy handles requestSmsCode and verifySmsCode. The AQUIRE_SMS_CODE type means
        // a code was sent, and every other type means verification succeeded.
        mAccountURSAPICallback = new AccountUrsapiCallbackProxy(this, mVerifyPhoneErrorTv, mVerifyPhoneSubmit, true, new LoginSuccessCallback() {
            @Override
            public void onSuccess(URSAPI type, Object accountInfo, Object obj) {
                switch (type) {
                    case AQUIRE_SMS_CODE:
                        mVerifyCodeInv.startTimer();
                        ToastUtils.show(R.string.verify_code_sent);
                        break;
                    default:
                        RebindingPhoneDto param = new RebindingPhoneDto();
                        // No token is set, since this is the step that obtains one. Only the
                        // encrypted id and token from NEConfig are sent.
                        param.aesUrsAuth = LoginSession.encryptAuth(NEConfig.getId(), NEConfig.getToken());
                        RebindingApi.preBindPhone(param, new QuanotoRequestEngine.NetCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                PreBindingResult result = (PreBindingResult) o;
                                // The token from the pre-bind response becomes the PRE_BIND_TOKEN
                                // extra for the new-phone screen.
                                ChangePhoneVerifyNewPhoneActivity.launchActivity(ChangePhoneVerifyOldPhoneNotLoginActivity.this, result.token);
                                finish();
                            }

                            @Override
                            public void onFailure(int code, String message, Object o) {
                                // Every failure code leads to the failure screen; unlike the
                                // new-phone screen, no failure shows a dialog.
                                ChangePhoneFailActivity.launchActivity(ChangePhoneVerifyOldPhoneNotLoginActivity.this, message);
                                finish();
                            }
                        });
                        break;
                }
            }
        });

        mVerifyPhoneSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                if (mAccountVerifier != null && mAccountVerifier.verify()) {
                    // The trimmed typed number and the code view's getPhoneNumber value are
                    // passed. The outcome returns through the proxy.
                    AccountLoginManager.verifySmsCode(
                            mAccountPhoneNumEt.getText().toString().trim(),
                            mVerifyCodeInv.getPhoneNumber(),
                            mAccountURSAPICallback);
                    mVerifyPhoneSubmit.btnClick();
                }
            }
        });

        mVerifyCodeInv.setOnGetCodeListener(new PhoneNumberInputView.OnGetCodeListener() {
            @Override
            public void onGetCode(String text) {
                // Uses the trimmed typed number. Unlike the new-phone screen, focus is not moved
                // to the code field afterwards.
                AccountLoginManager.requestSmsCode(mAccountPhoneNumEt.getText().toString().trim(), mAccountURSAPICallback);
            }
        });

        mAccountNotUsePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // Sends the user to ChangePhoneEnterOldPhoneActivity and closes this one.
                ChangePhoneEnterOldPhoneActivity.launchActivity(ChangePhoneVerifyOldPhoneNotLoginActivity.this);
                finish();
            }
        });
    }
}
