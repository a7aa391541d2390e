// Stand-in for the Alipay account SDK's sign-in screen base (the SDK is not served). It gives the
// account hooks that its screens fill in and the sign-in request's answers; it signs nobody in and
// never creates a session: the account gateway can't be reached, so every sign-in request is answered
// through handleRpcException, on the screen's thread. Progress and toasts go through the tree's
// ActivityUIHelper.
package com.alipay.user.mobile.login.ui;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.user.mobile.base.helper.ActivityUIHelper;
import com.alipay.user.mobile.login.LoginParam;
import com.alipay.user.mobile.rpc.vo.mobilegw.login.UnifyLoginRes;

public abstract class BaseLoginActivity extends Activity {
    private ActivityUIHelper uiHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiHelper = new ActivityUIHelper(this);
    }

    public abstract String getLoginAccount();

    public abstract String getLoginPassword();

    public abstract String getShownAccount();

    public abstract void clearAccount();

    public abstract void clearPassword();

    public abstract void onNewAccount(String loginId, int maskLevel);

    public abstract void setAppId();

    /** The risk page's data collection belongs to the security SDK, which is not in the build. */
    public void initRdsPage(String page) {
    }

    /** The SDK's own values (app id, device, tid) are not in the build, so nothing is added. */
    public void getLoginParams(LoginParam param) {
    }

    public void doUnifyLogin(LoginParam param) {
        final RpcException e = new RpcException(0, "RPC gateway unreachable: unifyLogin");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleRpcException(e);
            }
        });
    }

    public void onLoginResponseSuccess(UnifyLoginRes res) {
    }

    public void onLoginResponseError(UnifyLoginRes res) {
    }

    public void onProcessVerifyUnSuccessResult(String resultState) {
    }

    public void handleRpcException(RpcException e) {
    }

    public void showProgress(String text) {
        uiHelper.showProgress(text);
    }

    public void dismissProgress() {
        uiHelper.dismissProgress();
    }

    public void toast(String text) {
        uiHelper.toast(text, ActivityUIHelper.PERIOD);
    }

    public void toast(String text, int period) {
        uiHelper.toast(text, period);
    }
}
