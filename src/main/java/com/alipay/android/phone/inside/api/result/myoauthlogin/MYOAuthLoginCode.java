/*
 * Holds the success and failure result codes of the my.login flow. It turns a raw value string
 * back into one of them by scanning a list that is built once when the class loads.
 */
package com.alipay.android.phone.inside.api.result.myoauthlogin;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class MYOAuthLoginCode extends ResultCode {
    public MYOAuthLoginCode(String value, String description) {
        super(value, description);
    }

    // Runs before the constants below are created
    static {
        ReportUtil.addClassCallTime(855452282);
    }

    public static final MYOAuthLoginCode SUCCESS = new MYOAuthLoginCode("my_oauth_login_9000", "my.login成功");
    public static final MYOAuthLoginCode FAILED = new MYOAuthLoginCode("my_oauth_login_8000", "my.login失败");
    private static final List<MYOAuthLoginCode> mCodeList = new ArrayList<>();

    static {
        mCodeList.add(SUCCESS);
        mCodeList.add(FAILED);
    }

    /**
     * Returns the constant whose value equals the argument, compared with TextUtils.equals; any
     * string other than the two known values yields null, which callers must handle.
     */
    public static MYOAuthLoginCode parse(String value) {
        for (MYOAuthLoginCode code : mCodeList) {
            if (TextUtils.equals(value, code.getValue())) {
                return code;
            }
        }
        return null;
    }
}
