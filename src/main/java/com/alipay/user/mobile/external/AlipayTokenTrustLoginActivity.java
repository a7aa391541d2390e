/*
 * Logs in with an open-auth token passed in the launch intent. onCreate reads the token, user id
 * and source from the intent into public fields, shows progress and starts a background thread
 * running AlipayTokenTrustLoginActivity$1; the outcome then arrives through the overridden
 * response handlers. Success, login error, verification failure and RPC failure each post
 * AlipayTokenTrustLoginActivity$2 to the main looper 200 ms later. All of these except success
 * also report a loginStatus to the inside-service callback, which is cleared after one use.
 */
package com.alipay.user.mobile.external;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.user.mobile.biz.AliUserSdkLoginBiz;
import com.alipay.user.mobile.context.AliuserLoginContext;
import com.alipay.user.mobile.log.AliUserLog;
import com.alipay.user.mobile.log.LoggerUtils;
import com.alipay.user.mobile.rpc.vo.mobilegw.login.UnifyLoginRes;
import com.alipay.user.mobile.security.ui.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AlipayTokenTrustLoginActivity extends BaseExternalActivity {
    /**
     * Filled from intent extras in onCreate and read by the login runnable; it stays null if the
     * intent or the extra is absent.
     */
    public String mTrustToken;
    public String mTrustUid;
    public String mTrustFrom;

    static {
        ReportUtil.addClassCallTime(1593298571);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Without the launcher application, the activity finishes before reading extras or
        // starting any login.
        if (LauncherApplication.getInstance() == null) {
            AliUserLog.d("AlipayTokenTrustLoginActivity", "LauncherApplication.getInstance() == null finish");
            this.finish();
            return;
        }

        Intent intent = getIntent();
        if (intent != null) {
            mTrustToken = intent.getStringExtra("openAuthToken");
            mTrustUid = intent.getStringExtra("openAuthUserId");
            mTrustFrom = intent.getStringExtra("openAuthFrom");
        }

        AliUserLog.d("AlipayTokenTrustLoginActivity", "mTrustUid = " + mTrustUid);

        AliUserSdkLoginBiz.getInstance(LauncherApplication.getInstance());
        LoggerUtils.writeUpdateBehaviorLog("", "OpenAuthTokenLogin", "login", "");

        initRdsPage("");

        doAlipayTokenTrustLogin();
    }

    private void doAlipayTokenTrustLogin() {
        AliUserLog.d("AlipayTokenTrustLoginActivity", "method doAlipayTokenTrustLogin");

        LoggerUtils.writeUpdateBehaviorLog("clicked",
            "trustlogin_by_openauthtoken", "UC-OAT_TRUSTLOGIN-LOG-170401-2",
            "ALIPAY_TOKEN_TRUST_LOGIN_OPENAUTHTOKEN");
        showProgress("");

        // The login request runs off the main thread; the progress shown just before is dismissed
        // by the success, error and verify handlers.
        Thread thread = new Thread(new AlipayTokenTrustLoginActivity$1(this));
        thread.start();
    }

    @Override
    public void onLoginResponseSuccess(UnifyLoginRes unifyLoginRes) {
        super.onLoginResponseSuccess(unifyLoginRes);
        dismissProgress();
        delayFinishCurrentPage();
    }

    private void callback(String loginStatus) {
        Bundle loginResultBundle = new Bundle();
        loginResultBundle.putString("loginStatus", loginStatus);
        // The callback fires at most once per registration, because it is set to null after
        // firing, so later results find nothing to notify.
        IInsideServiceCallback callback = AliuserLoginContext.getInsideCallback();
        if (callback != null) {
            callback.onComplted(loginResultBundle);
            AliuserLoginContext.setInsideCallback(null);
        }
    }

    @Override
    public void handleRpcException(RpcException e) {
        // 事件点
        LoggerUtils.writeUpdateBehaviorLog("clicked", "login_action_callback", "UC-ACTION-CALLBACK-170401-5", "rpc_error");

        toast(getResources().getString(R.string.alipay_security_connect_network_fail), Toast.LENGTH_SHORT);
        // RPC failures are reported as cancel, after a network-failure toast.
        Bundle loginResultBundle = new Bundle();
        loginResultBundle.putString("loginStatus", "cancel");

        IInsideServiceCallback callback = AliuserLoginContext.getInsideCallback();
        if (callback != null) {
            callback.onComplted(loginResultBundle);
            AliuserLoginContext.setInsideCallback(null);
        }
        delayFinishCurrentPage();
    }

    private void delayFinishCurrentPage() {
        // Posts to the main looper whatever thread calls it, 200 ms after this call.
        new Handler(Looper.getMainLooper()).postDelayed(new AlipayTokenTrustLoginActivity$2(this), 200L);
    }

    @Override
    public void onLoginResponseError(UnifyLoginRes unifyRes) {
        toast(getResources().getString(R.string.alipay_login_rds_suspect));
        dismissProgress();
        // Code "6603" is reported as alipayTokenTrustTokenInvalid; any other code, or a null
        // response, is reported as login_failed.
        if (unifyRes != null && "6603".equals(unifyRes.code)) {
            callback("alipayTokenTrustTokenInvalid");
        } else {
            callback("login_failed");
        }
        delayFinishCurrentPage();
    }

    @Override
    public void onProcessVerifyUnSuccessResult(String resultState) {
        AliUserLog.d("AlipayTokenTrustLoginActivity", " onProcessVerifyUnSuccessResult resultState:" + resultState);
        toast(getResources().getString(R.string.alipay_login_rds_suspect));
        dismissProgress();
        // The verification result state is passed through unchanged as loginStatus.
        callback(resultState);
        delayFinishCurrentPage();
    }
}
