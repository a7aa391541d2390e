/*
 * Runs a second authentication step for a login in progress. The auth code and two flags are read
 * from the launch intent, an SMS code may be sent when the screen opens, and the confirm button is
 * enabled only while the identity field, plus the SMS field when a code is needed, is filled. Send
 * and confirm each build a request from mAuthCode and run it on the presenter model's client, and
 * presenter callbacks report back through the AuthView methods here. A Handler countdown keeps the
 * send button disabled after each send, and the sent flag is kept in saved state across
 * recreation.
 */
package com.obravex.alilang.login.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obravex.alilang.login.AuthSdkLoader;
import com.obravex.alilang.login.LoginCallbacks;
import com.obravex.alilang.login.LoginConfig;
import com.obravex.alilang.login.ResourceIds;
import com.obravex.alilang.login.exchange.PublicAccountActivity;
import com.obravex.alilang.login.log.LogHelper;
import com.obravex.alilang.login.mvp.view.BaseActivity;
import com.obravex.alilang.login.settings.AppSettings;
import com.obravex.alilang.login.utils.TitleBarHelper;
import com.obravex.alilang.login.utils.TrackUtil;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SecondAuthActivity extends BaseActivity implements AuthView, LoginCallbacks.EvnelorCallback {
    /**
     * Assigned in the static block below, after the class-load reporting calls.
     */
    private static final String LOG_TAG;
    /**
     * The three extra keys are written by getIntent and read by initData, so both sides must use
     * the same constants.
     */
    private static final String EXTRA_AUTH_CODE = "auth_code";
    private static final String EXTRA_EXCHANGE_PUBLIC_ACCOUNT = "exchange_public_account";
    private static final String EXTRA_BACK_INTERRUPT_LOGIN = "back_interrupt_login";

    /**
     * Bundle key for mHasSendSms, written in onSaveInstanceState and read in autoSendSms, so a
     * recreated screen does not send another SMS by itself.
     */
    private static final String STATE_HAVE_SEND_SMS = "state_have_send_sms";

    /**
     * 认证码
     */
    private String mAuthCode;
    /**
     * 是否需要切换公共账号
     */
    private boolean mIsNeedExchangePublicAccount;

    /**
     * 返回时是否中断登录，finish当前activity
     */
    private boolean mInterruptLoginWhileBackClick = false;
    /**
     * 是否发送过短信
     */
    private boolean mHasSendSms;

    /**
     * 短信验证码布局
     */
    private View mSmsCodeLayout;
    /**
     * 短信验证码输入框
     */
    EditText mSmsCodeInput;
    /**
     * 短信验证码提示框
     */
    private TextView mSmsCodeTip;
    /**
     * 短信发送按钮
     */
    private Button mSmsCodeSendBtn;

    /**
     * 身份证输入框
     */
    EditText mCreditInput;
    /**
     * 授权按钮
     */
    Button mAuthBtn;

    /**
     * Created in onCreate before initView, because initView asks it whether an SMS code is needed.
     */
    private SecondAuthPresenter mPresenter;

    /**
     * 短信发送倒计时次数
     */
    int mSendSmsCount;
    /**
     * Constructed with the activity, so it is bound to that thread's looper and the countdown
     * ticks run there and may touch views.
     */
    Handler mHandler = new Handler();
    /**
     * One countdown tick: it decrements mSendSmsCount and shows the new value while it is still
     * positive. Example: sendSms sets 60, the first tick after one second shows 59, and the tick
     * that reaches 0 re-enables the button instead of posting again, so about 60 seconds pass.
     */
    final Runnable mCountDownTask = new Runnable() {
        @Override
        public final void run() {
            mSendSmsCount--;
            if (mSendSmsCount > 0) {
                mSmsCodeSendBtn.setText(
                                        getString(ResourceIds.string.alilang_auth_send_disabled,
                                                  mSendSmsCount));
                // Re-posts this same Runnable object, so removeCallbacks in onSendSmsError and
                // onDestroy can cancel the pending tick by reference.
                mHandler.postDelayed(this, 1000);
            } else {
                enableSmsSendBtn();
            }
        }
    };

    static {
        ReportUtil.addClassCallTime(-2115692549);
        ReportUtil.addClassCallTime(-1801472623);
        ReportUtil.addClassCallTime(-1495444503);
        LOG_TAG = LogHelper.makeLogTag(SecondAuthActivity.class);
    }

    /**
     * @param context 启动的context
     * @param authCode 认证码
     * @param exchangePublicAccount 是否需要切换公共账号
     * @return intent
     * @deprecated 请使用 {@link #getIntent(Context, String, boolean, boolean)}
     */
    @Deprecated
    public static Intent getIntent(Context context, String authCode, boolean exchangePublicAccount) {
        // Sets interruptLoginWhileBackClick to true, so back cancels the login. When the extra is
        // missing entirely, initData falls back to false.
        return getIntent(context, authCode, exchangePublicAccount, true);
    }

    /**
     * @param context 启动的context
     * @param authCode 认证码
     * @param exchangePublicAccount 是否需要切换公共账号
     * @param interruptLoginWhileBackClick 点击返回时是否中断登录
     * @return intent
     */
    public static Intent getIntent(Context context, String authCode, boolean exchangePublicAccount,
                                   boolean interruptLoginWhileBackClick) {
        // Explicit intent for this activity carrying the three extras that initData reads back.
        Intent intent = new Intent(context, SecondAuthActivity.class);
        intent.putExtra(EXTRA_AUTH_CODE, authCode);
        intent.putExtra(EXTRA_EXCHANGE_PUBLIC_ACCOUNT, exchangePublicAccount);
        intent.putExtra(EXTRA_BACK_INTERRUPT_LOGIN, interruptLoginWhileBackClick);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.activity_alilang_second_auth);
        // Must exist before initView, which calls needSmsCode, and before autoSendSms.
        mPresenter = new SecondAuthPresenter();
        initView();
        // Runs before autoSendSms because sendSms needs mAuthCode from the intent.
        initData(getIntent());
        autoSendSms(savedInstanceState);
    }

    /**
     * Sends on first creation only, and only when the presenter needs a code. After recreation, or
     * when no code is needed, it just enables the send button. A countdown that was running before
     * recreation is not restored, so the button comes back enabled at once.
     */
    private void autoSendSms(Bundle savedInstanceState) {
        //　状态未保存或者没有发送过短信
        mHasSendSms = savedInstanceState != null && savedInstanceState
                .getBoolean(STATE_HAVE_SEND_SMS, false);
        if (!mHasSendSms && mPresenter.needSmsCode()) {
            sendSms();
        } else {
            enableSmsSendBtn();
        }
    }

    /**
     * 发送按钮设为可用
     */
    void enableSmsSendBtn() {
        // Called when the countdown ends, when sending fails and on restore. It puts back the
        // label without a count.
        mSmsCodeSendBtn.setText(ResourceIds.string.alilang_auth_send);
        mSmsCodeSendBtn.setEnabled(true);
    }

    /**
     * Binds the views, hides or wires the SMS section depending on needSmsCode, and starts the
     * second-auth SDK when an auth config exists.
     */
    private void initView() {
        TitleBarHelper.setupTitleBar(getLayoutInflater(),
                                            (FrameLayout) findViewById(ResourceIds.id.fl_titlebar),
                                            new View.OnClickListener() {
                    @Override
                    @AutoDataInstrumented
                    public final void onClick(View v) {
                        ClickTracker.trackClick(v);
                        onBackPressed();
                    }
                }, ResourceIds.string.alilang_auth_title);

        //短信验证码布局
        mSmsCodeLayout = findViewById(ResourceIds.id.rl_sms_layout);
        mSmsCodeInput = (EditText) findViewById(ResourceIds.id.et_sms_code);
        mSmsCodeTip = (TextView) findViewById(ResourceIds.id.tv_sms_tip);
        mSmsCodeSendBtn = (Button) findViewById(ResourceIds.id.btn_sms_code);

        //身份证号
        mCreditInput = (EditText) findViewById(ResourceIds.id.et_identity);
        //认证按钮
        mAuthBtn = (Button) findViewById(ResourceIds.id.btn_next);

        //判空
        final boolean needSmsCode = mPresenter.needSmsCode();
        // One watcher is shared by both inputs and checks both fields on every change. needSmsCode
        // is captured once at setup. Example: identity "123" with an empty SMS field keeps the
        // button disabled only when a code was needed at setup.
        TextWatcher emptyWatcher = new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count,
                                                int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before,
                                            int count) {
            }

            @Override
            public final void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(mCreditInput.getText().toString())
                    || (needSmsCode && TextUtils
                        .isEmpty(mSmsCodeInput.getText().toString()))) {
                    mAuthBtn.setEnabled(false);
                } else {
                    mAuthBtn.setEnabled(true);
                }
            }
        };

        // When no code is needed, the SMS layout is hidden and gets no watcher, so its empty field
        // never blocks the confirm button.
        if (needSmsCode) {
            mSmsCodeInput.addTextChangedListener(emptyWatcher);
            // Passing this compiles only because this activity is accepted as a focus-change
            // listener, and the identity field uses the same listener.
            mSmsCodeInput.setOnFocusChangeListener(this);
            mSmsCodeSendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoDataInstrumented
                public final void onClick(View v) {
                    ClickTracker.trackClick(v);
                    sendSms();
                }
            });
        } else {
            mSmsCodeLayout.setVisibility(View.GONE);
        }

        //身份证号
        mCreditInput.addTextChangedListener(emptyWatcher);
        mCreditInput.setOnFocusChangeListener(this);

        //确认按钮
        mAuthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public final void onClick(View v) {
                ClickTracker.trackClick(v);
                auth();
            }
        });

        // 初始化二次认证组件
        if (LoginConfig.getInstance().getAuthConfig() != null) {
            // Called in the order prepare, configure, start, and only when LoginConfig has an auth
            // config.
            AuthSdkLoader.prepare();
            AuthSdkLoader.configure();
            AuthSdkLoader.start();
        }
    }

    private void initData(Intent intent) {
        // Missing extras leave mAuthCode null and both flags false.
        mAuthCode = intent.getStringExtra(EXTRA_AUTH_CODE);
        mIsNeedExchangePublicAccount = intent.getBooleanExtra(EXTRA_EXCHANGE_PUBLIC_ACCOUNT,
                                                              false);
        mInterruptLoginWhileBackClick = intent
            .getBooleanExtra(EXTRA_BACK_INTERRUPT_LOGIN,
                                         false);
    }

    @Override
    public void onBackPressed() {
        // On the interrupt path the presenter cancels the login and LoginConfig is notified of the
        // cancellation. Otherwise finishLogin saves the login result before closing.
        super.onBackPressed();
        if (mInterruptLoginWhileBackClick) {
            mPresenter.cancelLogin();
            LoginConfig.getInstance().notifyLoginCancelled(this);
            finish();
        } else {
            finishLogin();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores only the sent flag. The countdown count and the field contents are not saved
        // here.
        outState.putBoolean(STATE_HAVE_SEND_SMS, mHasSendSms);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The view is attached between onStart and onStop, so presenter callbacks are delivered
        // only while the screen is started.
        mPresenter.attachView(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.detachView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SecondAuthPresenter.onDestroyed();
        // Clears any pending countdown tick so it cannot touch views after destroy.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAuthError(final int errorCode, String msg, boolean isNeedReturn) {
        dismissLoadingDialog();
        new StringBuilder("Error, code:").append(errorCode).append(" msg:").append(msg);
        LogHelper.logError();
        showAlertDialog(msg, isNeedReturn ? new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public final void onClick(View v) {
                ClickTracker.trackClick(v);
                TrackUtil.onError(errorCode);
                interruptLogin();
            }
        } : null);
    }

    /**
     * 中断登录
     */
    public void interruptLogin() {
        // Unlike the interrupting back path, this cancels and finishes without notifying
        // LoginConfig of the cancellation.
        mPresenter.cancelLogin();
        finish();
    }

    /**
     * 登录成功
     */
    @Override
    public void finishLogin() {
        // 保存数据
        mPresenter.loginResult.save();
        // Finishes only after the presenter's login result has been saved on the line above.
        finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onAuthSuccess() {
        // When the intent asked for a public account exchange, control moves to
        // PublicAccountActivity and this screen closes. Otherwise success is reported through
        // TrackUtil, and this method does not finish the screen.
        if (mIsNeedExchangePublicAccount) {
            startActivity(new Intent(this, PublicAccountActivity.class));
            finish();
        } else {
            TrackUtil.onSuccess(this);
        }
    }

    @Override
    public void onSendSmsSuccess(String to, String prodCode) {
        // The tip is formatted with the destination returned by the send request.
        mSmsCodeTip.setText(getString(ResourceIds.string.alilang_auth_verification_code_tip, to));
        // With the app debug setting on, both inputs are prefilled from the response, which also
        // enables the confirm button through the watcher.
        if (AppSettings.getInstance().isDebug()) {
            mSmsCodeInput.setText(prodCode);
            mCreditInput.setText("1111");
        }
    }

    @Override
    public void onSendSmsError(int errorCode, String msg) {
        // Cancels the running countdown and re-enables the send button right away, so the user can
        // retry after reading the alert.
        new StringBuilder("Error, code:").append(errorCode).append(" msg:").append(msg);
        LogHelper.logError();
        mHandler.removeCallbacks(mCountDownTask);
        enableSmsSendBtn();
        showAlertDialog(msg, null);
    }

    /**
     * 发送短信
     */
    void sendSms() {
        // Set before the request runs, so the flag is saved even if sending then fails.
        mHasSendSms = true;
        SecondAuthPresenter presenter = mPresenter;
        String authCode = mAuthCode;
        SecondAuthModel model = presenter.model;
        SecondAuthPresenter.SendSmsCallback callback = new SecondAuthPresenter.SendSmsCallback(presenter);
        SecondAuthApi api = model.api;
        SecondAuthModel.SendSmsHandler handler = new SecondAuthModel.SendSmsHandler(model, callback);
        // Sends the auth code with the channel "sms". The handler wraps the model and the
        // presenter callback, and the result comes back through onSendSmsSuccess or
        // onSendSmsError.
        api.client.execute(SecondAuthRequests.createSendCodeRequest(authCode, "sms"), handler);
        // 60 ticks at 1000 ms each; the button stays disabled until the last tick or an error.
        mSendSmsCount = 60;
        mSmsCodeSendBtn.setEnabled(false);
        mSmsCodeSendBtn.setText(
                                getString(
                                    ResourceIds.string.alilang_auth_send_disabled,
                                          mSendSmsCount));
        mHandler.postDelayed(mCountDownTask, 1000);
    }

    /**
     * 二次认证
     */
    void auth() {
        // The loading dialog is dismissed in onAuthError. The raw field text is sent, so the SMS
        // code is an empty string when that section is hidden.
        showLoadingDialog();
        SecondAuthPresenter presenter = mPresenter;
        String authCode = mAuthCode;
        String smsCode = mSmsCodeInput.getText().toString();
        String creditNo = mCreditInput.getText().toString();
        SecondAuthModel model = presenter.model;
        SecondAuthPresenter.AuthCallback callback = new SecondAuthPresenter.AuthCallback(presenter);
        SecondAuthApi api = model.api;
        SecondAuthModel.AuthHandler handler = new SecondAuthModel.AuthHandler(model, callback);
        api.client.execute(SecondAuthRequests.createAuthRequest(authCode, smsCode, creditNo), handler);
    }
}
