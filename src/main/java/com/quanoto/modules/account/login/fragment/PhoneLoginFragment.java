/*
 * Phone login with two modes on one layout, SMS code and password, tracked by isSmsMode. The
 * show…Mode methods switch panels, rebuild loginValidator over the visible inputs and carry the
 * typed number between the two account fields. Both getting a code and password login first check
 * the number with AccountPhoneApi.checkPhone, and a -603 failure offers registration. The SMS
 * countdown is saved to SmsTimerCache in onPause and restarted from it in onResume. onFailure
 * switches to SMS mode on error 609.
 */
package com.quanoto.modules.account.login.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quanoto.R;
import com.quanoto.base.ui.PhoneNumberInputView;
import com.quanoto.base.ui.edittext.AutoCompleteClearEditText;
import app.util.KeyboardUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import app.account.LastLoginStore;
import com.quanoto.modules.account.common.dialog.AccountDialogs;
import com.quanoto.modules.account.common.helper.AccountLoginManager;
import com.quanoto.modules.account.common.helper.AccountNavigator;
import com.quanoto.modules.account.common.helper.AccountPhoneApi;
import com.quanoto.modules.account.common.model.LoginError;
import com.quanoto.modules.account.common.ursapi.callback.AccountUrsapiCallbackProxy;
import com.quanoto.modules.account.common.ursapi.callback.LoginFailureCallback;
import com.quanoto.modules.account.common.support.SmsTimerCache;
import com.quanoto.modules.account.common.verify.AccountVerifierFactory;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.vo.LoginOptions;

public class PhoneLoginFragment extends BaseLoginFragment implements PhoneNumberInputView.OnGetCodeListener,
        LoginFailureCallback {
    private PhoneNumberInputView phoneNumberInput;
    private EditText phoneEditText;
    private EditText smsCodeInput;
    protected AutoCompleteClearEditText accountInput;
    protected EditText passwordInput;

    private static final String KEY_PHONE_NUMBER = "phone_number";
    /**
     * Set once a login is submitted; onPause then clears the cached countdown instead of saving
     * it.
     */
    private boolean smsRequested;
    /**
     * True while the SMS panel is shown; each caller sets it after calling the matching show…Mode
     * method, which does not set it.
     */
    private boolean isSmsMode;
    /**
     * @see #onGetCode(String)
     */
    private long mStartRequestSmsCodeTime;

    /**
     * Clears the password and error text, points the validator at the phone number input and the
     * code, and moves the account typed in password mode into the phone field.
     */
    private void showSmsLoginMode() {
        smsLoginPanel.setVisibility(View.VISIBLE);
        passwordLoginPanel.setVisibility(View.GONE);
        questionView.setDescriptions(getString(R.string.phone_account_has_question)
                , getString(R.string.login_with_password));
        passwordInput.setText("");
        mLctvFailReason.setText("");

        loginValidator = AccountVerifierFactory.create(actionView, mLctvFailReason,
                phoneNumberInput,
                smsCodeInput);
        copyAccountText(accountInput, phoneEditText);
    }

    /**
     * Mirror of showSmsLoginMode: clears the code, validates account and password, and moves the
     * phone field's number into the account field.
     */
    private void showPasswordLoginMode() {
        smsLoginPanel.setVisibility(View.GONE);
        passwordLoginPanel.setVisibility(View.VISIBLE);
        accountInput.setHint(R.string.phone_number);
        passwordInput.setHint(R.string.login_password);
        smsCodeInput.setText("");
        mLctvFailReason.setText("");
        questionView.setDescriptions(getString(R.string.login_forget_password_with_mark),
                getString(R.string.login_with_sms));

        loginValidator = AccountVerifierFactory.create(actionView, mLctvFailReason,
                accountInput,
                passwordInput);
        copyAccountText(phoneEditText, accountInput);
    }

    /**
     * If the active number field already holds a valid phone number, the keyboard goes to the code
     * or password field; otherwise it stays on the number.
     */
    private void focusInput() {
        if (isSmsMode) {
            String text = phoneEditText.getText().toString();
            if (StringUtils.isPhoneNumber(text)) {
                KeyboardUtils.showKeyboard(smsCodeInput);
            } else {
                KeyboardUtils.showKeyboard(phoneEditText);
            }
        } else {
            String text = accountInput.getText().toString();
            if (StringUtils.isPhoneNumber(text)) {
                KeyboardUtils.showKeyboard(passwordInput);
            } else {
                KeyboardUtils.showKeyboard(accountInput);
            }
        }
    }

    private static void copyAccountText(EditText src, EditText dst) {
        Editable editable = src.getText();
        if (!TextUtils.isEmpty(editable)) {
            dst.setText(editable);
        } else {
            String account = LastLoginStore.getLastLoginAccount();
            if (!TextUtils.isEmpty(account) && StringUtils.isPhoneNumber(account)) {
                dst.setText(account);
            }
        }
    }

    /**
     * The number travels as a fragment argument under KEY_PHONE_NUMBER; onCreateView reads it
     * back.
     */
    static BaseLoginFragment newPhoneLoginWithNumber(String phoneNumber) {
        BaseLoginFragment fragment = new PhoneLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PHONE_NUMBER, phoneNumber);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected final void trackPageView() {
        mAccountDotHelper.phoneLoginPageView(getStatisticPageType(), isSmsMode, true);
    }

    @Override
    protected final void submitLogin() {
        // Set before either branch, so it is true even if checkPhone later fails.
        smsRequested = true;
        if (isSmsMode) {
            AccountLoginManager.login(phoneNumberInput.getPhoneNumber(),
                    smsCodeInput.getText().toString().trim(), LoginOptions.AccountType.MOBILE, mAccountURSAPICallback);
            // Reports the interval between the last code request and this submit.
            mAccountDotHelper.techDotTimeInterval(getStatisticPageType()
                    , mStartRequestSmsCodeTime, System.currentTimeMillis());
        } else {
            final String phone = accountInput.getText().toString().trim();
            // Password login runs only after the number check succeeds; the proxy callback then
            // handles the login result.
            AccountPhoneApi.checkPhone(phone,
                    new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<Object>() {
                        @Override
                        public final void onSuccess(Object result) {
                            AccountLoginManager.login(phone, passwordInput.getText().toString().trim(),
                                    LoginOptions.AccountType.MOBILE, mAccountURSAPICallback);
                        }

                        @Override
                        public final void onFail(int code, String msg) {
                            // The request stops here, so the action view is reset from its busy
                            // state.
                            actionView.reset();
                            // -603: the phone number has no account yet
                            if (code == -603) {
                                AccountDialogs.showRegisterDialog(getContext(), phone);
                            } else {
                                ToastUtils.showToast(msg);
                            }
                        }
                    }, this));
        }
    }

    @Override
    protected final AccountUrsapiCallbackProxy createUrsCallback() {
        // Passing this a second time registers the fragment as the failure callback, which routes
        // errors to onFailure.
        return new AccountUrsapiCallbackProxy(getActivity(), mLctvFailReason, actionView, false, this,
                this);
    }

    @Override
    public final boolean onFailure(URSAPI action, int nameTransformActionCode, int errorCode
            , Object idObj, LoginError modelBuilder) {
        // Returns true only for 609; every other code returns false.
        switch (errorCode) {
            // the account may only log in with an SMS code
            case 609:
                showSmsLoginMode();
                // Set after showSmsLoginMode, and the question view is then given null for its
                // second description.
                isSmsMode = true;
                String message = getString(R.string.error_login_must_use_sms_code);
                mLctvFailReason.setText(message);
                AccountDialogs.showErrorDialog(getContext(), message, false);
                questionView.setDescriptions(getString(R.string.phone_account_has_question), null);
                return true;
            default:
                return false;
        }
    }

    @Override
    public String getStatisticPageType() {
        return "mobLogInWayLayer";
    }

    @Override
    protected final void initData() {
        super.initData();
        mTvTitle.setText(R.string.phone_num_login);
        // The password-mode account field gets a phone keypad, since it holds a phone number.
        accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @Override
    protected final void initListener() {
        super.initListener();
        // The get-code button on the phone input calls onGetCode with the entered number.
        phoneNumberInput.setOnGetCodeListener(this);
    }

    @Override
    protected final void initView() {
        super.initView();
        phoneNumberInput = findViewById(R.id.fragment_login_pniv_phone_num);
        // The inner EditText of the phone input is kept for copying text and for keyboard focus.
        phoneEditText = phoneNumberInput.getEtPhone();
        smsCodeInput = findViewById(R.id.fragment_login_et_code);
        accountInput = findViewById(R.id.fragment_login_accet_account);
        passwordInput = findViewById(R.id.fragment_login_cet_pwd);
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        // Which page opens depends on mode: "offline" for problems in SMS mode,
        // "offlinePasswordFind" in password mode.
        if (v.getId() == R.id.fragment_login_tv_meet_question) {
            if (isSmsMode) {
                mAccountDotHelper.click(getStatisticPageType(), "遇到问题");
                AccountNavigator.openPage(getContext(), "offline", null);
            } else {
                mAccountDotHelper.click(getStatisticPageType(), "忘记密码");
                AccountNavigator.openPage(getContext(), "offlinePasswordFind", null);
            }
        } else if (v.getId() == R.id.fragment_login_tv_pwd_login) {
            // Toggles to the other mode, sets isSmsMode after the show call, then moves focus.
            if (isSmsMode) {
                mAccountDotHelper.click(getStatisticPageType(), "使用密码登录");
                showPasswordLoginMode();
                isSmsMode = false;
            } else {
                mAccountDotHelper.click(getStatisticPageType(), "使用短信登录");
                showSmsLoginMode();
                isSmsMode = true;
            }
            focusInput();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Runs on every onCreateView, including reuse of the cached root, so the mode is chosen
        // again and the page view is tracked again each time.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // A non-empty number argument forces SMS mode, fills the number in and presses get-code at
        // once.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString
                (KEY_PHONE_NUMBER))) {
            String phone = getArguments().getString(KEY_PHONE_NUMBER);
            showSmsLoginMode();
            isSmsMode = true;
            phoneEditText.setText(phone);
            phoneNumberInput.performGetCodeClick();
        } else {
            // Otherwise the "account_phone_login_type" preference decides: 0, which is also the
            // default, means SMS, and any other value means password.
            isSmsMode = PreferenceUtils.getInt("account_phone_login_type", 0)
                    == 0;
            if (isSmsMode) {
                showSmsLoginMode();
            } else {
                showPasswordLoginMode();
            }
        }
        // Both read isSmsMode, so they must run after the mode is chosen.
        focusInput();
        trackPageView();
        return rootView;
    }

    @Override
    public void onGetCode(final String phoneNumber) {
        mAccountDotHelper.click(getStatisticPageType(), "获取验证码");

        // A code is requested only after the number check passes; the request time is kept for the
        // interval reported in submitLogin.
        AccountPhoneApi.checkPhone(phoneNumber, new RequestCallbacks.LifefulRequestCallback1<>(new
                RequestCallbacks.RequestCallback2<Object>() {
                    @Override
                    public final void onSuccess(Object dataObj) {
                        AccountLoginManager.requestSmsCode(phoneNumber, mAccountURSAPICallback);
                        // The countdown is not started here; onSuccess starts it when the code
                        // request succeeds.
                        mStartRequestSmsCodeTime = System.currentTimeMillis();
                        if (smsCodeInput != null) {
                            smsCodeInput.requestFocus();
                        }
                    }

                    @Override
                    public final void onFail(int code, String msg) {
                        if (code == -603) {
                            AccountDialogs.showRegisterDialog(getContext(), phoneNumber);
                        } else {
                            ToastUtils.showToast(msg);
                        }
                    }
                },
                PhoneLoginFragment.this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The countdown is saved only while it runs or shows the "get again" text, and only if no
        // login was submitted; otherwise the cache is cleared. The timer is then cancelled either
        // way.
        if ((phoneNumberInput.getMillisUntilFinished() > 0
                || getString(R.string.get_verification_code_again).equals(phoneNumberInput
                .getTvGetCode().getText()))
                && !smsRequested) {
            SmsTimerCache.pauseTimestamp = System.currentTimeMillis();
            SmsTimerCache.remainingMillis = phoneNumberInput.getMillisUntilFinished();
            SmsTimerCache.cachedPhoneNumber = phoneNumberInput.getPhoneNumber();
        } else {
            SmsTimerCache.pauseTimestamp = 0;
            SmsTimerCache.remainingMillis = 0;
            SmsTimerCache.cachedPhoneNumber = null;
        }
        phoneNumberInput.cancelTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(SmsTimerCache.cachedPhoneNumber)) {
            // Restores when there are no arguments or the number argument is non-empty; arguments
            // with an empty number skip the restore.
            if (getArguments() == null || !TextUtils.isEmpty(getArguments().getString
                    (KEY_PHONE_NUMBER))) {
                phoneNumberInput.setPhoneNumber(SmsTimerCache.cachedPhoneNumber);
                KeyboardUtils.showKeyboard(smsCodeInput);
                // Remaining time equals the saved remainder minus the time paused. Example: 40000
                // ms saved and 15000 ms away restarts at 25000; 50000 ms away gives a negative
                // value and shows the restart state.
                long millisUntilFinished = SmsTimerCache.remainingMillis - (System
                        .currentTimeMillis() - SmsTimerCache.pauseTimestamp);
                if (millisUntilFinished > 0) {
                    phoneNumberInput.startTimer(millisUntilFinished);
                } else {
                    phoneNumberInput.setRestartTimerState();
                }
            }
        }
    }

    @Override
    public void onSuccess(URSAPI action, Object result, Object idObj) {
        // A successful code request starts the countdown and saves the number, but it is not
        // forwarded to the host. A login success saves the active mode's account and then forwards
        // to the base.
        if (action == URSAPI.AQUIRE_SMS_CODE) {
            phoneNumberInput.startTimer();
            LastLoginStore.setLastLoginAccount(phoneNumberInput.getPhoneNumber());
        } else {
            if (isSmsMode) {
                LastLoginStore.setLastLoginAccount(phoneNumberInput.getPhoneNumber());
            } else {
                LastLoginStore.setLastLoginAccount(accountInput.getText().toString().trim());
            }
            super.onSuccess(action, result, idObj);
        }
    }
}
