/*
 * Holds an access and refresh token pair; isValid accepts it only when it is non-null and both
 * tokens are non-empty.
 */
package com.obravex.alilang.login.session;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TokenInfo {
    public String accessToken;
    public String refreshToken;

    static {
        ReportUtil.addClassCallTime(-477321897);
    }

    public static boolean isValid(TokenInfo tokenInfo) {
        return tokenInfo != null
                && !TextUtils.isEmpty(tokenInfo.accessToken)
                && !TextUtils.isEmpty(tokenInfo.refreshToken);
    }
}
