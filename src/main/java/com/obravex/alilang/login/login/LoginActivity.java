/*
 * Login screen that accepts an account name and password, or starts a one-step login that needs
 * the Alilang app installed, and passes the work to a LoginPresenter and its LoginModel. Both
 * login paths run through checkPermissionLogin, which shows the loading view and starts the task
 * only when no permission is denied. The presenter reports back through the LoginView callbacks
 * (onError, onSuccess, the launch methods, finishLogin), which either restore the form or leave
 * the screen. The presenter is attached in onStart and detached in onStop, and onResume picks up a
 * pending one-step login result. A domain hint popup is built once and placed above or below its
 * button, depending on the free space.
 */
package com.obravex.alilang.login.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.obravex.alilang.login.LoginConfig;
import com.obravex.alilang.login.LoginStyle;
import com.obravex.alilang.login.OpenFormTracker;
import com.obravex.alilang.login.ResourceIds;
import com.obravex.alilang.login.auth.SecondAuthActivity;
import com.obravex.alilang.login.settings.AppSettings;
import com.obravex.alilang.login.log.LogHelper;
import com.obravex.alilang.login.exchange.PublicAccountActivity;
import com.obravex.alilang.login.mvp.view.BaseActivity;
import com.obravex.alilang.login.network.api.NetworkRequest;
import app.util.DensityUtils;
import com.obravex.alilang.login.utils.LoginResultDispatcher;
import com.obravex.alilang.login.widget.AlertDialogFragment;
import com.obravex.alilang.login.widget.ConfirmDialogFragment;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.regex.Matcher;

/**
 * 登录界面
 */

public class LoginActivity extends BaseActivity implements OpenFormTracker.EvnelorCallback,
        LoginView {
    private static final String LOG_TAG = LogHelper.makeLogTag(LoginActivity.class);
    private View mLoginLayout;
    private View mLoadingLayout;
    /**
     * Created on the first click of the domain button and reused afterwards, so its size is fixed
     * by the layout measured at that first click.
     */
    private DomainAlertPopWindow mDomainAlertPopWindow;
    EditText mUsername;
    EditText mPassword;
    Button mLoginBtn;

    /**
     * Created in onCreate before initView, because initView reads mPresenter.mLoginInfo to prefill
     * the username.
     */
    private LoginPresenter mPresenter;

    static {
        ReportUtil.addClassCallTime(-1445780869);
        ReportUtil.addClassCallTime(1178009617);
        ReportUtil.addClassCallTime(-1495444503);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.activity_alilang_login);
        mPresenter = new LoginPresenter();
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent returns the screen from the loading state to the editable form.
        showLoginArea();
    }

    private void initView() {
        findViewById(ResourceIds.id.rl_logo_area);
        findViewById(ResourceIds.id.iv_login_icon);
        mLoadingLayout = findViewById(ResourceIds.id.ll_login_loading);
        mLoginLayout = findViewById(ResourceIds.id.ll_login_area);
        mUsername = (EditText) findViewById(ResourceIds.id.et_login_username);
        mPassword = (EditText) findViewById(ResourceIds.id.et_login_password);
        CheckBox checkBox = (CheckBox) findViewById(ResourceIds.id.iv_login_pd_show);
        mLoginBtn = (Button) findViewById(ResourceIds.id.btn_login);

        TextWatcher watcher = new TextWatcher() {

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // nothing
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                // nothing
            }

            // Runs for edits in either field, because one watcher is shared; the button is enabled
            // only while both fields are non-empty, so the password login can never start with a
            // blank field.
            @Override
            public final void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(mUsername.getText().toString()) && !TextUtils
                        .isEmpty(mPassword.getText().toString())) {
                    mLoginBtn.setClickable(true);
                    mLoginBtn.setEnabled(true);
                } else {
                    mLoginBtn.setClickable(false);
                    mLoginBtn.setEnabled(false);
                }
            }
        };

        // The saved name is set before the watcher is attached, so this prefill does not run the
        // watcher; the button keeps its layout state until the user edits a field.
        mUsername.setText(mPresenter.mLoginInfo.getLastLoginName());
        mUsername.addTextChangedListener(watcher);
        mUsername.setOnFocusChangeListener(this);

        mPassword.addTextChangedListener(watcher);
        mPassword.setOnFocusChangeListener(this);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @AutoDataInstrumented
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ClickTracker.trackClick(buttonView);
                // Checked shows the password in plain text and unchecked masks it again; each
                // branch then moves the cursor back to the end, so typing continues after the
                // existing text.
                if (isChecked) {
                    mPassword.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    mPassword.setSelection(mPassword.getText().length());
                } else {
                    mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mPassword.setSelection(mPassword.getText().length());
                }
            }
        });

        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @AutoDataInstrumented
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                accountPasswordLogin();
            }
        });

        LoginConfig loginConfig = LoginConfig.getInstance();

        final LoginStyle sessionInfo = loginConfig.getStyle();
        if (sessionInfo != null) {
            LoginStyle.getBackgroundImage();
            LoginStyle.getLogoIcon();
            LoginStyle.getLogoText();
        }

        TextView forgetBtn = (TextView) findViewById(ResourceIds.id.btn_forgetPassword);
        forgetBtn.setOnClickListener(new View.OnClickListener() {

            @AutoDataInstrumented
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                try {
                    String url = "https://login.corp.example/reset/resetPwdMethod.htm";
                    Intent intent = new Intent("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        final TextView domainBtn = (TextView) findViewById(ResourceIds.id.btn_domainAlert);
        domainBtn.setOnClickListener(new View.OnClickListener() {
            @AutoDataInstrumented
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                if (mDomainAlertPopWindow != null) {
                    DomainAlertPopWindow popWindow = mDomainAlertPopWindow;
                    // ignore clicks within 300ms of the previous dismiss
                    if (System.currentTimeMillis() - popWindow.mLastDismissTime < 300L) {
                        return;
                    }
                }
                Activity activity = LoginActivity.this;
                final View rootView = findViewById(ResourceIds.id.ll_root);
                // The popup's height is the gap between the bottom of the button and the bottom of
                // the root view at first creation; its width matches the login area.
                if (mDomainAlertPopWindow == null) {
                    mDomainAlertPopWindow = new DomainAlertPopWindow(activity, mLoginLayout
                            .getWidth(), (int) (rootView.getHeight() - v.getY() - v.getHeight()));
                }
                DomainAlertPopWindow popWindow = mDomainAlertPopWindow;
                int rootHeight = rootView.getHeight();
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // Free space below the anchor. For example, rootHeight 1920, anchor top 1500 and
                // anchor height 60 give spaceBelow 360.
                int spaceBelow = rootHeight - location[1] - v.getHeight();
                // A negative offset of 8 dp, which is -24 px at a density of 3, so the popup
                // overlaps the anchor slightly in either direction.
                int offsetY = -DensityUtils.dp2px(v.getContext(), 8);
                v.getContext();
                int popHeight = popWindow.mPopHeight;
                // show above the anchor when there is not enough room below it
                if (popHeight + offsetY > spaceBelow) {
                    popWindow.mShowAbove = true;
                    popWindow.mBackgroundView.setBackgroundResource(
                            ResourceIds.drawable.ic_alilang_domain_alert_bottom_arrow);
                    int y = location[1] - popHeight - offsetY;
                    popWindow.showAtLocation(rootView, Gravity.TOP | Gravity.LEFT, location[0], y);
                } else {
                    popWindow.mBackgroundView.setBackgroundResource(
                            ResourceIds.drawable.ic_alilang_domain_alert_top_arrow);
                    popWindow.mShowAbove = false;
                    // Below the anchor, the top-arrow background is used and the negative offset
                    // pulls the popup up by 8 dp.
                    popWindow.showAsDropDown(v, 0, offsetY);
                }
                // Forces the container to the popup's stored size on every show, so it keeps the
                // dimensions chosen at creation.
                ViewGroup.LayoutParams layoutParams = popWindow.mContainer.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = popWindow.mPopWidth;
                    layoutParams.height = popWindow.mPopHeight;
                    popWindow.mContainer.setLayoutParams(layoutParams);
                }
                // leave extra padding on the side of the arrow
                Context context = popWindow.mContentView.getContext();
                // The arrow side gets 28 dp of padding and the opposite side 22 dp: the bottom
                // when shown above, the top when shown below.
                if (popWindow.mShowAbove) {
                    popWindow.mContentView.setPadding(popWindow.mContentView.getPaddingLeft(),
                            DensityUtils.dp2px(context, 22), popWindow.mContentView.getPaddingRight(),
                            DensityUtils.dp2px(context, 28));
                } else {
                    popWindow.mContentView.setPadding(popWindow.mContentView.getPaddingLeft(),
                            DensityUtils.dp2px(context, 28), popWindow.mContentView.getPaddingRight(),
                            DensityUtils.dp2px(context, 22));
                }
            }
        });

        ViewGroup oneStepLoginRoot = (ViewGroup) findViewById(ResourceIds.id.rl_OneStepLogin);
        // When a LoginStyle is configured, it is notified first; then the one-step login starts
        // only if the Alilang app is installed, and otherwise the user is asked to install it.
        oneStepLoginRoot.setOnClickListener(new View.OnClickListener() {
            @AutoDataInstrumented
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                if (LoginConfig.getInstance().getStyle() != null) {
                    LoginStyle.onOneStepLoginClick();
                }
                if (LoginPresenter.isAlilangInstalled(LoginActivity.this)) {
                    oneStepLogin();
                } else {
                    showAlilangNotInstallConfirm();
                }
            }
        });

        if (sessionInfo != null) {
            LoginStyle.getOneStepLoginText();
            LoginStyle.getOneStepLoginTextColor();
            findViewById(ResourceIds.id.fl_footer);
            LoginStyle.getFooterBackgroundColor();
            findViewById(ResourceIds.id.rl_OneStepLogin);
            LoginStyle.getOneStepLoginBackgroundColor();
        }

    }

    /**
     * Only the right button has a listener, which starts the install; the left button just closes
     * the dialog. The commit allows state loss, so it does not throw if the activity's state is
     * already saved.
     */
    private void showAlilangNotInstallConfirm() {
        ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
        confirmDialogFragment.setMessage(getString(ResourceIds.string
                .alilang_login_alilang_not_installed)).setLeftBtnText(getString(ResourceIds.string
                .alilang_login_install_alilang_later)).setRightBtnText(getString(ResourceIds.string
                .alilang_login_install_alilang_now)).setRightClickListener(new View
                .OnClickListener() {
            @AutoDataInstrumented
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                LoginPresenter.installAlilang(LoginActivity.this);
            }
        });
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(confirmDialogFragment, "Install_Alilang_Dialog");
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // View callbacks from the presenter can reach this activity only between onStart and
        // onStop, while it is attached.
        mPresenter.attachView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When a one-step login is pending, the screen switches to loading and the result is
        // fetched with a presenter-bound callback, which later reports success or failure through
        // this view. The helper is created lazily, as in oneStepLogin.
        if (LoginPresenter.hasPendingOneStepLogin(this)) {
            showLoading();
            LoginPresenter presenter = this.mPresenter;
            if (presenter.mOneStepHelper == null) {
                presenter.mOneStepHelper = new OneStepLoginHelper();
            }
            OneStepLoginHelper.fetchOneStepLoginResult(presenter.mLoginModel,
                    new LoginPresenter.OneStepResultCallback(presenter));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.detachView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Called only when onCreate got far enough to create the presenter.
            LoginPresenter.onDestroyed();
        }
    }

    @Override
    protected int getStatusBarColor() {
        return ResourceIds.StatusBarAttrs.al_login_status_bar;
    }

    /**
     * The raw username is stored as the last login name; the account actually sent is normalised.
     * "John.Doe@corp" is lowercased to "john.doe@corp", has any mUsernameFilter matches removed,
     * and is reduced to "john.doe" before the background task runs on the model's executor.
     */
    void accountPasswordLogin() {
        checkPermissionLogin(new Runnable() {
            @Override
            public void run() {
                LoginPresenter presenter = mPresenter;
                String username = mUsername.getText().toString();
                String password = mPassword.getText().toString();
                presenter.mLoginInfo.setLastLoginName(username);
                String account = username.toLowerCase();
                Matcher matcher = presenter.mUsernameFilter.matcher(account);
                if (matcher.find()) {
                    account = matcher.replaceAll("");
                }
                // only the part before "@" is used as the account
                if (account.contains("@")) {
                    String[] parts = account.split("@");
                    if (parts.length > 0) {
                        account = parts[0];
                    }
                }
                LoginModel model = presenter.mLoginModel;
                LoginPresenter.PasswordLoginCallback callback =
                        new LoginPresenter.PasswordLoginCallback(presenter);
                LogHelper.logDebug();
                model.mExecutor.execute(new LoginModel.PasswordLoginTask(model, callback, account,
                        password));
            }
        });
    }

    /**
     * Builds a callback chain, innermost first: OneStepLoginCallback for the presenter, wrapped by
     * SessionCallback with the helper and this activity, wrapped by the model's
     * SessionResponseHandler. It then sends a session request built from the app key through the
     * model's network client.
     */
    void oneStepLogin() {
        checkPermissionLogin(new Runnable() {
            @Override
            public void run() {
                LoginPresenter presenter = mPresenter;
                LoginActivity activity = LoginActivity.this;
                if (presenter.mOneStepHelper == null) {
                    presenter.mOneStepHelper = new OneStepLoginHelper();
                }
                OneStepLoginHelper helper = presenter.mOneStepHelper;
                LoginModel model = presenter.mLoginModel;
                LoginPresenter.OneStepLoginCallback callback =
                        new LoginPresenter.OneStepLoginCallback(presenter);
                // Without a presenter model, a fresh LoginModel supplies the login service for
                // this request only.
                if (model == null) {
                    model = new LoginModel();
                }
                OneStepLoginHelper.SessionCallback sessionCallback =
                        new OneStepLoginHelper.SessionCallback(helper, activity, callback);
                LoginService service = model.mLoginService;
                LoginModel.SessionResponseHandler handler =
                        new LoginModel.SessionResponseHandler(model, sessionCallback);
                NetworkRequest request = LoginRequests.createOneStepSessionRequest(
                        AppSettings.getInstance().getAppKey());
                service.mNetworkClient.sendRequest(request, handler);
            }
        });
    }

    /**
     * Shared gate for both login paths. The task runs only when every requested permission is
     * granted; otherwise, an error with code -1 is shown unless the activity is already finishing.
     */
    void checkPermissionLogin(final Runnable runnable) {

        String[] permission;
        // READ_EXTERNAL_STORAGE exists only from API 16, so older devices request just phone state
        // and write access.
        if (Build.VERSION.SDK_INT >= 16) {
            permission = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        } else {
            permission = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }

        com.obravex.permission.PermissionRequester.request(
                new com.obravex.permission.callback.PermissionCallback() {
            @Override
            public void onResult(List<com.obravex.permission.Permission> denied) {
                if (denied.isEmpty()) {
                    // Loading is shown before the task starts; a later error callback calls
                    // showLoginArea to bring the form back.
                    showLoading();
                    runnable.run();
                } else {
                    if (!isFinishing()) {
                        onError(-1,
                                getString(ResourceIds.string
                                        .alilang_login_permission_check_fail));
                    }
                }
            }
        }, permission);

    }

    void showLoading() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        mLoginLayout.setVisibility(View.GONE);
        mLoginBtn.setVisibility(View.VISIBLE);
    }

    void showLoginArea() {
        mLoadingLayout.setVisibility(View.GONE);
        mLoginLayout.setVisibility(View.VISIBLE);
        mLoginBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the form, shows an untitled alert with the message and passes the code to
     * LoginResultDispatcher. onGetOneStepLoginSessionFailed below differs only in not notifying
     * the dispatcher.
     */
    @Override
    public void onError(int code, String msg) {
        showLoginArea();
        String errorInfo = "Error, code:" + code + " msg:" + msg;
        LogHelper.logError();
        showAlert(null, msg);
        LoginResultDispatcher.onError(code);
    }

    /**
     * 获取一键登录的Session错误回调
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    @Override
    public void onGetOneStepLoginSessionFailed(int code, String msg) {
        showLoginArea();
        String errorInfo = "Error, Get One Step Login Session Error, code:" + code + " msg:" +
                msg;
        LogHelper.logError();
        showAlert(null, msg);
    }

    /**
     * 一键登录失败的回调
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    @Override
    public void onOneStepLoginError(int code, String msg) {
        // Same as onError, but the alert carries the one-step failure title.
        showLoginArea();
        String errorInfo = "Error, One Step Login Error, code:" + code + " msg:" +
                msg;
        LogHelper.logError();
        showAlert(getString(ResourceIds.string.alilang_error_title_one_step_failed), msg);
        LoginResultDispatcher.onError(code);
    }

    /**
     * The title is set only when non-empty, so a null title gives an untitled alert.
     * commitAllowingStateLoss lets the alert be added even when a callback arrives after the
     * activity's state is saved, where a plain commit would throw.
     */
    private void showAlert(String title, String info) {
        AlertDialogFragment errorAlert = new AlertDialogFragment();
        errorAlert.setInfo(info);
        if (!TextUtils.isEmpty(title)) {
            errorAlert.setTitle(title);
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(errorAlert, "Error_Alert_Dialog");
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onSuccess() {
        LoginResultDispatcher.onLoginSuccess(this);
    }

    @Override
    public void launchSecondAuthPage(String publicKey, boolean remindTokenLogin) {
        // SecondAuthActivity is opened only when no onLaunchSecondAuthActivity hook is set in
        // LoginConfig; this screen closes either way.
        if (LoginConfig.getInstance().onLaunchSecondAuthActivity == null) {
            startActivity(SecondAuthActivity.getIntent(this, publicKey, remindTokenLogin, true));
        }
        finish();
    }

    @Override
    public void launchPublicAccountPage() {
        startActivity(new Intent(this, PublicAccountActivity.class));
        finish();
    }

    public void interruptLogin() {
        // Cancels the presenter's current login task.
        mPresenter.mLoginTask.cancel();
    }

    @Override
    public void finishLogin() {
        // Saving mLoginInfo before closing keeps the username that accountPasswordLogin stored as
        // the last login name.
        mPresenter.mLoginInfo.save();
        finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
