/*
 * Serves as the base for third-party account login screens that share one layout.
 * getThirdTypeFragment picks the subclass from a type code, and initData styles the action button
 * according to getLoginTypeByQuanoto. A tap on that button checks privacy consent, then forwards
 * to the host activity's onThirdLoginClick and logs the click. Login results go to
 * ThirdLoginPresenter, and outcomes for types 7 and 3 are also reported through alimonitor.
 * initData uses mThirdActionView without a null check, so initViews must run first.
 */
package com.ali.user.mobile.login.ui.kaola.fragment.third;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ali.user.mobile.data.model.Login2RegParam;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.presenter.ThirdLoginPresenter;
import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.login.ui.kaola.BaseActivity;
import com.ali.user.mobile.login.ui.kaola.KaolaLoginActivity;
import com.ali.user.mobile.login.ui.kaola.fragment.BaseQuanotoLoginFragment;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.navigation.NavigatorManager;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.ui.R;
import com.ali.user.mobile.ui.widget.CircleImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方账号登录Fragment基类
 */
public abstract class BaseThirdLoginFragment extends BaseQuanotoLoginFragment
        implements View.OnClickListener, BaseLoginView {
    protected CircleImageView mAvatarView;
    protected TextView mUsernameView;
    protected FrameLayout mThirdActionView;
    protected TextView mThirdActionTextView;

    protected ThirdLoginPresenter mThirdLoginPresenter;

    /**
     * Codes 1, 2, 3 and 7 map to their own subclasses. Every other value, including 4, falls to
     * the default branch.
     */
    public static Fragment getThirdTypeFragment(int type) {
        switch (type) {
            case 1:
                return new ThirdQQLoginFragment();
            case 2:
                return new ThirdSinaLoginFragment();
            case 3:
                return new ThirdAliLoginFragment();
            case 7:
                return new ThirdTaobaoLoginFragment();
            default:
                return new ThirdWechatLoginFragment();
        }
    }

    @Override
    public int getLoginSite() {
        return 39;
    }

    @Override
    public int getLayoutContent() {
        return R.layout.quanoto_fragment_login_third;
    }

    @Override
    public void initViews(View contentView) {
        super.initViews(contentView);
        mAvatarView = (CircleImageView) contentView.findViewById(R.id.aliuser_login_third_photo);
        mUsernameView = (TextView) contentView.findViewById(R.id.aliuser_login_third_account);
        mThirdActionView = (FrameLayout) contentView.findViewById(R.id.aliuser_login_third_action);
        mThirdActionTextView = (TextView) contentView.findViewById(R.id.aliuser_login_third_action_text);
    }

    @Override
    public void initData() {
        // The presenter is created before any styling but started only after the click listener is
        // attached.
        mThirdLoginPresenter = new ThirdLoginPresenter(this, loginParam);

        if (mAvatarView != null) {
            mAvatarView.setImageResource(R.drawable.quanoto_icon_login_avatar);
        }

        int loginType = getLoginTypeByQuanoto();
        // Types 4, 1, 2, 3 and 7 set the background, left icon and label. Any other type leaves
        // the layout's defaults in place.
        switch (loginType) {
            case 4:
                mThirdActionView.setBackgroundResource(R.drawable.quanoto_login_wechat_bg);
                mThirdActionTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.quanoto_icon_third_login_wechat, 0, 0, 0);
                mThirdActionTextView.setText(R.string.aliuser_login_quick_wechat);
                break;
            case 1:
                mThirdActionView.setBackgroundResource(R.drawable.quanoto_login_qq_bg);
                mThirdActionTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.quanoto_icon_third_login_qq, 0, 0, 0);
                mThirdActionTextView.setText(R.string.aliuser_login_quick_qq);
                break;
            case 2:
                mThirdActionView.setBackgroundResource(R.drawable.quanoto_login_sina_bg);
                mThirdActionTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.quanoto_icon_third_login_sina, 0, 0, 0);
                mThirdActionTextView.setText(R.string.aliuser_login_quick_sina);
                break;
            case 3:
                mThirdActionView.setBackgroundResource(R.drawable.quanoto_login_alipay_bg);
                mThirdActionTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.quanoto_icon_third_login_alipay, 0, 0, 0);
                mThirdActionTextView.setText(R.string.aliuser_login_quick_ali);
                break;
            case 7:
                mThirdActionView.setBackgroundResource(R.drawable.quanoto_login_taobao_bg);
                mThirdActionTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.quanoto_icon_third_login_taobao, 0, 0, 0);
                mThirdActionTextView.setText(R.string.aliuser_login_quick_taobao);
                break;
        }

        mThirdActionView.setOnClickListener(this);

        mThirdLoginPresenter.onStart();
    }

    @Override
    public void onClick(View v) {
        // Only taps on the action view are handled. If checkLoginHasPrivacy returns false, nothing
        // else happens and no login is started.
        if (v.getId() == mThirdActionView.getId()) {
            runWithActivityExist(new ActivityExistTask() {
                @Override
                public void onActivityExist(KaolaLoginActivity activity) {
                    if (!checkLoginHasPrivacy()) {
                        return;
                    }
                    onLoginAction(activity);
                }
            });
        }
    }

    /**
     * Refreshes the avatar from the account cache, computes the log position with index 0, then
     * starts the third-party login and logs the click with from=button.
     */
    private void onLoginAction(KaolaLoginActivity activity) {
        if (mAvatarView != null) {
            updateAvatar(mAvatarView, accountCache.headUrl);
        }
        String position = activity.getLoginTypePosition(getLoginTypeByQuanoto(), 0);
        activity.onThirdLoginClick(mThirdActionView, getLoginTypeByQuanoto());
        Map<String, String> kvs = new HashMap<String, String>();
        kvs.put("from", "button");
        activity.dotClick("点击", "登录按钮", position, kvs);
    }

    @Override
    public BaseActivity getBaseActivity() {
        // Returns null when the reference itself is absent, and otherwise whatever get() yields.
        return mActivityReference != null ? mActivityReference.get() : null;
    }

    @Override
    public void loadAccountCache() {
        if (mAvatarView != null) {
            updateAvatar(mAvatarView, accountCache.headUrl);
        }

        // The nickname is written only when it is non-empty, so a blank cache leaves the existing
        // text.
        if (!TextUtils.isEmpty(accountCache.nickName) && mUsernameView != null) {
            mUsernameView.setText(accountCache.nickName);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mThirdLoginPresenter != null) {
            mThirdLoginPresenter.onDestory();
        }
    }

    @Override
    public void onError(RpcResponse rpcResponse) {
        // With no presenter the error is ignored entirely. A null response is logged with code -1
        // and an empty message. Only types 7 and 3 are reported to alimonitor.
        if (mThirdLoginPresenter != null) {
            mThirdLoginPresenter.onLoginFail(rpcResponse);
            final int code = rpcResponse != null ? rpcResponse.code : -1;
            final String msg = rpcResponse != null ? rpcResponse.message : "";
            runWithActivityExist(new ActivityExistTask() {
                @Override
                public void onActivityExist(KaolaLoginActivity activity) {
                    switch (getLoginTypeByQuanoto()) {
                        case 7:
                            activity.alimonitor("TaoBaoLogin", code, msg, false);
                            break;
                        case 3:
                            activity.alimonitor("AliPayLogin", code, msg, false);
                            break;
                    }

                }
            });
        }
    }

    @Override
    public void onSuccess(LoginParam model, RpcResponse rpcResponse) {
        // Success is handed to the presenter first. Types 7 and 3 are then reported with code 0
        // and the success flag true.
        if (mThirdLoginPresenter != null) {
            mThirdLoginPresenter.onLoginSuccess(model, rpcResponse);
            runWithActivityExist(new ActivityExistTask() {
                @Override
                public void onActivityExist(KaolaLoginActivity activity) {
                    switch (getLoginTypeByQuanoto()) {
                        case 7:
                            activity.alimonitor("TaoBaoLogin", 0, "登录成功", true);
                            break;
                        case 3:
                            activity.alimonitor("AliPayLogin", 0, "登录成功", true);
                            break;
                    }
                }
            });

        }
    }

    @Override
    public LoginType getLoginType() {
        return LoginType.QUANOTO_ACCOUNT;
    }

    @Override
    public void onNeedVerification(String account, int site) {
        NavigatorManager.getInstance().navToVerificationPage(getActivity(), account, site, getPageName());
    }

    @Override
    public void onNeedReg(Login2RegParam param) {
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public boolean isActive() {
        return isActivityAvaiable();
    }

    @Override
    public void dismissAlertDialog() {
        super.dismissAlertDialog();
    }

    @Override
    public void setLoginAccountInfo(String countryCode) {
    }

}
