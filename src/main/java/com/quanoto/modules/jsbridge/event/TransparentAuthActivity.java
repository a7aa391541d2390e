/*
 * Runs a third-party OAuth login on a screen started for result and hands the outcome back to the
 * caller. A caller starts it through launchActivity with a login type. initData reads that type
 * and either fails at once or starts the matching channel's login. The URS callbacks, back press
 * and an unknown type all end in handleResult. That puts a boolean "result" and a "ursToken"
 * string in the result intent and finishes; RESULT_OK is set only when a non-empty token came
 * back.
 */
package com.quanoto.modules.jsbridge.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quanoto.core.center.router.ActivityRouter;
import com.quanoto.modules.account.AccountState;
import com.quanoto.modules.account.common.helper.AccountLoginManager;
import com.quanoto.modules.account.common.ursapi.callback.AuthCallback;
import com.quanoto.modules.brick.base.ui.BaseCompatActivity;
import com.quanoto.R;
import com.netease.loginapi.expose.OauthToken;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.oauth.expose.AuthConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 授权登录的页面
 *
 */
public class TransparentAuthActivity extends BaseCompatActivity implements URSAPICallback {

    public static final String LOGIN_TYPE = "loginType";
    /**
     * Default for a missing extra; initData then finishes at once with a cancel result.
     */
    public static final int UNSUPPORT_TYPE = -1;

    /**
     * Read once from the launching intent in initData and used by authRunnable to pick the
     * channel.
     */
    private int loginType;

    static {
        ReportUtil.addClassCallTime(-1718475282);
        ReportUtil.addClassCallTime(-1951653560);
    }

    /*启动授权登录活动*/
    public static void launchActivity(Context context, int loginType, int requestCode) {
        // With CLEAR_TOP, an instance already in the task has the activities above it closed
        // instead of a second copy being stacked; the outcome comes back to the caller under
        // requestCode.
        ActivityRouter
                .with(context)
                .to(TransparentAuthActivity.class)
                .putExtra(LOGIN_TYPE, loginType)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .startForResult(requestCode, null);
    }

    /**
     * Types 0, 1 and 2 map to Alipay, QQ and WeChat, each with an AuthCallback bound to this
     * activity. Any other value, such as 5, goes through onBackPressed and so ends with a cancel
     * result.
     */
    private Runnable authRunnable = () -> {
        switch (loginType) {
            case 0: // 支付宝
                AccountLoginManager.loginWith(TransparentAuthActivity.this,
                        AuthConfig.AuthChannel.ALIPAY_V2, new AuthCallback(TransparentAuthActivity.this, null));
                break;
            case 1: // QQ
                AccountLoginManager.loginWith(TransparentAuthActivity.this,
                        AuthConfig.AuthChannel.QQ, new AuthCallback(TransparentAuthActivity.this, null));
                break;
            case 2: // 微信
                // Shared static flag marking a WeChat auth as pending; onSuccess and onError reset
                // it to false.
                AccountState.weixinAuthInProgress = true;
                AccountLoginManager.loginWith(TransparentAuthActivity.this,
                        AuthConfig.AuthChannel.WEIXIN, new AuthCallback(TransparentAuthActivity.this, null));
                break;
            default:
                onBackPressed();
                break;
        }
    };

    @Override
    public int inflateLayoutId() {
        return R.layout.activity_transparent_auth;
    }

    @Override
    protected void initData() {
        loginType = getIntent().getIntExtra(LOGIN_TYPE, UNSUPPORT_TYPE);
        if (loginType == UNSUPPORT_TYPE) {
            handleResult(false, "");
        } else {
            // runOnUiThread runs the login at once when already on the main thread, and posts it
            // otherwise.
            runOnUiThread(authRunnable);
        }
    }

    @Override
    public void onSuccess(URSAPI ursapi, Object o, Object o1) {
        AccountState.weixinAuthInProgress = false;
        // A token is taken only from an OauthToken payload. Any other payload gives an empty
        // string and so a failed result.
        String ursToken = getUrsToken(o);
        if (!TextUtils.isEmpty(ursToken)) {
            handleResult(true, ursToken);
        } else {
            handleResult(false, "");
        }
    }

    @Override
    public void onError(URSAPI ursapi, int i, int i1, Object o, Object o1) {
        // Error codes and payloads are ignored; every error becomes a plain cancel result.
        AccountState.weixinAuthInProgress = false;
        handleResult(false, "");
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the cancel result is set and finish() is called again
        // through handleResult.
        super.onBackPressed();
        handleResult(false, "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is passed to AccountLoginManager before the default handling, so
        // results returned from the auth channels reach the login flow.
        AccountLoginManager.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private String getUrsToken(Object object) {
        return object instanceof OauthToken ? ((OauthToken) object).getToken() : "";
    }

    private void handleResult(boolean succeed, String ursToken) {
        // The caller reads both extras. On failure ursToken is always the empty string, never
        // null.
        Intent intent = new Intent();
        intent.putExtra("result", succeed);
        intent.putExtra("ursToken", ursToken);
        setResult(succeed ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
        finish();
    }
}
