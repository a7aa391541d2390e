/*
 * Keeps one process-wide map of business parameters in a static field; the getter hands out that
 * same map, so changes made through it are seen by every other caller.
 */
package com.ali.user.open.ucc.context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class UccContext {

    static {
        ReportUtil.addClassCallTime(72997076);
    }

    private static Map<String, String> bizParams = new HashMap<>();


    public static Map<String, String> getBizParams() {
        return bizParams;
    }

    public static void setBizParams(Map<String, String> bizParams) {
        UccContext.bizParams = bizParams;
    }
}
