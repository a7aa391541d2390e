/*
 * Shows a one-tap phone-number login screen. The number passed to getInstance is masked and
 * displayed. Tapping the login button asks NumberAuthService for a token, writes it into the
 * shared loginParam, and calls OneKeyLoginPresenter.login. A second presenter,
 * UserMobileLoginPresenter, handles the branch where the server asks for registration. If the
 * number is empty, the token request fails, or the server returns code 14076, the host activity is
 * switched to normal login. initData uses mAvatarView, so it depends on initViews having run
 * first.
 */
package com.ali.user.mobile.login.ui.kaola.fragment.onepass;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.data.model.Login2RegParam;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.presenter.OneKeyLoginPresenter;
import com.ali.user.mobile.login.presenter.UserMobileLoginPresenter;
import com.ali.user.mobile.login.ui.OneKeyLoginView;
import com.ali.user.mobile.login.ui.UserMobileLoginView;
import com.ali.user.mobile.login.ui.kaola.BaseActivity;
import com.ali.user.mobile.login.ui.kaola.KaolaLoginActivity;
import com.ali.user.mobile.login.ui.kaola.dialog.QuanotoProtocolDialog;
import com.ali.user.mobile.login.ui.kaola.fragment.BaseQuanotoLoginFragment;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.NumAuthTokenCallback;
import com.ali.user.mobile.navigation.NavigatorManager;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.service.NumberAuthService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.ui.R;
import com.ali.user.mobile.ui.widget.CircleImageView;

/**
 * 一键登录界面
 */
public class OnePassLoginFragment extends BaseQuanotoLoginFragment implements OneKeyLoginView, UserMobileLoginView {

    /**
     * Read from the "mobile_number" argument in initData. When it is null or empty, onResume falls
     * back to normal login and loadAccountCache leaves the login button untouched.
     */
    protected String mMobileNum;

    private CircleImageView mAvatarView;
    private TextView mOnePassAccountTv;
    private TextView mLoginChange;
    private FrameLayout mLoginAutoAction;
    private TextView mLoginAutoActionText;

    private OneKeyLoginPresenter mLoginPresenter;
    private UserMobileLoginPresenter mMobileLoginPresenter;

    /**
     * Chooses which presenter receives onActivityResult. onOneKeyLogin resets it to false, so
     * results then go to the one-key presenter.
     */
    private boolean isSendSms = false;

    /**
     * Masks characters 3 to 6 with four asterisks, so "13812345678" becomes "138****5678". Input
     * shorter than 11 characters yields an empty string, and input already masked at that position
     * is returned unchanged. A null argument would throw, which is why the caller checks
     * TextUtils.isEmpty first.
     */
    private String getDesenNum(String num) {
        if (num.length() < 11) {
            return "";
        }
        if ("****".equals(num.substring(3, 7))) {
            return num;
        }
        StringBuilder builder = new StringBuilder(num);
        builder.replace(3, 7, "****");
        return builder.toString();
    }

    /**
     * Stores the number under the same "mobile_number" key that initData reads back.
     */
    public static OnePassLoginFragment getInstance(String mobile) {
        OnePassLoginFragment fragment = new OnePassLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mobile_number", mobile);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutContent() {
        return R.layout.quanoto_fragment_login_onepass;
    }

    @Override
    public void dismissAlertDialog() {
        super.dismissAlertDialog();
    }

    @Override
    public boolean isActive() {
        return isActivityAvaiable();
    }

    @Override
    public void onSendSMSSuccess(long countdown, boolean hasPassword) {

    }

    @Override
    public void onCheckCodeError() {

    }

    @Override
    public void onSMSOverLimit(RpcResponse rpcResponse) {
        // Response code 1 is handled as if the SMS were sent, with a 60 000 ms countdown and
        // hasPassword false. A null response or any other code is ignored.
        if (rpcResponse != null && rpcResponse.code == 1) {
            if (isActive()) {
                onSendSMSSuccess(60 * 1000L, false);
            }
        }
    }

    @Override
    public void setLoginAccountInfo(String countryCode) {

    }

    @Override
    public void onNeedVerifyMobileForReg(String sessionId, String ctoken) {

    }

    @Override
    public void onNeedReg(final Login2RegParam param) {
        // Builds a new protocol dialog on each call and shows the server's registration tips in
        // it. Agreeing logs the click and registers directly with param.token through the
        // mobile-login presenter. The cancel listener does nothing of its own.
        if (param != null && isActive()) {
            QuanotoProtocolDialog quanotoProtocolDialog = getQuanotoProtocolDialog();
            quanotoProtocolDialog.setRegTip(param.tips);
            quanotoProtocolDialog.setPositive(getString(R.string.aliuser_agree_and_reg), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserTrackAdapter.sendControlUT(getPageName(), "Button-AgreeReg");
                    mMobileLoginPresenter.directRegister(null, param.token, false);
                }
            });
            quanotoProtocolDialog.setNegativeText(getString(R.string.aliuser_protocol_cancel));
            quanotoProtocolDialog.setNagetive(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            quanotoProtocolDialog.show(getActivity().getSupportFragmentManager(), "QuanotoProtocolDialog");
        }
    }

    @Override
    public void onNeedVerification(String account, int site) {
        NavigatorManager.getInstance().navToVerificationPage(getActivity(), account, site, getPageName());
    }

    @Override
    public BaseActivity getBaseActivity() {
        // Returns null when either the reference or its target is absent.
        if (mActivityReference != null && mActivityReference.get() != null) {
            return mActivityReference.get();
        }
        return null;
    }

    @Override
    public int getLoginTypeByQuanoto() {
        // This constant is used both for the click-log position and in setLoginTypeToQuanoto.
        return 5;
    }

    @Override
    public void initData() {
        mAvatarView.setImageResource(R.drawable.quanoto_icon_login_avatar);
        // Both presenters share the same loginParam instance, so the token that onOneKeyLogin
        // writes is what mLoginPresenter.login sends.
        mLoginPresenter = new OneKeyLoginPresenter(this, loginParam);
        mLoginPresenter.onStart();
        mMobileLoginPresenter = new UserMobileLoginPresenter(this, loginParam);
        mMobileLoginPresenter.onStart();

        mMobileNum = getArguments().getString("mobile_number");
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mAvatarView = (CircleImageView) view.findViewById(R.id.aliuser_login_photo);
        mOnePassAccountTv = (TextView) view.findViewById(R.id.aliuser_login_onepass_account);
        mLoginChange = (TextView) view.findViewById(R.id.aliuser_login_change);
        mLoginAutoAction = (FrameLayout) view.findViewById(R.id.aliuser_login_auto_action);
        mLoginAutoActionText = (TextView) view.findViewById(R.id.aliuser_login_auto_action_text);

        // Falls back to normal login first, then logs the click using position index 2.
        mLoginChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changToNormalLogin();
                runWithActivityExist(new ActivityExistTask() {
                    @Override
                    public void onActivityExist(KaolaLoginActivity activity) {
                        activity.dotClick("点击", "切换登录", activity.getLoginTypePosition(getLoginTypeByQuanoto(), 2), null);
                    }
                });
            }
        });
        mLoginAutoAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setLoginTypeToQuanoto runs right after the token request is issued, not after
                // its outcome is known.
                onOneKeyLogin();
                setLoginTypeToQuanoto(getLoginTypeByQuanoto(), mMobileNum);
                runWithActivityExist(new ActivityExistTask() {

                    @Override
                    public void onActivityExist(KaolaLoginActivity activity) {
                        activity.dotClick("点击", "登录按钮", activity.getLoginTypePosition(getLoginTypeByQuanoto(), 2), null);
                    }
                });
            }
        });
    }

    @Override
    public void loadAccountCache() {
        updateAvatar(mAvatarView, accountCache.headUrl);
        mLoginAutoActionText.setText(R.string.aliuser_login_phone_auto);
        // The masked number is shown and the button enabled only when a number exists. Otherwise
        // onResume moves away from this screen.
        if (!TextUtils.isEmpty(mMobileNum)) {
            mOnePassAccountTv.setText(getDesenNum(mMobileNum));
            mLoginAutoAction.setEnabled(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes the result to exactly one presenter, based on the flag last set.
        if (isSendSms) {
            mMobileLoginPresenter.onActivityResult(requestCode, resultCode, data);
        } else {
            mLoginPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoginPresenter != null) {
            mLoginPresenter.onDestory();
        }
        if (mMobileLoginPresenter != null) {
            mMobileLoginPresenter.onDestory();
        }
    }

    @Override
    public void onError(RpcResponse rpcResponse) {
        // The presenter always sees the failure first. Code 14076 additionally shows the server
        // message and drops back to normal login.
        mLoginPresenter.onLoginFail(rpcResponse);
        if (rpcResponse != null && rpcResponse.code == 14076) {
            toast(rpcResponse.message, Toast.LENGTH_SHORT);
            changToNormalLogin();
        }
    }

    @Override
    public void onSuccess(LoginParam model, RpcResponse rpcResponse) {
        mLoginPresenter.onLoginSuccess(model, rpcResponse);
    }

    @Override
    public LoginType getLoginType() {
        return LoginType.TAOBAO_ACCOUNT;
    }

    @Override
    public int getLoginSite() {
        return 39;
    }

    @Override
    public String getPageName() {
        return null;
    }

    public QuanotoProtocolDialog getQuanotoProtocolDialog() {
        return new QuanotoProtocolDialog();
    }

    public void onOneKeyLogin() {
        isSendSms = false;
        // If no NumberAuthService is registered, the tap has no effect. Both callbacks check
        // isActivityAvaiable, so a result that arrives after the screen is gone is dropped.
        if (null != ServiceFactory.getService(NumberAuthService.class)) {
            ServiceFactory.getService(NumberAuthService.class).getLoginToken(new NumAuthTokenCallback() {
                @Override
                public void onGetAuthTokenSuccess(final String token) {
                    if (isActivityAvaiable()) {
                        // The token type "NUMBER" is set alongside the token before login, so the
                        // presenter sends both together.
                        loginParam.tokenType = "NUMBER";
                        loginParam.token = token;
                        mLoginPresenter.login();
                    }
                }

                @Override
                public void onGetAuthTokenFail(int errorCode, final String errorCodeStr) {
                    if (isActivityAvaiable()) {
                        toast(getString(R.string.aliuser_onekey_login_fail_tip), Toast.LENGTH_SHORT);
                        changToNormalLogin();
                    }
                }
            });
        }
    }

    private void changToNormalLogin() {
        // Acts only when runWithActivityExist supplies the host KaolaLoginActivity.
        runWithActivityExist(new ActivityExistTask() {

            @Override
            public void onActivityExist(KaolaLoginActivity activity) {
                activity.autoLoginChangeToNormalLogin();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume, so a screen opened without a number never stays visible.
        if (TextUtils.isEmpty(mMobileNum)) {
            changToNormalLogin();
        }
    }
}
