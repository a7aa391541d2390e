/*
 * Gives static shortcuts to the platform's trace and behavior loggers. The four level-named
 * methods all forward to the trace logger's info call, so debug, warn and error messages are
 * recorded at info level. logBehavor builds a Behavior record from page, object, business and
 * status fields plus extra parameters, sets its type, and hands it to the behavior logger.
 */
package com.alipay.android.phone.inside.api.utils;

import android.text.TextUtils;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.Behavior;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class AXInsideLogHelper {
    static {
        ReportUtil.addClassCallTime(-1849674159);
    }

    //--------------- LoggerFactory.getTraceLogger() --------------
    public static void debug(String tag, String msg) {
        // Same info call as the warn, info and error methods; the method name does not change the
        // level used.
        LoggerFactory.getTraceLogger().info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }

    public static void info(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }

    public static void error(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }

    //--------------- LoggerFactory.getBehaviorLogger() --------------
    public static void logBehavor(String pageId, String objectId, String bizId, String statusName,
                                  String statusValue, Map<String, String> params, BehaviorType behaviroType) {
        // The type is set here because newBehavior takes no type argument; a null type is passed
        // through as is.
        Behavior behavior = newBehavior(pageId, objectId, bizId, statusName, statusValue, params);
        behavior.behaviorType = behaviroType;
        LoggerFactory.getBehaviorLogger().addBehavior(behavior);
    }

    private static Behavior newBehavior(String pageId, String objectId, String bizId,
                                        String statusName, String statusValue, Map<String, String> params) {
        Behavior behavior = new Behavior();
        behavior.pageId = pageId;
        behavior.objectId = objectId;

        // A null or empty bizId, statusName or statusValue is skipped, leaving that field at
        // whatever default Behavior has, while pageId and objectId are copied even when null or
        // empty.
        if (!TextUtils.isEmpty(bizId)) {
            behavior.bizId = bizId;
        }
        if (!TextUtils.isEmpty(statusName)) {
            behavior.statusName = statusName;
        }
        if (!TextUtils.isEmpty(statusValue)) {
            behavior.statusValue = statusValue;
        }


        // Each map entry becomes an extra parameter through addExtParam; a null map adds none.
        if (params != null) {
            for (String key : params.keySet()) {
                behavior.addExtParam(key, params.get(key));
            }
        }

        return behavior;
    }
}
