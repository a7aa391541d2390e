/*
 * Helpers for the apply-before and apply-after events, routed through ARTryMonitor. One records
 * the stay end time and frame rate, then commits the event. The other attaches an error entry to
 * the apply-after event. Both calls do nothing for an unknown session or while monitoring is
 * forbidden.
 */
package com.taobao.android.artry.log;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ApplyEventMonitor {
    static {
        ReportUtil.addClassCallTime(-1153842517);
    }

    public static void sendApplyBeforeEvent(String sessionId, float fps) {
        ARTryEvent ev = ARTryEvent.ARTryApplyBeforeEvent;
        ARTryMonitor.addAPPMonitorParams(sessionId, ev, "stayEndTime", System.currentTimeMillis());
        ARTryMonitor.addAPPMonitorParams(sessionId, ev, ARTryMeasure.FPS.name(), fps);
        ARTryMonitor.commitBizEvent(sessionId, ev);
    }

    public static void logError(String sessionId, Enum resultCode, Object config, Throwable throwable){
        // A null config is written as the text "null".
        String detailMessage = "the config is " + (config == null ? "null" : config.toString());
        ExceptionLog el = new ExceptionLog(resultCode, detailMessage, throwable);

        ARTryMonitor.log(sessionId, ARTryEvent.ARTryApplyAfterEvent, el);
    }


}
