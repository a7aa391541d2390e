// Stand-in for the Alipay inside SDK's result code of 授权登录 (the SDK is not served): the codes in
// the form of the SDK's other result codes ("oauth_login_9000" success, 8000 failed, 8001 bad parameters).
package com.alipay.android.phone.inside.api.result.myoauthlogin;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;

import java.util.Arrays;
import java.util.List;

public class OAuthLoginCode extends ResultCode {

    public static final OAuthLoginCode SUCCESS = new OAuthLoginCode("oauth_login_9000", "成功");
    public static final OAuthLoginCode FAILED = new OAuthLoginCode("oauth_login_8000", "失败");
    public static final OAuthLoginCode PARAMS_ILLEGAL = new OAuthLoginCode("oauth_login_8001", "参数非法");

    private static final List<OAuthLoginCode> CODES = Arrays.asList(SUCCESS, FAILED, PARAMS_ILLEGAL);

    public OAuthLoginCode(String value, String memo) {
        super(value, memo);
    }

    /** The registered code of that value, or null. */
    public static OAuthLoginCode parse(String value) {
        for (OAuthLoginCode code : CODES) {
            if (TextUtils.equals(value, code.getValue())) {
                return code;
            }
        }
        return null;
    }
}
