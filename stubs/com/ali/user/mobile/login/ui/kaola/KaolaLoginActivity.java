// Stand-in for the Alibaba user sign-in SDK (com.ali.user.mobile). There is no account server:
// a login attempt ends through the caller's failure path and no session is ever created.
package com.ali.user.mobile.login.ui.kaola;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.ali.user.mobile.login.ui.kaola.dialog.IPrivacyButton;
import com.ali.user.mobile.login.ui.kaola.dialog.QuanotoPrivacyDialog;
import com.ali.user.mobile.login.ui.kaola.fragment.input.EmailInputLoginFragment;
import com.ali.user.mobile.login.ui.kaola.fragment.input.PhoneInputLoginFragment;
import com.ali.user.mobile.login.ui.kaola.fragment.third.BaseThirdLoginFragment;
import com.ali.user.mobile.login.ui.kaola.fragment.third.PhoneTaobaoAlipayLoginFragment;
import com.ali.user.mobile.login.ui.quanoto.model.AccountCacheModel;
import com.ali.user.mobile.model.LoginParam;
import com.alibaba.fastjson.JSON;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

/**
 * The SDK's login screen. It asks its host for the last login, opens the page of that login way
 * (phone, e-mail, a third-party account; with none, the main page), and keeps what its pages share:
 * the login parameters ("PARAM_LOGIN_PARAM", JSON), the one-pass number ("number"), the number an
 * H5 page passed ("h5Num") and whether the privacy terms were accepted. A third-party tap goes to
 * the SDK's sign-in, which answers with a failed-login broadcast, or, with the switch off, to the
 * host.
 */
public class KaolaLoginActivity extends BaseActivity {

    private final int mContainerId = View.generateViewId();
    private LoginParam mLoginParam;
    private AccountCacheModel mAccountCache = new AccountCacheModel();
    private String mH5Num;
    private boolean mProtocolAccept;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(mContainerId);
        setContentView(container);
        String param = getIntent().getStringExtra("PARAM_LOGIN_PARAM");
        mLoginParam = TextUtils.isEmpty(param) ? new LoginParam() : JSON.parseObject(param, LoginParam.class);
        mH5Num = getIntent().getStringExtra("h5Num");
        initQuanotoPresenter();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(mContainerId, firstPage()).commitNow();
        }
    }

    private Fragment firstPage() {
        int loginType = mAccountCache.loginType;
        if (loginType == 5) {
            return new PhoneInputLoginFragment();
        } else if (loginType == 6) {
            return new EmailInputLoginFragment();
        } else if (loginType >= 1 && loginType <= 4 || loginType == 7) {
            return BaseThirdLoginFragment.getThirdTypeFragment(loginType);
        }
        Fragment main = new PhoneTaobaoAlipayLoginFragment();
        Bundle args = new Bundle();
        args.putString("PARAM_LOGIN_PARAM", getIntent().getStringExtra("PARAM_LOGIN_PARAM"));
        args.putString("number", getIntent().getStringExtra("number"));
        main.setArguments(args);
        return main;
    }

    @Override
    public void onFetchLastLoginCacheStr(String cache) {
        super.onFetchLastLoginCacheStr(cache);
        AccountCacheModel model = TextUtils.isEmpty(cache) ? null : JSON.parseObject(cache, AccountCacheModel.class);
        mAccountCache = model == null ? new AccountCacheModel() : model;
    }

    public LoginParam getLoginParam() {
        return mLoginParam;
    }

    public AccountCacheModel getAccountCacheModel() {
        return mAccountCache;
    }

    public String getH5Num() {
        return mH5Num;
    }

    public boolean isProtocolAccept() {
        return mProtocolAccept;
    }

    /** Asks for the privacy terms; accepting them lets the login pages go on. */
    public void showProtocolDialog(final IPrivacyButton listener) {
        QuanotoPrivacyDialog.show(this, new IPrivacyButton() {
            @Override
            public void onAcceptClick() {
                mProtocolAccept = true;
                if (listener != null) {
                    listener.onAcceptClick();
                }
            }

            @Override
            public void onCancelClick() {
                if (listener != null) {
                    listener.onCancelClick();
                }
            }
        });
    }

    /** A third-party login button was tapped. */
    public void onThirdLoginClick(View view, int loginType) {
        setLastRequestStatus(loginType);
        if (thirdLoginSwitch()) {
            LoginBroadcastHelper.sendLoginBroadcast(this, LoginAction.NOTIFY_LOGIN_FAILED);
        } else {
            clickThirdLogin(view, loginType);
        }
    }

    public void switchToPhoneLoginView() {
        getSupportFragmentManager().beginTransaction().replace(mContainerId, new PhoneInputLoginFragment())
                .addToBackStack(null).commitAllowingStateLoss();
    }

    /** The one-pass login can't go on: the phone login takes over. */
    public void autoLoginChangeToNormalLogin() {
        switchToPhoneLoginView();
    }

    public void onLinkClick(View view, String url) {
        openProtocolUrl(url);
    }

    public void responseLinkTextDot(String dot) {
        dotResponse(null, dot, null, null);
    }

    public void hideInputMethodPannel(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
