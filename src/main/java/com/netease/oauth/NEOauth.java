/*
 * Older singleton entry point for QQ, Sina Weibo, WeChat and Alipay login. createInstance parses a
 * JSON config into OauthConfig's static fields. It then sets up each SDK whose credentials are
 * present and creates the shared QQ and Weibo listeners. requestOauthLogin dispatches on a numeric
 * target: 0 for Alipay, 1 for QQ, 3 for Weibo and 13 for WeChat. On success, each path stores the
 * channel token and asks NELoginAPIFactory to exchange it for a mobile token. QQ and Weibo results
 * return through OauthActivity, which reads the listener and SSO handler from this instance, so
 * createInstance must succeed before that activity is created.
 */
package com.netease.oauth;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.netease.loginapi.NELoginAPIFactory;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.AsyncHttpComms;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.util.Trace;
import com.netease.oauth.expose.vo.PWXToken;
import com.netease.oauth.sina.AccessTokenKeeper;
import com.netease.oauth.tencent.QQAccessTokenKeeper;
import com.netease.oauth.tencent.QQOauthAccessToken;
import com.netease.oauth.tencent.WechatAccessToken;
import com.netease.oauth.tencent.WechatAccessTokenKeeper;
import com.netease.urs.android.http.HttpMethod;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class NEOauth implements IOauth {
    /**
     * Set only by createInstance; until then getInstance returns null.
     */
    private static NEOauth mNeOAuth;

    private AuthInfo mAuthInfo;
    private Tencent mTencent;// QQ
    private SsoHandler mSinaSSOHandler;
    /**
     * Static, yet written by the constructor; the guard in createInstance lets the constructor run
     * at most once.
     */
    private static QQAuthListener mQQListener;
    private static WbAuthListener mSinaListener;
    private IWXAPI mWXApi;
    private Context mContext;

    private static final String TAG;

    static {
        ReportUtil.addClassCallTime(33873302);
        ReportUtil.addClassCallTime(-2071925096);
        TAG = NEOauth.class.getSimpleName();
    }

    public static void createInstance(Context appContext, Object jsonOAuthConfig) {
        // Null input is only logged, so no instance is created and getInstance keeps returning
        // null.
        if (appContext == null || jsonOAuthConfig == null) {
            Log.e(TAG, "create instance error, context or config is null");
        } else {
            // The lock on the class stops two threads from both constructing. A later call with a
            // different config is ignored, so the first config wins.
            synchronized (NEOauth.class) {
                if (mNeOAuth == null) {
                    mNeOAuth = new NEOauth(appContext, jsonOAuthConfig);
                }
            }
        }
    }

    public static NEOauth getInstance() {
        return mNeOAuth;
    }

    private NEOauth(Context context, Object jsonOAuthConfig) {
        // Keeps the application context for the tokens and APIs below; the Tencent and Weibo
        // AuthInfo calls still receive the context that was passed in.
        mContext = context.getApplicationContext();

        // Parsing must come first, because the checks below read the OauthConfig fields it writes.
        configParser(jsonOAuthConfig);

        if (OauthConfig.isQQConfigured()) {
            // A failure here is logged and leaves mTencent null, so a later QQ login only logs an
            // error.
            try {
                mTencent = Tencent.createInstance(OauthConfig.QQ_APP_ID, context);
            } catch (Exception e) {
                OauthLog.error(TAG, "init Tencent QQ error..." + e.toString());
            }
        }

        if (OauthConfig.isSinaConfigured()) {
            // These fallbacks matter only if the fields are null; setSINAConfiguration already
            // fills in defaults when the keys are missing.
            String scope = (OauthConfig.SINA_SCOPE != null)
                    ? OauthConfig.SINA_SCOPE
                    : OauthConfig.DEFAULT_SINA_SCOPE;
            String redirectUrl = (OauthConfig.SINA_REDIRECT_URL != null)
                    ? OauthConfig.SINA_REDIRECT_URL
                    : OauthConfig.DEFAULT_SINA_REDIRECT_URL;
            WbSdk.install(mContext, new AuthInfo(context, OauthConfig.SINA_APP_ID, redirectUrl, scope));
        }

        // When WeChat is not configured, mWXApi stays null and getWechatInstance returns null.
        if(OauthConfig.isWechatConfigured()) {
            mWXApi = WXAPIFactory.createWXAPI(mContext, OauthConfig.WECHAT_APP_ID);
            mWXApi.registerApp(OauthConfig.WECHAT_APP_ID);
        }

        // Both listeners are created even when no channel is configured.
        mQQListener = new QQAuthListener();
        mSinaListener = new SinaAuthListener();
    }

    private void configParser(Object jsonOAuthConfig) {
        // An array is handled entry by entry; an empty array changes nothing.
        if (jsonOAuthConfig instanceof JSONArray && ((JSONArray) jsonOAuthConfig).length() > 0) {
            try {
                for (int idx = 0; idx < ((JSONArray) jsonOAuthConfig).length(); ++idx) {
                    JSONObject config = ((JSONArray) jsonOAuthConfig).getJSONObject(idx);
                    // target selects the channel using the same numbers as requestOauthLogin;
                    // unknown targets are skipped.
                    int target = config.getInt("target");
                    switch (target) {
                        case 0:
                            setAlipayConfiguration(config);
                            break;
                        case 1:
                            setQQConfiguration(config);
                            break;
                        case 3:
                            setSINAConfiguration(config);
                            break;
                        case 13:
                            setWechatConfiguration(config);
                            break;
                        default:
                            break;
                    }
                }
            } catch (JSONException e) {
                // The first malformed entry, such as one without target, stops the loop, and the
                // entries before it stay applied.
                OauthLog.error(TAG, OauthLog.getStackTraceString(e));
                return;
            }
        }

        // A single object is handled the same way. Any other type, a JSON string for example,
        // leaves OauthConfig untouched.
        if (jsonOAuthConfig instanceof JSONObject) {
            try {
                JSONObject jOauthConfig = (JSONObject) jsonOAuthConfig;

                int target = jOauthConfig.getInt("target");
                switch (target) {
                    case 0:
                        setAlipayConfiguration((JSONObject) jsonOAuthConfig);
                        break;
                    case 1:
                        setQQConfiguration((JSONObject) jsonOAuthConfig);
                        break;
                    case 3:
                        setSINAConfiguration((JSONObject) jsonOAuthConfig);
                        break;
                    case 13:
                        setWechatConfiguration((JSONObject) jsonOAuthConfig);
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                OauthLog.error(TAG, OauthLog.getStackTraceString(e));
            }
        }
    }


    public Context getApplicationContext() {
        return mContext;
    }

	/* begin config parser */

    private void setQQConfiguration(JSONObject config) throws JSONException {
        // optString returns an empty string for a missing key, so a missing app_id fails
        // isQQConfigured instead of storing null.
        OauthConfig.QQ_APP_ID = config.optString("app_id");
        OauthConfig.QQ_APP_SECRET = config.optString("app_secret");
        OauthConfig.QQ_SCOPE = config.optString("scope", OauthConfig.DEFAULT_QQ_SCOPE);
    }

    private void setSINAConfiguration(JSONObject config) throws JSONException {
        OauthConfig.SINA_APP_ID = config.optString("app_id");
        OauthConfig.SINA_APP_SECRET = config.optString("app_secret");
        // The scope and redirect URL fall back to the defaults when their keys are absent.
        OauthConfig.SINA_SCOPE = config.optString("scope", OauthConfig.DEFAULT_SINA_SCOPE);
        OauthConfig.SINA_REDIRECT_URL = config.optString("redirect_url", OauthConfig.DEFAULT_SINA_REDIRECT_URL);
    }

    private void setWechatConfiguration(JSONObject config) throws JSONException {
        OauthConfig.WECHAT_APP_ID = config.optString("app_id");
        OauthConfig.WECHAT_APP_SECRET = config.optString("app_secret");
        OauthConfig.WECHAT_SCOPE = config.optString("scope", OauthConfig.DEFAULT_WECHAT_SCOPE);
    }

    /**
     * ALIPAY_RSA_PRIV is not read from the JSON; the last log line only reports whether it is
     * already set.
     */
    private void setAlipayConfiguration(JSONObject config) throws JSONException {
        OauthConfig.ALIPAY_APP_ID = config.optString("app_id");
        OauthConfig.ALIPAY_APP_SECRET = config.optString("app_secret");
        OauthConfig.ALIPAY_PID = config.optString("pid");
        OauthConfig.ALIPAY_TARGET_ID = config.optString("target_id");
        OauthConfig.ALIPAY_SCOPE = config.optString("scope", OauthConfig.DEFAULT_ALIPAY_SCOPE);
        OauthLog.debug(TAG, "appid: " + OauthConfig.ALIPAY_APP_ID);
        OauthLog.debug(TAG, "pid: " + OauthConfig.ALIPAY_PID);
        OauthLog.debug(TAG, "target_id: " + OauthConfig.ALIPAY_TARGET_ID);
        // the private key itself is never logged
        OauthLog.debug(TAG, "rsa: " + (OauthConfig.ALIPAY_RSA_PRIV == null ? null : "******"));
    }

	/* end config parser */

    @Override
    public void requestOauthLogin(int target, Activity activity) {
        // The empty arg is ignored by QQ and Weibo, but Alipay and WeChat pass it on as their
        // code.
        requestOauthLogin(target, activity, "");
    }

    @Override
    public void requestOauthLogin(int target, Activity activity, String arg) {
        switch (target) {
            case 0:
                OauthLog.debug(TAG, "alipay code: " + arg);
                // arg is the Alipay auth code; it goes straight to the mobile-token exchange, and
                // no token is fetched here.
                NELoginAPIFactory.getInstance().requestExAlipayForMobToken(0, arg);
                break;
            case 1:
                // Login starts only when a Tencent instance exists and has no valid session;
                // otherwise the case is just logged. The outcome reaches mQQListener through
                // OauthActivity.onActivityResult.
                if (mTencent != null && !mTencent.isSessionValid()) {
                    String scope = OauthConfig.QQ_SCOPE != null ? OauthConfig.QQ_SCOPE : OauthConfig.DEFAULT_QQ_SCOPE;
                    Trace.p(getClass(), "qq scrop:%s", scope);
                    mTencent.login(activity, scope, mQQListener);
                } else {
                    OauthLog.error(TAG, "tencent instance is null or session invalid...");
                }

                break;
            case 3:
                // A new SsoHandler, bound to this activity, is stored on each request so that
                // OauthActivity can route the Weibo activity result to it.
                mSinaSSOHandler = new SsoHandler(activity);
                mSinaSSOHandler.authorize(mSinaListener);

                break;
            case 13:
                // For WeChat, arg is the authorization code, which is traded for an access token
                // over HTTP.
                fetchWechatAccessToken(arg);
                break;
            default:
                break;
        }
    }

    private void fetchWechatAccessToken(String accessCode) {
        Trace.p("Wechat", "Start:%s", accessCode);
        // The code, app id and secret go in a PWXToken body that is POSTed to the token endpoint,
        // and WXAuthorizer.WechatTokenReader parses the string response. onSuccess stores the
        // token and exchanges it with target 13 and the openId; onError only passes the code and
        // message to showToast.
        URSHttp.async(new AsyncHttpComms.AsyncCommsCallback() {
            @Override
            public void onSuccess(Object t, URSHttp.AsyncCommsBuilder builder, int reqId, Object requestObj) {
                // the token object is not logged, it carries the access token
                Trace.p("Wechat", "Success:%s", t == null ? null : t.getClass().getSimpleName());
                // Relies on the reader producing a WechatAccessToken; any other type would throw
                // ClassCastException here.
                WechatAccessToken wechatAccessToken = (WechatAccessToken) t;
                WechatAccessTokenKeeper.writeAccessToken(mContext, wechatAccessToken);

                NELoginAPIFactory.getInstance().requestExchangeMobToken(13, wechatAccessToken.accessToken, wechatAccessToken.openId);
            }

            @Override
            public void onError(URSException ex, URSHttp.AsyncCommsBuilder builder, int reqId, Object requestObj) {
                showToast("[" + ex.getCode() + "]" + ex.getMessage());
            }
        }).clearConditions()
                .setResponseReader(new WXAuthorizer.WechatTokenReader())
                .wantString()
                .request(HttpMethod.POST, "https://api.weixin.qq.com/sns/oauth2/access_token", new PWXToken(accessCode, OauthConfig.WECHAT_APP_ID, OauthConfig.WECHAT_APP_SECRET));
    }

    private void showToast(String status) {
    }

    private final class SinaAuthListener implements WbAuthListener {

        {
            ReportUtil.addClassCallTime(-1807493932);
            ReportUtil.addClassCallTime(-1588231910);
        }

        @Override
        public final void onSuccess(Oauth2AccessToken token) {
            // A token without a valid session is dropped without a log. A valid one is saved and
            // exchanged with target 3 and an empty second argument.
            if (token.isSessionValid()) {
                AccessTokenKeeper.writeAccessToken(mContext, token);
                NELoginAPIFactory.getInstance().requestExchangeMobToken(3, token.getToken(), "");
            }

        }

        @Override
        public final void cancel() {
            OauthLog.error("onCancel", "Sina");
        }

        @Override
        public final void onFailure(WbConnectErrorMessage errorMessage) {
            OauthLog.error("onError", "weibo error: " + errorMessage.getErrorMessage());
        }
    }

    private final class QQAuthListener implements IUiListener {

        {
            ReportUtil.addClassCallTime(-1807493933);
            ReportUtil.addClassCallTime(-1745366074);
        }

        @Override
        public final void onComplete(Object response) {

            // Only a valid parsed token is saved and exchanged with target 1; otherwise nothing
            // further happens.
            QQOauthAccessToken accessToken = QQOauthAccessToken.parseResponse(response);
            if (accessToken.isAccessTokenValid()) {
                QQAccessTokenKeeper.writeAccessToken(mContext, accessToken);

                NELoginAPIFactory.getInstance().requestExchangeMobToken(1, accessToken.accessToken, "");

                OauthLog.info(TAG, "QQ onComplete000");
            }
        }

        @Override
        public final void onError(UiError e) {
            OauthLog.error("onError", "qq error: " + e.toString());
        }

        @Override
        public final void onCancel() {
            OauthLog.error("onCancel", "QQ");
        }

    }

    /**
     * Null until the first Weibo request; OauthActivity reads it again after each activity result.
     */
    public SsoHandler getSinaSSOHandler() {
        return mSinaSSOHandler;
    }

    public IUiListener getQQListener() {
        return mQQListener;
    }

    public Tencent getTencentInstance() {
        return mTencent;
    }

    public IWXAPI getWechatInstance() {
        return mWXApi;
    }
}
