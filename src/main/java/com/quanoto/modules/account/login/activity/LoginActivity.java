/*
 * Runs the login popup: if a user is already logged in it hands the launching intent back with
 * RESULT_OK and closes, otherwise it registers on EventBus, puts the first login fragment into
 * login_container and wires the click and touch handlers. Clicks either swap in phone or email
 * login fragments, open registration, or start a third-party login through AccountLoginManager
 * with one shared AuthCallback. When the SDK reports success in onSuccess, a server check may
 * require a second verification before onLoginSuccess saves the session and calls
 * LoginApi.requestLogin with this activity as callback. Completion comes back through onNext or an
 * AccountEvent, which broadcasts the status, sets the result and finishes.
 */
package com.quanoto.modules.account.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;

import com.quanoto.base.service.account.AccountEvent;
import app.util.StatusBarHelper;
import app.util.ToastUtils;
import app.util.FragmentUtils;
import app.util.KeyboardUtils;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.R;
import config.AppConfig;
import app.util.PreferenceUtils;
import com.quanoto.core.app.ActivityResultListener;
import com.quanoto.modules.account.common.ursapi.callback.AuthCallback;
import com.quanoto.modules.account.common.helper.AccountTrackHelper;
import com.quanoto.modules.account.common.helper.AccountLoginManager;
import com.quanoto.modules.account.common.dot.AccountDotHelper;
import com.quanoto.modules.account.common.model.AccountModelBuilder;
import com.quanoto.modules.account.login.LoginReceiver;
import com.quanoto.modules.account.login.api.UrsapiCallback;
import com.quanoto.modules.account.login.helper.LoginAccountHelper;
import com.quanoto.modules.account.login.api.LoginApi;
import com.quanoto.modules.account.login.api.LoginRequest;
import com.quanoto.modules.account.login.LoginSession;
import com.quanoto.modules.account.login.fragment.BaseLoginFragment;
import com.quanoto.modules.account.login.fragment.SelectLoginFragment;
import com.quanoto.modules.account.login.LoginHelper;
import com.quanoto.modules.account.login.model.SecondVerifyModel;
import com.quanoto.modules.account.newlogin.NewLoginActivity;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.component.BasePopupActivity;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.vo.URSAccount;
import com.netease.oauth.expose.AuthConfig;

import de.greenrobot.event.EventBus;

public class LoginActivity extends BasePopupActivity implements View.OnClickListener, UrsapiCallback, URSAPICallback {
    /**
     * Tag given to whichever fragment fills login_container, so findFragmentByTag(TAG) always
     * returns the fragment now shown, both after recreation and for statistics.
     */
    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Read from the launch intent; it picks the first fragment and is sent along in the login
     * broadcast in onNext.
     */
    private String mLoginTrigger;
    private AccountDotHelper mAccountDotHelper;
    private View mFragmentView;
    private LoadingView mLoadingView;
    /**
     * One callback reused for every third-party channel; it holds the loading view, so it is
     * created only after initView.
     */
    private AuthCallback mAccountURSAPICallback;

    /**
     * Must run before initData, because initData hands mLoadingView to the AuthCallback, and
     * before initListener, which uses mFragmentView.
     */
    private void initView() {
        mFragmentView = findViewById(R.id.login_container);
        mLoadingView = (LoadingView) findViewById(R.id.login_loading_view_lv);
        // Setting a click listener, even null, makes the view clickable, so the overlay swallows
        // taps while loading.
        mLoadingView.setOnClickListener(null);
        mLoadingView.setLoadingTransLate();
        mLoginTrigger = getIntent().getStringExtra("login_trigger");
        // After recreation the fragment manager already holds a tagged fragment, so adding another
        // would stack two in the container.
        if (getSupportFragmentManager().findFragmentByTag(TAG) != null) {
            // The fragment restored after recreation is kept as the current one.
        } else if ("native://third.party.login".equals(mLoginTrigger)) {
            FragmentUtils.addFragments(getSupportFragmentManager(), R.id.login_container, LoginAccountHelper.createInitialFragment(true), TAG);
        } else {
            FragmentUtils.addFragments(getSupportFragmentManager(), R.id.login_container, LoginAccountHelper.createInitialFragment(false), TAG);
        }
    }

    private void initData() {
        // baseDotBuilder is the inherited field; mAccountDotHelper points at the same object, so
        // the track flag set here applies to every dot call made through it.
        baseDotBuilder = new AccountDotHelper();
        baseDotBuilder.track = false;
        mAccountDotHelper = (AccountDotHelper) baseDotBuilder;
        mAccountURSAPICallback = new AuthCallback(this, mLoadingView);
    }

    private void initListener() {
        findViewById(R.id.account_login_view_mask).setOnClickListener(this);
        // Both branches return true, so every touch on the container is consumed; when the
        // keyboard is up the first touch also hides it.
        mFragmentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isKeyboardShown()) {
                    KeyboardUtils.hideKeyboard(LoginActivity.this);
                    return true;
                }
                return true;
            }
        });
        // Opens the other login screen on top without finishing this one.
        findViewById(R.id.to_new_login).setOnClickListener(view -> startActivity(new Intent(this, NewLoginActivity.class)));
    }


    @Override
    public String getStatisticPageType() {
        // Reports the page type of the current fragment when it is a BaseFragment, else the
        // activity default.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment != null && fragment instanceof BaseFragment) {
            return ((BaseFragment) fragment).getStatisticPageType();
        }
        return super.getStatisticPageType();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lets AccountLoginManager finish third-party flows started by loginWith before the normal
        // result handling.
        AccountLoginManager.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void finish() {
        super.finish();
        // Same fade pair as in onCreate, so opening and closing use one animation.
        overridePendingTransition(R.anim.anim_fast_alpha_0_to_1,
                R.anim.anim_fast_alpha_1_to_0);
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        if (v.getId() == R.id.select_login_fragment_ll_phone_login) {
            mAccountDotHelper.clickOnLoginSelectLayer("手机号登录");
            // Type 5 is the phone form and 6 the email form; both go on the back stack so back
            // returns to the selection.
            replaceLoginFragment(BaseLoginFragment.createLoginFragment(5), true);
        } else if (v.getId() == R.id.select_login_fragment_ll_email_login) {
            mAccountDotHelper.clickOnLoginSelectLayer("邮箱登录");
            replaceLoginFragment(BaseLoginFragment.createLoginFragment(6), true);
        } else if (v.getId() == R.id.select_login_fragment_tv_register) {
            mAccountDotHelper.clickOnLoginSelectLayer("手机号注册");
            RegisterPhoneActivity.launchActivity(this, null);

        } else if (v.getId() == R.id.widget_login_item_ll_root) {
            // The item tag must hold the channel's drawable id; a null tag throws when unboxed to
            // int.
            int colorId = (int) v.getTag();
            // Without a network it stops before any SDK call and keeps the loader hidden.
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.show(getString(R.string.login_net_error));
                mLoadingView.setVisibility(View.GONE);
                return;
            }
            mLoadingView.loadingShow();
            onThirdPartLoginClick(colorId);
        } else if (v.getId() == R.id.fragment_login_tv_back) {
            KeyboardUtils.hideKeyboard(this);
            // With exactly one back-stack entry, onBackPressed pops it back to the earlier
            // fragment; with none or several, the selection fragment replaces the current one
            // without a back-stack entry.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                onBackPressed();
            } else {
                replaceLoginFragment(SelectLoginFragment.newInstance(), false);
            }
        } else if (v.getId() == R.id.account_login_view_mask) {
            KeyboardUtils.hideKeyboard(this);
            // Tapping the dimmed mask outside the panel closes the popup.
            closeActivity(mFragmentView);
        }
    }

    private void onThirdPartLoginClick(int colorId) {
        // Maps the tapped icon's drawable id to an SDK channel and records a short dot label; any
        // other id starts nothing.
        if (colorId == R.drawable.weixin_color) {
            AccountLoginManager.loginWith(this, AuthConfig.AuthChannel.WEIXIN, mAccountURSAPICallback);
            mAccountDotHelper.clickOnLoginSelectLayer("wx");
        } else if (colorId == R.drawable.sina_color) {
            AccountLoginManager.loginWith(this, AuthConfig.AuthChannel.SINAWEIBO, mAccountURSAPICallback);
            mAccountDotHelper.clickOnLoginSelectLayer("wb");
        } else if (colorId == R.drawable.qq_color) {
            AccountLoginManager.loginWith(this, AuthConfig.AuthChannel.QQ, mAccountURSAPICallback);
            mAccountDotHelper.clickOnLoginSelectLayer("qq");
        } else if (colorId == R.drawable.alipay_color) {
            AccountLoginManager.loginWith(this, AuthConfig.AuthChannel.ALIPAY_V2, mAccountURSAPICallback);
            mAccountDotHelper.clickOnLoginSelectLayer("zfb");
        }
    }

    @Override
    public void onSuccess(final URSAPI action, final Object result, final Object tag) {
        // Turns the SDK action into the server login type, for example MOBILE_LOGIN gives 1, LOGIN
        // gives 2, any AUTH_ channel gives 3, and anything else stays 0.
        int loginType = 0;
        switch (action) {
            case MOBILE_LOGIN:
                loginType = 1;
                break;
            case LOGIN:
                loginType = 2;
                break;
            case AUTH_WX:
            case AUTH_SINA_WEIBO:
            case AUTH_QQ:
            case AUTH_ALIPAY:
            case AUTH_ALIPY_V2:
                loginType = 3;
                break;
            default:
                break;
        }
        LoginRequest.loginByType(loginType, new QuanotoRequestEngine.NetCallback<SecondVerifyModel>() {
            @Override
            public void onSuccess(SecondVerifyModel data) {
                SecondVerifyModel model = data;
                // The switch defaults to true when never stored, so a nonzero isVerifyPhone opens
                // second verification unless the preference turns it off.
                boolean switchOn = PreferenceUtils.getBoolean(LoginApi.SECOND_VERIFY_SWITCH, true);
                if (model.isVerifyPhone != 0 && switchOn) {
                    SecondVerifyActivity.launchActivity(LoginActivity.this, model.verifyDesc, model.verifyToken, new ActivityResultListener() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            // Only RESULT_OK from the verification screen lets the login go on;
                            // any other result reports an error with codes -1 and closes the
                            // popup.
                            if (resultCode == RESULT_OK) {
                                onLoginSuccess(action, result, tag, model.isVerifyPhone);
                            } else {
                                LoginActivity.this.onError(action, -1, -1, "考拉二次验证未通过", tag);
                                finish();
                            }
                        }
                    });
                } else {
                    onLoginSuccess(action, result, tag, model.isVerifyPhone);
                }
            }

            @Override
            public void onFailure(int code, String msg, Object obj) {
                ToastUtils.show(msg);
                // When the check request fails, the message is shown; debug builds continue as if
                // no verification were needed (isVerifyPhone 0), other builds report an error and
                // close.
                if (AppConfig.get().isDebug) {
                    onLoginSuccess(action, result, tag, 0);
                } else {
                    LoginActivity.this.onError(action, -1, -1, "考拉二次验证失败", tag);
                    finish();
                }
            }
        });
    }

    /**
     * 登录成功
     */
    final void onLoginSuccess(URSAPI action, Object result, Object tag, int isVerifyPhone) {
        // Records the success before saving anything, then stores which SDK action was used.
        AccountTrackHelper.record(true, 1, null);
        LoginAccountHelper.saveUrsApi(action);
        // Picks the token and account in order: a URSAccount result gives both; otherwise an
        // AccountModelBuilder tag gives the NEConfig token and its account; otherwise both are
        // saved as null.
        if (result instanceof URSAccount) {
            URSAccount account = (URSAccount) result;
            LoginSession.saveUrsAccount(account.getToken(), account.getMajorAccount());
        } else {
            if (tag instanceof AccountModelBuilder) {
                AccountModelBuilder accountModelBuilder = (AccountModelBuilder) tag;
                LoginSession.saveUrsAccount(NEConfig.getToken(), accountModelBuilder.mAccount);
            } else {
                LoginSession.saveUrsAccount(null, null);
            }
        }
        // Passes this activity as callback, so the final outcome comes back through onNext or
        // onError.
        LoginApi.requestLogin(this, isVerifyPhone, 1, 0, this);
    }


    @Override
    public boolean shouldFixKeyboard() {
        return StatusBarHelper.isImmersiveTitle();
    }

    @Override
    public boolean forceKeyboardHidden() {
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the fade applies to the popup's entrance.
        overridePendingTransition(R.anim.anim_fast_alpha_0_to_1,
                R.anim.anim_fast_alpha_1_to_0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_login_activity);
        // An already logged-in user gets the result at once; EventBus registration and view setup
        // are skipped.
        if (LoginHelper.isLogin()) {
            backResult();
            finish();
        } else {
            EventBus.getDefault().register(this);
            initView();
            initData();
            initListener();
        }
    }

    /**
     * Reuses the launching intent so its extras go back to the caller, after
     * LoginSession.passThroughIntent has worked on it.
     */
    private void backResult() {
        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent();
        }
        LoginSession.passThroughIntent(intent);
        setResult(Activity.RESULT_OK, intent);
    }

    public void onEventMainThread(AccountEvent event) {
        Object result = event.getEvent();
        // Types 1 and 7 finish without a toast; 2 opens the phone form with the String payload; 3
        // and 5 use a Boolean payload as needTips and otherwise show the toast; all other types
        // are ignored.
        switch (event.getOptType()) {
            case 1:
                onNext(false);
                break;
            case 2:
                // The payload is cast to String, so a non-String payload throws
                // ClassCastException.
                replaceLoginFragment(BaseLoginFragment.createPhoneLogin((String) result), true);
                break;
            case 3:
                if (result instanceof Boolean) {
                    onNext((Boolean) result);
                } else {
                    onNext();
                }
                break;
            case 5:
                if (result instanceof Boolean) {
                    onNext((Boolean) result);
                } else {
                    onNext();
                }
                break;
            case 7:
                onNext(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNext() {
        // Without an argument the success toast is shown.
        onNext(true);
    }

    public void onNext(boolean needTips) {
        // Hides the loader, broadcasts status 1 with the trigger, optionally shows and records the
        // success toast, then returns the result and closes.
        mLoadingView.setVisibility(View.GONE);
        LoginReceiver.broadcastLoginStatus(1, mLoginTrigger, null);
        if (needTips) {
            ToastUtils.show(getString(R.string.login_success));
            mAccountDotHelper.responseToast(LoginAccountHelper.getSuccessMessage(), getString(R.string.login_success));
        }
        backResult();
        finish();
    }


    /**
     * 登录失败打点，第三方登录取消时提示
     */
    @Override
    public void onError(URSAPI ursapi, int optType, int code, Object message, Object tag) {
        // A failure is always recorded; an AccountModelBuilder tag seeds the dot model, otherwise
        // a fresh builder is used, with code passed for both code arguments.
        if (tag instanceof AccountModelBuilder) {
            AccountTrackHelper.record(false, 1, AccountModelBuilder.toBuilder((AccountModelBuilder) tag).build(ursapi, optType, code, code, message).dotModel);
        } else {
            AccountTrackHelper.record(false, 1, new AccountModelBuilder.Builder().build(ursapi, optType, code, code, message).dotModel);
        }
        mLoadingView.setVisibility(View.GONE);
        // Only cancel codes get a toast: -2 only when the action was AUTH_WX, while 302, 502 and
        // 601 each map to one channel's message whatever the action; the -1 errors from onSuccess
        // fall to default and show nothing.
        switch (code) {
            case -2:
                if (ursapi == URSAPI.AUTH_WX) {
                    ToastUtils.show(getString(R.string.login_cancel_wx));
                    mAccountDotHelper.responseToast("第三方登录结果", getString(R.string.login_cancel_wx));
                }
                break;
            case 302:
                ToastUtils.show(getString(R.string.login_cancel_qq));
                mAccountDotHelper.responseToast("第三方登录结果", getString(R.string.login_cancel_qq));
                break;
            case 502:
                ToastUtils.show(getString(R.string.login_cancel_wb));
                mAccountDotHelper.responseToast("第三方登录结果", getString(R.string.login_cancel_wb));
                break;
            case 601:
                ToastUtils.show(getString(R.string.login_cancel_alipay));
                mAccountDotHelper.responseToast("第三方登录结果", getString(R.string.login_cancel_alipay));
                break;
            default:
                break;
        }
    }


    private void replaceLoginFragment(Fragment fragment, boolean addToBack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replacing under TAG keeps the lookups in initView and getStatisticPageType pointing at
        // the new fragment.
        transaction.replace(R.id.login_container, fragment, TAG);
        if (addToBack)
            transaction.addToBackStack(null);
        // commitAllowingStateLoss avoids an exception when a callback lands after the state is
        // saved, but the change can then be lost on restore.
        transaction.commitAllowingStateLoss();
    }
}
