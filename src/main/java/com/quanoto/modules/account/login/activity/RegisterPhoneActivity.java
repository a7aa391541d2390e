/*
 * A phone-number registration screen: the user enters a phone number, an SMS code and a password,
 * requests the code, then registers. Both the code request and the registration go through
 * AccountLoginManager with one callback proxy, whose successes come back to onSuccess. A
 * successful registration saves the token and starts LoginApi.requestLogin, whose completion
 * arrives in onNext and closes the page. Two config values decide whether a privacy dialog appears
 * on open or when the user taps register with the agreement unchecked. The page is registered on
 * EventBus from onCreate to onDestroy so that an account event of type 5 also closes it.
 */
package com.quanoto.modules.account.login.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quanoto.account.R;
import account.ServiceRegistry;
import com.quanoto.base.service.account.AccountEvent;
import app.config.ConfigService;
import com.quanoto.base.ui.PhoneNumberInputView;
import com.quanoto.base.ui.edittext.ClearEditText;
import app.util.DensityUtils;
import app.util.ToastUtils;
import com.quanoto.core.center.router.ActivityRouter;
import com.quanoto.modules.account.AccountConfig;
import com.quanoto.modules.account.common.ursapi.callback.AccountUrsapiCallbackProxy;
import com.quanoto.modules.account.common.ursapi.callback.LoginSuccessCallback;
import com.quanoto.modules.account.common.dot.AccountDotReporter;
import com.quanoto.modules.account.common.helper.AccountLoginManager;
import com.quanoto.modules.account.common.helper.AccountProtocols;
import com.quanoto.modules.account.common.helper.AccountSettings;
import com.quanoto.modules.account.common.verify.AccountVerifier;
import com.quanoto.modules.account.common.verify.AccountVerifierFactory;
import com.quanoto.modules.account.common.dot.AccountDotHelper;
import com.quanoto.modules.account.common.widget.AccountActionView;
import com.quanoto.modules.account.common.widget.LinkClickableTextView;
import com.quanoto.modules.account.login.api.LoginApi;
import com.quanoto.modules.account.login.api.UrsapiCallback;
import com.quanoto.modules.account.login.LoginSession;
import app.account.LastLoginStore;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.TrackReporter;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.vo.URSAccount;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

public class RegisterPhoneActivity extends BaseActivity implements View.OnClickListener, PhoneNumberInputView.OnGetCodeListener, LoginSuccessCallback, UrsapiCallback {
    private static final String PHONE_NUMBER = "phone_number";
    private PhoneNumberInputView ivPhone;
    private ClearEditText etCode;
    private ClearEditText etPassword;
    private LinkClickableTextView tvErrorMsg;
    private AccountActionView aavRegister;
    private LinkClickableTextView tvAgree;

    /**
     * Set when a code request is sent and reported against the register tap time; it stays 0 if no
     * code was ever requested on this page.
     */
    private long mStartRequestSmsCodeTime;
    private AccountDotHelper mAccountDotHelper;

    /**
     * Limit on SMS code requests; once the input view's click count reaches it, onGetCode shows
     * the third-party login hint and sends nothing.
     */
    private int mMaxCount;

    /**
     * Starts true in initData and is turned off only under privacy plan 1; setAgreementSelected
     * mirrors it into the verifier so the register button state follows it.
     */
    private boolean mAgreementSelected;

    private View mPhoneRegisterAgreementFl;

    private View mPhoneRegisterLbvFl;
    private ImageView mAgreementIv;

    private AccountVerifier mRegisterVerifier;

    private AccountUrsapiCallbackProxy mURSAPICallbackProxy;
    /**
     * Read once when the activity is created; the agreement plans apply only when this is 0, where
     * plan 0 shows the dialog on open and plan 1 starts unchecked and asks on the register tap.
     */
    private int mForcePrivacyAgreement = ServiceRegistry.getService(ConfigService.class).getConfig(AccountConfig.class).forcePrivacyAgreement;
    private int mPrivacyAgreementPlan = ServiceRegistry.getService(ConfigService.class).getConfig(AccountConfig.class).privacyAgreementPlan;

    static {
        ReportUtil.addClassCallTime(308280537);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(459960);
        ReportUtil.addClassCallTime(-1407218452);
        ReportUtil.addClassCallTime(-560462419);
    }

    /**
     * A non-empty phoneNumber pre-fills the input and triggers a code request as soon as the page
     * opens.
     */
    public static void launchActivity(Context context, String phoneNumber) {
        ActivityRouter.from(context).to(RegisterPhoneActivity.class).putExtra(PHONE_NUMBER, phoneNumber).start();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_register);
        // Registration lets onEventMainThread receive AccountEvent; it is undone in onDestroy so a
        // finished page gets no events.
        EventBus.getDefault().register(this);
        // Views must be looked up first, because initListener and initData dereference them.
        initViews();
        initListener();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean shouldFixKeyboard() {
        return true;
    }

    private void initViews() {
        mTitleLayout = findViewById(R.id.phone_register_title_tl);
        ivPhone = findViewById(R.id.phone_register_phone_pni);
        etCode = findViewById(R.id.phone_register_code_et);
        etPassword = findViewById(R.id.phone_register_password_et);
        tvErrorMsg = findViewById(R.id.phone_register_error_message_tv);
        aavRegister = findViewById(R.id.phone_register_lbv);
        tvAgree = findViewById(R.id.phone_register_agreement_text_tv);
        mAgreementIv = findViewById(R.id.phone_register_agreement_select_iv);
        mPhoneRegisterAgreementFl = findViewById(R.id.phone_register_agreement_fl);
        mPhoneRegisterLbvFl = findViewById(R.id.phone_register_lbv_fl);
    }

    private void initListener() {
        ivPhone.setOnGetCodeListener(this);
        mAgreementIv.setOnClickListener(this);
        mPhoneRegisterLbvFl.setOnClickListener(this);
    }

    private void initData() {
        // baseDotBuilder is an inherited field; the cast keeps a typed reference to the same
        // helper.
        baseDotBuilder = new AccountDotHelper();
        mAccountDotHelper = (AccountDotHelper) baseDotBuilder;
        tvAgree.setText(AccountProtocols.getRegisterAgreementText());
        tvAgree.setTextColor(0xFF999999);
        // The verifier works on the register button, the error view and the three inputs; verify()
        // gates the registration call and setAgreementSelected feeds it the agreement flag.
        mRegisterVerifier = AccountVerifierFactory.create(aavRegister, tvErrorMsg, ivPhone, etCode, etPassword);
        mMaxCount = AccountSettings.getMaxSmsCodeCount();
        // Results of both the code request and the registration come back through this proxy to
        // onSuccess.
        mURSAPICallbackProxy = new AccountUrsapiCallbackProxy(this, tvErrorMsg, aavRegister, false, this);

        mAgreementSelected = true;

        String phoneNumber = getIntent().getStringExtra(PHONE_NUMBER);
        ivPhone.setPhoneNumber(phoneNumber);
        // Simulates the get-code tap, so it passes through onGetCode and counts toward mMaxCount
        // like a manual tap.
        if (!TextUtils.isEmpty(phoneNumber)) {
            ivPhone.performGetCodeClick();
        }
        if (mForcePrivacyAgreement == 0) {
            if (mPrivacyAgreementPlan == 0) {
                // Policy shown up front: declining closes the page
                createPolicyDialog().setNegativeListener(new CommonDialog.NegativeListener() {
                    @Override
                    public final void onNegative() {
                        TrackReporter.track(RegisterPhoneActivity.this, new ClickAction().startBuild().buildZone("").buildPosition("").commit());
                        finish();
                    }
                }).setPositiveListener(new CommonDialog.PositiveListener() {
                    @Override
                    public final void onPositive() {
                        TrackReporter.track(RegisterPhoneActivity.this, new ClickAction().startBuild().buildZone("").buildPosition("").commit());
                    }
                }).show();
                TrackReporter.track(this, new ResponseAction().startBuild().buildZone("").commit());
                // Consent was already asked through the dialog, so the checkbox row is hidden and
                // mAgreementSelected stays true.
                mPhoneRegisterAgreementFl.setVisibility(View.GONE);
            } else if (mPrivacyAgreementPlan == 1) {
                mAgreementSelected = false;
                setAgreementSelected(false);
            }
        }
    }

    /**
     * Reuses the error view in gray to suggest third-party login instead of another SMS request,
     * and reports that the hint was shown.
     */
    private void showThirdPartyLoginHint() {
        tvErrorMsg.setVisibility(View.VISIBLE);
        tvErrorMsg.setTextColor(0xFF999999);
        tvErrorMsg.setText(AccountProtocols.getThirdPartyLoginHint());
        mAccountDotHelper.responseError(getStatisticPageType(),
                "收不到验证码？试试使用第三方帐号直接登录。");
        AccountDotReporter.dotThirdPartyLoginHint();
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        // Taps are taken on the frame around the button, so they still arrive while the button is
        // disabled and can trigger the consent dialog.
        if (v.getId() == R.id.phone_register_lbv_fl) {
            if(aavRegister.isEnabled()){
                mAccountDotHelper.click(getStatisticPageType(), "");
                AccountDotReporter.dotRegisterClick();
                // Registering restarts the SMS request counter, so the limit applies again from
                // zero.
                ivPhone.resetClickCount();
                if (mRegisterVerifier.verify()) {
                    aavRegister.btnClick();
                    AccountLoginManager.registerByMobile(ivPhone.getPhoneNumber(), etPassword.getText().toString().trim(), etCode.getText().toString().trim(), mURSAPICallbackProxy);
                    // Reports the time from the last code request to this tap; with no request,
                    // the start is 0.
                    mAccountDotHelper.techDotTimeInterval(getStatisticPageType(), mStartRequestSmsCodeTime, System.currentTimeMillis());
                }
            }else if(!TextUtils.isEmpty(ivPhone.getEtPhone().getText()) && !TextUtils.isEmpty(etCode.getText()) && !TextUtils.isEmpty(etPassword.getText())){
                // Input is complete but the agreement is unchecked: ask for consent
                if (mForcePrivacyAgreement == 0 && mPrivacyAgreementPlan == 1 && !mAgreementSelected) {
                    createPolicyDialog().setNegativeListener(new CommonDialog.NegativeListener() {
                        @Override
                        public final void onNegative() {
                            ToastUtils.showMessage("请阅读并勾选协议后进行注册");
                            TrackReporter.track(RegisterPhoneActivity.this, new ClickAction().startBuild().buildZone("").buildPosition("").commit());
                        }
                    }).setPositiveListener(new CommonDialog.PositiveListener() {
                        @Override
                        public final void onPositive() {
                            // Accepting only ticks the box; the user has to tap register again to
                            // submit.
                            setAgreementSelected(true);
                            TrackReporter.track(RegisterPhoneActivity.this, new ClickAction().startBuild().buildZone("").buildPosition("").commit());
                        }
                    }).show();
                    TrackReporter.track(this, new ResponseAction().startBuild().buildZone("").commit());
                }
            }
        } else if (v.getId() == R.id.phone_register_agreement_select_iv) {
            // Only the change from unchecked to checked is tracked.
            if (!mAgreementSelected) {
                TrackReporter.track(this, new ClickAction().startBuild().buildZone("").commit());
            }
            setAgreementSelected(!mAgreementSelected);
        }
    }

    /**
     * The parameter shadows the field, so the field is set through this; refreshActionState then
     * updates the button for the new flag.
     */
    private void setAgreementSelected(boolean mAgreementSelected) {
        this.mAgreementSelected = mAgreementSelected ;
        mAgreementIv.setImageResource(mAgreementSelected ? R.drawable.icon_register_account_selected : R.drawable.icon_register_account_unselect);
        tvAgree.setTextColor(ContextCompat.getColor(this, mAgreementSelected ? R.color.text_color_gray : R.color.text_color_black));
        tvAgree.setLinkTextColor(ContextCompat.getColor(this, mAgreementSelected ? R.color.text_color_gray : R.color.text_color_black));
        mRegisterVerifier.mAgreementSelected = mAgreementSelected;
        mRegisterVerifier.refreshActionState();
    }

    @Override
    public void onGetCode(String phoneNumber) {
        mAccountDotHelper.click(getStatisticPageType(), "");
        // The count rises only after a successful request. With mMaxCount 3, after three
        // acknowledged requests the fourth tap shows the hint until a register tap resets the
        // count.
        if (ivPhone.getClickCount() >= mMaxCount) {
            showThirdPartyLoginHint();
            return;
        }
        // Recorded before the request, so a failed request still moves the start time.
        mStartRequestSmsCodeTime = System.currentTimeMillis();
        AccountLoginManager.requestRegisterSmsCode(phoneNumber, mURSAPICallbackProxy);
    }

    @Override
    public void onSuccess(URSAPI urSAPI, Object obj, Object obj2) {
        switch (urSAPI) {
            case AQUIRE_SMS_CODE_FOR_MOBILE_REGISTER:
                // The countdown and the click count advance only after the server acknowledges the
                // code request.
                ivPhone.startTimer();
                ivPhone.increaseClickCount();
                if (etCode != null) {
                    etCode.requestFocus();
                }
                break;
            case MOBILE_REGISTER:
                // Stores the phone login type and number for the next login screen.
                LastLoginStore.setPhoneLoginType(URSAPI.VERTIFY_SMS_CODE.ordinal());
                LastLoginStore.setLastLoginAccount(ivPhone.getPhoneNumber());
                // For MOBILE_REGISTER the result is a URSAccount; its token must be in
                // LoginSession before requestLogin runs, and that call reports back to onNext.
                URSAccount account = (URSAccount) obj;
                LoginSession.setUrsToken(account.getToken());
                LoginApi.requestLogin(this, 0, 2, 1, this);
                break;

            default:
                break;
        }
    }

    /**
     * Final step after the follow-up login: it posts a type 1 AccountEvent with true so other
     * listeners learn of the new login, then closes the page.
     */
    @Override
    public void onNext() {
        aavRegister.reset();
        ToastUtils.showMessage(getString(R.string.success_register_success));
        mAccountDotHelper.responseToast("手机注册结果", getString(R.string.success_register_success));
        AccountEvent.post(1, true, null);
        finish();
    }

    /**
     * EventBus delivers this on the main thread; only type 5 is handled, and every other type is
     * ignored.
     */
    public void onEventMainThread(AccountEvent event) {
        int optType = event.getOptType();
        switch (optType) {
            case 5:
                finish();
                break;
        }
    }

    @Override
    public String getStatisticPageType() {
        return "mobNoRegisterPage";
    }

    /**
     * Builds the privacy dialog without listeners; callers attach negative and positive actions
     * and show it, and cancelable(false) forces a choice.
     */
    private CommonDialog createPolicyDialog() {
        LinkClickableTextView tvProtocol = new LinkClickableTextView(this);
        tvProtocol.setText(AccountProtocols.getPolicyDialogText());
        tvProtocol.setTextSize(12);
        tvProtocol.setTextColor(Color.parseColor(""));
        tvProtocol.setLinkTextColor(Color.parseColor(""));
        tvProtocol.setLineSpacing(DensityUtils.dpToPx(4), 1);
        tvProtocol.setPadding(10, 0, 10, 0);
        DialogUtils.getInstance();
        CommonDialog dialog = DialogUtils.createDialog(this, "", null, tvProtocol, "", "").cancelable(false);
        dialog.titleView.setVisibility(View.GONE);
        dialog.contentContainer.setBackgroundColor(Color.parseColor("#FAFAFA"));
        dialog.cancelButton.setTextColor(Color.parseColor(""));
        dialog.cancelButton.setBackgroundResource(R.drawable.button_gray_stroke);
        dialog.confirmButton.setBackgroundResource(R.drawable.button_red_gradient_corner);
        return dialog;
    }

}
