/*
 * Shows a login screen, either full-screen or as a popup depending on an intent extra, offering
 * account/password login through URSdk and third-party sign-in through URSOauth. Both paths
 * deliver their outcome to this activity's URSAPICallback methods, which record stats, update
 * LoginSession, report failures and set the activity result. mLastLoginWay is shared state: each
 * login path sets it before its request, onError reads it to choose a message, and onSuccess
 * persists it so the next launch knows whether to prefill the account. mProcessingLogin blocks
 * repeated third-party clicks until a callback arrives or a delayed reset runs. In popup mode a
 * keyboard watcher pads the lower container so the inputs stay visible.
 */
package com.quanoto.modules.account.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.TitleBar;
import com.quanoto.base.ui.keyboard.SoftKeyboardWatcher;
import com.quanoto.base.ui.keyboard.SoftKeyboardWatcher.SoftKeyboardCallback;
import app.util.KeyboardUtils;
import com.quanoto.base.util.LogUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.common.utils.AppInfo;
import app.util.ToastUtils;
import task.DelayedTask;
import task.RunnableTask;
import task.TaskExecutor;
import com.quanoto.modules.account.common.model.LoginErrorModel;
import com.quanoto.modules.account.common.tracker.LoginStatsTracker;
import com.quanoto.modules.account.login.helper.LoginViewStyler;
import com.quanoto.modules.account.login.widget.ThirdPartyLoginView;
import com.quanoto.modules.alarm.AlarmReporter;
import com.quanoto.modules.brick.component.BasePopupActivity;
import com.quanoto.modules.net.NetConfig;
import app.log2.ErrorReporter;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.webview.WebviewActivity;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.oauth.URSOauth;
import com.netease.oauth.expose.AuthConfig;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as the URSAPICallback for the password request and for every authorize call, and as the
 * click listener for the third-party buttons, whose tags hold drawable ids.
 */
public class OldLoginActivity extends BasePopupActivity implements View.OnClickListener, URSAPICallback {
    public static final String FULL_SCREEN = "full_screen";
    /**
     * onActivityResult handles this request code itself and does not pass it on to URSOauth or the
     * superclass.
     */
    private final int REQUEST_CODE_REGISTER = 200;
    /**
     * Delay in milliseconds after an authorize call before mProcessingLogin is cleared, so a flow
     * that never calls back cannot block the third-party buttons for good.
     */
    private static final long LOGIN_TIME_RESET_INTERVAL = 3000;
    private boolean mIsFullScreen;
    /**
     * Set by onThirdPartLoginClick and cleared by onSuccess, onError or the delayed reset; onClick
     * ignores clicks while it is true. The password button neither sets nor checks it.
     */
    private boolean mProcessingLogin;
    private BaseDotBuilder mDotBuilder;
    private String mAccount;
    private String mPwd;
    private AutoCompleteTextView mUserName;
    private EditText mUserPwd;
    private View mProgressbar;
    private LinearLayout mMainView;
    private TextView mEntryTextView;
    /**
     * Login method code as assigned below: 6 password, 1 QQ, 2 Sina, 3 Alipay, 4 Weixin. onCreate
     * overwrites this initial value from preferences, with 0 when nothing is stored.
     */
    private int mLastLoginWay = 6;
    /**
     * Read from the launching intent and passed to the success broadcast.
     */
    private String mLoginTrigger;

    // 第三方登录
    private ThirdPartyLoginView mThirdPartyLoginView;

    // 下拉渲染内容
    private static final String[] MAIL_KINDS = new String[] { "@163.com", "@126.com",
            "@yeah.net", "@vip.163.com", "@vip.126.com", "@popo.163.com", "@188.com",
            "@vip.188.com", "@qq.com", "@yahoo.com", "@sina.com" };

    // 帮助
    private TextView mFaqView;

    // 软键盘弹起需要
    private int mSoftKeyboardHeight;
    /**
     * Measured height of the lower container, captured the first time an input gains focus; resize
     * pads by keyboard height minus this value.
     */
    private int mSourceHeight;
    private static final String SOFT_KEY_BOARD_HEIGHT = "soft_key_board_height";
    private SoftKeyboardCallback mSoftKeyboardStateListener;
    private SoftKeyboardWatcher mOnGlobalLayoutListener;
    /**
     * Root of the popup layout that the keyboard watcher observes; set only in popup mode, and
     * onDestroy needs it to remove the listener.
     */
    private View mMainLayout;
    /**
     * Stays null in full-screen mode, which makes resize return without doing anything.
     */
    private View mLoginBelowContainer;

    /**
     * When a session already exists, returns RESULT_OK with the passed-through intent and finishes
     * before any layout is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the early return, so it applies even when the activity closes immediately.
        baseDotBuilder.track = false;
        if (LoginSession.isLoggedIn()) {
            backResult();
            finish();
            return;
        }

        // Matched by the call with false in onDestroy.
        baseDotBuilder.flowDotByLayer("logInLayer", true);

        mDotBuilder = baseDotBuilder;

        // 登录发起方
        mLoginTrigger = getIntent().getStringExtra("login_trigger");

        mIsFullScreen = getIntent().getBooleanExtra(FULL_SCREEN, false);

        // The full-screen layout gets a title bar; the popup layout gets pan-on-keyboard input
        // mode, a hidden keyboard at start and the keyboard watcher.
        if (mIsFullScreen) {
            setContentView(R.layout.activity_login);
            TitleBar titleBar = findViewById(R.id.login_title_bar);
            titleBar.setTitle(getResources().getString(R.string.title_activity_login));
        } else {
            // 登录层
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            setContentView(R.layout.login_popup_window);
            // The watcher exists only in popup mode, so in full-screen mode
            // mOnGlobalLayoutListener stays null and onDestroy skips the removal.
            softKeyboardListener();
        }

        // Must be read before initLogin, which prefills the saved account only when this value is
        // 6.
        mLastLoginWay = PreferenceUtils.getInt("last_login_way", 0);

        initLogin();

        // Must come after initLogin, because it sets a listener on mFaqView, which initLogin
        // assigns; reversing the order would throw a NullPointerException.
        setOnClickListener();

        mDotBuilder.attributeMap.put("actionType", "出现");
        mDotBuilder.attributeMap.put("zone", "忘记密码");
        mDotBuilder.responseDot("登录注册");

        // A height stored by an earlier session lets resize pad before the watcher reports; -1
        // when nothing is stored, which makes the difference in resize negative, so no padding is
        // added.
        mSoftKeyboardHeight = PreferenceUtils.getInt(SOFT_KEY_BOARD_HEIGHT, -1);
    }

    /**
     * Builds the suggestion adapter first so the username watcher and the adapter share one
     * instance, then wires the inputs, clear buttons and focus handling.
     */
    private void initLogin() {
        final MailSuggestAdapter mailAdapter = new MailSuggestAdapter(this);
        mUserName = findViewById(R.id.login_username);
        mUserPwd = findViewById(R.id.login_password);
        final ImageButton deleteUserNameButton= findViewById(R.id.login_delete_user_name);
        final ImageButton deletePasswordButton = findViewById(R.id.login_delete_password);
        mMainView = findViewById(R.id.login_container);
        mMainView.requestFocus(); // 把焦点从输入框中拿开

        // 错误码 FAQ
        mFaqView = findViewById(R.id.login_error_faq);

        if (!mIsFullScreen) {
            mLoginBelowContainer = findViewById(R.id.login_below_container);
        }

        mThirdPartyLoginView = findViewById(R.id.login_tplv_third_part);
        LoginViewStyler.apply(mThirdPartyLoginView);
        // Every third-party button click arrives in this activity's onClick, which reads the
        // view's tag as a drawable id.
        mThirdPartyLoginView.setOnEachClickListener(this);

        deleteUserNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserName.setText(null);
            }
        });

        // 有历史账号
        if (mLastLoginWay == 6) {
            // Prefills only after a previous password login. The text watcher is added later, so
            // this setText builds no suggestions.
            String account = PreferenceUtils.getString("haitao_user_name", "");
            if (StringUtils.isNotBlank(account)) {
                mUserName.setText(account);
                mUserPwd.setHint(getResources().getString(R.string.login_password));
            }
        }

        if (mUserName != null) {
            Editable etable = mUserName.getText();
            // Places the cursor after any prefilled text.
            Selection.setSelection(etable, etable.length());

            // 绑定适配器
            mUserName.setAdapter(mailAdapter);
            mUserName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Undoes the warning colours that the login button applies to a blank field,
                    // as soon as the user edits it.
                    if (mIsFullScreen) {
                        mUserName.setBackgroundColor(getResources().getColor(R.color.white));
                    } else {
                        mUserName.setBackgroundColor(getResources().getColor(R.color.click_gray));
                    }
                    mUserName.setHintTextColor(getResources().getColor(R.color.weakgray));
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String email = s.toString();
                    String mailKinds = null;
                    String mailName = null;

                    // The text is split at the first "@": "tom@1" gives the name "tom" and the
                    // domain part "@1".
                    if (StringUtils.isNotBlank(email)) {
                        deleteUserNameButton.setVisibility(View.VISIBLE);
                        if (email.contains("@")) {
                            mailKinds = email.substring(email.indexOf("@"), email.length());
                            mailName = email.substring(0, email.indexOf("@"));
                        }
                    } else {
                        deleteUserNameButton.setVisibility(View.GONE);
                    }

                    List<String> tempList = new ArrayList<>();
                    // Empty text leaves the list empty, so publishResults invalidates the adapter.
                    if (email.length() > 0) {
                        if (StringUtils.isNotBlank(mailKinds)) {
                            // 过滤
                            for (String mailExample : MAIL_KINDS) {
                                if (mailExample.contains(mailKinds)) {
                                    tempList.add(mailName + mailExample);
                                }
                            }
                        } else {
                            for (int i = 0; i < MAIL_KINDS.length; i++) {
                                tempList.add(i, email + MAIL_KINDS[i]);
                            }
                        }
                    }
                    // Swaps in the new list, then runs the filter, which returns that list
                    // unchanged and notifies the dropdown.
                    mailAdapter.mList = tempList;
                    mailAdapter.getFilter().filter(null);
                }
            });
            mUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (StringUtils.isNotBlank(mUserName.getText().toString())) {
                            deleteUserNameButton.setVisibility(View.VISIBLE);
                        }
                        // Measured only once; later focus changes reuse the first value. In
                        // full-screen mode the container is null and nothing is measured.
                        if (mSourceHeight == 0 && mLoginBelowContainer != null) {
                            mSourceHeight = mLoginBelowContainer.getMeasuredHeight();
                        }
                        // Applies padding with the last known keyboard height before the watcher
                        // reports a new one.
                        resize(true);
                    } else {
                        deleteUserNameButton.setVisibility(View.GONE);
                    }
                }
            });

        }

        deletePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserPwd.setText(null);
            }
        });

        // Picking a suggestion moves focus to the password field.
        mUserName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (mUserName != null) {
                    mUserPwd.requestFocus();
                }
            }
        });

        mUserPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Same colour reset as the username field after a blank-field warning.
                if (mIsFullScreen) {
                    mUserPwd.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    mUserPwd.setBackgroundColor(getResources().getColor(R.color.click_gray));
                }
                mUserPwd.setHintTextColor(getResources().getColor(R.color.weakgray));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isNotBlank(s.toString())) {
                    deletePasswordButton.setVisibility(View.VISIBLE);
                } else {
                    deletePasswordButton.setVisibility(View.GONE);
                }
            }
        });
        mUserPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Mirrors the username focus handling, so either input can trigger the first
                // height capture.
                if (hasFocus) {
                    if (StringUtils.isNotBlank(mUserPwd.getText().toString())) {
                        deletePasswordButton.setVisibility(View.VISIBLE);
                    }
                    if (mSourceHeight == 0 && mLoginBelowContainer != null) {
                        mSourceHeight = mLoginBelowContainer.getMeasuredHeight();
                    }
                    resize(true);
                } else {
                    deletePasswordButton.setVisibility(View.GONE);
                }
            }
        });

        // showProgressBar and cancelProgressBar swap these two views.
        mEntryTextView = findViewById(R.id.login_button_text);
        mProgressbar = findViewById(R.id.login_progressbar);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the register or password pages.
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        baseDotBuilder.flowDotByLayer("logInLayer", false);
        // Set only in popup mode; detaching the callback and the global layout listener keeps the
        // watcher from calling into this activity after it is destroyed.
        if (mOnGlobalLayoutListener != null) {
            mOnGlobalLayoutListener.removeCallback(mSoftKeyboardStateListener);
            mMainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
    }

    // 延迟重置登录处理状态
    private void resetLoginStatusDelay() {
        // Called right after each authorize request; clears the flag after 3000 ms whether or not
        // a callback has arrived.
        TaskExecutor.getInstance().postDelayed(new DelayedTask(
                new Runnable() {
                    @Override
                    public void run() {
                        mProcessingLogin = false;
                    }
                }, OldLoginActivity.this), LOGIN_TIME_RESET_INTERVAL);
    }

    private void setOnClickListener() {

        // 登录
        View loginButton = findViewById(R.id.login_button);
        if (loginButton != null) {
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both fields are checked before returning, so both blank fields are marked at
                    // once.
                    boolean valid = true;
                    mAccount = mUserName.getText().toString();
                    mPwd = mUserPwd.getText().toString();
                    if (StringUtils.isBlank(mAccount)) {
                        mUserName.setBackgroundColor(getResources().getColor(R.color.cart_unlogin_bg));
                        mUserName.setHintTextColor(getResources().getColor(R.color.white));
                        valid = false;
                    }
                    if (StringUtils.isBlank(mPwd)) {
                        mUserPwd.setBackgroundColor(getResources().getColor(R.color.cart_unlogin_bg));
                        mUserPwd.setHintTextColor(getResources().getColor(R.color.white));
                        valid = false;
                    }
                    if (valid) {
                        // The format check runs only when both fields are non-blank.
                        if (!validEmail(mAccount)) {
                            ToastUtils.showMessage(getString(R.string.login_right_user));
                        } else {
                            if (!NetworkUtils.isNetworkConnected()) {
                                ToastUtils.showMessage(getString(R.string.login_net_error));
                            } else {
                                // Set before the request so that onSuccess and onError see
                                // password login.
                                mLastLoginWay = 6;
                                // This activity, which implements URSAPICallback, is passed to
                                // customize; the result arrives later in onSuccess or onError.
                                URSdk.customize(OldLoginActivity.this).build().requestURSLogin(mAccount, mPwd);
                                // 保存登录账号，用来读取历史登录账号
                                PreferenceUtils.saveString("haitao_user_name", mAccount);
                                LoginSession.lastAccount = mAccount;

                                hideSoftKeyboard();
                                showProgressBar();
                            }
                        }
                        // Logged whenever both fields are non-blank, even when the format check or
                        // the network check stops the login.
                        clickDot("网易通行证");
                    }
                }
            });
        }

        // 忘记密码
        TextView forgetPasswordView = findViewById(R.id.login_forgot_password);
        if (forgetPasswordView != null) {
            forgetPasswordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the password recovery page; no result is expected.
                    Intent intent = new Intent(OldLoginActivity.this, LoginWebviewActivity.class);
                    intent.putExtra("function", "getpassword");
                    startActivity(intent);

                    mDotBuilder.attributeMap.put("actionType", "点击");
                    mDotBuilder.attributeMap.put("zone", "忘记密码");
                    mDotBuilder.clickDot("登录注册");
                }
            });
        }

        // 注册
        TextView registerView = findViewById(R.id.login_register_btn);
        if (registerView != null) {
            registerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(OldLoginActivity.this, LoginWebviewActivity.class);
                    intent.putExtra("function", "register");
                    // Started for a result so the registered user name can be filled in on return.
                    startActivityForResult(intent, REQUEST_CODE_REGISTER);

                    mDotBuilder.attributeMap.put("actionType", "点击");
                    mDotBuilder.attributeMap.put("zone", "我要注册");
                    mDotBuilder.clickDot("登录注册");
                }
            });
        }

        // 登录失败-更多FAQ
        mFaqView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The FAQ page URL is derived from the configured H5 host.
                String url = NetConfig.getH5Host() + "/fail/loginFaq.html";
                Router.from(OldLoginActivity.this).to(WebviewActivity.class).putExtra("web_activity_url", url).start();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful registration, fills in the new user name, clears the password and
        // focuses it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_REGISTER:
                    String userName = data.getStringExtra("userName");
                    if (StringUtils.isNotBlank(userName)) {
                        mUserName.setText(userName);
                        mUserPwd.setText("");
                        mUserPwd.requestFocus();
                    }
                    break;
                default:
                    break;
            }
        }

        // Every other request code goes to URSOauth so a third-party flow that returns through an
        // activity result can complete.
        if (requestCode != REQUEST_CODE_REGISTER) {
            URSOauth.obtain().onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // 统一处理登录打点
    private void clickDot(String nextbtype) {
        // Writes into the shared attribute map, overwriting the zone and actionType keys left by
        // earlier dots.
        mDotBuilder.attributeMap.put("actionType", "点击");
        mDotBuilder.attributeMap.put("nextType", nextbtype);
        mDotBuilder.attributeMap.put("zone", "登录");
        mDotBuilder.clickDot("登录注册");
    }

    /**
     * Authorizes only when the QQ authorizer reports SSO support; if that check throws,
     * authorization starts anyway.
     */
    public void QQLogin(View v) {
        mLastLoginWay = 1;

        try {
            // Any exception in the cast or the lookup, such as a ClassCastException, goes to the
            // catch block, which authorizes without the check.
            if (((Tencent) URSOauth.obtain().getAuthorizer(AuthConfig.AuthChannel.QQ).get()).isSupportSSOLogin(OldLoginActivity.this)) {
                URSOauth.obtain().authorize(this, AuthConfig.AuthChannel.QQ, this);
                clickDot("QQ");
            } else {
                ToastUtils.showMessage(getString(R.string.not_install_qq));
            }

        } catch (Throwable e) {
            e.printStackTrace();
            URSOauth.obtain().authorize(this, AuthConfig.AuthChannel.QQ, this);
            clickDot("QQ");
        }
        // Scheduled on every path, including when QQ is not supported and no authorization
        // started.
        resetLoginStatusDelay();
    }

    public void SinaLogin(View v) {

        // The install check runs only when AppInfo asks for it; otherwise authorization starts
        // directly.
        if (AppInfo.shouldCheckAppInstalled() && !AppInfo.isAppInstalled(
                OldLoginActivity.this, "com.sina.weibo")) {
            ToastUtils.showMessage(getString(R.string.not_install_sina));
            return;
        }
        // The login way is recorded only after the install check passes.
        mLastLoginWay = 2;
        URSOauth.obtain().authorize(this, AuthConfig.AuthChannel.SINAWEIBO, this);
        resetLoginStatusDelay();
        clickDot("微博");
    }

    public void WeixinLogin(View v) {
        if (AppInfo.shouldCheckAppInstalled() && !AppInfo.isAppInstalled(
                OldLoginActivity.this, "com.tencent.mm")) {
            ToastUtils.showMessage(getString(R.string.not_install_wechat));
            return;
        }
        mLastLoginWay = 4;
        URSOauth.obtain().authorize(this, AuthConfig.AuthChannel.WEIXIN, this);
        resetLoginStatusDelay();
        clickDot("微信");
    }

    public void AlipayLogin(View v) {

        if (AppInfo.shouldCheckAppInstalled() && !AppInfo.isAppInstalled(
                OldLoginActivity.this, "com.eg.android.AlipayGphone")) {
            ToastUtils.showMessage(getString(R.string.not_install_alipay));
            return;
        }
        mLastLoginWay = 3;
        URSOauth.obtain().authorize(this, AuthConfig.AuthChannel.ALIPAY, this);
        resetLoginStatusDelay();
        clickDot("支付宝");
    }

    public void closePage(View view) {
        super.closeActivity(view);
    }

    @Override
    public void onSuccess(URSAPI type, Object url, Object obj) {
        LoginStatsTracker.track(true, 0, null);
        mProcessingLogin = false;
        LoginSession.onLoginSucceeded();
        onSuccess();
    }

    private void onSuccess() {
        // Broadcasts status 1 with the trigger read from the launching intent.
        LoginReceiver.broadcastLoginStatus(1, mLoginTrigger, null);

        cancelProgressBar();
        ToastUtils.show(this, getString(R.string.login_success));
        // Persisted so the next launch prefills the account only when this login used a password.
        PreferenceUtils.saveInt("last_login_way", mLastLoginWay);

        // The result is set before the activity closes.
        backResult();

        // Password login closes through the inherited closeActivity, the same way as the back key;
        // third-party logins call finish directly.
        if (mLastLoginWay == 6) {
            closeActivity(mMainView);
        } else {
            finish();
        }
    }

    /**
     * Reuses the launching intent so the caller's extras come back to it; a new intent is made
     * only when there is none.
     */
    private void backResult() {
        Intent data = getIntent();
        if (data == null) {
            data = new Intent();
        }
        LoginSession.passThroughIntent(data);
        setResult(RESULT_OK, data);
    }

    @Override
    public void onError(URSAPI type, int actionType, int errorCode, Object url,
                        Object obj) {
        LoginStatsTracker.track(false, 0, new LoginErrorModel.LoginErrorBuilder().build(type, actionType, errorCode, errorCode, url).errorInfo);
        mProcessingLogin = false;
        // For example, code 420 with description X and type 1 gives "login error,
        // code=420,errorDescription=X,errorType=1".
        String errorMessage = "login error, code=" + errorCode + ",errorDescription=" + url + ",errorType=" + actionType;

        if (mUserName.getText() != null) {
            errorMessage += ",user email=" + mUserName.getText().toString();
        }

        // Branch order matters: the Alipay branch matches any code not caught earlier, so an
        // Alipay login failing with 412 shows the Alipay message, not the one for 412.
        if (mLastLoginWay == 4 && errorCode == 400) {
            onFail(R.string.login_fail_not_install_weixin, errorMessage, 10000, false);

        } else if (errorCode == 422
                || errorCode == 423) {
            onFail(R.string.account_exception, errorMessage, 10000, false);

        } else if (errorCode == 420
                || errorCode == 460) {
            onFail(R.string.account_password_error, errorMessage, 10000, false);

        } else if (mLastLoginWay == 1 && errorCode == 302) {
            onFail(R.string.login_cancel_qq, errorMessage, 10000, false);

        } else if (mLastLoginWay == 2 && errorCode == 502) {
            onFail(R.string.login_cancel_wb, errorMessage, 10000, false);

        } else if (mLastLoginWay == 4 && errorCode == -2) {
            onFail(R.string.login_cancel_wx, errorMessage, 10000, false);

        } else if (mLastLoginWay == 3) {
            onFail(R.string.login_cancel_alipay, errorMessage, 10000, false);

        } else if (errorCode == 412
                || errorCode == 412415
                || errorCode == 412414) {
            onFail(R.string.login_password_error_more, errorMessage, 10000, false);

        } else if (errorCode >= 460416
                && errorCode <= 460419) {
            onFail(R.string.error_operate_frequently_and_try_later, errorMessage, 10000, false);

        } else if (errorCode == 2002) {
            onFail(R.string.login_net_error, errorMessage, 10002, false);

        } else {

            // 按错误类型归并上报码
            if (StringUtils.isNotBlank(errorMessage)) {

                if (errorCode == 2011 || errorCode == 2013) {
                    errorCode = 10001;

                } else if (errorCode == 2003) {
                    errorCode = 10002;

                } else if (errorMessage.contains("Auth Canceled")) {
                    errorCode = 10000;
                }
            }

            // showFAQ is true, so no toast appears and the FAQ link becomes visible instead.
            onFail(R.string.login_exception, errorMessage, errorCode, true);
            ErrorReporter.reportError("https://reg.163.com", errorMessage);
        }
    }

    /**
     * Updates the UI on the calling thread, then builds and sends the failure report on a
     * background task.
     */
    private void onFail(final int toastResId, final String message, final int errorCode, final boolean showFAQ) {
        cancelProgressBar();
        if (showFAQ) {
            mFaqView.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.show(this, getString(toastResId));
            mFaqView.setVisibility(View.GONE);
        }
        // 上报失败
        TaskExecutor.getInstance().execute(new RunnableTask(new Runnable() {
            @Override
            public void run() {
                // The report adds the username, network type and login way to the message; FAQ
                // cases also add the result of LoginDiagnostics.getUrsInfo.
                String detail = message;
                if (mUserName.getText() != null) {
                    detail += ",user email=" + mUserName.getText().toString();
                }

                OldLoginActivity.this.getApplicationContext();
                detail += ",net type=" + NetworkUtils.getNetType() + ",login way=" + mLastLoginWay;

                if (showFAQ) {
                    // 网络检测
                    detail += ",ping urs info=" + LoginDiagnostics.getUrsInfo();
                }

                new AlarmReporter();
                // Code 10000, used by most onError branches, goes through report with fixed extra
                // arguments; every other code goes through reportFailure.
                if (errorCode == 10000) {
                    AlarmReporter.report(errorCode, detail, "1", "userlogin_no_effect");
                } else {
                    AlarmReporter.reportFailure(detail, errorCode);
                }
            }
        }, null));
    }

    @Override
    public void onClick(View v) {
        if (!mProcessingLogin) {
            try {
                onThirdPartLoginClick(v, (Integer) v.getTag());
            } catch (Exception e) {
                LogUtils.logError(e);
            }
        }
    }

    private void onThirdPartLoginClick(View v, int drawableResId) {
        // The flag is set before each login method runs; a tag matching none of these drawables
        // leaves it unchanged.
        switch (drawableResId) {
            case R.drawable.qq_color:
                mProcessingLogin = true;
                QQLogin(v);
                break;
            case R.drawable.weixin_color:
                mProcessingLogin = true;
                WeixinLogin(v);
                break;
            case R.drawable.sina_color:
                mProcessingLogin = true;
                SinaLogin(v);
                break;
            case R.drawable.alipay_color:
                mProcessingLogin = true;
                AlipayLogin(v);
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Key code 4 is the platform's back key; it closes the page the same way as a successful
        // password login.
        if (keyCode == 4) {
            closeActivity(mMainView);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showProgressBar() {
        // Hides the button text while the spinner shows; cancelProgressBar, called from both
        // onSuccess and onFail, reverses this.
        mEntryTextView.setVisibility(View.INVISIBLE);
        mProgressbar.setVisibility(View.VISIBLE);
    }

    public void cancelProgressBar() {
        mEntryTextView.setVisibility(View.VISIBLE);
        mProgressbar.setVisibility(View.GONE);
    }

    private boolean validEmail(String userName) {
        Pattern p = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher m = p.matcher(userName);
        return m.matches();
    }

    /**
     * Observes the popup root; the callback keeps mSoftKeyboardHeight current, stores it, and pads
     * or clears the lower container.
     */
    private void softKeyboardListener() {
        mMainLayout = findViewById(R.id.login_popup_window);
        mOnGlobalLayoutListener = new SoftKeyboardWatcher(mMainLayout);
        mSoftKeyboardStateListener = new SoftKeyboardCallback() {
            @Override
            public void onKeyboardShown(int keyboardHeightInPx) {
                // Stored so the next launch can pad before the watcher reports.
                mSoftKeyboardHeight = keyboardHeightInPx;
                resize(true);
                PreferenceUtils.saveInt(SOFT_KEY_BOARD_HEIGHT, mSoftKeyboardHeight);
            }

            @Override
            public void onKeyboardHeightChanged(int keyboardHeightInPx) {
                // Only an actual change in height triggers a resize and a write.
                if (keyboardHeightInPx != mSoftKeyboardHeight) {
                    mSoftKeyboardHeight = keyboardHeightInPx;
                    resize(true);
                    PreferenceUtils.saveInt(SOFT_KEY_BOARD_HEIGHT, mSoftKeyboardHeight);
                }
            }

            @Override
            public void onKeyboardHidden() {
                resize(false);
            }
        };
        mOnGlobalLayoutListener.addCallback(mSoftKeyboardStateListener);
    }

    /**
     * With a 900 px keyboard and a 300 px container, the bottom padding becomes 600 px. When the
     * keyboard is no taller than the container, existing padding is left unchanged; hiding the
     * keyboard resets it to zero.
     */
    private void resize(boolean resize) {
        // 全屏模式下没有底部容器
        if (mLoginBelowContainer == null) {
            return;
        }
        if (!resize) {
            mLoginBelowContainer.setPadding(0, 0, 0, 0);
            return;
        }
        if (mSoftKeyboardHeight - mSourceHeight > 0) {
            mLoginBelowContainer.setPadding(0, 0, 0, mSoftKeyboardHeight - mSourceHeight);
        }
    }

    private void hideSoftKeyboard() {
        // Posted to the UI thread; uses the window token of the focused view and does nothing when
        // no view has focus.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getCurrentFocus();
                if (view != null) {
                    IBinder binder = view.getWindowToken();
                    if (binder != null) {
                        inputMethodManager.hideSoftInputFromWindow(binder, 0);
                    }
                }
            }
        });
    }

    // 下拉适配器实现
    private final class MailSuggestAdapter extends BaseAdapter implements Filterable {
        /**
         * Replaced as a whole by the username watcher on each edit; every reader tolerates null.
         */
        List<String> mList = new ArrayList<>();
        private LayoutInflater mInflater;

        public MailSuggestAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for any position outside the list.
            return mList != null && position >= 0 && mList.size() > position ? mList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when given; otherwise inflates a new row without a parent.
            TextView tv = (TextView) (convertView == null ? mInflater.inflate(R.layout.login_auto_complete_textview, null) : convertView);
            if (mList != null && position >= 0 && mList.size() > position) {
                tv.setText(mList.get(position));
            }
            return tv;
        }

        private MailSuggestFilter suggestionFilter;

        @Override
        public Filter getFilter() {
            // Created lazily, so every filter call uses the same instance.
            if (suggestionFilter == null) {
                suggestionFilter = new MailSuggestFilter();
            }
            return suggestionFilter;
        }

        // 过滤类
        private final class MailSuggestFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Ignores the constraint and returns the list prepared by the text watcher,
                // replacing null with an empty list.
                FilterResults results = new FilterResults();
                if (mList == null) {
                    mList = new ArrayList<>();
                }
                results.values = mList;
                results.count = mList.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // One to eleven items refresh the dropdown; an empty list invalidates it. The
                // watcher never builds more than MAIL_KINDS.length entries.
                if (results.count > 0 && results.count <= MAIL_KINDS.length) {
                    MailSuggestAdapter.this.notifyDataSetChanged();
                } else {
                    MailSuggestAdapter.this.notifyDataSetInvalidated();
                }
            }

        }
    }
}
