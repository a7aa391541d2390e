/*
 * Holds three public static boolean switches, each false until a caller sets it; none is volatile.
 */
package com.ali.user.mobile.config;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AliuserGlobals {

    static {
        ReportUtil.addClassCallTime(1494508780);
    }

    public static boolean NEED_ACCS_LOGIN = false;

    public static boolean isOceanSDK = false;

    public static boolean isGUCSDK = false;

}
