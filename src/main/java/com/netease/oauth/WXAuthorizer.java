/*
 * Runs WeChat login in two steps. authorize sends a SendAuth request tagged with a state string,
 * and WXAuthHandleActivity checks that state before asking for the code to be exchanged.
 * requestWXToken then posts the code, app key and secret to the WeChat token endpoint.
 * WechatTokenReader parses the reply, and onSuccess or onError turns it into a result. The pending
 * state is shared between the calling thread and the response activity, and each state is matched
 * at most once.
 */
package com.netease.oauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.AuthAccessToken;
import com.netease.loginapi.http.AsyncHttpComms;
import com.netease.loginapi.http.ResponseReader;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.util.Trace;
import com.netease.oauth.expose.WXAuthConfig;
import com.netease.oauth.expose.vo.PWXToken;
import com.netease.oauth.tencent.WechatAccessToken;
import com.netease.urs.android.http.HttpMethod;
import com.netease.urs.android.http.HttpResponse;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * @description: 第三方微信授权
 */
public class WXAuthorizer extends AbstractAuthorizer<IWXAPI, WXAuthConfig> implements AsyncHttpComms.AsyncCommsCallback {

    /**
     * Turns the HTTP body into a WechatAccessToken: an empty body gives 409, an invalid token
     * gives 410, and any other failure gives 411. URSExceptions are rethrown as they are, so 409
     * and 410 are not rewrapped as 411.
     */
    public static class WechatTokenReader implements ResponseReader {

        static {
            ReportUtil.addClassCallTime(-971445647);
            ReportUtil.addClassCallTime(414430271);
        }

        @Override
        public Object findBizError(HttpResponse response) throws URSException {
            return null;
        }

        @Override
        public Object read(URSHttp.HttpCommsBuilder<?, ?> builder, HttpResponse response) throws URSException {
            try {
                String resultString = response.getResponseAsString("utf-8");
                if (TextUtils.isEmpty(resultString)) {
                    throw URSException.ofBisuness(409, "WX Response is empty");
                }
                WechatAccessToken token = WechatAccessToken.parseResponse(resultString);
                if (!token.isAccessTokenValid()) {
                    throw URSException.ofBisuness(410, "WeiXin token invalid");
                }
                return token;
            } catch (URSException e) {
                throw e;
            } catch (Exception e) {
                throw URSException.ofBisuness(411, e.getMessage());
            }
        }
    }

    public static final String WECHAT_ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";

    private static final String DEFAULT_STATE = "urs-sdk-android-oauth-wx";
    private static final SecureRandom STATE_RANDOM = new SecureRandom();
    private final IWXAPI mWXApi;
    private volatile String mPendingState;

    static {
        ReportUtil.addClassCallTime(2059322036);
        ReportUtil.addClassCallTime(1351482806);
    }

    /**
     * Builds its access token only when resultCode is 1 and the result is a WechatAccessToken,
     * adding that token's openId. Any other case falls back to the base behavior.
     */
    public static class WXAuthResult extends AuthResult {

        static {
            ReportUtil.addClassCallTime(-1906876010);
        }

        public WXAuthResult(String accessToken, Object result) {
            super(accessToken, result);
        }

        @Override
        public AuthAccessToken getAuthAccessToken() {
            if (resultCode == 1 && result instanceof WechatAccessToken) {
                return new AuthAccessToken()
                        .setAccessToken(accessToken)
                        .setOpenId(((WechatAccessToken) result).openId)
                        .setOauthTokenObject(result);
            } else {
                return super.getAuthAccessToken();
            }
        }
    }

    public WXAuthorizer(WXAuthConfig c, Handler h) {
        super(c, h);
        // Depends on URSOauth already being registered with URSdk, since its context is read
        // through obtain.
        mWXApi = WXAPIFactory.createWXAPI(URSOauth.obtain().getContext(), c.getAppKey());
        mWXApi.registerApp(c.getAppKey());
    }

    @Override
    public void authorize(Activity activity, String... extra) {
        // The default state is the fixed prefix plus 130 random bits written in base 32 (up to 26
        // characters). A caller's first extra argument replaces it, and a null there makes every
        // later state match fail.
        String state = DEFAULT_STATE + "-" + new BigInteger(130, STATE_RANDOM).toString(32);
        if (extra != null && extra.length > 0) {
            state = extra[0];
        }
        if (mWXApi.isWXAppInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            req.state = state;
            // The state is recorded only once a request is actually sent; the not-installed branch
            // leaves any earlier pending state untouched.
            mPendingState = state;
            req.scope = getScope();
            mWXApi.sendReq(req);
        } else {
            sendResult(AuthResult.ofError(URSException.ofBisuness(400, "WeiXin Not Installed")));
        }
    }

    @Override
    public IWXAPI get() {
        return mWXApi;
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        mWXApi.handleIntent(intent, handler);
    }

    /**
     * Consumes the pending state in one synchronized step. Returns false when nothing is pending
     * or the value differs, and a second call after a match also returns false.
     */
    public synchronized boolean matchPendingState(String state) {
        final String expected = mPendingState;
        mPendingState = null;
        return expected != null && expected.equals(state);
    }

    public void requestWXToken(String code) {
        Trace.p(getClass(), "requestWXToken");
        // The result arrives later through onSuccess or onError on this object.
        URSHttp.async(this).setResponseReader(new WechatTokenReader()).clearConditions()
                .wantString()
                .request(HttpMethod.POST, WECHAT_ACCESS_TOKEN_URL,
                        new PWXToken(code, getAppKey(), getAppSecret()));
    }

    @Override
    public void release() {
        super.release();
        // The app is unregistered from the WeChat API after the base release has run.
        mWXApi.unregisterApp();
    }

    @Override
    public void onSuccess(Object result, URSHttp.AsyncCommsBuilder builder, int code, Object extra) {
        Trace.p(getClass(), "WX Response:%s", result);
        // Only a parsed WechatAccessToken produces a result; any other success value is traced and
        // no result is sent.
        if (result instanceof WechatAccessToken) {
            sendResult(new WXAuthResult(((WechatAccessToken) result).accessToken, result));
        }
    }

    @Override
    public void onError(URSException exp, URSHttp.AsyncCommsBuilder builder, int code, Object extra) {
        Trace.p(getClass(), "WX Error:%s", exp);
        sendResult(AuthResult.ofError(exp));
    }

}
