/*
 * Shared base for the login screens: it inflates one layout once and caches it, so a later
 * onCreateView reuses the same view tree after detaching it from its old parent. On first
 * creation, onCreateView calls initView, initData and initListener in that order.
 * EmailLoginFragment and PhoneLoginFragment override each of these and call super first, so the
 * base fields exist before they use them. A click on the login button calls the subclass's
 * submitLogin only when loginValidator is set and passes. Success from the callback proxy reaches
 * onSuccess, which hands it to the host context when that context accepts it.
 */
package com.quanoto.modules.account.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.account.common.ursapi.callback.AccountUrsapiCallbackProxy;
import com.quanoto.modules.account.common.ursapi.callback.LoginSuccessCallback;
import com.quanoto.modules.account.common.helper.AccountProtocols;
import com.quanoto.modules.account.common.verify.AccountVerifier;
import com.quanoto.modules.account.common.dot.AccountDotHelper;
import com.quanoto.modules.account.common.widget.AccountActionView;
import com.quanoto.modules.account.common.widget.LinkClickableTextView;
import com.quanoto.modules.account.login.widget.LoginQuestionView;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;

public abstract class BaseLoginFragment extends BaseFragment implements View.OnClickListener
        , LoginSuccessCallback {
    /**
     * Set by the subclasses; while it is null, pressing the login button only records the click
     * and submits nothing.
     */
    protected AccountVerifier loginValidator;

    protected TextView mTvTitle;

    protected View smsLoginPanel;

    protected View passwordLoginPanel;

    protected AccountActionView actionView;

    protected LinkClickableTextView mLctvFailReason;

    protected LoginQuestionView questionView;

    protected LinkClickableTextView agreementText;

    protected AccountUrsapiCallbackProxy mAccountURSAPICallback;

    protected AccountDotHelper mAccountDotHelper;

    /**
     * Cached inflated root; once set, later onCreateView calls return it instead of inflating
     * again, so views configured by the init methods keep their state.
     */
    private View mRootView;

    /**
     * Returns a phone login fragment carrying the number as an argument;
     * PhoneLoginFragment.onCreateView then starts in SMS mode with that number filled in.
     */
    public static BaseLoginFragment createPhoneLogin(String phoneNumber) {
        return PhoneLoginFragment.newPhoneLoginWithNumber(phoneNumber);
    }

    /**
     * Only type 6 gives email login; every other value, including unknown ones, falls to the
     * default and gives phone login.
     */
    public static BaseLoginFragment createLoginFragment(int type) {
        BaseLoginFragment fragment;
        switch (type) {
            case 6:
                fragment = new EmailLoginFragment();
                break;


            default:
                fragment = new PhoneLoginFragment();
                break;
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initData and initListener read views that initView looks up, and
        // initListener needs mLctvFailReason and actionView for the callback proxy.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.account_login_fragment, container, false);
            initView();
            initData();
            initListener();
        } else {
            // A reused root may still be attached to the previous container; Android refuses to
            // add a view that already has a parent, so it is removed first.
            ViewParent parent = mRootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mRootView);
            }
        }
        return mRootView;
    }

    /**
     * Searches mRootView, so it works only after inflation in onCreateView; an earlier call would
     * throw NullPointerException.
     */
    protected final <T extends View> T findViewById(int viewId) {
        return mRootView.findViewById(viewId);
    }

    protected void initView() {
        mTvTitle = findViewById(R.id.fragment_login_tv_title);
        smsLoginPanel = findViewById(R.id.fragment_login_ll_sms_login);
        passwordLoginPanel = findViewById(R.id.fragment_login_ll_pwd_login);
        questionView = findViewById(R.id.fragment_login_lqv_question_panel);
        actionView = findViewById(R.id.fragment_login_lbv_login);
        mLctvFailReason = findViewById(R.id.fragment_login_lctv_login_fail);
        agreementText = findViewById(R.id.phone_login_agreement_text_tv);
    }

    /**
     * agreementText is null-checked before use, so a layout without that id still works here; the
     * other views are used without checks.
     */
    protected void initData() {
        // baseDotBuilder is inherited from BaseFragment; tracking is switched off on it, and the
        // same object is kept as mAccountDotHelper for page view and click events.
        baseDotBuilder = new AccountDotHelper();
        baseDotBuilder.track = false;
        mAccountDotHelper = (AccountDotHelper) baseDotBuilder;
        if (agreementText != null) {
            agreementText.setText(AccountProtocols.getProtocolText());
            agreementText.setTextColor(getResources().getColor(R.color
                    .grey_666666));
        }
    }

    protected void initListener() {
        // Built through an overridable factory, so PhoneLoginFragment can register itself as a
        // failure handler as well.
        mAccountURSAPICallback = createUrsCallback();
        actionView.setOnClickListener(this);
        questionView.setOnClickListener(this);
        findViewById(R.id.fragment_login_tv_back).setOnClickListener(this);
    }

    protected AccountUrsapiCallbackProxy createUrsCallback() {
        // Passing this as the last argument makes login success come back to onSuccess below.
        return new AccountUrsapiCallbackProxy(getActivity(), mLctvFailReason, actionView, false, this);
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        if (v.getId() == R.id.fragment_login_lbv_login) {
            mAccountDotHelper.click(getStatisticPageType(), "登录");
            // The button's busy state is entered by btnClick only after submitLogin has started
            // the request.
            if (loginValidator != null && loginValidator.verify()) {
                submitLogin();
                actionView.btnClick();
            }
        } else if (v.getId() == R.id.fragment_login_tv_back) {
            mAccountDotHelper.click(getStatisticPageType(), "其他登录方式");
            // Back ("other login ways") is delegated to the host's click handler; if the context
            // is not a View.OnClickListener, only the click is tracked.
            if (getContext() instanceof View.OnClickListener) {
                ((View.OnClickListener) getContext()).onClick(v);
            }
        }
    }

    protected abstract void trackPageView();

    protected abstract void submitLogin();

    @Override
    public void onSuccess(URSAPI action, Object result, Object idObj) {
        // Success is forwarded to the host; if the context is not a URSAPICallback, it is dropped
        // here.
        if (getContext() instanceof URSAPICallback) {
            ((URSAPICallback) getContext()).onSuccess(action, result, idObj);
        }
    }
}
