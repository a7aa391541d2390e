/*
 * Reports Ultron engine, event and template failures and successes to one link-log interface
 * fetched when the class loads. Each public method builds a small message map or JSON array from
 * its arguments, then calls logError and commitFailure for failures, logInfo for successes, or
 * logUIAction for UI events, tagged with UMLLUtils.CONTAINER_DIM_MAP or CONTAINER_TAG_MAP. Every
 * logging call sits in a try/catch on Throwable, so an exception from building the data or from
 * the interface is written to UnifyLog and does not reach the caller. A null extraMsg becomes an
 * empty page name.
 */
package com.alibaba.android.ultron.vfw.util;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.android.ultron.vfw.instance.UltronError;
import com.alibaba.android.umbrella.export.UmbrellaServiceFetcher;
import com.alibaba.android.umbrella.link.UMLinkLogInterface;
import com.alibaba.android.umbrella.link.export.UMUserData;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.ultron.common.model.DynamicTemplate;
import com.taobao.android.ultron.common.utils.UnifyLog;
import com.taobao.android.ultron.utils.UMLLUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Umbrella 埋点
 *
 */
public class UMLLUtil {

    // umbrella实例
    private static final UMLinkLogInterface sUmbrella;

    static {
        // Resolved once and shared by every method; if the fetcher yields null, each later call
        // throws a NullPointerException that the method's own catch turns into a UnifyLog line.
        sUmbrella = UmbrellaServiceFetcher.getUmbrella();
    }

    /**
     * 加载错误日志
     */
    public static void jsLoadSoUseTime(String bizType, long time) {
        try {
            String errorCode;
            // Picks an upper-bound code by the first threshold the time falls under: 2500 fails
            // the 1000 and 2000 checks and matches 3000, giving jsLoadSoUseTime_3000. Above 7000
            // the steps widen, so 8000 gives the 10000 code, and 15000 or more gives the morethan
            // code. Negative times land in the first bucket.
            if (time < 1000L) {
                errorCode = "jsLoadSoUseTime_1000";
            } else if (time < 2000L) {
                errorCode = "jsLoadSoUseTime_2000";
            } else if (time < 3000L) {
                errorCode = "jsLoadSoUseTime_3000";
            } else if (time < 4000L) {
                errorCode = "jsLoadSoUseTime_4000";
            } else if (time < 5000L) {
                errorCode = "jsLoadSoUseTime_5000";
            } else if (time < 6000L) {
                errorCode = "jsLoadSoUseTime_6000";
            } else if (time < 7000L) {
                errorCode = "jsLoadSoUseTime_7000";
            } else if (time < 10000L) {
                errorCode = "jsLoadSoUseTime_10000";
            } else if (time < 15000L) {
                errorCode = "jsLoadSoUseTime_15000";
            } else {
                errorCode = "jsLoadSoUseTime_morethan_15000";
            }
            // The exact time goes into the user data and the message text, so it survives the
            // coarse bucket code.
            Map<String, String> msgMap = new HashMap<>(2);
            msgMap.put("useTime", String.valueOf(time));
            // The same event is sent twice, to logError with the container dimensions and to
            // commitFailure under the engine error point, and UnifyLog keeps a local copy.
            sUmbrella.logError(bizType, "", "error_ultorn_engine", null, errorCode, "useTime: " + time, UMLLUtils.CONTAINER_DIM_MAP, UMUserData.fromMap(msgMap));
            sUmbrella.commitFailure("error_ultorn_engine", "", "2.0", bizType, "", msgMap, errorCode, "useTime: " + time);
            UnifyLog.e("UMLLUtil", "jsLoadSoUseTime", errorCode, "useTime: " + time);
        } catch (Throwable e) {
            // Only the exception message is logged; its stack trace is dropped.
            UnifyLog.e("UMLLUtil", "jsLoadSoUseTime exception", e.getMessage());
        }
    }

    /**
     * 引擎错误日志
     */
    public static void logErrorEngine(String type, UltronError error) {
        try {
            Map<String, String> msgMap = new HashMap<>(2);
            // getMessage() may return null, which the HashMap stores as a null value.
            msgMap.put("message", error.getMessage());
            sUmbrella.logError(type, "", "error_ultorn_engine", null, error.code, error.getMessage(), UMLLUtils.CONTAINER_DIM_MAP, UMUserData.fromMap(msgMap));
            // commitFailure gets the fixed code F_ULTRON_ENGINE_10001, not error.code, so failure
            // reports group all engine errors under one code while logError keeps the specific
            // one.
            sUmbrella.commitFailure("error_ultorn_engine", "", "2.0", type, "", msgMap, "F_ULTRON_ENGINE_10001", error.getMessage());
        } catch (Throwable e) {
            UnifyLog.e("UMLLUtil", "logErrorEngine", e.getMessage());
        }
    }

    /**
     * 运行环境初始化错误日志
     */
    public static void logErrorEnvInit(String type, Throwable error) {
        try {
            Map<String, String> msgMap = new HashMap<>(2);
            // A null error throws at toString(), and the outer catch then skips both reports.
            msgMap.put("message", "The runtime environment is invalid, exception:" + error.toString());
            // Stack trace capture has its own catch, so if printing it fails the report still goes
            // out with just the message entry.
            try {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                error.printStackTrace(pw);
                String exception = sw.toString();
                msgMap.put("StackTrace", exception);
            } catch (Exception ignore) {
            }
            sUmbrella.logError(type, "", "error_ultorn_engine", null, "F_ULTRON_ENGINE_10006", "The runtime environment is invalid !", UMLLUtils.CONTAINER_DIM_MAP, UMUserData.fromMap(msgMap));
            sUmbrella.commitFailure("error_ultorn_engine", "", "2.0", type, "", msgMap, "F_ULTRON_ENGINE_10006", "The runtime environment is invalid !");
        } catch (Throwable e) {
            UnifyLog.e("UMLLUtil", "logErrorEnvInit", e.getMessage());
        }
    }

    /**
     * 事件引擎错误日志
     */
    public static void logErrorLogicEngine(String type, UltronError error) {
        try {
            Map<String, String> msgMap = new HashMap<>(2);
            msgMap.put("message", error.getMessage());
            // extraMsg is added only when present; unlike logErrorEngine, both calls below use
            // error.code.
            if (error.extraMsg != null) {
                msgMap.put("extraMsg", error.extraMsg);
            }
            sUmbrella.logError(type, "", "error_ultorn_engine", null, error.code, error.getMessage(), UMLLUtils.CONTAINER_DIM_MAP, UMUserData.fromMap(msgMap));
            sUmbrella.commitFailure("error_ultorn_engine", "", "2.0", type, "", msgMap, error.code, error.getMessage());
        } catch (Throwable e) {
            UnifyLog.e("UMLLUtil", "logErrorLogicEngine", e.getMessage());
        }
    }

    /**
     * 事件错误日志
     */
    public static void logErrorUltronEvent(UltronEvent ultronEvent) {
        if (ultronEvent == null) {
            return;
        }

        try {
            String code = "F_ULTRON_EVENT_10001";
            // Fixed message text sent with the code to both calls.
            String msg = "\u627e\u4e0d\u5230\u4e8b\u4ef6\u5904\u7406\u5668";

            // Raw map so the params object itself, not its string form, goes into the user data.
            Map msgMap = new HashMap<>(2);
            msgMap.put("eventId", ultronEvent.getEventType());
            msgMap.put("params", ultronEvent.getEventParams());
            // A null Ultron instance throws here, and the catch then skips both reports.
            sUmbrella.logError(ultronEvent.getUltronInstance().getBizName(), "", "error_event", null, code, msg, UMLLUtils.CONTAINER_DIM_MAP, UMUserData.fromMap(msgMap));

            // commitFailure takes a string map, so params is stored through toString() and only
            // when non-null.
            Map<String, String> errorMap = new HashMap<>();
            errorMap.put("eventId", ultronEvent.getEventType());
            if (ultronEvent.getEventParams() != null) {
                errorMap.put("params", ultronEvent.getEventParams().toString());
            }
            // Here the event type fills the second argument, so failures are split per event id.
            sUmbrella.commitFailure("error_event", ultronEvent.getEventType(), "2.0", ultronEvent.getUltronInstance().getBizName(), "", errorMap, code, msg);
        } catch (Throwable e) {
            UnifyLog.e("UMLLUtil", "logErrorUltronEvent", e.getMessage());
        }
    }

    /**
     * Reports a template bindData failure under code F_ULTRON_DX_10003. With a null template both
     * maps stay empty and the failure key passed to commitFailure is an empty string. msgMap keeps
     * version as its raw value, while errorMap holds it converted with String.valueOf for the
     * string-only map; the exception text is stored as given in both.
     */
    public static void logErrorUltronTemplateBindData(String type, String extraMsg, DXTemplateItem dxTemplateItem, String exception) {
        String pageName = extraMsg == null ? "" : extraMsg;
        try {
            Map msgMap = new HashMap<>(3);
            Map<String, String> errorMap = new HashMap<>(3);
            if (dxTemplateItem != null) {
                msgMap.put("name", dxTemplateItem.name);
                msgMap.put("version", dxTemplateItem.version);
                msgMap.put("url", dxTemplateItem.templateUrl);
                msgMap.put("errorMsg", exception);

                errorMap.put("name", dxTemplateItem.name);
                errorMap.put("version", String.valueOf(dxTemplateItem.version));
                errorMap.put("url", dxTemplateItem.templateUrl);
                errorMap.put("errorMsg", exception);
            }
            sUmbrella.logError(type, pageName, "error_render", null, "F_ULTRON_DX_10003", "\u6a21\u677fbindData\u5931\u8d25", UMLLUtils.CONTAINER_DIM_MAP, UMUserData.fromMap(msgMap));
            sUmbrella.commitFailure("error_render", dxTemplateItem == null ? "" : dxTemplateItem.name, "2.0", type, pageName, errorMap, "F_ULTRON_DX_10003", "\u6a21\u677fbindData\u5931\u8d25");
        } catch (Throwable e) {
            UnifyLog.e("UMLLUtil", "logErrorUltronTemplateBindData", e.getMessage());
        }
    }

    /**
     * 模板错误日志
     */
    public static void logErrorUltronTemplateBindData(String type, String extraMsg, DXTemplateItem dxTemplateItem) {
        // Passes an empty exception text, so with a template the errorMsg entry is present but
        // empty.
        logErrorUltronTemplateBindData(type, extraMsg, dxTemplateItem, "");
    }

    /**
     * 模板降级错误日志
     */
    public static void logErrorUltronTemplateDowngrade(String type, String extraMsg, DXTemplateItem dxTemplateItem) {
        // Same shape as the bindData report without errorMsg, under code F_ULTRON_DX_10004.
        String pageName = extraMsg == null ? "" : extraMsg;
        try {
            Map msgMap = new HashMap<>(3);
            Map<String, String> errorMap = new HashMap<>(3);
            if (dxTemplateItem != null) {
                msgMap.put("name", dxTemplateItem.name);
                msgMap.put("version", dxTemplateItem.version);
                msgMap.put("url", dxTemplateItem.templateUrl);

                errorMap.put("name", dxTemplateItem.name);
                errorMap.put("version", String.valueOf(dxTemplateItem.version));
                errorMap.put("url", dxTemplateItem.templateUrl);
            }
            sUmbrella.logError(type, pageName, "error_render", null, "F_ULTRON_DX_10004", "\u6a21\u677f\u964d\u7ea7", UMLLUtils.CONTAINER_DIM_MAP, UMUserData.fromMap(msgMap));
            sUmbrella.commitFailure("error_render", dxTemplateItem == null ? "" : dxTemplateItem.name, "2.0", type, pageName, errorMap, "F_ULTRON_DX_10004", "\u6a21\u677f\u964d\u7ea7");
        } catch (Throwable e) {
            UnifyLog.e("UMLLUtil", "logErrorUltronTemplateDowngrade", e.getMessage());
        }
    }

    /**
     * 模板下载错误日志
     */
    public static void logErrorUltronTemplateDownload(String type, String extraMsg, List<DynamicTemplate> templateList) {
        try {
            String pageName = extraMsg == null ? "" : extraMsg;
            // Each template becomes a name/version/url object; a null list sends the empty array
            // "[]", and a null element throws so the catch drops the whole report.
            JSONArray jsonArray = new JSONArray();
            if (templateList != null) {
                for (DynamicTemplate template : templateList) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", template.name);
                    jsonObject.put("version", template.version);
                    jsonObject.put("url", template.url);
                    jsonArray.put(jsonObject);
                }
            }
            // Only logError is called, with the array text as the user data; download failures are
            // not passed to commitFailure.
            sUmbrella.logError(type, pageName, "error_render", null, "F_ULTRON_DX_10001", "\u6a21\u677f\u4e0b\u8f7d\u5931\u8d25", UMLLUtils.CONTAINER_DIM_MAP, UMUserData.fromMsg(jsonArray.toString()));
        } catch (Throwable e) {
            UnifyLog.e("UMLLUtil", "logErrorUltronTemplateDownload", e.getMessage());
        }
    }

    /**
     * 模板渲染错误日志
     */
    public static void logErrorUltronTemplateRender(String type, String extraMsg, DXTemplateItem dxTemplateItem) {
        String pageName = extraMsg == null ? "" : extraMsg;
        try {
            // Same shape as the downgrade report, under code F_ULTRON_DX_10002.
            Map msgMap = new HashMap<>(3);
            Map<String, String> errorMap = new HashMap<>(3);
            if (dxTemplateItem != null) {
                msgMap.put("name", dxTemplateItem.name);
                msgMap.put("version", dxTemplateItem.version);
                msgMap.put("url", dxTemplateItem.templateUrl);

                errorMap.put("name", dxTemplateItem.name);
                errorMap.put("version", String.valueOf(dxTemplateItem.version));
                errorMap.put("url", dxTemplateItem.templateUrl);
            }
            sUmbrella.logError(type, pageName, "error_render", null, "F_ULTRON_DX_10002", "\u6a21\u677f\u6e32\u67d3\u5931\u8d25", UMLLUtils.CONTAINER_DIM_MAP, UMUserData.fromMap(msgMap));
            sUmbrella.commitFailure("error_render", dxTemplateItem == null ? "" : dxTemplateItem.name, "2.0", type, pageName, errorMap, "F_ULTRON_DX_10002", "\u6a21\u677f\u6e32\u67d3\u5931\u8d25");
        } catch (Throwable e) {
            UnifyLog.e("UMLLUtil", "logErrorUltronTemplateRender", e.getMessage());
        }
    }

    /**
     * 页面刷新成功日志
     */
    public static void logInfoUltronPageRefresh(String type, String extraMsg) {
        try {
            String pageName = extraMsg == null ? "" : extraMsg;
            // Success is logged with no user data, under the same error_render point the render
            // failures use.
            sUmbrella.logInfo(type, pageName, "error_render", null, UMLLUtils.CONTAINER_DIM_MAP, null);
        } catch (Throwable e) {
            UnifyLog.e("UMLLUtil", "logInfoUltronPageRefresh", e.getMessage());
        }
    }

    /**
     * 事件成功日志
     */
    public static void logInfoUltronPostEvent(UltronEvent ultronEvent) {
        if (ultronEvent == null) {
            return;
        }

        try {
            Map msgMap = new HashMap<>(2);
            msgMap.put("eventId", ultronEvent.getEventType());
            msgMap.put("params", ultronEvent.getEventParams());
            // Same event id and params as the event failure report, but as an info entry only.
            sUmbrella.logInfo(ultronEvent.getUltronInstance().getBizName(), "", "error_event", null, UMLLUtils.CONTAINER_DIM_MAP, UMUserData.fromMap(msgMap));
        } catch (Throwable e) {
            UnifyLog.e("UMLLUtil", "logInfoUltronPostEvent", e.getMessage());
        }
    }

    /**
     * 模板下载成功日志
     */
    public static void logInfoUltronTemplateDownload(String type, String extraMsg) {
        try {
            String pageName = extraMsg == null ? "" : extraMsg;
            // Same call as the page refresh report; nothing in the data tells the two apart.
            sUmbrella.logInfo(type, pageName, "error_render", null, UMLLUtils.CONTAINER_DIM_MAP, null);
        } catch (Throwable e) {
            UnifyLog.e("UMLLUtil", "logInfoUltronTemplateDownload", e.getMessage());
        }
    }

    /**
     * 模板渲染成功日志
     */
    public static void logInfoUltronTemplateRender(String type, String extraMsg, DXTemplateItem dxTemplateItem) {
        try {
            String pageName = extraMsg == null ? "" : extraMsg;
            Map msgMap = new HashMap<>(3);
            if (dxTemplateItem != null) {
                msgMap.put("name", dxTemplateItem.name);
                msgMap.put("version", dxTemplateItem.version);
                msgMap.put("url", dxTemplateItem.templateUrl);
            }
            // With a null template the user data is built from an empty map.
            sUmbrella.logInfo(type, pageName, "error_render", null, UMLLUtils.CONTAINER_DIM_MAP, UMUserData.fromMap(msgMap));
        } catch (Throwable e) {
            UnifyLog.e("UMLLUtil", "logInfoUltronTemplateRender", e.getMessage());
        }
    }

    /**
     * 曝光事件
     */
    public static void logUIEventAliUmbrellaUIEventExposure(String type, String extraMsg) {
        try {
            // UI actions use CONTAINER_TAG_MAP rather than the dimension map, and leave the three
            // string arguments empty.
            String pageName = extraMsg == null ? "" : extraMsg;
            // 1: 曝光
            sUmbrella.logUIAction(type, pageName, null, 1, "", "", "", UMLLUtils.CONTAINER_TAG_MAP, null);
        } catch (Throwable e) {
            UnifyLog.e("UMLLUtil", "logUIEventAliUmbrellaUIEventExposure", e.getMessage());
        }
    }

    /**
     * 用户点击事件
     */
    public static void logUIEventAliUmbrellaUIEventTouch(String type, String extraMsg, Object o) {
        try {
            // The object o goes in as the only user data, under the key data.
            String pageName = extraMsg == null ? "" : extraMsg;
            // 0: 点击
            sUmbrella.logUIAction(type, pageName, null, 0, "", "", "", UMLLUtils.CONTAINER_TAG_MAP, UMUserData.fromArg("data", o));
        } catch (Throwable e) {
            UnifyLog.e("UMLLUtil", "logUIEventAliUmbrellaUIEventTouch", e.getMessage());
        }
    }
}
