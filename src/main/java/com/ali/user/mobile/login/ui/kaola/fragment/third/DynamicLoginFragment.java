/*
 * Builds a column of login buttons from an integer sequence, then routes each tap either to a
 * third-party login handled by the hosting KaolaLoginActivity or to a one-key phone-number login
 * backed by NumberAuthService. setSeq must run before initViews, which inflates one tagged item
 * per recognised code; initData then wires click listeners, starts the presenters, reads the
 * fragment arguments, logs exposure events and registers a login broadcast receiver. Presenter
 * callbacks (onSuccess, onError) branch on the shared flag mIsOneKeyLogin, and monitoring and
 * tracking events branch on currentLoginType, which onClick sets. onDestroy releases both
 * presenters and unregisters the receiver.
 */
package com.ali.user.mobile.login.ui.kaola.fragment.third;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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

public class DynamicLoginFragment extends BaseQuanotoLoginFragment implements View.OnClickListener, BaseLoginView {
    /**
     * Parent of every inflated login item; initData and the exposure task walk its children, so
     * initViews must have filled it first.
     */
    private LinearLayout mDynamicContainer;
    /**
     * Created only in initParams, which runs only when the sequence contained 5 or 11, so it stays
     * null otherwise; onDestroy checks for that.
     */
    private OneKeyLoginPresenter mLoginPresenter;
    /**
     * Phone item and its two text views, set only for a 5 or 11 entry; if the sequence holds
     * several, the last one wins.
     */
    private View mPhoneActionView;
    private TextView mPhoneActionTv, mPhoneNumberTv;
    protected ThirdLoginPresenter mThirdLoginPresenter;
    /**
     * Code of the last tapped login: 3, 4, 2 or 7 for third-party buttons, 11 for one-key, 0
     * before any tap. Result and broadcast handlers switch on it, and 0 or 11 fall to their
     * default cases, so no monitor or response event is sent for them.
     */
    private int currentLoginType = 0;
    /**
     * Phone number from the "number" argument, "" when absent; an empty value makes the phone item
     * open plain phone login instead of one-key login.
     */
    private String mMobileNum;
    /**
     * True from the start of a one-key token request until its result is handled; onError,
     * onSuccess and onActivityResult use it to choose the one-key presenter over the third-party
     * one.
     */
    private boolean mIsOneKeyLogin = false;
    /**
     * Button codes in display order, supplied through setSeq.
     */
    private int[] mShowSeq;

    @Override
    public BaseActivity getBaseActivity() {
        // Returns null when no activity reference is held or the referenced activity has been
        // cleared.
        return mActivityReference != null ? (BaseActivity) mActivityReference.get() : null;
    }

    @Override
    public void dismissAlertDialog() {
        super.dismissAlertDialog();
    }

    @Override
    public void loadAccountCache() {

    }

    @Override
    public int getLoginSite() {
        return 39;
    }

    @Override
    public LoginType getLoginType() {
        return LoginType.QUANOTO_ACCOUNT;
    }

    @Override
    public int getLoginTypeByQuanoto() {
        return 12;
    }

    @Override
    public void setLoginAccountInfo(String input) {

    }

    @Override
    public void initData() {
        // Receives the loginParam value present before initParams runs further down, which resets
        // that field.
        mThirdLoginPresenter = new ThirdLoginPresenter(this, loginParam);
        // Every child, the phone item included, gets this fragment as listener; onClick tells the
        // phone item apart by identity before reading tags.
        int childCount = mDynamicContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            mDynamicContainer.getChildAt(i).setOnClickListener(this);
        }
        if (null != mPhoneActionView) {
            mPhoneActionView.setOnClickListener(this);
        }
        mThirdLoginPresenter.onStart();
        // Both text views exist only when initViews inflated a 5 or 11 item, so argument parsing
        // and the one-key presenter are set up only in that case.
        if (null != mPhoneActionTv && null != mPhoneNumberTv) {
            initOnePassLogin();
        }

        // Sends one exposure event per tagged child, named by its code; children without an
        // Integer tag are skipped.
        runWithActivityExist(new ActivityExistTask() {
            @Override
            public void onActivityExist(KaolaLoginActivity quanotoLoginActivity) {
                int childCount = mDynamicContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    if (mDynamicContainer.getChildAt(i).getTag(R.id.quanoto_login_dynamic_seq_tag) instanceof Integer) {
                        int seqTag = (Integer) mDynamicContainer.getChildAt(i).getTag(R.id.quanoto_login_dynamic_seq_tag);
                        switch (seqTag) {
                            case 3:
                                quanotoLoginActivity.dotExposure(null, "dynamic_alipay_login", null, null);
                                break;
                            case 4:
                                quanotoLoginActivity.dotExposure(null, "dynamic_wechat_login", null, null);
                                break;
                            case 2:
                                quanotoLoginActivity.dotExposure(null, "dynamic_sina_login", null, null);
                                break;
                            case 7:
                                quanotoLoginActivity.dotExposure(null, "dynamic_taobao_login", null, null);
                                break;
                            case 5:
                            case 11:
                                // mMobileNum was filled by initOnePassLogin earlier in this
                                // method, so this order decides whether the one-pass or the plain
                                // phone event is logged.
                                if(!TextUtils.isEmpty(mMobileNum)){
                                    quanotoLoginActivity.dotExposure(null, "dynamic_one_pass_phone_login", null, null);
                                }else {
                                    quanotoLoginActivity.dotExposure(null, "dynamic_phone_login", null, null);
                                }
                                break;
                        }
                    }
                }
            }
        });
        // Registered here and unregistered in onDestroy; the receiver only logs response events
        // for the current login type.
        LoginBroadcastHelper.registerLoginReceiver(getContext(), mLoginReceiver);
    }

    /**
     * Reads the arguments, then relabels the phone item and shows the number only when a number
     * was passed; otherwise the layout's default text stays.
     */
    private void initOnePassLogin() {
        initParams();
        if (!TextUtils.isEmpty(mMobileNum)) {
            mPhoneActionTv.setText("本机号码一键登录");
            mPhoneNumberTv.setVisibility(View.VISIBLE);
            mPhoneNumberTv.setText(mMobileNum);
        }
    }

    private void initParams() {
        Bundle bundle = getArguments();
        // loginParam is cleared first and replaced only when the argument holds a non-empty
        // string.
        loginParam = null;
        if (bundle != null) {
            Object objectParam = bundle.get("PARAM_LOGIN_PARAM");
            String stringParam = (String) objectParam;
            // Overwrites the stored argument with "", so a later call on the same arguments finds
            // nothing to parse and leaves loginParam null.
            bundle.putString("PARAM_LOGIN_PARAM", "");
            if (!TextUtils.isEmpty(stringParam)) {
                loginParam = JSON.parseObject(stringParam, LoginParam.class);
            }
            mMobileNum = bundle.getString("number", "");
        }

        // The one-key presenter gets whatever loginParam now holds, possibly null.
        mLoginPresenter = new OneKeyLoginPresenter(this, loginParam);
        mLoginPresenter.onStart();
    }

    @Override
    public int getLayoutContent() {
        return R.layout.activity_login_layout_dynamic;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mDynamicContainer = (LinearLayout) rootView.findViewById(R.id.dynamic_container);
        // mShowSeq must be non-null here. Codes map to items in array order and unknown codes add
        // nothing; for example {7, 11, 3} yields the "taobao" item, then the phone item, then the
        // "alipay" item.
        int size = mShowSeq.length;
        for (int i = 0; i < size; i++) {
            TextView tv = null;
            FrameLayout fl = null;
            View loginItem;
            if (mShowSeq[i] == 7) {
                // Each third-party branch inflates the shared item layout without attaching it
                // (false), styles its background, icon and label, tags it with its code for
                // onClick and the exposure pass, and then adds it.
                loginItem = LayoutInflater.from(getContext()).inflate(R.layout.activity_quanoto_login_item, mDynamicContainer, false);
                fl = (FrameLayout) loginItem.findViewById(R.id.dynamic_item_bg_tb);
                tv = (TextView) loginItem.findViewById(R.id.text_tb);
                fl.setBackgroundResource(R.drawable.aliuser_shape_login_btn_tb);
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.aliuser_icon_taobao_login, 0, 0, 0);
                tv.setText(R.string.aliuser_login_quick_taobao);
                loginItem.setTag(R.id.quanoto_login_dynamic_seq_tag, mShowSeq[i]);
                mDynamicContainer.addView(loginItem);
            } else if (mShowSeq[i] == 3) {
                loginItem = LayoutInflater.from(getContext()).inflate(R.layout.activity_quanoto_login_item, mDynamicContainer, false);
                fl = (FrameLayout) loginItem.findViewById(R.id.dynamic_item_bg_tb);
                tv = (TextView) loginItem.findViewById(R.id.text_tb);
                fl.setBackgroundResource(R.drawable.aliuser_shape_login_alipay);
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.aliuser_bg_alipay_normal, 0, 0, 0);
                tv.setText(R.string.aliuser_login_quick_ali);
                loginItem.setTag(R.id.quanoto_login_dynamic_seq_tag, mShowSeq[i]);
                mDynamicContainer.addView(loginItem);
            } else if (mShowSeq[i] == 4) {
                loginItem = LayoutInflater.from(getContext()).inflate(R.layout.activity_quanoto_login_item, mDynamicContainer, false);
                fl = (FrameLayout) loginItem.findViewById(R.id.dynamic_item_bg_tb);
                tv = (TextView) loginItem.findViewById(R.id.text_tb);
                fl.setBackgroundResource(R.drawable.aliuser_shape_login_btn_wechat);
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.aliuser_bg_wechat_normal, 0, 0, 0);
                tv.setText(R.string.aliuser_login_quick_wechat);
                loginItem.setTag(R.id.quanoto_login_dynamic_seq_tag, mShowSeq[i]);
                mDynamicContainer.addView(loginItem);
            } else if (mShowSeq[i] == 2) {
                loginItem = LayoutInflater.from(getContext()).inflate(R.layout.activity_quanoto_login_item, mDynamicContainer, false);
                fl = (FrameLayout) loginItem.findViewById(R.id.dynamic_item_bg_tb);
                tv = (TextView) loginItem.findViewById(R.id.text_tb);
                fl.setBackgroundResource(R.drawable.aliuser_shape_login_btn_sina);
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.aliuser_icon_sina_login, 0, 0, 0);
                tv.setText(R.string.aliuser_login_quick_sina);
                loginItem.setTag(R.id.quanoto_login_dynamic_seq_tag, mShowSeq[i]);
                mDynamicContainer.addView(loginItem);

            } else if (mShowSeq[i] == 5 || mShowSeq[i] == 11) {
                // The phone item uses a horizontal layout. Its title and number views are kept in
                // fields so initOnePassLogin can relabel them later; it is tagged like the other
                // items.
                mPhoneActionView = LayoutInflater.from(getContext()).inflate(R.layout.activity_quanoto_login_item_horizontal, mDynamicContainer, false);
                mPhoneActionTv = (TextView) mPhoneActionView.findViewById(R.id.title);
                mPhoneNumberTv = (TextView) mPhoneActionView.findViewById(R.id.number);
                mPhoneActionView.setTag(R.id.quanoto_login_dynamic_seq_tag, mShowSeq[i]);
                mDynamicContainer.addView(mPhoneActionView);
            }
        }

    }

    /**
     * Stores the array as given; call before the view is created, since initViews reads its
     * length.
     */
    public void setSeq(int[] seq) {
        mShowSeq = seq;
    }


    @Override
    public boolean isActive() {
        return isActivityAvaiable();
    }

    @Override
    public String getPageName() {
        // Returns null, which onNeedVerification passes on as the page name.
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results reach the one-key presenter only while a one-key login is in progress.
        if (mIsOneKeyLogin) {
            mLoginPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(final View v) {
        // Checked first because the phone item also carries a 5 or 11 tag, which the switch below
        // does not handle.
        if (v == mPhoneActionView) {
            if (!TextUtils.isEmpty(mMobileNum)) {
                // Records type 11 with the number through the base class, then starts the token
                // request; the click event is logged regardless of the request's outcome.
                setLoginTypeToQuanoto(11, mMobileNum);
                currentLoginType = 11;
                onOneKeyLogin();
                runWithActivityExist(new ActivityExistTask() {
                    @Override
                    public void onActivityExist(KaolaLoginActivity quanotoLoginActivity) {
                        quanotoLoginActivity.dotClick(null, "dynamic_one_pass_phone_login", null, null);
                    }
                });
            } else {
                // Without a number the phone item falls back to the separate phone-login view.
                changeToPhoneLogin();
                runWithActivityExist(new ActivityExistTask() {
                    @Override
                    public void onActivityExist(KaolaLoginActivity quanotoLoginActivity) {
                        quanotoLoginActivity.dotClick(null, "dynamic_phone_login", null, null);
                    }
                });
            }
        } else if(v.getTag(R.id.quanoto_login_dynamic_seq_tag) instanceof Integer){
            int seqTag = (Integer)v.getTag(R.id.quanoto_login_dynamic_seq_tag);
            switch (seqTag) {
                case 3:
                    runWithActivityExist(new ActivityExistTask() {
                        @Override
                        public void onActivityExist(KaolaLoginActivity quanotoLoginActivity) {
                            // currentLoginType is set inside the task, so it changes only when the
                            // hosting activity is available. The position is read before
                            // onThirdLoginClick, and the generic and type-specific click events
                            // are then logged in that order.
                            currentLoginType = 3;
                            String loginTypePosition = quanotoLoginActivity.getLoginTypePosition(12, 0);
                            quanotoLoginActivity.onThirdLoginClick(v, 3);
                            Map<String, String> map = new HashMap<>();
                            map.put("from", "button");
                            quanotoLoginActivity.dotClick("点击", "登录按钮", loginTypePosition, map);
                            quanotoLoginActivity.dotClick(null, "dynamic_alipay_login", null, null);
                        }
                    });
                    break;
                // Same sequence as case 3, with type 4 and the "dynamic_wechat_login" event.
                case 4:
                    runWithActivityExist(new ActivityExistTask() {
                        @Override
                        public void onActivityExist(KaolaLoginActivity quanotoLoginActivity) {
                            currentLoginType = 4;
                            String loginTypePosition = quanotoLoginActivity.getLoginTypePosition(12, 0);
                            quanotoLoginActivity.onThirdLoginClick(v, 4);
                            Map<String, String> map = new HashMap<>();
                            map.put("from", "button");
                            quanotoLoginActivity.dotClick("点击", "登录按钮", loginTypePosition, map);
                            quanotoLoginActivity.dotClick(null, "dynamic_wechat_login", null, null);
                        }
                    });

                    break;
                // Same sequence as case 3, with type 2 and the "dynamic_sina_login" event.
                case 2:
                    runWithActivityExist(new ActivityExistTask() {
                        @Override
                        public void onActivityExist(KaolaLoginActivity quanotoLoginActivity) {

                            currentLoginType = 2;
                            String loginTypePosition = quanotoLoginActivity.getLoginTypePosition(12, 0);
                            quanotoLoginActivity.onThirdLoginClick(v, 2);
                            Map<String, String> map = new HashMap<>();
                            map.put("from", "button");
                            quanotoLoginActivity.dotClick("点击", "登录按钮", loginTypePosition, map);
                            quanotoLoginActivity.dotClick(null, "dynamic_sina_login", null, null);
                        }
                    });
                    break;
                // Same sequence as case 3, with type 7 and the "dynamic_taobao_login" event.
                case 7:
                    runWithActivityExist(new ActivityExistTask() {
                        @Override
                        public void onActivityExist(KaolaLoginActivity quanotoLoginActivity) {

                            currentLoginType = 7;
                            String loginTypePosition = quanotoLoginActivity.getLoginTypePosition(12, 0);
                            quanotoLoginActivity.onThirdLoginClick(v, 7);
                            Map<String, String> map = new HashMap<>();
                            map.put("from", "button");
                            quanotoLoginActivity.dotClick("点击", "登录按钮", loginTypePosition, map);
                            quanotoLoginActivity.dotClick(null, "dynamic_taobao_login", null, null);
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Either presenter may be null if initData or the one-key setup never ran, so each is
        // checked before being released.
        if (null != mThirdLoginPresenter) {
            mThirdLoginPresenter.onDestory();
        }
        if (null != mLoginPresenter) {
            mLoginPresenter.onDestory();
        }
        LoginBroadcastHelper.unregisterLoginReceiver(getContext(), mLoginReceiver);
    }

    @Override
    public void onError(RpcResponse rpcResponse) {
        // The loading indicator is hidden on every error, whichever login path failed.
        dismissLoading();
        if (mIsOneKeyLogin) {
            // Defaults of -1 and "" stand in when the response, or its message, is null.
            int code = -1;
            String msg = "";
            if (null != rpcResponse) {
                code = rpcResponse.code;
            }
            if (null != rpcResponse && null != rpcResponse.message) {
                msg = rpcResponse.message;
            }
            mLoginPresenter.onLoginFail(rpcResponse);
            // A response code of 14076 additionally switches to the phone-login view after the
            // presenter has handled the failure.
            if (null != rpcResponse && rpcResponse.code == 14076) {
                changeToPhoneLogin();
            }
            // When actionType is "H5", neither the result event nor the flag reset happens, so
            // mIsOneKeyLogin stays true and later callbacks still go to the one-key presenter.
            if (null == rpcResponse || !"H5".equals(rpcResponse.actionType)) {
                Properties properties = new Properties();
                properties.setProperty("result", msg);
                UserTrackAdapter.sendUT("KL_Page_Extent_ONEPASS", "ONEPASS_LoginResult", String.valueOf(code), properties);
                mIsOneKeyLogin = false;
            }
        } else {
            if (null != mThirdLoginPresenter) {
                mThirdLoginPresenter.onLoginFail(rpcResponse);
                // Copied into finals for the anonymous task; unlike the one-key branch, msg here
                // can be null when the response carries no message.
                final int code = (null == rpcResponse) ? -1 : rpcResponse.code;
                final String msg = (null == rpcResponse) ? "" : rpcResponse.message;
                runWithActivityExist(new ActivityExistTask() {
                    @Override
                    public void onActivityExist(KaolaLoginActivity quanotoLoginActivity) {
                        // The monitor name follows the last tapped third-party type; for 0 or 11
                        // nothing is reported.
                        switch (currentLoginType) {
                            case 3:
                                quanotoLoginActivity.alimonitor("AliPayLogin", code, msg, false);
                                break;
                            case 4:
                                quanotoLoginActivity.alimonitor("WeChatLogin", code, msg, false);
                                break;
                            case 2:
                                quanotoLoginActivity.alimonitor("SinaLogin", code, msg, false);
                                break;
                            case 7:
                                quanotoLoginActivity.alimonitor("TaoBaoLogin", code, msg, false);
                                break;
                            default:
                        }
                    }
                });
            }
        }
    }

    /**
     * 一键登录
     */
    public void onOneKeyLogin() {
        // If the service is unavailable the tap does nothing: no loading indicator, and the flag
        // is left unchanged.
        NumberAuthService service = ServiceFactory.getService(NumberAuthService.class);
        if (null != service) {
            showLoading();
            // Set before the token request so that the presenter callbacks it leads to are routed
            // to the one-key presenter.
            mIsOneKeyLogin = true;
            UserTrackAdapter.sendControlUT("KL_Page_Extent_ONEPASS", "Btn_Login");
            service.getLoginToken(new NumAuthTokenCallback() {
                @Override
                public void onGetAuthTokenSuccess(String token) {
                    // Proceeds only while the activity is available; the token is stored on
                    // loginParam with type "NUMBER" before the presenter logs in with it.
                    if (isActivityAvaiable()) {
                        loginParam.tokenType = "NUMBER";
                        loginParam.token = token;
                        mLoginPresenter.login();
                    }
                }

                @Override
                public void onGetAuthTokenFail(int code, String msg) {
                    // Cleared even when the activity is gone, so a later error or success is not
                    // treated as one-key.
                    mIsOneKeyLogin = false;
                    if (isActivityAvaiable()) {
                        dismissLoading();
                        toast(getString(R.string.aliuser_onekey_login_fail_tip), Toast.LENGTH_SHORT);
                        changeToPhoneLogin();
                    }
                }
            });
        }
    }

    /**
     * 登录成功后回调
     */
    @Override
    public void onSuccess(LoginParam loginParam, RpcResponse rpcResponse) {
        dismissLoading();
        // One-key success hands off to its presenter, sends a "T" result event without a code, and
        // clears the flag for the next attempt.
        if (mIsOneKeyLogin) {
            mLoginPresenter.onLoginSuccess(loginParam, rpcResponse);
            Properties prop = new Properties();
            prop.setProperty("result", "T");
            UserTrackAdapter.sendUT("KL_Page_Extent_ONEPASS", "ONEPASS_LoginResult", prop);
            mIsOneKeyLogin = false;
        } else {
            if (null != mThirdLoginPresenter) {
                mThirdLoginPresenter.onLoginSuccess(loginParam, rpcResponse);
                runWithActivityExist(new ActivityExistTask() {
                    @Override
                    public void onActivityExist(KaolaLoginActivity quanotoLoginActivity) {
                        // Success monitoring uses code 0 and a fixed message, keyed by the same
                        // types as onError.
                        switch (currentLoginType) {
                            case 3:
                                quanotoLoginActivity.alimonitor("AliPayLogin", 0, "登录成功", true);
                                break;
                            case 4:
                                quanotoLoginActivity.alimonitor("WeChatLogin", 0, "登录成功", true);
                                break;
                            case 2:
                                quanotoLoginActivity.alimonitor("SinaLogin", 0, "登录成功", true);
                                break;
                            case 7:
                                quanotoLoginActivity.alimonitor("TaoBaoLogin", 0, "登录成功", true);
                                break;
                            default:
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onNeedVerification(String verifyToken, int verifyType) {
        // Hands the verification token and type to the navigator with this fragment's null page
        // name.
        NavigatorManager.getInstance().navToVerificationPage(getActivity(), verifyToken, verifyType, getPageName());
    }

    @Override
    public void onNeedReg(Login2RegParam login2RegParam) {

    }

    /** 跳到手机登录页面 */
    private void changeToPhoneLogin(){
        // The login-type position is read before the view switch, then logged with a "from" value
        // of "button" on the click event.
        runWithActivityExist(new ActivityExistTask() {
            @Override
            public void onActivityExist(KaolaLoginActivity quanotoLoginActivity) {
                String loginTypePosition = quanotoLoginActivity.getLoginTypePosition(12, 0);
                quanotoLoginActivity.switchToPhoneLoginView();
                Map<String, String> map = new HashMap<>();
                map.put("from", "button");
                quanotoLoginActivity.dotClick("点击", "去手机号登录页面按钮", loginTypePosition, map);
            }
        });
    }

    /**
     * Logs a success or failure response for the current third-party type. Intents with an empty
     * action are ignored; otherwise the action string is looked up by name among the LoginAction
     * constants, and only the two notification actions are handled.
     */
    private final BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (LoginAction.NOTIFY_LOGIN_SUCCESS == LoginAction.valueOf(action)){
                runWithActivityExist(new ActivityExistTask() {
                    @Override
                    public void onActivityExist(KaolaLoginActivity quanotoLoginActivity) {
                        // For type 0 or 11 the default case sends nothing; the failure branch
                        // below follows the same mapping with "login_fail".
                        switch (currentLoginType) {
                            case 3:
                                quanotoLoginActivity.dotResponse(null, "dynamic_alipay_login", "login_success", null);
                                break;
                            case 4:
                                quanotoLoginActivity.dotResponse(null, "dynamic_wechat_login", "login_success", null);
                                break;
                            case 2:
                                quanotoLoginActivity.dotResponse(null, "dynamic_sina_login", "login_success", null);
                                break;
                            case 7:
                                quanotoLoginActivity.dotResponse(null, "dynamic_taobao_login", "login_success", null);
                                break;
                            default:
                        }
                    }
                });
            } else if (LoginAction.NOTIFY_LOGIN_FAILED == LoginAction.valueOf(action)){
                runWithActivityExist(new ActivityExistTask() {
                    @Override
                    public void onActivityExist(KaolaLoginActivity quanotoLoginActivity) {
                        switch (currentLoginType) {
                            case 3:
                                quanotoLoginActivity.dotResponse(null, "dynamic_alipay_login", "login_fail", null);
                                break;
                            case 4:
                                quanotoLoginActivity.dotResponse(null, "dynamic_wechat_login", "login_fail", null);
                                break;
                            case 2:
                                quanotoLoginActivity.dotResponse(null, "dynamic_sina_login", "login_fail", null);
                                break;
                            case 7:
                                quanotoLoginActivity.dotResponse(null, "dynamic_taobao_login", "login_fail", null);
                                break;
                            default:
                        }
                    }
                });
            }
        }
    };
}
