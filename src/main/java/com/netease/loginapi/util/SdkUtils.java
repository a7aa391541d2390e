/*
 * Static checks for an id and a key: each must be non-empty and at least 16 characters long, and
 * validateIdAndKey requires both to pass.
 */
package com.netease.loginapi.util;

import android.text.TextUtils;

import com.netease.loginapi.expose.Reserved;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SdkUtils implements Reserved {

    private static final int MIN_URS_ID_KEY_LEN = 16;

    static {
        ReportUtil.addClassCallTime(851372664);
        ReportUtil.addClassCallTime(877866631);
    }

    public static boolean validateId(String ursId) {
        // For example, a 15-character id fails and a 16-character id passes; null fails because
        // TextUtils.isEmpty treats it as empty.
        return !TextUtils.isEmpty(ursId) && ursId.length() >= MIN_URS_ID_KEY_LEN;
    }

    public static boolean validateIdAndKey(String ursId, String ursKey) {
        return SdkUtils.validateId(ursId) && SdkUtils.validateKey(ursKey);
    }

    public static boolean validateKey(String ursKey) {
        return !TextUtils.isEmpty(ursKey) && ursKey.length() >= MIN_URS_ID_KEY_LEN;
    }

}
