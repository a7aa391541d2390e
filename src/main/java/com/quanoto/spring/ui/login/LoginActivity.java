/*
 * Runs the account login screen. It offers a password login through the URS SDK and OAuth logins
 * through the Alipay, QQ, Sina Weibo and WeChat channels. onCreate builds the full-screen or popup
 * layout, wires the input fields and buttons, and suggests email addresses through
 * EmailSuggestAdapter. Each login path first sets loginWay and then hands this activity to the SDK
 * as its URSAPICallback. onSuccess then stores the session in LoginUtils, broadcasts the new
 * status and returns RESULT_OK. onError maps the SDK error code to a toast and reports it from a
 * background task.
 */
package com.quanoto.spring.ui.login;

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
import android.view.Window;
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
import java.lang.Runnable;
import task.TaskExecutor;
import com.quanoto.app.HTApplication;
import com.quanoto.framework.ui.TitleBar;
import com.quanoto.common.utils.AppInfo;
import com.quanoto.common.utils.NetworkUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.track.TrackUtils;
import app.log2.ErrorReporter;
import com.quanoto.spring.model.QuanotoMessage;
import com.quanoto.spring.statistics.BaseDotBuilder;
import com.quanoto.spring.ui.BaseActivity;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.oauth.URSOauth;
import com.netease.oauth.expose.AuthConfig.AuthChannel;
import com.tencent.tauth.Tencent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity implements URSAPICallback {

    /**
     * Values kept in loginWay. They choose which last-used badge onCreate shows, and which error
     * codes onError treats as a user-cancelled OAuth flow.
     */
    private final int WAY_DEFAULT = 0;
    private final int WAY_QQ = 1;
    private final int WAY_SINA = 2;
    private final int WAY_ALIPAY = 3;
    private final int WAY_WEIXIN = 4;

    /**
     * Request code for the register web page, so that onActivityResult can tell its result apart
     * from OAuth results.
     */
    private final int REQUEST_REGISTER = 200;

    /**
     * Starts as the stored last login way and is overwritten by whichever login path the user
     * starts. onSuccess saves it and copies it to LoginUtils.
     */
    int loginWay = WAY_DEFAULT;

    /**
     * 用户名输入框
     */
    AutoCompleteTextView usernameInput;
    /**
     * 密码输入框
     */
    EditText passwordInput;

    /**
     * 登录按钮的文字
     */
    TextView loginButtonText;
    /**
     * 登录按钮的菊花小圈圈
     */
    View progressBar;

    /**
     * 全屏时的登录页面
     */
    boolean fullScreen;

    /**
     * 登录的触发来源
     */
    private String loginTrigger;

    /**
     * Root layout passed to closeActivity on back press, on a tap on the popup shadow, and after a
     * successful password login.
     */
    LinearLayout container;

    /**
     * Filled from the inputs only when the login button is clicked.
     */
    String username;
    String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dotBuilder.track = false;
        // An already logged-in user gets RESULT_OK with the stored token straight away, and no
        // layout is built.
        if (LoginUtils.isLoggedIn(this)) {
            setLoginResult();
            finish();
            return;
        }
        dotBuilder.flowDotByLayer("logInLayer", true);
        // dotBuilder4 is the same builder object, so trackLoginClick and the click handlers below
        // only work after this line has run.
        dotBuilder4 = dotBuilder;
        // Android requires window features to be requested before setContentView, so this must
        // stay above both layout branches.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        loginTrigger = getIntent().getStringExtra("login_trigger");
        fullScreen = getIntent().getBooleanExtra("full_screen", false);
        // full_screen selects the activity layout with a title bar. Otherwise the popup layout
        // resizes for the keyboard and starts with it hidden.
        if (fullScreen) {
            setContentView(R.layout.activity_login);
            TitleBar t = (TitleBar) findViewById(R.id.login_title_bar);
            t.setTitle(getResources().getString(R.string.title_activity_login));
        } else {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                            | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            setContentView(R.layout.login_popup_window);
        }

        loginWay = PreferenceUtils.getLastLoginWay();

        final ImageButton del_user_name;
        ImageButton del_password;

        // A single adapter instance, shared by the text watcher that fills its suggestions and by
        // the auto-complete view that shows them.
        final EmailSuggestAdapter adapter = new EmailSuggestAdapter(LoginActivity.this);

        usernameInput = (AutoCompleteTextView) findViewById(R.id.login_username);
        passwordInput = (EditText) findViewById(R.id.login_password);
        del_user_name = (ImageButton) findViewById(R.id.login_delete_user_name);
        del_password = (ImageButton) findViewById(R.id.login_delete_password);
        container = (LinearLayout) findViewById(R.id.login_container);

        del_user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                usernameInput.setText(null);
            }
        });

        //显示上次登录用的用户名
        if (loginWay == WAY_DEFAULT) {
            String username = PreferenceUtils.getLastUserName();
            if (StringUtils.isNotEmpty(username)) {
                usernameInput.setText(username);
                passwordInput.setHint(getResources().getString(R.string.login_password));
            }
        }

        //邮箱自动补全
        if (usernameInput != null) {
            // Moves the cursor to the end of any restored username, so typing continues after it.
            Editable etext = usernameInput.getText();
            Selection.setSelection(etext, etext.length());

            usernameInput.setAdapter(adapter);

            // Rebuilds the email suggestion list after every edit and shows the clear button only
            // while there is text.
            usernameInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    String username = s.toString();

                    String email_suffix = null;
                    String email_prefix = null;

                    if (StringUtils.isNotEmpty(username)) {
                        del_user_name.setVisibility(View.VISIBLE);
                        // Splits at the first '@': "abc@q" gives the prefix "abc" and the suffix
                        // "@q".
                        if (username.contains("@")) {
                            email_suffix = username.substring(
                                    username.indexOf("@"), username.length());
                            email_prefix = username
                                    .substring(0, username.indexOf("@"));
                        }
                    } else {
                        del_user_name.setVisibility(View.GONE);
                    }

                    List<String> suggestions = new ArrayList<String>();

                    if (username.length() > 0) {
                        if (StringUtils.isNotEmpty(email_suffix)) {
                            // The typed suffix starts with '@', and each known suffix has its only
                            // '@' at the start, so contains works as a prefix match. For example,
                            // "abc@vip" gives the three "@vip." entries.
                            for (int i = 0; i < EMAIL_SUFFIXES.length; i++) {
                                if (EMAIL_SUFFIXES[i].contains(email_suffix)) {
                                    suggestions.add(email_prefix + EMAIL_SUFFIXES[i]);
                                }
                            }
                        } else {
                            for (int i = 0; i < EMAIL_SUFFIXES.length; i++) {
                                // The list grows from index 0 in order, so inserting at i is the
                                // same as appending.
                                suggestions.add(i, username + EMAIL_SUFFIXES[i]);
                            }
                        }
                    }

                    // The list is swapped in before filtering, because EmailSuggestFilter ignores
                    // its constraint and publishes whatever list the adapter holds.
                    adapter.suggestions = suggestions;
                    adapter.getFilter().filter(null);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                        int count, int after) {

                    // Clears the red error background and white hint that a failed login-button
                    // check sets, as soon as the user edits the field.
                    if (fullScreen) {
                        usernameInput.setBackgroundColor(getResources().getColor(R.color.white));
                    } else {
                        usernameInput.setBackgroundColor(getResources().getColor(R.color.click_gray));
                    }

                    usernameInput.setHintTextColor(getResources().getColor(R.color.weakgray));

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                        int count) {
                }
            });

            // The clear button appears only while the field has focus and text, and it hides when
            // focus leaves.
            usernameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        String car_username = usernameInput.getText().toString();
                        if (StringUtils.isNotEmpty(car_username)) {
                            del_user_name.setVisibility(View.VISIBLE);
                        }
                    } else {
                        del_user_name.setVisibility(View.GONE);
                    }

                }
            });
        }

        del_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordInput.setText(null);
            }
        });

        //输入框设置
        usernameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Picking a suggestion completes the username, so focus moves on to the password.
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if (usernameInput != null) {
                    passwordInput.requestFocus();
                }
            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Same error reset as the username field: white in full screen, gray in the popup.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (fullScreen) {
                    passwordInput.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    passwordInput.setBackgroundColor(getResources().getColor(R.color.click_gray));
                }

                passwordInput.setHintTextColor(getResources().getColor(R.color.weakgray));
            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString();
                if (StringUtils.isNotEmpty(password)) {
                    del_password.setVisibility(View.VISIBLE);
                } else {
                    del_password.setVisibility(View.GONE);
                }
            }
        });

        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String car_password = passwordInput.getText().toString();
                    if (StringUtils.isNotEmpty(car_password)) {
                        del_password.setVisibility(View.VISIBLE);
                    }
                } else {
                    del_password.setVisibility(View.GONE);
                }
            }
        });

        loginButtonText = (TextView) findViewById(R.id.login_button_text);
        progressBar = findViewById(R.id.login_progressbar);

        // Shows a badge on the OAuth button last used. WAY_DEFAULT matches no case, so password
        // users see no badge.
        switch (loginWay) {
            case WAY_QQ:
                findViewById(R.id.loginp_last_way_qq).setVisibility(View.VISIBLE);
                break;
            case WAY_SINA:
                findViewById(R.id.loginp_last_way_sina).setVisibility(View.VISIBLE);
                break;
            case WAY_ALIPAY:
                findViewById(R.id.loginp_last_way_alipay).setVisibility(View.VISIBLE);
                break;
            case WAY_WEIXIN:
                findViewById(R.id.loginp_last_way_weixin).setVisibility(View.VISIBLE);
                break;
        }

        View button = findViewById(R.id.login_button);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Both fields are checked before returning, so both empty fields are
                    // highlighted at once.
                    boolean valid_edit = true;
                    username = usernameInput.getText().toString();
                    password = passwordInput.getText().toString();
                    if (StringUtils.isEmpty(username)) {
                        usernameInput.setBackgroundColor(getResources().getColor(
                                R.color.cart_unlogin_bg));
                        usernameInput.setHintTextColor(getResources().getColor(R.color.white));
                        valid_edit = false;
                    }
                    if (StringUtils.isEmpty(password)) {
                        passwordInput.setBackgroundColor(getResources().getColor(
                                R.color.cart_unlogin_bg));
                        passwordInput.setHintTextColor(getResources().getColor(R.color.white));
                        valid_edit = false;
                    }
                    //邮箱格式匹配
                    if (valid_edit) {
                        Pattern emailPattern = Pattern
                                .compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");

                        Matcher m = emailPattern.matcher(username);
                        if (!m.matches()) {
                            ToastUtils.show(LoginActivity.this, getString(R.string.login_right_user));
                        } else {
                            if (!NetworkUtils.isNetworkAvailable()) {
                                ToastUtils.show(LoginActivity.this, getString(R.string.no_network_toast));
                            } else {
                                // Set before the request so that onSuccess and onError treat the
                                // result as a password login, even if an OAuth button was last
                                // used.
                                loginWay = WAY_DEFAULT;
                                // The login is asynchronous; the outcome arrives in onSuccess or
                                // onError on this activity.
                                URSdk.customize(LoginActivity.this).build()
                                        .requestURSLogin(username, password);
                                // The username is saved and published before the result is known,
                                // so a failed attempt still pre-fills it next time.
                                PreferenceUtils.saveLastUserName(username);
                                LoginUtils.loginUsername = username;

                                // Click handlers already run on the UI thread, so this hides the
                                // keyboard at once. Without a focused view there is no window
                                // token, and nothing happens.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        InputMethodManager imm = (InputMethodManager)
                                                getSystemService(Context.INPUT_METHOD_SERVICE);
                                        View v = getCurrentFocus();
                                        if (v == null) {
                                            return;
                                        }
                                        IBinder binder = v.getWindowToken();
                                        if (binder != null) {
                                            imm.hideSoftInputFromWindow(binder, 0);
                                        }
                                    }
                                });

                                // The spinner replaces the button text until hideProgress runs in
                                // onSuccess or reportLoginError.
                                loginButtonText.setVisibility(View.INVISIBLE);
                                progressBar.setVisibility(View.VISIBLE);
                            }
                        }

                        // Tracking runs whenever both fields are filled, including when the email
                        // check or the network check stops the login.
                        TrackUtils.trackEvent("登录注册", "登录", "网易通行证", null);
                        trackLoginClick("网易通行证");
                    }
                }
            });
        }

        TextView forgetPassword = (TextView) findViewById(R.id.login_forgot_password);
        if (forgetPassword != null) {
            forgetPassword.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the web page with function "getpassword". No result is expected back.
                    Intent intent = new Intent(LoginActivity.this, LoginWebviewActivity.class);
                    intent.putExtra("function", "getpassword");
                    startActivity(intent);

                    TrackUtils.trackEvent("登录注册", "忘记密码", null, null);
                    dotBuilder4.attributeMap.put("actionType", "点击");
                    dotBuilder4.attributeMap.put("zone", "忘记密码");
                    dotBuilder4.clickDot("登录注册");
                }
            });
        }

        TextView registerBtn = (TextView) findViewById(R.id.login_register_btn);
        if (registerBtn != null) {
            registerBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LoginActivity.this, LoginWebviewActivity.class);
                    intent.putExtra("function", "register");
                    // The register page may return a userName, which onActivityResult puts into
                    // the username field.
                    startActivityForResult(intent, REQUEST_REGISTER);
                    TrackUtils.trackEvent("登录注册", "我要注册", null, null);
                    dotBuilder4.attributeMap.put("actionType", "点击");
                    dotBuilder4.attributeMap.put("zone", "我要注册");
                    dotBuilder4.clickDot("登录注册");
                }
            });
        }

        // A tap on the popup background closes the screen the same way as the back key.
        View shadow = findViewById(R.id.login_popup_window);
        shadow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeActivity(container);
            }
        });

        // Records that the login layer appeared.
        dotBuilder4.attributeMap.put("actionType", "出现");
        dotBuilder4.attributeMap.put("zone", "忘记密码");
        dotBuilder4.responseDot("登录注册");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the "logInLayer" flow that onCreate opened with true.
        dotBuilder.flowDotByLayer("logInLayer", false);
        System.gc();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // A successful registration pre-fills the new username, clears the password and focuses
        // it. An empty name changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_REGISTER:
                    String userName = data
                            .getStringExtra("userName");
                    if (StringUtils.isNotEmpty(userName)) {
                        usernameInput.setText(userName);
                        passwordInput.setText("");
                        passwordInput.requestFocus();
                    }
                    break;
            }
        }

        // All other request codes are OAuth returns, which the URS OAuth client must receive to
        // finish its authorize call. Register results are not passed to super.
        if (requestCode != REQUEST_REGISTER) {
            URSOauth.obtain().onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void AlipayLogin(View v) {
        // Only on channel "18" is the app installation checked first; every other channel
        // authorizes straight away, and the OAuth flow handles the rest.
        if (("18".equals(AppInfo.getChannelId()))) {
            if (AppInfo.isAppInstalled(this, "com.eg.android.AlipayGphone")) {
                loginWay = WAY_ALIPAY;
                URSOauth.obtain().authorize(this, AuthChannel.ALIPAY, this);
                TrackUtils.trackEvent("登录注册", "登录", "支付宝", null);
                trackLoginClick("支付宝");
            } else {
                ToastUtils.show("你的手机未安装支付宝");
            }
        } else {
            loginWay = WAY_ALIPAY;
            URSOauth.obtain().authorize(this, AuthChannel.ALIPAY, this);
            TrackUtils.trackEvent("登录注册", "登录", "支付宝", null);
            trackLoginClick("支付宝");
        }
    }

    /**
     * Takes a View so it can serve as a click handler. loginWay is set before the check, so it
     * stays WAY_QQ even when only the not-installed toast is shown.
     */
    public void QQLogin(View v) {
        loginWay = WAY_QQ;
        try {
            Tencent mTencent = (Tencent) URSOauth.obtain()
                    .getAuthorizer(AuthChannel.QQ).get();
            if (mTencent.isSupportSSOLogin(this)) {
                URSOauth.obtain().authorize(this, AuthChannel.QQ, this);
                trackLoginClick("QQ");
            } else {
                ToastUtils.show(this, R.string.not_install_qq);
            }

        } catch (Throwable e) {
            e.printStackTrace();
            // If the authorizer lookup or the cast fails, the login still goes ahead through the
            // normal authorize call.
            URSOauth.obtain().authorize(this, AuthChannel.QQ, this);
            trackLoginClick("QQ");
        }
        // This event is recorded on all three paths, including the not-installed toast.
        TrackUtils.trackEvent("登录注册", "登录", "QQ", null);
    }

    /**
     * Follows the same channel-"18" pattern as AlipayLogin, with the Weibo package and channel.
     */
    public void SinaLogin(View v) {
        if (("18".equals(AppInfo.getChannelId()))) {
            if (AppInfo.isAppInstalled(this, "com.sina.weibo")) {
                loginWay = WAY_SINA;
                URSOauth.obtain().authorize(this, AuthChannel.SINAWEIBO, this);
                TrackUtils.trackEvent("登录注册", "登录", "微博", null);
                trackLoginClick("微博");
            } else {
                ToastUtils.show("你的手机未安装新浪微博");
            }
        } else {
            loginWay = WAY_SINA;
            URSOauth.obtain().authorize(this, AuthChannel.SINAWEIBO, this);
            TrackUtils.trackEvent("登录注册", "登录", "微博", null);
            trackLoginClick("微博");
        }

    }

    /**
     * Follows the same channel-"18" pattern as AlipayLogin, with the WeChat package and channel.
     */
    public void WeixinLogin(View v) {
        if (("18".equals(AppInfo.getChannelId()))) {
            if (AppInfo.isAppInstalled(this, "com.tencent.mm")) {
                loginWay = WAY_WEIXIN;
                URSOauth.obtain().authorize(this, AuthChannel.WEIXIN, this);
                TrackUtils.trackEvent("登录注册", "登录", "微信", null);
                trackLoginClick("微信");
            } else {
                ToastUtils.show("你的手机未安装微信");
            }
        } else {
            loginWay = WAY_WEIXIN;
            URSOauth.obtain().authorize(this, AuthChannel.WEIXIN, this);
            TrackUtils.trackEvent("登录注册", "登录", "微信", null);
            trackLoginClick("微信");
        }

    }

    /**
     * The branches are checked in order, and the first match decides the toast and the reported
     * code. Only the final branch pings the server and resets the SDK.
     */
    @Override
    public void onError(URSAPI api, int errorType, int code, Object errorDescription, Object tag) {

        String desc = "login error, code=" + code + ",errorDescription=" + errorDescription + ",errorType="
                + errorType;
        //SSL握手&SocketTimeoutException

        if (loginWay == WAY_WEIXIN && code == 400) {
            // Reported under the fixed code 10000 instead of the SDK code.
            reportLoginError(R.string.login_fail_not_install_weixin, desc, 10000, false);
        } else if (code == 422 || code == 423) {
            reportLoginError(R.string.account_exception, desc, code, false);
        } else if (code == 420 || code == 460) {
            reportLoginError(R.string.account_password_error, desc, code, false);
        } else if ((loginWay == WAY_QQ && code == 302) ||
                (loginWay == WAY_SINA && code == 502) ||
                (loginWay == WAY_WEIXIN && code == -2) ||
                (loginWay == WAY_ALIPAY && code == 601)) {
            reportLoginError(R.string.user_cancel_oauth, desc, 10000, false);
        } else {
            // Known network failures found in the description text get their own codes: "SSL
            // handshake" becomes 10001 and "SocketTimeoutException" becomes 10002. The rewritten
            // code is what gets reported.
            if (StringUtils.isNotEmpty(desc)) {
                if (desc.contains("SSL handshake")) {
                    code = 10001;
                } else if (desc.contains("SocketTimeoutException")) {
                    code = 10002;
                }
            }

            reportLoginError(R.string.login_exception, desc, code, true);

            // Codes 2002 to 2005 are reported with a ping but skip the SDK reset. A rewritten
            // 10001 or 10002 still reaches the reset.
            if (code >= 2002 && code <= 2005) {
                return;
            }

            //重置URS配置并重新初始化SDK
            try {
                // Clears the stored URS config and creates the API again from the application
                // context, so the next attempt starts from a fresh SDK state. Any failure here is
                // only printed.
                NEConfig.reset();
                URSdk.createAPI(this.getApplicationContext(), "YOUR_URS_PRODUCT_ID",
                        "YOUR_URS_PUBLIC_KEY",
                        "YOUR_URS_PRIVATE_KEY");
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onSuccess(URSAPI api, Object result, Object tag) {
        // Copies the session from NEConfig into the LoginUtils statics before saveUserInfo and
        // onLoggedIn read them. session is cleared.
        LoginUtils.token = NEConfig.getToken();
        LoginUtils.userId = NEConfig.getId();
        LoginUtils.userName = NEConfig.getUserName();
        LoginUtils.session = null;
        LoginUtils.loginUsername = NEConfig.getUserName();
        LoginUtils.saveUserInfo(this);
        LoginUtils.loginWay = loginWay;
        LoginUtils.onLoggedIn(this);

        Intent intent = new Intent();
        // Tells receivers that login succeeded and passes on login_trigger, which may be null.
        intent.setAction("com.quanoto.ACTION_LOGIN_STATUS");
        intent.putExtra("login_status", true);
        intent.putExtra("login_trigger", loginTrigger);
        sendBroadcast(intent);

        // Event-bus message with mWhat 100. mArg1 is set to 36 only when the trigger is
        // "home_refresh".
        QuanotoMessage successMsg = new QuanotoMessage();
        successMsg.mWhat = 100;
        if (loginTrigger != null && loginTrigger.equals("home_refresh")) {
            successMsg.mArg1 = 36;
        }

        HTApplication.getEventBus().post(successMsg);

        hideProgress();
        ToastUtils.show(this, getString(R.string.login_success));

        // Saves the successful login way under "last_time_login_way".
        PreferenceUtils.putInt("last_time_login_way", loginWay);
        // The result must be set before finishing, or the caller does not receive the token and
        // id.
        setLoginResult();
        TrackUtils.trackLoginAccount(LoginUtils.loginUsername);

        // Password logins close through closeActivity on the container; OAuth logins finish
        // directly.
        if (loginWay == WAY_DEFAULT) {
            closeActivity(container);
        } else {
            finish();
        }
    }

    /**
     * Toasts on the calling thread, then builds and sends the report on a TaskExecutor thread. A
     * ping can block that thread for several seconds, which is why it runs off the UI thread.
     */
    private void reportLoginError(int error, final String err_msg, final int errorCode,
            final boolean ping) {
        hideProgress();
        ToastUtils.show(this, getString(error));
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String message = err_msg;
                if (usernameInput.getText() != null) {
                    message = message + ",user email=" + usernameInput.getText().toString();
                }
                getApplicationContext();
                message = message + ",net type=" + NetworkUtils.getNetworkType() + ",login way=" + loginWay;
                if (ping) {
                    String urs_info = pingUrsInfo();
                    message = message + ",ping urs info=" + urs_info;
                }
                new ErrorReporter();
                // The map holds errorCode, message, level "1" and type "userlogin"; a blank
                // message sends nothing.
                if (StringUtils.isNotBlank(message)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("errorCode", String.valueOf(errorCode));
                    map.put("message", message);
                    map.put("level", "1");
                    map.put("type", "userlogin");
                    ErrorReporter.report(map);
                }
            }
        });
    }

    /**
     * Undoes the button state set by the login click, bringing back the text and removing the
     * spinner.
     */
    private void hideProgress() {
        loginButtonText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Uses whatever LoginUtils holds at the time of the call, so it must run after onSuccess has
     * filled the token and id, or with the stored session on an early return.
     */
    private void setLoginResult() {
        Intent intent = new Intent();
        intent.putExtra("ursToken", LoginUtils.token);
        intent.putExtra("ursId", LoginUtils.userId);
        intent.putExtra("login_trigger", loginTrigger);
        setResult(RESULT_OK, intent);
    }

    /**
     * Runs a 4-packet ping to the URS host and returns its output, one line each, ending in '\n'.
     * On any failure it returns an empty string.
     */
    private static String pingUrsInfo() {
        String info = "";
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec("ping -c 4 reg.163.com");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder builder = new StringBuilder("");

            String s;
            // readLine blocks until ping prints or exits, so this loop lasts as long as the ping
            // command.
            while ((s = reader.readLine()) != null) {
                builder.append(s);
                builder.append('\n');
            }

            info = builder.toString();
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // The reader is closed and the process destroyed on every path, so no child process
            // stays alive after a failure.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return info;
    }

    /**
     * Back is consumed and routed through closeActivity, like a tap on the popup shadow.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity(container);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ordered list behind the suggestions. Its length of 11 also caps the list size that
     * publishResults treats as valid.
     */
    static final String[] EMAIL_SUFFIXES = {"@163.com", "@126.com", "@yeah.net", "@vip.163.com",
            "@vip.126.com", "@popo.163.com", "@188.com", "@vip.188.com", "@qq.com", "@yahoo.com",
            "@sina.com"};

    /**
     * Feeds the username auto-complete from a list that the text watcher replaces after each edit;
     * it does not filter anything itself.
     */
    final class EmailSuggestAdapter extends BaseAdapter implements Filterable {
        private LayoutInflater inflater;

        public EmailSuggestAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Replaced as a whole from the UI thread and read by the filter. It may be null, and every
         * reader checks for that.
         */
        List<String> suggestions = new ArrayList<String>();
        private EmailSuggestFilter filter;

        @Override
        public int getCount() {
            // A null list counts as empty, so the dropdown shows nothing.
            return (suggestions == null ? 0 : suggestions.size());
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions give null instead of throwing, so a stale position after a
            // list swap is harmless.
            if (suggestions == null || position < 0
                    || suggestions.size() <= position) {
                return null;
            }
            try {
                return suggestions.get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled TextView when there is one and inflates a row only when needed.
            TextView tv = (TextView) convertView;
            if (tv == null) {
                tv = (TextView) this.inflater.inflate(
                        R.layout.login_auto_complete_textview, null);
            }
            try {
                tv.setText(suggestions.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return tv;
        }

        @Override
        public Filter getFilter() {
            // Created on first use and then reused, as Filter expects a single instance per
            // adapter.
            if (filter == null) {
                filter = new EmailSuggestFilter();
            }
            return filter;
        }

        private final class EmailSuggestFilter extends android.widget.Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults goalReasults = new FilterResults();
                if (suggestions == null) {
                    suggestions = new ArrayList<String>();
                }
                goalReasults.values = suggestions;
                goalReasults.count = suggestions.size();
                return goalReasults;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                    FilterResults results) {
                // From 1 to 11 results, the rows are refreshed. An empty result, such as after the
                // field is cleared, invalidates the data, and the dropdown hides.
                if (results.count > 0
                        && results.count <= EMAIL_SUFFIXES.length) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }

    /**
     * Set in onCreate to the same object as dotBuilder.
     */
    BaseDotBuilder dotBuilder4;

    /**
     * Records a login button click with the chosen way in nextType, such as "QQ" or "网易通行证".
     */
    final void trackLoginClick(String id) {
        dotBuilder4.attributeMap.put("actionType", "点击");
        dotBuilder4.attributeMap.put("nextType", id);
        dotBuilder4.attributeMap.put("zone", "登录");
        dotBuilder4.clickDot("登录注册");
    }
}
