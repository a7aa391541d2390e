/*
 * Email and password login on the shared layout. initView shows only the password panel with the
 * email title. initData builds the validator over the two inputs and fills in the last account if
 * it is an email, then puts the keyboard on the first empty field. submitLogin sends the trimmed
 * email and password as an EMAIL account through the base's callback proxy. onSuccess stores the
 * entered email as the last login before passing control to the base.
 */
package com.quanoto.modules.account.login.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.quanoto.R;
import com.quanoto.base.ui.edittext.EmailInputView;
import app.util.KeyboardUtils;
import com.quanoto.base.util.StringUtils;
import app.account.LastLoginStore;
import com.quanoto.modules.account.common.helper.AccountLoginManager;
import com.quanoto.modules.account.common.helper.AccountNavigator;
import com.quanoto.modules.account.common.verify.AccountVerifierFactory;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.vo.LoginOptions;

public class EmailLoginFragment extends BaseLoginFragment {
    private EmailInputView emailInput;
    private EditText passwordInput;

    @Override
    protected final void trackPageView() {
        mAccountDotHelper.emailLoginPageView(getStatisticPageType(), true);
    }

    @Override
    protected final void submitLogin() {
        final String email = emailInput.getText().toString().trim();
        // Both values are trimmed, so spaces at either end of the password are dropped before
        // login.
        String password = passwordInput.getText().toString().trim();
        AccountLoginManager.login(email, password, LoginOptions.AccountType.EMAIL, mAccountURSAPICallback);
    }

    @Override
    public String getStatisticPageType() {
        return "mailLogInWayLayer";
    }

    @Override
    protected final void initData() {
        super.initData();
        // Created after super.initData; it depends on emailInput and passwordInput, which initView
        // found earlier in onCreateView.
        loginValidator = AccountVerifierFactory.create(actionView, mLctvFailReason, emailInput,
                passwordInput);
        String account = LastLoginStore.getLastLoginAccount();
        // A stored account that is not an email, such as a number saved by phone login, is
        // ignored, and the keyboard goes to the empty email field instead.
        if (!TextUtils.isEmpty(account) && StringUtils.isEmail(account)) {
            emailInput.setText(account);
            // With the email already filled in, this hint replaces the one set in initView.
            passwordInput.setHint(R.string.login_password);
            KeyboardUtils.showKeyboard(passwordInput);
        } else {
            KeyboardUtils.showKeyboard(emailInput);
        }
        trackPageView();
    }

    @Override
    protected final void initListener() {
        super.initListener();
        // Choosing a suggested address moves focus straight to the password field.
        emailInput.setEmailAutoComplete();
        emailInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @AutoDataInstrumented
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClickTracker.trackItemClick(parent, view, position);
                if (passwordInput != null) {
                    passwordInput.requestFocus();
                }
            }
        });
    }

    @Override
    protected final void initView() {
        super.initView();
        emailInput = findViewById(R.id.fragment_login_accet_account);
        passwordInput = findViewById(R.id.fragment_login_cet_pwd);
        mTvTitle.setText(R.string.email_login);
        smsLoginPanel.setVisibility(View.GONE);
        passwordLoginPanel.setVisibility(View.VISIBLE);
        // Only the second description is given; onClick handles the fragment_login_tv_pwd_login id
        // by opening password retrieval.
        questionView.setDescriptions(null, getString(R.string.find_password_back));
        passwordInput.setHint(R.string.login_password_hint);
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        // Only the retrieve-password id is handled here; every other id goes to the base handler
        // for login and back.
        if (v.getId() == R.id.fragment_login_tv_pwd_login) {
            mAccountDotHelper.click(getStatisticPageType(), "找回密码");
            AccountNavigator.openPasswordRetrieve(getContext());
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onSuccess(URSAPI action, Object result, Object idObj) {
        // The field is read when the callback arrives, so what is stored is the text present at
        // that moment.
        LastLoginStore.setLastLoginAccount(emailInput.getText().toString().trim());
        super.onSuccess(action, result, idObj);
    }
}
