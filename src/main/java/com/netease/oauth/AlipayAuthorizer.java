/*
 * Runs the Alipay SDK account authorization. authorize starts an AsyncTask that builds a quoted
 * key=value auth string from the config, signs it with the RSA private client key and passes it to
 * AuthTask on a background thread. The config's channel chooses auth or authV2. onPostExecute, on
 * the main thread, maps the outcome to an AuthResult and sends it through the inherited Handler. A
 * result counts as success only when the response status succeeds and its result code is 200;
 * exceptions and failed responses become business error 601. get() is unsupported because the SDK
 * exposes no client object.
 */
package com.netease.oauth;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.netease.loginapi.expose.URSException;
import com.netease.oauth.alipay.AlipayAccessToken;
import com.netease.oauth.alipay.AlipayAuthResponse;
import com.netease.oauth.alipay.SignUtils;
import com.netease.oauth.expose.AlipayAuthConfig;
import com.netease.oauth.expose.AuthConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AlipayAuthorizer extends AbstractAuthorizer<Void, AlipayAuthConfig> {
    /**
     * Same object as the base class config, kept with its concrete type so the Alipay-specific
     * getters need no cast.
     */
    AlipayAuthConfig mConfig;

    static {
        ReportUtil.addClassCallTime(-528203267);
    }

    public AlipayAuthorizer(AlipayAuthConfig config, Handler handler) {
        super(config, handler);
        this.mConfig = config;
    }

    @Override
    public void authorize(Activity activity, String... scopes) {
        // The scopes argument is ignored; the scope sent is fixed in getAuthInfo. A new task is
        // built on each call because an AsyncTask instance can run only once.
        new AlipayAuthTask().execute(activity);
    }

    /**
     * 构造支付宝app授权参数
     */
    public String formatAlipayAuthInfo() {
        String signedInfo = null;
        // 待签名授权信息
        String authInfo = getAuthInfo();
        // 对授权信息进行签名
        String sign = SignUtils.sign(authInfo, mConfig.getAlipayPrivateClientKey());
        try {
            // 将签名xie urlEncode
            if (TextUtils.isEmpty(sign)) {
                return signedInfo;
            }
            // Only the signature is URL-encoded. The result has the shape
            // authInfo&sign="<encoded>"&sign_type="RSA".
            String signedData = URLEncoder.encode(sign, "UTF-8");
            // 签名类型
            signedInfo = authInfo + "&sign=" + "\"" + signedData + "\"" + "&" + getSignType();
        } catch (UnsupportedEncodingException e) {
        }
        return signedInfo;
    }

    private String getAuthInfo() {
        // Every value is wrapped in double quotes. Config values are appended as they are, so a
        // null app id, pid or target id becomes the text null inside the signed string.
        String authInfo = "apiname=" + "\"com.alipay.account.auth\"";
        authInfo += "&app_id=" + "\"" + mConfig.getAppId() + "\"";
        authInfo += "&app_name=" + "\"mc\"";
        authInfo += "&auth_type=" + "\"AUTHACCOUNT\"";
        authInfo += "&biz_type=" + "\"openservice\"";
        authInfo += "&pid=" + "\"" + mConfig.getPid() + "\"";
        authInfo += "&product_id=" + "\"WAP_FAST_LOGIN\"";
        authInfo += "&scope=" + "\"kuaijie\"";
        authInfo += "&target_id=" + "\"" + mConfig.getTargetId() + "\"";
        // sign_date uses device time and the US locale. It is fixed once here and is part of
        // the signed text.
        authInfo += "&sign_date=" + "\"" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis())) + "\"";
        return authInfo;
    }

    /**
     * 获取签名方式
     */
    private String getSignType() {
        return "sign_type=\"RSA\"";
    }


    /**
     * The result type is Object so that either a parsed response or the caught exception can reach
     * onPostExecute.
     */
    class AlipayAuthTask extends AsyncTask<Activity, Void, Object> {

        {
            ReportUtil.addClassCallTime(-797197446);
        }

        @Override
        protected Object doInBackground(Activity... params) {
            return performAuth(params);
        }

        protected Object performAuth(Activity... params) {
            Object result = null;
            try {
                // Calling with no activity throws ArrayIndexOutOfBoundsException; the catch turns
                // that into error 601 like any SDK failure.
                Activity activity = params[0];

                String alipayAuthInfo = formatAlipayAuthInfo();
                AuthTask alipay = new AuthTask(activity);

                // The ALIPAY channel uses the older auth call, and any other channel on this
                // config uses authV2.
                if (mConfig.getAuthChannel() == AuthConfig.AuthChannel.ALIPAY) {
                    result = new AlipayAuthResponse(alipay.auth(alipayAuthInfo, true));
                } else {
                    result = new AlipayAuthResponse(alipay.authV2(alipayAuthInfo, true));
                }

            } catch (Exception e) {
                result = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (result instanceof Exception) {
                sendResult(AuthResult.ofError(URSException.ofBisuness(601,
                        ((Exception) result).getMessage())));
            } else if (result instanceof AlipayAuthResponse) {
                AlipayAuthResponse alipayAuthResponse = (AlipayAuthResponse) result;
                // A successful status alone is not enough: the parsed result must be present and
                // its code must be 200. Any other code becomes the error code itself; for example,
                // result code 202 gives ofBisuness(202, message).
                if (alipayAuthResponse.isStatusSuccess() && (alipayAuthResponse.getAuthResult() != null)) {
                    AlipayAccessToken accessToken = alipayAuthResponse.getAuthResult();
                    if (alipayAuthResponse.getAuthResult().getResultCode() == 200) {
                        sendResult(AuthResult.ofSuccess(accessToken.getAuthCode(), alipayAuthResponse.getAuthResult()));
                    } else {
                        sendResult(AuthResult.ofError(URSException.ofBisuness(accessToken.getResultCode(), alipayAuthResponse.getMessage())));
                    }

                } else {
                    sendResult(AuthResult.ofError(URSException.ofBisuness(601,
                            alipayAuthResponse.getMessage())));
                }
            }
        }
    }

    @Override
    public Void get() {
        // Callers must not use get() on this authorizer, because it always throws.
        throw new UnsupportedOperationException("Alipay sdk has no authorizer instance");
    }
}
