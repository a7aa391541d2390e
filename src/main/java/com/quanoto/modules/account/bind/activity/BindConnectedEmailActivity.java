/*
 * Page where the user enters the password of the connected email account to prove ownership before
 * it is linked to the phone account. The confirm button runs the AccountVerifier over the input,
 * then logs in through AccountLoginManager with the account id as the email address. Login results
 * go to the callback proxy, which is given this activity as its LoginSuccessCallback. On success,
 * onSuccess sends the bind request with the account's bind token. The result is posted as an
 * AccountEvent of type 4: true after the success dialog is confirmed, false when the page is left
 * by back or swipe-back.
 */
package com.quanoto.modules.account.bind.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanoto.account.R;
import com.quanoto.base.service.account.AccountEvent;
import com.quanoto.base.ui.edittext.ClearEditText;
import app.util.DensityUtils;
import app.util.ToastUtils;
import com.quanoto.core.center.router.ActivityRouter;
import app.account.bind.AccountBindApi;
import com.quanoto.modules.account.bind.model.ConnectedAccount;
import com.quanoto.modules.account.common.ursapi.callback.AccountUrsapiCallbackProxy;
import com.quanoto.modules.account.common.ursapi.callback.LoginSuccessCallback;
import com.quanoto.modules.account.common.helper.AccountLoginManager;
import com.quanoto.modules.account.common.util.AccountTypeUtils;
import com.quanoto.modules.account.common.dialog.AccountDialogs;
import com.quanoto.modules.account.common.verify.AccountVerifier;
import com.quanoto.modules.account.common.verify.AccountVerifierFactory;
import com.quanoto.modules.account.common.dot.AccountDotHelper;
import com.quanoto.modules.account.common.widget.AccountActionView;
import com.quanoto.modules.account.common.widget.LinkClickableTextView;
import com.quanoto.modules.account.login.LoginSession;
import com.quanoto.modules.brick.component.ActionCallbacks;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.callback.ButtonPosition;
import com.quanoto.modules.image.ImageLoader2;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 绑定邮箱帐号
 */
public class BindConnectedEmailActivity extends BaseActivity implements View.OnClickListener, LoginSuccessCallback {

    /**
     * Must match the key that BindAccountActivity.launchActivity uses when it forwards the
     * account.
     */
    private static final String BOUND_ACCOUNT = "bound_account";

    private QuanotoImageView ivAvatar;
    private TextView tvName;
    private LinkClickableTextView tvErrorMsg;
    private ClearEditText etPassword;
    AccountActionView aavBind;
    /**
     * Receives the result of the email login. It holds the error text view and the bind button,
     * and it hands success back to this activity.
     */
    private AccountUrsapiCallbackProxy mAccountURSAPICallback;
    ConnectedAccount mAccount;

    /**
     * Created in initData. The click handler treats a null verifier like a failed check.
     */
    protected AccountVerifier mAccountVerifier;
    private AccountDotHelper mAccountDotHelper;

    static {
        ReportUtil.addClassCallTime(-13593466);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-1407218452);
    }

    public static void launchActivity(Context context, ConnectedAccount account) {
        ActivityRouter.with(context).to(BindConnectedEmailActivity.class).extra(BOUND_ACCOUNT, account).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_net_ease_account);
        initViews();
        initData();
    }

    @Override
    public boolean shouldFixKeyboard() {
        return true;
    }

    private void initViews() {
        mTitleLayout = findViewById(R.id.bind_net_ease_account_title_tl);
        ivAvatar = findViewById(R.id.bind_net_ease_account_avatar_iv);
        tvName = findViewById(R.id.bind_net_ease_account_name_tv);
        tvErrorMsg = findViewById(R.id.bind_net_ease_account_error_message_tv);
        aavBind = findViewById(R.id.bind_net_ease_account_verify_tv);
        etPassword = findViewById(R.id.bind_net_ease_account_password_et);

        aavBind.setOnClickListener(this);
    }

    private void initData() {
        baseDotBuilder = new AccountDotHelper();
        mAccountDotHelper = (AccountDotHelper) baseDotBuilder;
        // The proxy is built after the views exist, because it takes the error view and the button
        // as arguments.
        mAccountURSAPICallback = new AccountUrsapiCallbackProxy(this, tvErrorMsg, aavBind, this);
        mAccount = (ConnectedAccount) getIntent().getSerializableExtra(BOUND_ACCOUNT);

        if (mAccount != null) {
            int avatarSize = DensityUtils.dpToPx(70);
            ImageLoader2.load(
                    new ImageRequest()
                            .setUrl(mAccount.getHeadImgUrl())
                            .setCircle(true)
                            .into(ivAvatar),
                    avatarSize,
                    avatarSize
            );
            // The account id is the email address shown here, and the same value is used as the
            // login name on confirm.
            tvName.setText(mAccount.getAccountId());
        }

        // Built over the button, the error view and the password field, so verify() can check what
        // the user typed before any network call.
        mAccountVerifier = AccountVerifierFactory.create(aavBind, tvErrorMsg, etPassword);
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.track(v);
        if (v.getId() == R.id.bind_net_ease_account_verify_tv) {
            mAccountDotHelper.click(getStatisticPageType(), "确定");
            // A click goes on to log in only when the verifier exists, verify() returns true and
            // an account was passed in. Otherwise only the dot is logged.
            if (mAccountVerifier != null && mAccountVerifier.verify()) {
                if (mAccount != null) {
                    // Puts the button into its clicked state. Both bind callbacks reset it, and
                    // the proxy also holds the button.
                    aavBind.btnClick();

                    AccountLoginManager.login(
                            mAccount.getAccountId(),
                            etPassword.getText().toString().trim(),
                            LoginOptions.AccountType.EMAIL,
                            mAccountURSAPICallback);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        onBackPressedInternal();
        super.onBackPressed();
    }

    /**
     * Shared by the back key and swipe-back. It posts a type 4 failure, shows the bind error toast
     * and logs that toast. BindAccountActivity ignores a type 4 failure and stays open.
     */
    protected void onBackPressedInternal(){
        AccountEvent.post(4, false, null);
        ToastUtils.show(getString(R.string.error_bind));
        mAccountDotHelper.responseToast("帐号管理页绑定结果", getString(R.string.error_bind));
    }

    /**
     * SwipeBack到目标页面时
     */
    @Override
    public void onSwipeBackEnd() {
        // A swipe-back that ends here reports the same failure as the back key.
        super.onSwipeBackEnd();
        onBackPressedInternal();
    }

    @Override
    public void onSuccess(URSAPI ursapi, Object o, Object obj) {
        AccountBindApi.bindAccount(mAccount.getBindToken(), LoginSession.encryptAuth(NEConfig.getId(), NEConfig.getToken()), 1, 1,
                new ActionCallbacks.ResultCallback(new ActionCallbacks.ApiCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        aavBind.reset();
                        AccountDialogs.showConfirmDialog(BindConnectedEmailActivity.this, null,
                                getString(R.string.success_verify_message,
                                        getString(R.string.phone_account),
                                        AccountTypeUtils.getTypeName(mAccount.getAccountType())),
                                new AccountDialogs.ButtonListener() {
                                    @Override
                                    public boolean onClick(CommonDialog dialog, View v, ButtonPosition pos) {
                                        // Success is posted only when a dialog button is pressed.
                                        // BindAccountActivity then posts its own type 5 success
                                        // and closes.
                                        AccountEvent.post(4, true, null);
                                        finish();
                                        return false;
                                    }
                                });

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        aavBind.reset();
                        // Codes -612 and -615 get a blocking error dialog. Other failures get a
                        // toast, and the page stays open so the password can be entered again.
                        if (code == -612) {
                            AccountDialogs.showErrorDialog(BindConnectedEmailActivity.this, msg, true);
                        } else if (code == -615) {
                            AccountDialogs.showErrorDialog(BindConnectedEmailActivity.this, msg, true);
                        } else {
                            ToastUtils.show(msg);
                        }
                    }
                }, this));
    }

    @Override
    public String getStatisticPageType() {
        return "mailCorrelationBindPage";
    }
}
