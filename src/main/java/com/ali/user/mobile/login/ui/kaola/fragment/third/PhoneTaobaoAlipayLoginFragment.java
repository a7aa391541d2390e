/*
 * Shows a login screen with Taobao, Alipay and phone buttons. When the fragment arguments carry a
 * phone number, the phone button becomes one-key login for that number and an "other phone" link
 * appears. Taobao and Alipay clicks go through the hosting activity and record currentLoginType as
 * 7 or 3. A one-key click asks NumberAuthService for a token and passes it to
 * OneKeyLoginPresenter. onSuccess and onError use mIsOneKeyLogin to send each result to the right
 * presenter and tracking call. initViews must run before initData, which attaches listeners and
 * registers the login broadcast receiver that onDestroy unregisters.
 */
package com.ali.user.mobile.login.ui.kaola.fragment.third;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.data.model.Login2RegParam;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.presenter.OneKeyLoginPresenter;
import com.ali.user.mobile.login.presenter.ThirdLoginPresenter;
import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.login.ui.kaola.BaseActivity;
import com.ali.user.mobile.login.ui.kaola.KaolaLoginActivity;
import com.ali.user.mobile.login.ui.kaola.fragment.BaseQuanotoLoginFragment;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.NumAuthTokenCallback;
import com.ali.user.mobile.navigation.NavigatorManager;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.service.NumberAuthService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.ui.R;
import com.alibaba.fastjson.JSON;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 一键登录页
 */
public class PhoneTaobaoAlipayLoginFragment extends BaseQuanotoLoginFragment implements View.OnClickListener, BaseLoginView {

    /**
     * Set by onClick to 7 for Taobao, 3 for Alipay or 11 for one-key, and read by onError,
     * onSuccess and mLoginReceiver to choose a monitor or dot name. The initial 0 matches none of
     * their cases, so nothing is reported before a click.
     */
    private int currentLoginType = 0;
    private View mTaobaoActionView;
    private View mAlipayActionView;
    private View mPhoneActionView;
    protected ThirdLoginPresenter mThirdLoginPresenter;
    /**
     * Created in initParams, so it stays null until initData has run.
     */
    private OneKeyLoginPresenter mLoginPresenter;

    private TextView mPhoneActionTv;
    private TextView mPhoneNumberTv;
    private TextView mOtherPhoneLoginTv;

    /**
     * Read from the "number" argument. Empty selects plain phone login and non-empty selects
     * one-key login, both for the button label and for the click behaviour.
     */
    private String mMobileNum;
    /**
     * Set to true in onOneKeyLogin before the token request. While true, onActivityResult, onError
     * and onSuccess go to mLoginPresenter instead of mThirdLoginPresenter. It is cleared on
     * success, on token failure and on non-H5 errors, but an H5 error returns before the clear.
     */
    private boolean mIsOneKeyLogin = false;

    /**
     * 初始化一键登录
     */
    private void initOnePassLogin() {
        initParams();
        // With no number, the phone button keeps its layout text and the number and other-phone
        // views keep their layout visibility.
        if(!TextUtils.isEmpty(mMobileNum)) {
            mPhoneActionTv.setText("本机号码一键登录");
            mPhoneNumberTv.setVisibility(View.VISIBLE);
            mPhoneNumberTv.setText(mMobileNum);
            mOtherPhoneLoginTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化参数
     */
    private void initParams() {
        BaseBundle bundle = getArguments();
        // Reset first so that missing arguments or an empty param leave loginParam null rather
        // than a stale value.
        loginParam = null;
        if (bundle != null) {
            String param = (String)bundle.get("PARAM_LOGIN_PARAM");
            // The stored param is blanked after it is read. A later call to initParams on the same
            // bundle then finds an empty string and leaves loginParam null.
            bundle.putString("PARAM_LOGIN_PARAM", "");
            if(!TextUtils.isEmpty(param))
                loginParam = JSON.parseObject(param, LoginParam.class);
            // The two-argument getString returns "" when the key is missing, so mMobileNum is not
            // null after this line.
            mMobileNum = bundle.getString("number","");
        }
        // The presenter is built and started even when loginParam is null.
        mLoginPresenter = new OneKeyLoginPresenter(this, loginParam);
        mLoginPresenter.onStart();
    }

    @Override
    public BaseActivity getBaseActivity() {
        // Returns null when no activity reference is held. The cast assumes the referenced
        // activity is a BaseActivity.
        if (mActivityReference != null) {
            return ((BaseActivity) mActivityReference.get());
        }
        return null;
    }

    @Override
    public void initData() {
        // This presenter gets loginParam as it stands before initOnePassLogin below parses the
        // arguments again and replaces it.
        mThirdLoginPresenter = new ThirdLoginPresenter(this, loginParam);
        mTaobaoActionView.setOnClickListener(this);
        mAlipayActionView.setOnClickListener(this);
        mPhoneActionView.setOnClickListener(this);
        mOtherPhoneLoginTv.setOnClickListener(this);
        mThirdLoginPresenter.onStart();

        initOnePassLogin();

        // The exposure dots match what initOnePassLogin made visible: one-pass and other-phone
        // when there is a number, plain phone login otherwise.
        runWithActivityExist(new ActivityExistTask() {
            @Override
            public void onActivityExist(KaolaLoginActivity quanotoLoginActivity) {
                quanotoLoginActivity.dotExposure(null, "main_taobao_login", null, null);
                quanotoLoginActivity.dotExposure(null, "main_alipay_login", null, null);
                if(!TextUtils.isEmpty(mMobileNum)) {
                    quanotoLoginActivity.dotExposure(null, "main_one_pass_phone_login" , null, null);
                    quanotoLoginActivity.dotExposure(null, "main_other_phone_login" , null, null);
                } else {
                    quanotoLoginActivity.dotExposure(null, "main_phone_login" , null, null);
                }
            }
        });

        // Paired with the unregister call in onDestroy.
        LoginBroadcastHelper.registerLoginReceiver(getContext(), mLoginReceiver);
    }

    @Override
    public void initViews(View view) {
        // These views must be found here, because initData attaches click listeners to them
        // without null checks.
        super.initViews(view);
        mTaobaoActionView = view.findViewById(R.id.aliuser_login_taobao_action);
        mAlipayActionView = view.findViewById(R.id.aliuser_login_alipay_action);
        mPhoneActionView = view.findViewById(R.id.aliuser_login_phone_action);
        mPhoneActionTv = (TextView) view.findViewById(R.id.aliuser_login_phone_action_tv);
        mPhoneNumberTv = (TextView) view.findViewById(R.id.aliuser_phone_number_text);
        mOtherPhoneLoginTv = (TextView) view.findViewById(R.id.aliuser_other_phone_login);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only while a one-key attempt is in progress.
        if(mIsOneKeyLogin)
            mLoginPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        if(view == mTaobaoActionView) {
            runWithActivityExist(new ActivityExistTask() {
                @Override
                public void onActivityExist(KaolaLoginActivity quanotoLoginActivity) {
                    // If the privacy check fails, the method returns before currentLoginType
                    // changes, so it keeps its previous value.
                    if (!checkLoginHasPrivacy()) {
                        return;
                    }
                    // Type 7 makes the later result handlers report "TaoBaoLogin" and the
                    // main_taobao_login dots.
                    currentLoginType = 7;
                    // Page 10 is the value getLoginTypeByQuanoto returns for this fragment.
                    String dotPage = quanotoLoginActivity.getLoginTypePosition(10, 0);
                    quanotoLoginActivity.onThirdLoginClick(mTaobaoActionView, currentLoginType);

                    Map<String, String> dotMap = new HashMap<>();
                    dotMap.put("from", "button");
                    quanotoLoginActivity.dotClick("点击", "登录按钮", dotPage, dotMap);
                    quanotoLoginActivity.dotClick(null, "main_taobao_login", null, null);
                }
            });
        }
        if(view == mAlipayActionView) {
            runWithActivityExist(new ActivityExistTask() {
                @Override
                public void onActivityExist(KaolaLoginActivity quanotoLoginActivity) {
                    if (!checkLoginHasPrivacy()) {
                        return;
                    }
                    // Type 3 makes the later result handlers report "AliPayLogin" and the
                    // main_alipay_login dots.
                    currentLoginType = 3;
                    String dotPage = quanotoLoginActivity.getLoginTypePosition(10, 0);
                    quanotoLoginActivity.onThirdLoginClick(mAlipayActionView, currentLoginType);

                    Map<String, String> dotMap = new HashMap<>();
                    dotMap.put("from", "button");
                    quanotoLoginActivity.dotClick("点击", "登录按钮", dotPage, dotMap);
                    quanotoLoginActivity.dotClick(null, "main_alipay_login", null, null);
                }
            });
        }
        if(view == mPhoneActionView) {
            // Without a number, the click only switches to phone login, with no privacy check.
            // With a number, it runs the one-key flow.
            if(TextUtils.isEmpty(mMobileNum)) {
                changeToPhoneLogin();
                runWithActivityExist(new ActivityExistTask() {
                    @Override
                    public void onActivityExist(KaolaLoginActivity quanotoLoginActivity) {
                        quanotoLoginActivity.dotClick(null, "main_phone_login" , null, null);
                    }
                });
            } else {
                if (!checkLoginHasPrivacy()) {
                    return;
                }
                // The type is stored and tracked before onOneKeyLogin shows loading and sets
                // mIsOneKeyLogin.
                setLoginTypeToQuanoto(11, mMobileNum);
                currentLoginType = 11;
                UserTrackAdapter.sendControlUT("KL_Page_Extent_ONEPASS",
                        "Btn_Login");
                onOneKeyLogin();
                runWithActivityExist(new ActivityExistTask() {
                    @Override
                    public void onActivityExist(KaolaLoginActivity quanotoLoginActivity) {
                        quanotoLoginActivity.setLastRequestStatus(11);
                        quanotoLoginActivity.dotClick(null, "main_one_pass_phone_login" , null, null);
                    }
                });
            }
        }
        // The other-phone link always switches to phone login, whether or not a number exists.
        if(view == mOtherPhoneLoginTv) {
            changeToPhoneLogin();
            runWithActivityExist(new ActivityExistTask() {
                @Override
                public void onActivityExist(KaolaLoginActivity quanotoLoginActivity) {
                    quanotoLoginActivity.dotClick(null, "main_other_phone_login" , null, null);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both presenters are null-checked because they exist only after initData has run.
        if(mThirdLoginPresenter != null)
            mThirdLoginPresenter.onDestory();
        if(mLoginPresenter != null)
            mLoginPresenter.onDestory();
        LoginBroadcastHelper.unregisterLoginReceiver(getContext(), mLoginReceiver);
    }

    @Override
    public void onError(final RpcResponse rpcResponse) {
        // Loading is dismissed first on every path.
        dismissLoading();
        if(mIsOneKeyLogin) {
            // When rpcResponse is null, the defaults -1 and "" still give the tracking event a
            // status. For example, code 500 with message "x" is sent as status "500" with result
            // "x".
            int status = -1;
            String message = "";
            if(rpcResponse != null) {
                status = rpcResponse.code;
                message = rpcResponse.message == null ? "" : rpcResponse.message;
            }
            // The presenter receives the raw response, even when it is null.
            mLoginPresenter.onLoginFail(rpcResponse);
            //本机号码登录失败，跳转手机号登录
            if(rpcResponse != null && rpcResponse.code == 14076) {
                changeToPhoneLogin();
            }
            //H5 处理时不上报登录结果
            if (rpcResponse!= null && "H5".equals(rpcResponse.actionType)) {
                return;
            }
            Properties properties = new Properties();
            properties.setProperty("result", message);
            UserTrackAdapter.sendUT(
                    "KL_Page_Extent_ONEPASS", "ONEPASS_LoginResult",
                    String.valueOf(status), properties);
            mIsOneKeyLogin = false;
        } else {
            // The code and message are copied into finals for the inner task. Unlike the one-key
            // branch, msg here can be null.
            if(mThirdLoginPresenter != null) {
                mThirdLoginPresenter.onLoginFail(rpcResponse);
                final int code;
                final String msg;
                if (rpcResponse != null) {
                    code = rpcResponse.code;
                    msg = rpcResponse.message;
                } else {
                    code = -1;
                    msg = "";
                }
                runWithActivityExist(new ActivityExistTask() {
                    @Override
                    public void onActivityExist(KaolaLoginActivity quanotoLoginActivity) {
                        // Types 11 and 0 fall to default, so one-key and unclicked states send no
                        // monitor event.
                        switch (currentLoginType) {
                            case 3:
                                quanotoLoginActivity.alimonitor("AliPayLogin", code, msg, false);
                                break;
                            case 7:
                                quanotoLoginActivity.alimonitor("TaoBaoLogin", code, msg, false);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        }
    }

    /**
     * Registration requests are ignored here.
     */
    @Override
    public void onNeedReg(Login2RegParam login2RegParam) {
    }

    @Override
    public boolean isActive() {
        return isActivityAvaiable();
    }

    public void onOneKeyLogin() {
        NumberAuthService numService = ServiceFactory.getService(NumberAuthService.class);
        // With no service, nothing happens: no loading is shown and mIsOneKeyLogin is unchanged.
        if(numService != null) {
            // Both are set before the request so that its result is sent to the one-key presenter.
            showLoading();
            mIsOneKeyLogin = true;
            numService.getLoginToken(new NumAuthTokenCallback() {

                @Override
                public void onGetAuthTokenSuccess(String authToken) {
                    // If the fragment is gone when the token arrives, the token is dropped and
                    // loading and the flag stay as they were.
                    if(isActivityAvaiable()) {
                        // The login result comes back through onSuccess or onError.
                        loginParam.tokenType = "NUMBER";
                        //使用token来登录
                        loginParam.token = authToken;
                        mLoginPresenter.login();

                    }
                }

                @Override
                public void onGetAuthTokenFail(int code, String errorReason) {
                    // The flag is cleared even when the activity is gone. Only the UI steps depend
                    // on isActivityAvaiable.
                    mIsOneKeyLogin = false;
                    if(isActivityAvaiable()) {
                        dismissLoading();
                        toast(getString(R.string.aliuser_onekey_login_fail_tip), Toast.LENGTH_SHORT);
                        changeToPhoneLogin();
                    }
                }
            });
        }
    }

    @Override
    public void onSuccess(LoginParam loginParam, RpcResponse rpcResponse) {
        dismissLoading();
        // The one-key branch reports result "T" with no status argument, then clears the flag.
        if(mIsOneKeyLogin) {
            mLoginPresenter.onLoginSuccess(loginParam, rpcResponse);
            Properties properties = new Properties();
            properties.setProperty("result", "T");
            UserTrackAdapter.sendUT(
                    "KL_Page_Extent_ONEPASS", "ONEPASS_LoginResult",
                    properties);
            mIsOneKeyLogin = false;
        } else {
            if(mThirdLoginPresenter != null) {
                mThirdLoginPresenter.onLoginSuccess(loginParam, rpcResponse);
                // The monitor is sent with code 0 and success true, keyed by currentLoginType as
                // in onError.
                runWithActivityExist(new ActivityExistTask() {
                    @Override
                    public void onActivityExist(KaolaLoginActivity quanotoLoginActivity) {
                        switch (currentLoginType) {
                            case 3:
                                quanotoLoginActivity.alimonitor("AliPayLogin", 0, "登录成功", true);
                                break;
                            case 7:
                                quanotoLoginActivity.alimonitor("TaoBaoLogin", 0, "登录成功", true);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        }
    }

    private void changeToPhoneLogin() {
        runWithActivityExist(new ActivityExistTask() {
            @Override
            public void onActivityExist(KaolaLoginActivity quanotoLoginActivity) {
                // The page position is taken before switchToPhoneLoginView, so the dot uses the
                // value from before the switch.
                String dotPage = quanotoLoginActivity.getLoginTypePosition(10, 0);
                quanotoLoginActivity.switchToPhoneLoginView();
                Map<String, String> dotMap = new HashMap<>();
                dotMap.put("from", "button");
                quanotoLoginActivity.dotClick("点击", "去手机号登录页面按钮", dotPage, dotMap);
            }
        });
    }

    @Override
    public void dismissAlertDialog() {
        super.dismissAlertDialog();
    }

    @Override
    public int getLoginTypeByQuanoto() {
        // The same 10 is passed to getLoginTypePosition in this class.
        return 10;
    }

    @Override
    public int getLayoutContent() {
        return R.layout.fragment_quanoto_phone_taobao_alipay;
    }

    @Override
    public LoginType getLoginType() {
        return LoginType.QUANOTO_ACCOUNT;
    }

    @Override
    public void setLoginAccountInfo(String accountInfo) {

    }

    @Override
    public void loadAccountCache() {
    }

    @Override
    public int getLoginSite() {
        return 39;
    }

    @Override
    public void onNeedVerification(String securityUrl, int validateFlag) {

        // Passes getPageName, which returns null in this class.
        NavigatorManager.getInstance().navToVerificationPage(getActivity(), securityUrl, validateFlag, getPageName());
    }

    @Override
    public String getPageName() {
        return null;
    }

    // 登录结果广播，用于淘宝/支付宝登录埋点
    private final BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast with no action is ignored.
            if(TextUtils.isEmpty(action)) {
                return;
            }
            // valueOf maps the action string to its enum constant. Only types 3 and 7 are dotted,
            // so one-key logins produce no dot here.
            if(LoginAction.NOTIFY_LOGIN_SUCCESS == LoginAction.valueOf(action)) {
                runWithActivityExist(new ActivityExistTask() {
                    @Override
                    public void onActivityExist(KaolaLoginActivity quanotoLoginActivity) {

                        switch (currentLoginType) {
                            case 3:
                                quanotoLoginActivity.dotResponse(null, "main_alipay_login", "login_success", null);
                                break;
                            case 7:
                                quanotoLoginActivity.dotResponse(null, "main_taobao_login", "login_success", null);
                                break;
                            default:
                                break;
                        }
                    }
                });
            } else if(LoginAction.NOTIFY_LOGIN_FAILED == LoginAction.valueOf(action)) {
                runWithActivityExist(new ActivityExistTask() {
                    @Override
                    public void onActivityExist(KaolaLoginActivity quanotoLoginActivity) {
                        switch (currentLoginType) {
                            case 3:
                                quanotoLoginActivity.dotResponse(null, "main_alipay_login", "login_fail", null);
                                break;
                            case 7:
                                quanotoLoginActivity.dotResponse(null, "main_taobao_login", "login_fail", null);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        }
    };
}
