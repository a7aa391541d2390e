/*
 * Screen that links the phone account to a ConnectedAccount passed in the intent, showing both
 * avatars, the account's nickname and the phone number. Pressing bind either opens the email
 * password page for type 1 or starts a QQ, Sina Weibo, Alipay or WeChat login for types 2 to 5.
 * This activity's own URSAPICallback methods react to that login: onSuccess calls the bind API
 * with the account's bind token, and onError hides the loading view. Every outcome is broadcast as
 * an AccountEvent of type 5 with a success flag and mFromNewLogin. A successful type 4 event from
 * the email page also ends here as a type 5 success. EventBus registration in onCreate is paired
 * with unregistration in onDestroy.
 */
package com.quanoto.modules.account.bind.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanoto.account.R;
import com.quanoto.base.service.account.AccountEvent;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.core.center.router.ActivityRouter;
import app.log2.IntentExtras;
import app.account.bind.AccountBindApi;
import com.quanoto.modules.account.bind.model.ConnectedAccount;
import com.quanoto.modules.account.common.ursapi.callback.AuthCallback;
import com.quanoto.modules.account.common.helper.AccountLoginManager;
import com.quanoto.modules.account.common.util.AccountTypeUtils;
import com.quanoto.modules.account.common.dialog.AccountDialogs;
import com.quanoto.modules.account.common.dot.AccountDotHelper;
import com.quanoto.modules.account.common.widget.AccountActionView;
import com.quanoto.modules.account.login.LoginSession;
import com.quanoto.modules.brick.component.ActionCallbacks;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.callback.ButtonPosition;
import com.quanoto.modules.image.ImageLoader2;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.oauth.expose.AuthConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

/**
 * 绑定帐号页
 */
public class BindAccountActivity extends BaseActivity implements View.OnClickListener, URSAPICallback {

    /**
     * Intent extra keys. BOUND_ACCOUNT must match the key BindConnectedEmailActivity reads,
     * because the same ConnectedAccount is forwarded there.
     */
    private static final String BOUND_ACCOUNT = "bound_account";
    private static final String  NEED_TOAST = "need_toast";
    private static final String PHONE_NUMBER = "phone_number";

    private TextView tvMessage;
    private TextView tvPhone;
    private TextView tvAccount;
    private QuanotoImageView ivPhoneAvatar;
    private QuanotoImageView ivAccountAvatar;
    AccountActionView aavBind;
    /**
     * Read from the intent and may be null. Every method that starts a bind returns early without
     * it.
     */
    ConnectedAccount mAccount;
    /**
     * Filled from the NEED_TOAST extra and defaulting to true. It decides whether the skip button
     * or the back key posts the unbound type 5 event, and it is passed along in every type 5
     * event.
     */
    boolean mFromNewLogin;
    LoadingView mLoadingView;
    /**
     * Passed to AccountLoginManager for every third-party login. It is built with this activity
     * and the loading view.
     */
    private AuthCallback mThirdPartyURSAPICallback;
    private AccountDotHelper mAccountDotHelper;

    static {
        ReportUtil.addClassCallTime(2128580248);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-1951653560);
    }

    /**
     * The needToast argument ends up as mFromNewLogin.
     */
    public static void launchActivity(Context context, ConnectedAccount account, String phoneNumber, boolean needToast) {
        ActivityRouter.with(context).to(BindAccountActivity.class).extra(BOUND_ACCOUNT, account).
                extra(PHONE_NUMBER, phoneNumber).extra(NEED_TOAST, needToast).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
        // Registers before the views are built, so onEventMainThread can receive events for the
        // whole life of the page.
        EventBus.getDefault().register(this);
        initViews();
        initData();
    }

    private void initViews() {
        mTitleLayout = findViewById(R.id.bind_account_title_tl);
        tvMessage = findViewById(R.id.bind_account_tip_tv);
        tvPhone = findViewById(R.id.bind_account_phone_number_tv);
        tvAccount = findViewById(R.id.bind_account_other_name_tv);
        aavBind = findViewById(R.id.bind_account_bind_tv);
        TextView tvSkip = findViewById(R.id.bind_account_skip_tv);
        ivPhoneAvatar = findViewById(R.id.bind_account_phone_avatar_iv);
        ivAccountAvatar = findViewById(R.id.bind_account_other_avatar_iv);
        mLoadingView = findViewById(R.id.bind_account_loading_view_lv);
        // On Android, setting a click listener, even a null one, makes the view clickable. While
        // it is shown, the loading view therefore takes taps instead of letting them reach the
        // bind and skip buttons beneath.
        mLoadingView.setLoadingTransLate();
        mLoadingView.setOnClickListener(null);

        aavBind.setOnClickListener(this);
        tvSkip.setOnClickListener(this);
    }

    private void initData() {
        // The base class's dot builder and mAccountDotHelper are the same instance, so clicks on
        // this page go through one helper.
        baseDotBuilder = new AccountDotHelper();
        mAccountDotHelper = (AccountDotHelper) baseDotBuilder;
        mThirdPartyURSAPICallback = new AuthCallback(this, mLoadingView);
        int avatarSize = DensityUtils.dpToPx(70);
        mAccount = (ConnectedAccount) getIntent().getSerializableExtra(BOUND_ACCOUNT);
        // A missing extra counts as true, so with no extra a plain back press posts no event.
        mFromNewLogin = IntentExtras.getBooleanExtra(getIntent(), NEED_TOAST, true);

        // getStringExtra returns null when the extra is absent, which is why the text goes through
        // safeText.
        String phoneNumber = getIntent().getStringExtra(PHONE_NUMBER);
        // Without an account, only the phone number is shown, and the avatars, nickname and
        // message stay empty.
        if (mAccount != null) {
            tvMessage.setText(mAccount.getBindDesc());

            ImageLoader2.load(
                    new ImageRequest()
                            .setUrl(mAccount.getHeadImgUrl())
                            .setCircle(true)
                            .into(ivAccountAvatar),
                    avatarSize,
                    avatarSize
            );
            tvAccount.setText(mAccount.getNickname());
            // A type icon is placed to the left of the nickname, chosen from the account type.
            tvAccount.setCompoundDrawablesWithIntrinsicBounds(AccountTypeUtils.getTypeIconRes(mAccount.getAccountType()), 0, 0, 0);

            // The phone side shows the current account's avatar, which the ConnectedAccount also
            // carries.
            ImageLoader2.load(
                    new ImageRequest()
                            .setUrl(mAccount.getCurrentHeadImgUrl())
                            .setCircle(true)
                            .into(ivPhoneAvatar),
                    avatarSize,
                    avatarSize
            );
        }
        tvPhone.setText(StringUtils.safeText(phoneNumber));
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.track(v);
        if (v.getId() == R.id.bind_account_bind_tv) {
            mAccountDotHelper.click(getStatisticPageType(), "绑定");
            openBindAccountPage();
        } else if (v.getId() == R.id.bind_account_skip_tv) {
            mAccountDotHelper.click(getStatisticPageType(), "跳过");
            // onBackPressed posts the unbound result itself when mFromNewLogin is false.
            if (mFromNewLogin) {
                AccountEvent.post(5, false, mFromNewLogin);
            }

            onBackPressed();
        }
    }

    private void openBindAccountPage() {
        // Turns on the loading view first for third-party types only, so the login runs behind the
        // overlay. Types outside 1 to 5 do nothing.
        if (mAccount != null) {
            showThirdPartyLoadingView(mAccount.getAccountType());
            switch (mAccount.getAccountType()) {
                case 1:
                    // The email page reports its result as an AccountEvent of type 4, which
                    // onEventMainThread turns into this page's type 5 result.
                    BindConnectedEmailActivity.launchActivity(this, mAccount);
                    break;
                case 2:
                    AccountLoginManager.loginWith(this, AuthConfig.AuthChannel.QQ, mThirdPartyURSAPICallback);
                    break;
                case 3:
                    AccountLoginManager.loginWith(this, AuthConfig.AuthChannel.SINAWEIBO, mThirdPartyURSAPICallback);
                    break;
                case 4:
                    AccountLoginManager.loginWith(this, AuthConfig.AuthChannel.ALIPAY_V2, mThirdPartyURSAPICallback);
                    break;
                case 5:
                    AccountLoginManager.loginWith(this, AuthConfig.AuthChannel.WEIXIN, mThirdPartyURSAPICallback);
                    break;
            }
        }
    }

    /**
     * Starts the link request on the server. It puts the bind button into its clicked state, then
     * sends the bind token together with LoginSession.encryptAuth of NEConfig's id and token. Both
     * callbacks hide the loading view and reset the button before reporting.
     */
    private void bindAccount() {
        if (mAccount != null) {
            aavBind.btnClick();
            AccountBindApi.bindAccount(mAccount.getBindToken(), LoginSession.encryptAuth(NEConfig.getId(), NEConfig.getToken()), 1, 1,
                    new ActionCallbacks.ResultCallback(new ActionCallbacks.ApiCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            mLoadingView.setVisibility(View.GONE);
                            aavBind.reset();
                            AccountDialogs.showConfirmDialog(BindAccountActivity.this, null,
                                    getString(R.string.success_verify_message,
                                            getString(R.string.phone_account),
                                            AccountTypeUtils.getTypeName(mAccount.getAccountType())),
                                    new AccountDialogs.ButtonListener() {
                                        @Override
                                        public boolean onClick(CommonDialog dialog, View v, ButtonPosition pos) {
                                            // Success is posted and the page closed only when a
                                            // button of the confirmation dialog is pressed.
                                            AccountEvent.post(5, true, mFromNewLogin);
                                            finish();
                                            return false;
                                        }
                                    });
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            mLoadingView.setVisibility(View.GONE);
                            aavBind.reset();
                            // Codes -612 and -615 get a blocking error dialog with the server
                            // message. Any other code gets a toast.
                            if (code == -612) {
                                AccountDialogs.showErrorDialog(BindAccountActivity.this, msg, true);
                            } else if (code == -615) {
                                AccountDialogs.showErrorDialog(BindAccountActivity.this, msg, true);
                            } else {
                                ToastUtils.show(msg);
                            }
                        }
                    }, this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void showThirdPartyLoadingView(int accountType) {
        switch (accountType) {
            case 2:
            case 3:
            case 4:
            case 5:
                mLoadingView.loadingShow();
                break;
        }
    }

    @Override
    public void onSuccess(URSAPI ursapi, Object r, Object bundle) {
        // The loading view shown in openBindAccountPage stays visible, because only bindAccount's
        // callbacks hide it.
        bindAccount();
    }

    @Override
    public void onError(URSAPI ursapi, int i, int j, Object k, Object bundle) {
        // The loading view is hidden for every error, but only some codes toast "cancelled". Codes
        // 302, 502 and 601 do on any channel, and -2 does only for URSAPI.AUTH_WX. For example, j
        // = -2 from a QQ login returns with no message.
        mLoadingView.setVisibility(View.GONE);
        switch (j) {
            case 302:
                break;
            case 502:
                break;
            case 601:
                break;
            case -2:
                if (ursapi == URSAPI.AUTH_WX) {
                    break;
                } else {
                    return;
                }
            default:
                return;
        }
        ToastUtils.show(getString(R.string.operation_cancel));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to AccountLoginManager before the base class handles it, so
        // third-party logins started from this page can see their returned result.
        AccountLoginManager.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onEventMainThread(AccountEvent event) {
        switch (event.getOptType()) {
            case 4:
                // Only a successful type 4 event closes the page. A type 4 failure, posted when
                // the email page is left, keeps this page open for another try.
                if (event.isSuccess()) {
                    AccountEvent.post(5, true, mFromNewLogin);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A plain back press with mFromNewLogin true leaves without posting anything.
        if (!mFromNewLogin){
            AccountEvent.post(5, false, mFromNewLogin);
        }
        super.onBackPressed();
    }

    @Override
    public String getStatisticPageType() {
        return "correlationBindPage";
    }

}
