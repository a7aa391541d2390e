/*
 * Runs Sina Weibo authorization through an SsoHandler and reports the outcome as an AuthResult to
 * the handler given at construction. The constructor installs the Weibo SDK with an AuthInfo built
 * from the config. Each authorize call creates a fresh SsoHandler for the calling activity.
 * onActivityResult must then forward results to it so that the listener fires. The listener maps
 * outcomes to success, 501 (invalid session), 502 (canceled) or 500 (connection failure).
 */
package com.netease.oauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.netease.loginapi.expose.URSException;
import com.netease.oauth.expose.SinaWeiboAuthConfig;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

/**
 * @description: 新浪微博授权
 */
public class SineWBAuthorizer extends AbstractAuthorizer<SsoHandler, SinaWeiboAuthConfig> {

    private SsoHandler ssoHandler;
    private SinaWeiboAuthConfig mConfig;

    static {
        ReportUtil.addClassCallTime(-1898682293);
    }

    public SineWBAuthorizer(SinaWeiboAuthConfig c, Handler h) {
        super(c, h);

        // The SDK is installed once, when the authorizer is built, so app key, redirect URL and
        // scope are fixed from the config at that point.
        WbSdk.install(getContext(),
                new AuthInfo(getContext(), c.getAppKey(),
                        c.getRedirectURL(), c.getScope()));

        mConfig = c;
    }

    @Override
    public void authorize(Activity activity, String... extra) {
        // Each call replaces the previous handler, so only the latest authorization receives
        // forwarded results; before the first call, get returns null and results are dropped.
        ssoHandler = new SsoHandler(activity);
        ssoHandler.authorize(wbAuthListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public SsoHandler get() {
        return ssoHandler;
    }

    /**
     * A token counts as success only if isSessionValid holds; otherwise error 501 is sent even
     * though the SDK reported success.
     */
    private WbAuthListener wbAuthListener = new WbAuthListener() {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            if (token.isSessionValid()) {
                sendResult(AuthResult.ofSuccess(token.getToken(), token));
            } else {
                sendResult(AuthResult.ofError(URSException.ofBisuness(501, "WEIBO Token Invalid")));
            }
        }

        @Override
        public void cancel() {
            sendResult(AuthResult.ofError(URSException.ofBisuness(502, "Sina Auth Canceled")));
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            sendResult(AuthResult.ofError(URSException.ofBisuness(500, errorToJson(errorMessage))));
        }

        // Packs the error code and message into a JSON string for the 500 error; if building the
        // JSONObject throws, the same two fields are concatenated by hand, with the code quoted as
        // a string.
        private String errorToJson(WbConnectErrorMessage errorMessage) {
            String json;
            try {
                JSONObject jo = new JSONObject();
                jo.put("code", errorMessage.getErrorCode());
                jo.put("message", errorMessage.getErrorMessage());
                json = jo.toString();
            } catch (Exception ex) {
                json = "{\"code\": \"" + errorMessage.getErrorCode() + "\", \"message\":\"" + errorMessage.getErrorMessage() + "\"}";
            }
            return json;
        }
    };
}
