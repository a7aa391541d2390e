/*
 * Builds the signed request string for the Alipay account-auth login. getAuthInfo lists the fixed
 * and configured parameters together with the current sign date. SignUtils signs that text with
 * the caller's private key, and the URL-encoded signature and the sign_type are then appended
 * after it. Returns null when signing yields nothing or encoding fails.
 */
package com.netease.oauth.alipay;

import android.text.TextUtils;

import com.netease.oauth.OauthConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AuthInfoUtils {
    static {
        ReportUtil.addClassCallTime(-889729536);
    }

    public static String getRequestInfo(String privateKey) {
        String info = getAuthInfo();
        // Only the parameter list is signed; sign and sign_type are added afterwards and must stay
        // out of info.
        String sign = SignUtils.sign(info, privateKey);
        try {
            if (TextUtils.isEmpty(sign)) {
                return null;
            }
            // Base64 output may contain '+', '/' and '=', which are percent-encoded so the value
            // survives as a query parameter.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
            return null;
        }
        return info + "&sign=\"" + sign + "\"&" + getSignType();
    }

    private static String getAuthInfo() {
        String AUTH_INFO = "apiname=\"com.alipay.account.auth\"";
        AUTH_INFO += "&app_id=" + "\"" + OauthConfig.ALIPAY_APP_ID + "\"";
        AUTH_INFO += "&app_name=\"mc\"";
        AUTH_INFO += "&auth_type=\"AUTHACCOUNT\"";
        AUTH_INFO += "&biz_type=\"openservice\"";
        AUTH_INFO += "&pid=" + "\"" + OauthConfig.ALIPAY_PID + "\"";
        AUTH_INFO += "&product_id=\"WAP_FAST_LOGIN\"";
        AUTH_INFO += "&scope=\"kuaijie\"";
        AUTH_INFO += "&target_id=" + "\"" + OauthConfig.ALIPAY_TARGET_ID + "\"";
        // Each call takes a new timestamp, so the signed text, and with it the signature, changes
        // from second to second.
        AUTH_INFO += "&sign_date=" + "\"" + getSignDate() + "\"";
        return AUTH_INFO;
    }

    private static String getSignDate() {
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.US);
        Date date = new Date();
        return format.format(date);
    }

    private static String getSignType() {
        // Must agree with SignUtils, which signs with RSA over SHA-1.
        return "sign_type=\"RSA\"";
    }
}
