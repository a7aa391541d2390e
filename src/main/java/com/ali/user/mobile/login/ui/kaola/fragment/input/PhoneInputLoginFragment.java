/*
 * Runs a phone-number login screen with two modes held in passType: 0 signs in with an SMS code
 * through UserMobileLoginPresenter, and 1 signs in with a password through UserLoginPresenter or
 * hands the attempt to the hosting KaolaLoginActivity. initViews binds the widgets and starts in
 * SMS mode; initData creates both presenters and may prefill a number; loadAccountCache prefills
 * from the cached account and picks the mode. The send-code and login buttons validate the number
 * and then call the presenter for the current mode. The presenters report back through the
 * UserLoginView and UserMobileLoginView callbacks here, which again branch on passType. initData
 * and loadAccountCache use views that initViews binds, so they rely on it having run first.
 */
package com.ali.user.mobile.login.ui.kaola.fragment.input;

import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.data.model.Login2RegParam;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.presenter.UserLoginPresenter;
import com.ali.user.mobile.login.presenter.UserMobileLoginPresenter;
import com.ali.user.mobile.login.ui.UserLoginView;
import com.ali.user.mobile.login.ui.UserMobileLoginView;
import com.ali.user.mobile.login.ui.kaola.BaseActivity;
import com.ali.user.mobile.login.ui.kaola.KaolaLoginActivity;
import com.ali.user.mobile.login.ui.kaola.dialog.QuanotoAlertTextDialog;
import com.ali.user.mobile.login.ui.kaola.dialog.QuanotoProtocolDialog;
import com.ali.user.mobile.login.ui.kaola.dialog.QuanotoSimpleTextDialog;
import com.ali.user.mobile.login.ui.kaola.fragment.BaseQuanotoLoginFragment;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.navigation.NavigatorManager;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.ali.user.mobile.ui.R;
import com.ali.user.mobile.ui.widget.CountDownButton;
import com.ali.user.mobile.utils.ResourceUtil;
import com.ali.user.mobile.utils.StringUtil;

import java.util.Properties;

/**
 * <p/>
 * 手机登录后输入密码界面
 */
public class PhoneInputLoginFragment extends BaseInputLoginFragment implements UserLoginView, UserMobileLoginView {

    private TextView mPhoneLoginTitleTv;
    private EditText mPhoneNumberEt;
    private ImageView mPhoneNumberClearIv;
    private FrameLayout mFetchCodeContainer;
    private CountDownButton mFetchCodeButton;
    private TextView mCodeChangeTv;
    private TextView mForgetPassword;
    /**
     * Number read by onSendSMSAction or onLoginAction, with separators removed; the password
     * presenter path passes it to buildLoginParam.
     */
    private String mCurrentAccount;
    /**
     * Filled only on the presenter path of password login, and trimmed there.
     */
    private String mCurrentPassword;

    /**
     * 手机录入密码登录
     */
    UserLoginPresenter mUserLoginPresenter;

    /**
     * 短信验证码
     */
    UserMobileLoginPresenter mMobileLoginPresenter;

    /* 0 表示短信验证，1表示使用密码登录 */
    int passType = 0;

    /**
     * Strips the separators that PhoneNumberFormattingTextWatcher inserts, so validation and
     * requests see digits only.
     */
    private String getAccountName() {
        // Example: "138 0013-8000 " is trimmed, then loses spaces and dashes, giving
        // "13800138000". Input made only of spaces or dashes becomes empty.
        return mPhoneNumberEt.getText().toString().trim().replaceAll(" ", "").replaceAll("-", "");
    }

    /**
     * Validates the number, then asks the SMS presenter to send a code; on failure it shows a
     * toast and sends nothing.
     */
    private void onSendSMSAction() {
        mCurrentAccount = getAccountName();
        //  1.检查手机号码
        if (!TextUtils.isEmpty(mCurrentAccount) && isMobileValid(mCurrentAccount)) {
            // No code has been typed yet, so the code argument is null; onLoginAction rebuilds the
            // parameter with the typed code before logging in.
            mMobileLoginPresenter.buildSMSLoginParam(mCurrentAccount, null, false);
            mMobileLoginPresenter.sendSMS();
        } else {
            showErrorMessage(R.string.aliuser_login_mobile_verify_hint);
        }
    }

    /**
     * 切换到密码登录
     */
    private void switchToPwd() {
        // Set before the logging task below runs, so dotClick reports the position for the new
        // mode.
        passType = 1;
        mPhoneLoginTitleTv.setText(getString(R.string.aliuser_phone_num_login));
        mCodeChangeTv.setText(getString(R.string.aliuser_login_with_sms));
        mForgetPassword.setVisibility(View.VISIBLE);
        mFetchCodeContainer.setVisibility(View.GONE);
        mLoginPassEt.setHint(getString(R.string.aliuser_password_hint_simple));
        // The combined flags give masked text input. Clearing the field stops a half-typed SMS
        // code from being sent as a password.
        mLoginPassEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        mLoginPassEt.setText("");
        mLoginAction.setText(getString(R.string.aliuser_login_no_register));
        // The show-password toggle exists only in password mode; switchToSms hides it again.
        mShowPassIv.setVisibility(View.VISIBLE);

        runWithActivityExist(new BaseQuanotoLoginFragment.ActivityExistTask() {
            @Override
            public void onActivityExist(KaolaLoginActivity activity) {
                activity.dotClick("点击", "使用密码登录", activity.getLoginTypePosition(getLoginTypeByQuanoto(), passType), null);
            }
        });

    }

    /**
     * 切换到短信验证码登录
     */
    private void switchToSms() {
        passType = 0;
        // When the cached login type equals this fragment's getLoginTypeByQuanoto value, the button
        // shows the no-register label. Otherwise it shows the label that includes registration.
        if (accountCache.loginType != 5) {
            // Both branches set the same title; only the login button label depends on the cached
            // login type.
            mPhoneLoginTitleTv.setText(getString(R.string.aliuser_phone_num_login));
            mLoginAction.setText(getString(R.string.aliuser_login_with_register));
        } else {
            mPhoneLoginTitleTv.setText(getString(R.string.aliuser_phone_num_login));
            mLoginAction.setText(getString(R.string.aliuser_login_no_register));
        }

        mCodeChangeTv.setText(getString(R.string.aliuser_login_with_password));
        mForgetPassword.setVisibility(View.GONE);
        mFetchCodeContainer.setVisibility(View.VISIBLE);
        mLoginPassEt.setHint(getString(R.string.aliuser_message_verification_code));
        // A numeric keypad suits the code. Clearing the field drops any password typed in the
        // other mode.
        mLoginPassEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        mLoginPassEt.setText("");
        mShowPassIv.setVisibility(View.GONE);

        runWithActivityExist(new BaseQuanotoLoginFragment.ActivityExistTask() {
            @Override
            public void onActivityExist(KaolaLoginActivity activity) {
                activity.dotClick("点击", "使用验证码登录", activity.getLoginTypePosition(getLoginTypeByQuanoto(), passType), null);
            }
        });
    }

    @Override
    public void alert(String title, String message, String ok
            , DialogInterface.OnClickListener okListener, String cancel,
                      DialogInterface.OnClickListener cancelListener) {
        /* 不展示标题，只展示内容，只有一个按钮的情况 */
        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
            // The single-button dialog shows only when the title is empty, the message is not, and
            // there is no cancel listener. Its button clears the input through onCheckCodeError,
            // and okListener is not used in that case. Every other combination goes to the base
            // alert.
            if (cancelListener == null) {
                QuanotoAlertTextDialog dialog = new QuanotoAlertTextDialog();
                dialog.setTips(message);
                dialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCheckCodeError();
                    }
                });
                dialog.show(getActivity().getSupportFragmentManager(),
                        "QuanotoAlertTextDialog");
            } else {
                super.alert(title, message, ok, okListener, cancel, cancelListener);
            }
        } else {
            super.alert(title, message, ok, okListener, cancel, cancelListener);
        }
    }

    @Override
    public void checkCanLogin() {
        // Both the stripped number and the code or password field must be non-empty. The number is
        // not validated here; that happens on click. The phone watcher runs this after each edit.
        if (TextUtils.isEmpty(getAccountName()) || TextUtils.isEmpty(getPassword())) {
            mLoginAction.setEnabled(false);
        } else {
            mLoginAction.setEnabled(true);
        }

    }

    @Override
    public BaseActivity getBaseActivity() {
        // Returns null when the reference or its target is absent, so callers such as
        // onLoginAction check the result before using it.
        if (null != mActivityReference && null != mActivityReference.get()) {
            return (BaseActivity) mActivityReference.get();
        } else {
            return null;
        }
    }

    @Override
    public void initData() {
        // Both presenters receive the same loginParam object from the base fragment. Only the SMS
        // presenter is started here.
        mUserLoginPresenter = new UserLoginPresenter(this, loginParam);
        mMobileLoginPresenter = new UserMobileLoginPresenter(this, loginParam);
        mMobileLoginPresenter.onStart();

        // Accepts h5Num only if it is all digits and exactly 11 characters long, for example
        // "13800138000". Unlike isMobileValid, this does not require a leading 1.
        if (!TextUtils.isEmpty(h5Num) && StringUtil.isNumeric(h5Num) && h5Num.length() == 11) {
            mFetchCodeButton.setEnabled(true);
            mPhoneNumberEt.setText(h5Num);
            mPhoneNumberEt.setSelection(mPhoneNumberEt.getText().length());
            mLoginPassEt.requestFocus();
            // setText above fires the phone watcher, which shows the clear icon; it is hidden
            // again here after the prefill.
            mPhoneNumberClearIv.setVisibility(View.GONE);

            runWithActivityExist(new BaseQuanotoLoginFragment.ActivityExistTask() {
                @Override
                public void onActivityExist(KaolaLoginActivity activity) {
                    activity.dotExposure(null, "dynamic_phone_h5", null, null);
                }
            });

        }
    }

    @Override
    public void initViews(View root) {
        // mLoginPassEt, mLoginAction and mShowPassIv are inherited fields, so super.initViews must
        // run before they are used below.
        super.initViews(root);
        mPhoneLoginTitleTv = (TextView) root.findViewById(R.id.phone_login_tv);
        mPhoneNumberEt = (EditText) root.findViewById(R.id.phone_no_et);
        mPhoneNumberClearIv = (ImageView) root.findViewById(R.id.phone_no_clear_iv);
        mFetchCodeContainer = (FrameLayout) root.findViewById(R.id.code_fetch_container);
        mFetchCodeButton = (CountDownButton) root.findViewById(R.id.code_fetch_bt);
        mCodeChangeTv = (TextView) root.findViewById(R.id.code_change_tv);
        mForgetPassword = (TextView) root.findViewById(R.id.forget_password);

        mPhoneNumberEt.setSingleLine();
        // The formatting watcher inserts spaces or dashes as the user types; getAccountName
        // removes them again.
        mPhoneNumberEt.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        mPhoneNumberEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including setText calls from initData, loadAccountCache and
                // setLoginAccountInfo, passes through here.
                if (!TextUtils.isEmpty(getAccountName())) {
                    mPhoneNumberClearIv.setVisibility(View.VISIBLE);
                } else {
                    mPhoneNumberClearIv.setVisibility(View.GONE);
                }
                // Resets the fetch button label on each edit, replacing whatever text the button
                // showed before.
                mFetchCodeButton.setText(getString(R.string.aliuser_signup_verification_getCode));


                // Enabled for any non-empty number; the format check is left to onSendSMSAction.
                if (!TextUtils.isEmpty(getAccountName())) {
                    mFetchCodeButton.setEnabled(true);
                } else {
                    mFetchCodeButton.setEnabled(false);
                }

                checkCanLogin();

            }
        });

        mPhoneNumberEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon is shown only while the field has focus and holds a number.
                if (hasFocus && !TextUtils.isEmpty(getAccountName())) {
                    mPhoneNumberClearIv.setVisibility(View.VISIBLE);
                } else {
                    mPhoneNumberClearIv.setVisibility(View.GONE);
                }

            }
        });


        mPhoneNumberClearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the watcher, which hides the icon and disables both the fetch
                // button and login.
                mPhoneNumberEt.setText("");
            }
        });

        mFetchCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the privacy check fails, no code is requested and no click is logged.
                if (!checkLoginHasPrivacy()) {
                    return;
                }
                onSendSMSAction();

                runWithActivityExist(new BaseQuanotoLoginFragment.ActivityExistTask() {
                    @Override
                    public void onActivityExist(KaolaLoginActivity activity) {
                        activity.dotClick("点击", "获取验证码", activity.getLoginTypePosition(getLoginTypeByQuanoto(), passType), null);
                    }
                });
            }
        });

        mLoginAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLoginHasPrivacy()) {
                    return;
                }
                // loginStart runs before validation; loginEnd is called in onSuccess and onError.
                loginStart();
                onLoginAction();
                // Records login type 5 and the stripped number after onLoginAction, whether or not
                // its checks passed.
                setLoginTypeToQuanoto(getLoginTypeByQuanoto(), getAccountName());

                runWithActivityExist(new BaseQuanotoLoginFragment.ActivityExistTask() {
                    @Override
                    public void onActivityExist(KaolaLoginActivity activity) {
                        activity.hideInputMethodPannel(mLoginAction);
                        activity.dotClick("点击", "登录按钮", activity.getLoginTypePosition(getLoginTypeByQuanoto(), passType), null);
                    }
                });
            }
        });
        mCodeChangeTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the mode; each switch clears the code or password field.
                if (passType == 0) {
                    switchToPwd();
                } else {
                    switchToSms();
                }
            }
        });

        // This initial setup matches the default passType of 0 (SMS).
        mLoginPassEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        mShowPassIv.setVisibility(View.GONE);
        mForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onForgetPasswordAction();
            }
        });
        mPhoneLoginTitleTv.setText(getString(R.string.aliuser_phone_num_login));
        mLoginPassEt.setHint(getString(R.string.aliuser_message_verification_code));
        mLoginAction.setText(getString(R.string.aliuser_login_with_register));

        // Runs the privacy check once at setup; the result is not used here.
        checkLoginHasPrivacy();
    }

    public boolean isMobileValid(String account) {
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        // Requires exactly 11 digits starting with 1. "13800138000" matches; "1380013800" (10
        // digits) and "23800138000" do not.
        if (account.matches("^1[0-9]{10}$")) {
            return true;
        }
        return false;
    }

    @Override
    public void loadAccountCache() {
        // A cached number counts only if it passes isMobileValid. The fetch button is enabled
        // exactly in that case.
        boolean hasAccount = !TextUtils.isEmpty(accountCache.accountName) && isMobileValid(accountCache.accountName);
        mFetchCodeButton.setEnabled(hasAccount);
        if (hasAccount) {
            mPhoneNumberEt.setText(accountCache.accountName);
            mPhoneNumberEt.setSelection(mPhoneNumberEt.getText().length());
            /* 如果获取到默认手机号码，默认选择使用密码输入框 */
            mLoginPassEt.requestFocus();
            // Hidden after setText, because the watcher fired by setText would otherwise show the
            // clear icon.
            mPhoneNumberClearIv.setVisibility(View.GONE);
        }
        // phoneLoginType 1 opens password mode; any other value opens SMS mode. Either switch
        // clears the input field.
        if (accountCache != null && accountCache.phoneLoginType == 1) {
            switchToPwd();
        } else {
            switchToSms();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes only to the presenter for the mode active when it arrives.
        if (passType == 0) {
            mMobileLoginPresenter.onActivityResult(requestCode, resultCode, data);
        } else if (passType == 1) {
            mUserLoginPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenters are null if initData never ran, hence the checks.
        if (mUserLoginPresenter != null) {
            mUserLoginPresenter.onDestory();
        }

        if (mMobileLoginPresenter != null) {
            mMobileLoginPresenter.onDestory();
        }

        if (mFetchCodeButton != null) {
            // Stops any countdown that onSendSMSAction started.
            mFetchCodeButton.cancelCountDown();
        }

    }

    @Override
    public void onError(RpcResponse rpcResult) {
        loginEnd();
        // A null response is logged as code -1 with message "".
        int code = rpcResult == null ? -1 : rpcResult.code;
        String message = rpcResult == null || rpcResult.message == null ? "" : rpcResult.message;
        // The event names differ by mode; failure handling then goes to the presenter that started
        // the login.
        if (passType == 0) {
            Properties properties = new Properties();
            properties.setProperty("result", message);
            UserTrackAdapter.sendUT("KL_Page_Extent_SMS", "SMS_LoginResult", String.valueOf(code), properties);
            mMobileLoginPresenter.onLoginFail(rpcResult);
        } else if (passType == 1) {
            Properties properties = new Properties();
            properties.setProperty("result", message);
            UserTrackAdapter.sendUT("KL_Page_Extent_PWD", "PWD_LoginResult", String.valueOf(code), properties);
            mUserLoginPresenter.onLoginFail(rpcResult);
        }
    }

    public void onLoginAction() {
        mCurrentAccount = getAccountName();
        // 1.验证手机号
        if (TextUtils.isEmpty(mCurrentAccount) || !isMobileValid(mCurrentAccount)) {
            showErrorMessage(R.string.aliuser_login_mobile_verify_hint);
            return;
        }

        if (passType == 0) {
            UserTrackAdapter.sendControlUT("KL_Page_Extent_SMS", "Btn_Login");
            // 2.验证短信验证码
            String code = getPassword();
            if (TextUtils.isEmpty(code)) {
                showErrorMessage(R.string.aliuser_login_sms_code_hint);
                return;
            }

            // A missing parameter or an empty smsSid is treated as no code having been sent, so
            // the user is asked to request one first.
            if (mMobileLoginPresenter.getLoginParam() == null ||
                    mMobileLoginPresenter.getLoginParam() != null && TextUtils.isEmpty(mMobileLoginPresenter.getLoginParam().smsSid)) {
                toast(getString(R.string.aliuser_send_sms_first), Toast.LENGTH_SHORT);
                return;
            }
            // 3.登录
            if (mActivityHelper != null)
                mActivityHelper.hideInputMethod();
            // Rebuilds the parameter with the typed code; this replaces the null code set in
            // onSendSMSAction.
            mMobileLoginPresenter.buildSMSLoginParam(mCurrentAccount, code, false);
            mMobileLoginPresenter.login();
            if (getBaseActivity() != null) {
                getBaseActivity().setLastRequestStatus(5);
            }
        } else if (passType == 1) {
            UserTrackAdapter.sendControlUT("KL_Page_Extent_PWD", "Btn_Login");
            runWithActivityExist(new BaseQuanotoLoginFragment.ActivityExistTask() {
                @Override
                public void onActivityExist(KaolaLoginActivity activity) {
                    // When the activity switch is on, the presenter path uses the trimmed
                    // password. When it is off, the activity logs in with the untrimmed password
                    // and mLoginFailView.
                    if (activity.loginPhonePasswordSwitch()) {
                        mCurrentPassword = getPassword().trim();
                        // 1.验证密码
                        if (TextUtils.isEmpty(mCurrentPassword)) {
                            showErrorMessage(R.string.aliuser_sign_in_please_enter_password);
                            return;
                        }

                        // 2.登录
                        if (mActivityHelper != null)
                            mActivityHelper.hideInputMethod();
                        mUserLoginPresenter.buildLoginParam(mCurrentAccount, mCurrentPassword);
                        mUserLoginPresenter.login();
                        activity.setLastRequestStatus(5);
                    } else {
                        activity.quanotoPhonePasswordLogin(getAccountName(), getPassword(), mLoginFailView);
                    }
                }
            });
        }
    }

    @Override
    public void onNeedReg(final Login2RegParam param) {
        // Shows nothing when param is null or the activity is unavailable.
        if (param != null && isActive()) {
            QuanotoProtocolDialog quanotoProtocolDialog = getQuanotoProtocolDialog();
            quanotoProtocolDialog.setRegTip(param.tips);
            quanotoProtocolDialog.setPositive(getString(R.string.aliuser_agree_and_reg), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserTrackAdapter.sendControlUT(getPageName(), "Button-AgreeReg");
                    // Agreeing registers with the token from the response; the cancel listener
                    // below does nothing.
                    mMobileLoginPresenter.directRegister(null, param.token, false);
                }
            });
            quanotoProtocolDialog.setNegativeText(getString(R.string.aliuser_protocol_cancel));
            quanotoProtocolDialog.setNagetive(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            quanotoProtocolDialog.show(getActivity().getSupportFragmentManager(), "QuanotoProtocolDialog");
        }
    }

    @Override
    public void onSMSOverLimit(RpcResponse rpcResult) {
        // An empty server message is replaced by the network error string before it is shown.
        String tips = rpcResult.message;
        tips = TextUtils.isEmpty(tips)
                ? ResourceUtil.getStringById("aliuser_network_error") : tips;
        QuanotoSimpleTextDialog dialog = new QuanotoSimpleTextDialog();
        dialog.setTips(tips);
        dialog.setCancelable(true);
        dialog.show(getActivity().getSupportFragmentManager(), "QuanotoSmsLimitDialog");
    }

    @Override
    public void onSendSMSSuccess(long leftTime, boolean needInput) {
        mLoginPassEt.requestFocus();
        // The countdown starts from leftTime with a 1000 ms step; needInput is not used.
        mFetchCodeButton.startCountDown(leftTime, 1000L);
        toast(getString(R.string.aliuser_sms_code_success), Toast.LENGTH_SHORT);
    }

    @Override
    public void onSuccess(LoginParam param, RpcResponse loginSuccessResult) {
        loginEnd();
        // Both modes log "T" under the same event name and differ only by page. The result goes to
        // the presenter for the current mode.
        if (passType == 0) {
            Properties properties = new Properties();
            properties.setProperty("result", "T");
            UserTrackAdapter.sendUT("KL_Page_Extent_SMS", "SNS_LoginResult", properties);
            mMobileLoginPresenter.onLoginSuccess(param, loginSuccessResult);
        } else if (passType == 1) {
            Properties properties = new Properties();
            properties.setProperty("result", "T");
            UserTrackAdapter.sendUT("KL_Page_Extent_PWD", "SNS_LoginResult", properties);
            mUserLoginPresenter.onLoginSuccess(param, loginSuccessResult);
        }
    }

    public void setSnsToken(String sns) {
        // Has no effect before initData has created the presenter.
        if (null != mUserLoginPresenter) {
            mUserLoginPresenter.setSnsToken(sns);
        }
    }

    @Override
    public void showFindPasswordAlert(final LoginParam loginParam, RpcResponse<LoginReturnData> loginReturnDataRpcResponse) {
        // The two-button dialog requires codeGroup "pwdError" or "noRecord", a non-empty
        // loginType, and a login type other than ALIPAY_ACCOUNT.
        if (loginReturnDataRpcResponse != null && !TextUtils.isEmpty(loginReturnDataRpcResponse.codeGroup) &&
                loginParam != null && !TextUtils.isEmpty(loginParam.loginType) &&
                (TextUtils.equals("pwdError", loginReturnDataRpcResponse.codeGroup) || TextUtils.equals("noRecord", loginReturnDataRpcResponse.codeGroup)) &&
                !TextUtils.equals(LoginType.ALIPAY_ACCOUNT.getType(), loginParam.loginType)) {
            QuanotoSimpleTextDialog dialog = new QuanotoSimpleTextDialog();
            dialog.setTips(loginReturnDataRpcResponse.message);
            dialog.setCancelable(false);
            dialog.setNagetiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Declining clears the input field; accepting opens the retrieve-password page
                    // for loginParam.loginAccount.
                    onPwdError();
                }
            });
            dialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mUserLoginPresenter.fetchUrlAndToWebView(mAttachedActivity, loginParam.loginAccount, "retrivePwd");
                }
            });
            dialog.show(getActivity().getSupportFragmentManager(), "QuanotoSimpleTextDialog");
        } else if (loginReturnDataRpcResponse != null) {
            // An empty title and null cancel listener with a non-empty message lead to this
            // class's single-button dialog, so the listener passed here is not invoked. An empty
            // message goes to the base alert instead.
            alert("", loginReturnDataRpcResponse.message, getString(R.string.aliuser_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (isActive()) {
                        dismissAlertDialog();
                    }
                }
            }, null, null);
        }
    }

    private void onForgetPasswordAction() {
        runWithActivityExist(new BaseQuanotoLoginFragment.ActivityExistTask() {
            @Override
            public void onActivityExist(KaolaLoginActivity activity) {
                // Uses the same activity switch as password login: the presenter fetches the
                // retrieve page for the current number, otherwise the activity handles it.
                if (activity.loginPhonePasswordSwitch()) {
                    String account = getAccountName();
                    mUserLoginPresenter.fetchUrlAndToWebView(mAttachedActivity, account, "retrivePwd");
                } else {
                    activity.findQuanotoPhonePassword();
                }
                activity.dotClick("点击", "忘记密码", activity.getLoginTypePosition(getLoginTypeByQuanoto(), passType), null);
            }
        });

    }

    @Override
    public void clearPasswordInput() {
        mLoginPassEt.setText("");
    }

    @Override
    public void dismissAlertDialog() {
        // Delegates unchanged to the base class.
        super.dismissAlertDialog();
    }

    public QuanotoProtocolDialog getQuanotoProtocolDialog() {
        // Returns a new dialog on each call, so onNeedReg never reuses an instance.
        return new QuanotoProtocolDialog();
    }

    @Override
    public int getLayoutContent() {
        return R.layout.aliuser_quanoto_phone_login_content;
    }

    @Override
    public int getLoginSite() {
        return 39;
    }

    @Override
    public LoginType getLoginType() {
        return LoginType.QUANOTO_ACCOUNT;
    }

    @Override
    public int getLoginTypeByQuanoto() {
        // switchToSms compares the cached login type with this same value.
        return 5;
    }

    @Override
    public String getPageName() {
        return "Page_SMSLogin1";
    }

    @Override
    public boolean isActive() {
        // onNeedReg and the alert handler in showFindPasswordAlert rely on this before touching
        // the UI.
        return isActivityAvaiable();
    }

    @Override
    public void onCheckCodeError() {
        // 清空密码
        this.mLoginPassEt.setText("");
    }

    @Override
    public void onNeedVerification(String apVerifyToken, int verifyType) {
        NavigatorManager.getInstance().navToVerificationPage(getActivity(),
                apVerifyToken, verifyType, getPageName());
    }

    @Override
    public void onPwdError() {
        // 清空密码
        this.mLoginPassEt.setText("");
    }

    @Override
    public void setLoginAccountInfo(String phoneNum) {
        // setText fires the watchers, so formatting, the clear icon and button states update as
        // for typed input.
        this.mPhoneNumberEt.setText(phoneNum);
    }

    public void showErrorMessage(int message) {
        // Shows the resource string as a short toast; used for every validation failure above.
        toast(getString(message), Toast.LENGTH_SHORT);
    }
}
