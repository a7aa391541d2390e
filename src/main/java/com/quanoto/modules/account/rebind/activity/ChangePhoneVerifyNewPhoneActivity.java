/*
 * Handles the last step of moving an account to a new phone number. The user types the new number,
 * requests an SMS code and submits it through AccountLoginManager. Once the login library reports
 * success, the session credentials and the pre-bind token are sent to RebindingApi.rebindPhone.
 * The token comes in through the launch intent and is read once in initData. Requesting a code and
 * verifying it both report to one callback proxy built in initListener, which tells them apart by
 * URSAPI type. The rebind result leads to the success screen, the existing-account screen or the
 * failure screen, or else a dialog is shown and the screen stays open.
 */
package com.quanoto.modules.account.rebind.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoto.R;
import account.ServiceRegistry;
import account.AccountService;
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
import com.quanoto.modules.account.rebind.model.RebindingApi;
import com.quanoto.modules.account.rebind.model.RebindingPhoneDto;
import com.quanoto.modules.account.rebind.model.RebindingResult;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.track.click.ClickTracker;
import com.bradelor.title.TitleLayout;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 输入新手机号和验证码的界面
 */

public class ChangePhoneVerifyNewPhoneActivity extends BaseActivity {

    /**
     * Intent extra key shared by launchActivity and initData; the two must use the same key or
     * preBindToken arrives as null.
     */
    private static final String PRE_BIND_TOKEN = "PreBindToken";

    private AccountUrsapiCallbackProxy mAccountURSAPICallback;
    private AccountVerifier mAccountVerifier;

    private TextView mAccountChangePhoneTip;
    private LinkClickableTextView mVerifyPhoneErrorTv;
    private CodeNumberInputView mVerifyCodeInv;
    private EditText mAccountPhoneNumEt;
    private AccountActionView mVerifyPhoneSubmit;

    /**
     * Null if the activity was started without the extra. It is passed unchanged to rebindPhone
     * and to ChangePhoneFoundTenureActivity.
     */
    private String preBindToken;

    static {
        ReportUtil.addClassCallTime(-2020474662);
    }

    public static void launchActivity(Context context, String preBindToken) {
        ActivityRouter.with(context)
            .target(ChangePhoneVerifyNewPhoneActivity.class)
            .param(PRE_BIND_TOKEN, preBindToken)
            .start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_verify_new_phone);
        // initView must run first because initData and initListener use the views it looks up; the
        // verifier and the proxy are created from those references.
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
    }

    private void initData() {
        preBindToken = getIntent().getStringExtra(PRE_BIND_TOKEN);
        mAccountChangePhoneTip.setText(getString(R.string.account_change_phone_verify_new_phone));
        // The submit handler sends a request only when this verifier's verify() returns true. It
        // is built over the submit button, the error text and the code view's input field.
        mAccountVerifier = AccountVerifierFactory.create(mVerifyPhoneSubmit, mVerifyPhoneErrorTv, mVerifyCodeInv.getEtPhone());
    }

    private void initListener() {
        // One proxy serves both requestSmsCode and verifySmsCode, so onSuccess branches on the
        // URSAPI type. A code-sent result only starts the resend timer; every other type is
        // treated as a successful verification and starts the rebind request.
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
                        // The id and token are read from NEConfig here, after the verification
                        // call has reported success, and are encrypted by LoginSession before they
                        // are sent.
                        param.aesUrsAuth = LoginSession.encryptAuth(NEConfig.getId(), NEConfig.getToken());
                        param.token = preBindToken;
                        RebindingApi.rebindPhone(param, new QuanotoRequestEngine.NetCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                ChangePhoneSuccessActivity.launchActivity(ChangePhoneVerifyNewPhoneActivity.this);
                                // The AccountService listener is cleared before finishing on
                                // success and on the generic failure path. The existing-account
                                // and dialog paths leave it unchanged.
                                ServiceRegistry.get(AccountService.class).setListener(null);
                                finish();
                            }

                            @Override
                            public void onFailure(int code, String message, Object o) {
                                // For this code the failure payload is expected to be a
                                // RebindingResult. If it is missing or of another type, an empty
                                // RebindingResult is used so that the next screen still launches,
                                // with every field at its default value.
                                if (code == RebindingApi.CODE_TENURE_FOUND) {
                                    RebindingResult result;
                                    if (o instanceof RebindingResult) {
                                        result = (RebindingResult) o;
                                    } else {
                                        result = new RebindingResult();
                                    }
                                    // preBindToken is forwarded so that the next screen can
                                    // continue the same rebind attempt.
                                    ChangePhoneFoundTenureActivity.launchActivity(ChangePhoneVerifyNewPhoneActivity.this
                                                                        , result.info
                                                                        , result.ydAccount
                                                                        , result.bind
                                                                        , result.alert
                                                                        , preBindToken);
                                    // This screen closes so that the back button does not return
                                    // to an already used code form.
                                    finish();
                                } else if (code == RebindingApi.CODE_DIALOG_ERROR ||
                                        code == RebindingApi.CODE_DIALOG_ERROR_2) {
                                    // Dialog codes keep this activity open so the user can retry.
                                    // Existing dialogs are dismissed first so only this message is
                                    // shown.
                                    DialogUtils.dismissAll();
                                    DialogUtils.show(ChangePhoneVerifyNewPhoneActivity.this, message, null).show();
                                } else {
                                    // Any other failure code leads to the failure screen with the
                                    // server message.
                                    ChangePhoneFailActivity.launchActivity(ChangePhoneVerifyNewPhoneActivity.this, message);
                                    ServiceRegistry.get(AccountService.class).setListener(null);
                                    finish();
                                }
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
                // The null check guards against a click arriving before initData; if verify()
                // fails, nothing is sent.
                if (mAccountVerifier != null && mAccountVerifier.verify()) {
                    // The first argument is the trimmed number from the EditText and the second is
                    // whatever the code view returns from getPhoneNumber. The result arrives in
                    // the proxy above.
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
                // The code result comes back to the proxy as AQUIRE_SMS_CODE, which starts the
                // timer. Focus moves to the code field so the user can type the code at once.
                AccountLoginManager.requestSmsCode(mAccountPhoneNumEt.getText().toString().trim(), mAccountURSAPICallback);
                mVerifyCodeInv.getEtPhone().requestFocus();
            }
        });
    }
}
