/*
 * Base screen for verifying a phone number by SMS code, with subclasses supplying the source id,
 * page-view tracking and the outcome handling. Requesting a code runs a chain: onGetCode checks
 * the phone, then pre-binds it, and requests the SMS code only if pre-binding succeeds; the
 * countdown starts when the URS callback reports that request succeeded. Submitting runs the
 * verifier over the inputs, puts the button into its loading state and asks for verification,
 * whose success reaches onVerifySmsCodeSuccess through onSuccess.
 */
package com.quanoto.modules.account.common.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanoto.account.R;
import com.quanoto.base.ui.PhoneNumberInputView;
import com.quanoto.base.ui.edittext.ClearEditText;
import app.util.ToastUtils;
import com.quanoto.core.center.router.ActivityRouter;
import app.account.bind.AccountBindApi;
import com.quanoto.modules.account.common.ursapi.callback.AccountUrsapiCallbackProxy;
import com.quanoto.modules.account.common.ursapi.callback.LoginSuccessCallback;
import com.quanoto.modules.account.common.helper.AccountPhoneApi;
import com.quanoto.modules.account.common.helper.AccountLoginManager;
import com.quanoto.modules.account.common.verify.AccountVerifier;
import com.quanoto.modules.account.common.verify.AccountVerifierFactory;
import com.quanoto.modules.account.common.dot.AccountDotHelper;
import com.quanoto.modules.account.common.widget.AccountActionView;
import com.quanoto.modules.account.common.widget.LinkClickableTextView;
import com.quanoto.modules.brick.component.ActionCallbacks;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.track.click.ClickTracker;
import com.bradelor.title.TitleLayout;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.loginapi.expose.URSAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class AbstractVerifyPhoneActivity extends BaseActivity implements View.OnClickListener,
        PhoneNumberInputView.OnGetCodeListener, LoginSuccessCallback {
    private static final String PHONE_NUMBER = "phone_number";
    private static final String TIPS = "tips";
    public static final String BACK_ACTION_ENABLE = "back_action_enable";
    protected View tvBack;
    protected TextView tvSkip;
    protected TextView tvTips;
    protected PhoneNumberInputView ivPhone;
    protected ClearEditText etCode;
    protected AccountActionView aavVerify;
    protected LinkClickableTextView tvErrorMsg;

    static {
        ReportUtil.addClassCallTime(1187001261);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(459960);
        ReportUtil.addClassCallTime(-1407218452);
    }

    public abstract void pageViewDot();

    /**
     * Starts the screen with the back action enabled.
     */
    protected static void launchActivity(Context context, Class<? extends Activity> activity, String phone, String tips) {
        launchActivity(context, activity, phone, tips, true);
    }

    /**
     * Packs the phone, tips and back-action flag into the intent; the phone prefills the input and
     * non-empty tips are shown.
     */
    protected static void launchActivity(Context context, Class<? extends Activity> activity, String phone, String tips, boolean isGoBackActionEnable) {
        ActivityRouter.with(context)
                .activity(activity)
                .putExtra(PHONE_NUMBER, phone)
                .putExtra(TIPS, tips)
                .putExtra(BACK_ACTION_ENABLE, isGoBackActionEnable)
                .start();
    }

    private AccountVerifier mAccountVerifier;
    private AccountUrsapiCallbackProxy mURSAPICallbackProxy;
    protected AccountDotHelper mAccountDotHelper;
    /**
     * Wall-clock time in milliseconds, taken just before the SMS code is requested after a
     * successful pre-bind.
     */
    private long mStartRequestSmsCodeTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitvity_verify_phone);
        // Order matters: listener and data setup dereference the view fields that initViews
        // assigns.
        initViews();
        initListener();
        initData();
    }

    public void initViews() {
        mTitleLayout =
                (TitleLayout) findViewById(R.id.verify_phone_title_tl);
        // title bar views are looked up by their action tags (back, skip)
        tvBack = mTitleLayout.findViewWithTag(16);
        tvSkip = (TextView) mTitleLayout.findViewWithTag(524288);
        tvTips = (TextView) findViewById(R.id.verify_phone_tip_tv);
        ivPhone = (PhoneNumberInputView) findViewById(R.id.verify_phone_number_pni);
        etCode = (ClearEditText) findViewById(R.id.verify_phone_message_code_et);
        aavVerify = (AccountActionView) findViewById(R.id.verify_phone_lbv);
        tvErrorMsg = (LinkClickableTextView) findViewById(R.id.verify_phone_error_message_tv);
    }

    protected void initListener() {
        ivPhone.setOnGetCodeListener(this);
        aavVerify.setOnClickListener(this);
    }

    public void initData() {
        ivPhone.setPhoneNumber(getIntent().getStringExtra(PHONE_NUMBER));
        String tips = getIntent().getStringExtra(TIPS);
        if (!TextUtils.isEmpty(tips)) {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(tips);
        }
        mAccountVerifier = AccountVerifierFactory.create(aavVerify, tvErrorMsg, ivPhone, etCode);
        // The proxy receives this activity as its success callback, so URS results come back
        // through onSuccess below; the error view and button are handed to it as well.
        mURSAPICallbackProxy = new AccountUrsapiCallbackProxy(this, tvErrorMsg, aavVerify, this);

        // The helper is stored both as the base class's dot builder and as a typed field, and is
        // created before pageViewDot so subclasses can report with it.
        baseDotBuilder = new AccountDotHelper();
        mAccountDotHelper = (AccountDotHelper) baseDotBuilder;
        pageViewDot();
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        if (v.getId() == R.id.verify_phone_lbv) {
            // The click is recorded with the button's label before btnClick clears that label.
            mAccountDotHelper.click(getStatisticPageType(), getStatisticPageID(), getBtnText());
            // Nothing is sent unless the verifier accepts the phone and code inputs.
            if (mAccountVerifier.verify()) {
                // Switches the button to its loading state and detaches its click listener, so
                // repeated taps cannot submit twice while verification is pending.
                aavVerify.btnClick();
                AccountLoginManager.verifySmsCode(ivPhone.getPhoneNumber(), etCode.getText().toString(), mURSAPICallbackProxy);
            }
        }
    }

    protected String getBtnText() {
        return aavVerify.getText().toString();
    }

    @Override
    public void onGetCode(final String phone) {
        mAccountDotHelper.click(getStatisticPageType(), getStatisticPageID(), "获取验证码");
        checkPhoneExist(phone);
    }

    /**
     * Both a successful check and error -603 continue to pre-binding; any other failure only
     * toasts the server message and stops the chain.
     */
    private void checkPhoneExist(final String phone) {
        AccountPhoneApi.checkPhone(phone, new ActionCallbacks.ApiCallback() {

            @Override
            public final void onFail(int errorCode, String msg) {
                if (errorCode == -603) {
                    preBindPhone(phone);
                } else {
                    ToastUtils.show(msg);
                }
            }

            @Override
            public final void onSuccess(Object data) {
                preBindPhone(phone);
            }
        });
    }

    private void preBindPhone(final String phone) {
        AccountBindApi.preBind(phone, getFrom(), new QuanotoRequestEngine.NetCallback() {
            @Override
            public final void onFail(int errorCode, String msg, Object extraData) {
                // For error -609 with a {phoneNum} placeholder, the phone is substituted, so
                // 'A{phoneNum}B' with phone '123' becomes 'A123B'. Other failures, including -609
                // without the placeholder, go to the toast hook.
                if (errorCode == -609 && !TextUtils.isEmpty(msg) && msg.contains("{phoneNum}")) {
                    onHandlePhoneExisted(msg.replace("{phoneNum}", phone), phone);
                } else {
                    onHandlePhoneExistedWithoutPhoneNum(msg);
                }
            }

            @Override
            public final void onSuccess(Object data) {
                mStartRequestSmsCodeTime = System.currentTimeMillis();
                // The outcome of this request arrives through the callback proxy.
                AccountLoginManager.requestSmsCode(phone, mURSAPICallbackProxy);
            }
        });
    }

    /**
     * Default handling for pre-bind failures that have no substitutable phone; subclasses may
     * override it to show the message elsewhere.
     */
    protected void onHandlePhoneExistedWithoutPhoneNum(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void onSuccess(URSAPI ursapi, Object responseBeanObj, Object exObj) {
        // Either SMS acquisition API starts the resend countdown and moves focus to the code
        // field; verification success goes to the subclass hook; other APIs are ignored here.
        if (ursapi == URSAPI.AQUIRE_SMS_CODE || ursapi == URSAPI.AQUIRE_SMS_CODE_FOR_MOBILE_REGISTER) {
            ivPhone.startTimer();
            etCode.requestFocus();
        } else if (ursapi == URSAPI.VERTIFY_SMS_CODE) {
            onVerifySmsCodeSuccess();
        }
    }

    public abstract int getFrom();

    public abstract void onVerifySmsCodeSuccess();

    /**
     * Receives the server message with the phone already substituted, plus the raw phone.
     */
    public abstract void onHandlePhoneExisted(String msg, String phone);
}
