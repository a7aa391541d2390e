/*
 * Binds an email account. The user enters an email and password, the verifier checks the fields,
 * and the pair is sent through AccountLoginManager as an EMAIL login with
 * AccountUrsapiCallbackProxy as callback. In onSuccess the bound account is fetched. The screen
 * then either confirms the bind and posts an AccountEvent of type 4 with the email, or opens
 * SelectMainAccountActivity, and it finishes in both cases. Leaving by back press or swipe-back
 * shows a cancel toast and posts a type 4 failure event.
 */
package com.quanoto.modules.account.personal.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quanoto.annotation.page.PageAnnotation;
import com.quanoto.annotation.page.PageName;
import com.quanoto.base.service.account.AccountEvent;
import com.quanoto.base.ui.edittext.ClearEditText;
import com.quanoto.base.ui.edittext.EmailInputView;
import app.util.ToastUtils;
import com.quanoto.core.center.router.Router;
import app.account.bind.AccountBindApi;
import app.account.bind.AccountBindApi.AccountBindCallback;
import com.quanoto.modules.account.common.dot.AccountDotHelper;
import com.quanoto.modules.account.common.ursapi.callback.AccountUrsapiCallbackProxy;
import com.quanoto.modules.account.common.ursapi.callback.LoginSuccessCallback;
import com.quanoto.modules.account.common.helper.AccountLoginManager;
import com.quanoto.modules.account.common.verify.AccountVerifier;
import com.quanoto.modules.account.common.verify.AccountVerifierFactory;
import com.quanoto.modules.account.common.widget.AccountActionView;
import com.quanoto.modules.account.common.widget.LinkClickableTextView;
import com.quanoto.modules.account.personal.model.BoundAccount;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.R;
import com.bradelor.title.TitleLayout;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.taobao.codetrack.sdk.util.ReportUtil;

@PageAnnotation
@PageName(name = "initiativeEmailBindPage")
public class BindEmailActivity extends BaseActivity implements View.OnClickListener, LoginSuccessCallback {
    private AccountActionView aavBind;
    private EmailInputView etEmail;
    private ClearEditText etPassword;
    private AccountDotHelper mAccountDotHelper;
    private AccountUrsapiCallbackProxy mAccountURSAPICallback;
    private AccountVerifier mAccountVerifier;
    private LinkClickableTextView tvErrorMsg;

    static {
        ReportUtil.addClassCallTime(596838564);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-1407218452);
    }

    public static void launchActivity(Context context) {
        Router.from(context).target(BindEmailActivity.class).start();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_bind_email);
        // initViews must run first, because initData hands the looked-up views to the callback
        // proxy and the verifier.
        initViews();
        initData();
    }

    private void initViews() {
        this.mTitleLayout = (TitleLayout) findViewById(R.id.bind_email_title_tl);
        this.etEmail = (EmailInputView) findViewById(R.id.bind_email_et);
        this.etPassword = (ClearEditText) findViewById(R.id.bind_email_password_et);
        this.aavBind = (AccountActionView) findViewById(R.id.bind_email_tv);
        this.tvErrorMsg = (LinkClickableTextView) findViewById(R.id.bind_email_error_message_tv);
        this.aavBind.setOnClickListener(this);
    }

    private void initData() {
        // The helper is assigned to the inherited baseDotBuilder first and then cast back, so both
        // fields point at one instance.
        this.baseDotBuilder = new AccountDotHelper();
        this.mAccountDotHelper = (AccountDotHelper) this.baseDotBuilder;
        // The proxy is built with this activity, the error text view and the bind button.
        this.mAccountURSAPICallback = new AccountUrsapiCallbackProxy(this, this.tvErrorMsg, this.aavBind, this);
        // The verifier is built over the same email and password views that onClick reads.
        this.mAccountVerifier = AccountVerifierFactory.create(this.aavBind, this.tvErrorMsg, this.etEmail, this.etPassword);
        this.etEmail.setEmailAutoComplete();
        this.etEmail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @AutoDataInstrumented
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Choosing an autocomplete suggestion moves focus to the password field.
                ClickTracker.trackItemClick(adapterView, view, position);
                if (BindEmailActivity.this.etPassword != null) {
                    BindEmailActivity.this.etPassword.requestFocus();
                }
            }
        });
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View view) {
        ClickTracker.trackClick(view);
        if (view.getId() == R.id.bind_email_tv) {
            this.mAccountDotHelper.click(getStatisticPageType(), "立即绑定");
            // A null verifier or a failed check stops here, before the button's btnClick and
            // before any request.
            if (this.mAccountVerifier == null || !this.mAccountVerifier.verify()) {
                return;
            }
            this.aavBind.btnClick();
            AccountLoginManager.login(this.etEmail.getText().toString().trim(), this.etPassword.getText().toString().trim(), LoginOptions.AccountType.EMAIL, this.mAccountURSAPICallback);
        }
    }

    @Override
    public void onSuccess(URSAPI ursapi, Object result, Object extra) {
        // Fetched with argument 1. The callback either finishes with a success toast and event or
        // hands off to main-account selection.
        AccountBindApi.fetchBoundAccount(this, 1, new AccountBindCallback() {
            @Override
            public final void onBound(BoundAccount boundAccount) {
                // A null result is handled like an account that needs no main-account choice.
                if (boundAccount == null || !boundAccount.shouldSelectMainAccount()) {
                    ToastUtils.show(BindEmailActivity.this.getString(R.string.success_bind));
                    BindEmailActivity.this.mAccountDotHelper.responseToast("帐号管理页绑定结果", BindEmailActivity.this.getString(R.string.success_bind));
                    // The event carries the trimmed email text, matching the value used for login.
                    AccountEvent.post(4, true, BindEmailActivity.this.etEmail.getText().toString().trim());
                } else {
                    // This branch posts no AccountEvent, but the activity still finishes below.
                    SelectMainAccountActivity.launchActivity(BindEmailActivity.this, boundAccount);
                }
                BindEmailActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The cancel toast, dot and failure event are sent before the default back handling.
        onBackPressedInternal();
        super.onBackPressed();
    }

    protected void onBackPressedInternal() {
        ToastUtils.show(getString(R.string.operation_cancel));
        this.mAccountDotHelper.responseToast("帐号管理页绑定结果", getString(R.string.operation_cancel));
        // Type 4 failure event with no email, the counterpart of the success post in onBound.
        AccountEvent.post(4, false, null);
    }

    @Override
    public void onSwipeBackEnd() {
        super.onSwipeBackEnd();
        // The end of a swipe-back takes the same cancel path as a back press, after the base
        // handling.
        onBackPressedInternal();
    }

    @Override
    public String getStatisticPageType() {
        return "initiativeEmailBindPage";
    }
}
