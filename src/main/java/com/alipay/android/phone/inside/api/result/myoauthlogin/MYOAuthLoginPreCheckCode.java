/*
 * Holds the success and failure codes of the my.login precheck step and registers both in a static
 * list after they are created. parse maps a value string such as "my_login_precheck_9000" back to
 * SUCCESS.
 */
package com.alipay.android.phone.inside.api.result.myoauthlogin;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class MYOAuthLoginPreCheckCode extends ResultCode {
    public MYOAuthLoginPreCheckCode(String value, String description) {
        super(value, description);
    }

    // Runs before the constants below are created
    static {
        ReportUtil.addClassCallTime(-268855489);
    }

    public static final MYOAuthLoginPreCheckCode SUCCESS = new MYOAuthLoginPreCheckCode("my_login_precheck_9000", "my.login precheck成功");
    public static final MYOAuthLoginPreCheckCode FAILED = new MYOAuthLoginPreCheckCode("my_login_precheck_8000", "my.login precheck失败");
    private static final List<MYOAuthLoginPreCheckCode> mCodeList = new ArrayList<>();

    static {
        mCodeList.add(SUCCESS);
        mCodeList.add(FAILED);
    }

    /**
     * A miss, such as passing a my.login value instead of a precheck one, returns null.
     */
    public static MYOAuthLoginPreCheckCode parse(String value) {
        for (MYOAuthLoginPreCheckCode code : mCodeList) {
            if (TextUtils.equals(value, code.getValue())) {
                return code;
            }
        }
        return null;
    }
}
