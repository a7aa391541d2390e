/*
 * Popup screen where the user re-verifies the phone number passed in the launch intent by
 * requesting an SMS code and submitting it. launchActivity packs the number and an optional
 * description into extras. onCreate then runs initView, initData and initListener in that order,
 * because initData reads views found by initView and initListener attaches to them. Code requests
 * and verification both report through one AccountUrsapiCallbackProxy, which hands successes to
 * onSuccess. A verified code posts an AccountEvent with true and the number, while backing out or
 * swiping away posts false.
 */
package com.quanoto.modules.account.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.res.R;
import com.quanoto.base.service.account.AccountEvent;
import com.quanoto.base.ui.CodeNumberInputView;
import com.quanoto.base.ui.PhoneNumberInputView;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.ActivityRouter;
import com.quanoto.modules.account.common.ursapi.callback.AccountUrsapiCallbackProxy;
import com.quanoto.modules.account.common.ursapi.callback.LoginSuccessCallback;
import com.quanoto.modules.account.common.helper.AccountLoginManager;
import com.quanoto.modules.account.common.helper.AccountNavigator;
import com.quanoto.modules.account.common.verify.AccountVerifier;
import com.quanoto.modules.account.common.verify.AccountVerifierFactory;
import com.quanoto.modules.account.common.dot.AccountDotHelper;
import com.quanoto.modules.account.common.widget.AccountActionView;
import com.quanoto.modules.account.common.widget.LinkClickableTextView;
import com.quanoto.modules.brick.component.BasePopupActivity;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.click.ClickTracker;
import com.bradelor.title.TitleLayout;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.loginapi.expose.URSAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 验证冻结手机页面
 */
public class VerifyFrozenPhoneActivity extends BasePopupActivity implements View.OnClickListener, PhoneNumberInputView.OnGetCodeListener, LoginSuccessCallback {

    /**
     * Extra keys shared by launchActivity and initData. Changing one without the other leaves the
     * extras unread.
     */
    private static final String INTENT_IN_STR_PHONE_DESCRIPTION = "phone_desc";
    private static final String INTENT_IN_STR_PHONE_NUMBER = "phone_number";

    private AccountDotHelper mAccountDotHelper;

    private TextView mTvDescription;

    /**
     * Number read from the launch intent. It is shown on screen, prefilled in the code input, and
     * passed first to verifySmsCode. It is null if the extra was absent.
     */
    private String mPhoneNumber;

    private TextView mTvPhoneNumber;

    private CodeNumberInputView mCnivGetCode;

    /**
     * Built in initData from the verify button, the error text and the input view's edit field.
     * onClick checks it for null before calling verify.
     */
    private AccountVerifier mAccountVerifier;

    /**
     * Receives the results of both requestSmsCode and verifySmsCode, is given the error text and
     * the verify button, and reports success back to this activity's onSuccess.
     */
    private AccountUrsapiCallbackProxy mAccountURSAPICallback;

    private LinkClickableTextView mLctvFailReason;

    private AccountActionView mAavVerifyBtn;

    static {
        ReportUtil.addClassCallTime(-613701821);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-1407218452);
        ReportUtil.addClassCallTime(459960);
    }

    /**
     * phoneDesc may be empty, in which case initData keeps the layout's own description text.
     */
    public static void launchActivity(Context context, String phoneNumber, String phoneDesc) {
        ActivityRouter.from(context).target(VerifyFrozenPhoneActivity.class)
                .putExtra(INTENT_IN_STR_PHONE_NUMBER, phoneNumber)
                .putExtra(INTENT_IN_STR_PHONE_DESCRIPTION, phoneDesc)
                .start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The transition is set before super.onCreate so the screen slides in from the bottom.
        // finish applies the same pair when closing.
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom_500ms);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actiivity_verify_phone_when_frozen);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        // mTitleLayout is inherited. The title icon with tag 16 gets the close image, and
        // onTitleAction treats that tag as close.
        mTitleLayout = (TitleLayout) findViewById(R.id.verify_phone_when_frozen_title_tl);
        ((ImageView) mTitleLayout.findViewWithTag(16)).setImageResource(R.drawable.close_icon);

        mTvDescription = (TextView) findViewById(R.id.verify_phone_when_frozen_description_tv);
        mTvPhoneNumber = (TextView) findViewById(R.id.verify_phone_when_frozen_phone_number_tv);
        mCnivGetCode = (CodeNumberInputView) findViewById(R.id.verify_phone_when_frozen_code_cniv);
        mLctvFailReason = (LinkClickableTextView) findViewById(R.id.verify_phone_when_frozen_error_tv);
        mAavVerifyBtn = (AccountActionView) findViewById(R.id.verify_phone_when_frozen_verify_tv);
    }

    private void initData() {
        mPhoneNumber = getIntent().getStringExtra(INTENT_IN_STR_PHONE_NUMBER);

        String phoneDesc = getIntent().getStringExtra(INTENT_IN_STR_PHONE_DESCRIPTION);
        // An empty or missing description keeps the layout's text instead of blanking it.
        if (!TextUtils.isEmpty(phoneDesc)) {
            mTvDescription.setText(phoneDesc);
        }
        mCnivGetCode.setPhoneNumber(mPhoneNumber);
        // Needs the views found by initView, so initView must run before this.
        mAccountVerifier = AccountVerifierFactory.create(mAavVerifyBtn, mLctvFailReason, mCnivGetCode.getEtPhone());
        mAccountURSAPICallback = new AccountUrsapiCallbackProxy(this, mLctvFailReason, mAavVerifyBtn, this);

        mTvPhoneNumber.setText(getString(R.string.your_phone_number, StringUtils.formatPhoneNumber(mPhoneNumber)));
        // The helper is stored both in the inherited baseDotBuilder and in a typed field used by
        // the click and title handlers.
        baseDotBuilder = new AccountDotHelper();
        mAccountDotHelper = (AccountDotHelper) baseDotBuilder;
    }

    private void initListener() {
        // One onClick serves both the problem link and the verify button, and dispatches by view
        // id.
        findViewById(R.id.verify_phone_when_frozen_has_problem_tv).setOnClickListener(VerifyFrozenPhoneActivity.this);
        mCnivGetCode.setOnGetCodeListener(VerifyFrozenPhoneActivity.this);
        mAavVerifyBtn.setOnClickListener(this);
    }

    @AutoDataInstrumented
    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        int viewId = v.getId();
        if (viewId == R.id.verify_phone_when_frozen_has_problem_tv) {
            mAccountDotHelper.verifyFrozenPageJump("遇到问题");
            AccountNavigator.openProblemPage((Context) this, (SkipAction) null);
        } else if (viewId == R.id.verify_phone_when_frozen_verify_tv) {
            mAccountDotHelper.click(getStatisticPageType(), "立即验证");
            // verifySmsCode is sent only when the verifier accepts the input, with the stored
            // number and the input view's getPhoneNumber value. btnClick is then called on the
            // button. Rejected input sends nothing.
            if (mAccountVerifier != null && mAccountVerifier.verify()) {
                mAccountDotHelper.verifyFrozenPageJump("立即验证");
                AccountLoginManager.verifySmsCode(mPhoneNumber, mCnivGetCode.getPhoneNumber(), mAccountURSAPICallback);
                mAavVerifyBtn.btnClick();
            }
        }
    }

    @Override
    public String getStatisticPageType() {
        return "antiFreezeVerifyingPage";
    }

    @Override
    public void onTitleAction(int iconTag) {
        // Tag 16 is the close icon set in initView, and the other handled tag logs a skip. Both
        // leave through onBackPressed, so the false event is posted. Other tags are ignored.
        if (iconTag == 16) {
            mAccountDotHelper.verifyFrozenPageJump("关闭");
            onBackPressed();
        } else if (iconTag == 524288) {
            mAccountDotHelper.verifyFrozenPageJump("跳过");
            onBackPressed();
        }
    }

    @Override
    public void onGetCode(String phone) {
        mAccountDotHelper.click(getStatisticPageType(), "获取验证码");
        AccountLoginManager.requestSmsCode(phone, mAccountURSAPICallback);
    }

    @Override
    public void onSuccess(URSAPI ursapi, Object o, Object o1) {
        // Success of AQUIRE_SMS_CODE only starts the resend timer and keeps the page open. Any
        // other successful call, here the code check, posts the event with true and the number and
        // then closes the screen.
        switch (ursapi) {
            case AQUIRE_SMS_CODE:
                mCnivGetCode.startTimer();
                break;
            default:
                AccountEvent.post(7, true, mPhoneNumber);
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Uses the same transition pair as onCreate, applied after super.finish so it governs the
        // closing animation.
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom_500ms);
    }

    @Override
    public void onBackPressed() {
        // The event is posted before super.onBackPressed, which finishes the activity.
        onBackPressedInternal();
        super.onBackPressed();
    }

    protected void onBackPressedInternal() {
        AccountEvent.post(7, false, null);
    }

    @Override
    public void onSwipeBackEnd() {
        // Swipe dismissal does not go through onBackPressed, so the false event is posted here as
        // well.
        super.onSwipeBackEnd();
        onBackPressedInternal();
    }
}
