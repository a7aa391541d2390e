/*
 * Runs QQ login through the Tencent SDK and turns each outcome into an AuthResult that is sent to
 * the handler given at construction. The class is itself the IUiListener passed to login, so
 * Tencent reports back through onComplete, onError and onCancel. Activity results have to be
 * routed into onActivityResult for those callbacks to fire. Its own error codes are 300 (no
 * instance), 301 (invalid token) and 302 (canceled).
 */
package com.netease.oauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.netease.loginapi.NELog;
import com.netease.loginapi.expose.URSException;
import com.netease.oauth.expose.QQAuthConfig;
import com.netease.oauth.tencent.QQOauthAccessToken;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * @description: QQ + 第三方授权
 */
public class QQAuthorizer extends AbstractAuthorizer<Tencent, QQAuthConfig> implements IUiListener {

    Tencent mTencent;

    static {
        ReportUtil.addClassCallTime(978583347);
        ReportUtil.addClassCallTime(-1745366074);
    }

    /**
     * If Tencent creation throws, the error is only logged and mTencent stays null, so authorize
     * reports 300 and logout does nothing.
     */
    public QQAuthorizer(QQAuthConfig config, Handler callback) {
        super(config, callback);
        try {
            mTencent = Tencent.createInstance(getAppKey(), getContext());
        } catch (Throwable tr) {
            NELog.e("QQAuthorizer", tr.toString());
        }
    }

    @Override
    public void authorize(Activity activity, String... extra) {
        // Login starts only when an instance exists and has no valid session. A valid session
        // hands back its token; without an instance, error 300 is reported instead.
        if (mTencent != null && !mTencent.isSessionValid()) {
            mTencent.login(activity, getScope(), this);
        } else if (mTencent != null) {
            QQOauthAccessToken accessToken = new QQOauthAccessToken();
            accessToken.accessToken = mTencent.getAccessToken();
            accessToken.openId = mTencent.getOpenId();
            sendResult(AuthResult.ofSuccess(accessToken.accessToken, accessToken));
        } else {
            sendResult(AuthResult.ofError(URSException.ofBisuness(300, "QQ Session Invalid")));
        }
    }

    @Override
    public void onComplete(Object o) {
        // A parsed token that fails isAccessTokenValid becomes error 301 instead of a success.
        QQOauthAccessToken accessToken = QQOauthAccessToken.parseResponse(o);
        if (accessToken.isAccessTokenValid()) {
            sendResult(AuthResult.ofSuccess(accessToken.accessToken, accessToken));
        } else {
            sendResult(AuthResult.ofError(URSException.ofBisuness(301, "QQ Token Invalid")));
        }
    }

    @Override
    public void onError(UiError uiError) {
        // The SDK's own error code and message are passed through unchanged.
        sendResult(AuthResult.ofError(URSException.ofBisuness(uiError.errorCode, uiError.errorMessage)));
    }

    @Override
    public void onCancel() {
        sendResult(AuthResult.ofError(URSException.ofBisuness(302, "Auth Canceled")));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 11101 and 10102 are handed to the Tencent SDK; any other result is
        // ignored here.
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
    }

    @Override
    public void logout() {
        if (mTencent != null) {
            mTencent.logout(getContext());
        }
    }

    @Override
    public Tencent get() {
        return mTencent;
    }
}
