/*
 * Forwards startup timing, custom trace points and audit results to a TraceDataReporter once
 * onStart supplies one. Each record is tagged with a client type and a data tag. Startup times
 * that arrive before onStart are held in outset and fsp and sent once when onStart runs. Custom
 * and audit data that arrive with no reporter are dropped. onFinalized drops the reporter and
 * clears the held times, so later data is dropped until onStart gives a reporter again.
 */
package com.alibaba.triver.tracedebug;

import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class TRTraceDebugPointImpl implements TraceDebugPoint, TRTraceDebug {

    /**
     * Startup and custom records carry "TB" as client type, while audit records go out with an
     * empty client type under the "P" tag and the "AUDIT" name.
     */
    private static String clientType = "TB";
    private static String customDataTag = "TCD";  //custom data
    private static String defaultDataTag = "P";
    private static String auditDataName = "AUDIT";

    private long outset;
    private long fsp;
    private TraceDataReporter traceDataReporter;
    /**
     * True until the first onStart, which sends the held startup pair exactly once; if no startup
     * time has arrived by then, the pair sent is 0 and 0.
     */
    private boolean needUploadRecordedInfo = true;

    static {
        ReportUtil.addClassCallTime(-1870203463);
        ReportUtil.addClassCallTime(-1025093787);
        ReportUtil.addClassCallTime(831647703);
    }

    @Override
    public void receiveStartUpTime(long outset, long fsp) {
        // With a reporter present the times go out at once; otherwise they are held, and a later
        // call overwrites them, so only the last pair before onStart is sent.
        if(traceDataReporter != null) {
            traceDataReporter.sendStartupTime(clientType, String.valueOf(outset), String.valueOf(fsp));
        } else {
            this.outset = outset;
            this.fsp = fsp;
        }
    }

    @Override
    public void receiveCustomData(String tag, long customPoint, String data) {
        if(traceDataReporter != null) {
            // Single-point variant: the one timestamp is sent as a decimal string, while the
            // overload below sends start and end as two separate strings.
            traceDataReporter.sendTraceData(TraceDataBean.obtain(clientType, customDataTag, tag, String.valueOf(customPoint), data));
        }
    }

    @Override
    public void receiveCustomData(String tag, long start, long end, String data) {
        if(traceDataReporter != null) {
            traceDataReporter.sendTraceData(TraceDataBean.obtain(clientType, customDataTag, tag, String.valueOf(start), String.valueOf(end), data));
        }
    }

    @Override
    public void receiveAuditData(String tag, String resultTitle, String suggestionTitle) {

        // Passing audit: result is true and no table is attached.
        JSONObject data = new JSONObject();
        data.put("name", tag);
        data.put("measure", resultTitle);
        data.put("suggestion", suggestionTitle);
        data.put("result", true);

        if(traceDataReporter != null) {
            // The record's time is wall-clock milliseconds taken at send time, not when the audit
            // was produced.
            traceDataReporter.sendTraceData(TraceDataBean.obtain("", defaultDataTag, auditDataName, String.valueOf(System.currentTimeMillis()), JSON.toJSONString(data)));
        }
    }

    @Override
    public void receiveAuditData(String tag, String resultTitle, String suggestionTitle, ArrayList<String> tableColumns, ArrayList<ArrayList<String>> tableData) {

        JSONObject data = new JSONObject();
        data.put("name", tag);
        data.put("measure", resultTitle);
        data.put("suggestion", suggestionTitle);
        // Failing audit: result is false, and the column titles and row values are serialized by
        // fastjson as nested JSON arrays.
        data.put("result", false);
        data.put("titles", tableColumns);
        data.put("values", tableData);

        if(traceDataReporter != null) {
            traceDataReporter.sendTraceData(TraceDataBean.obtain("", defaultDataTag, auditDataName, String.valueOf(System.currentTimeMillis()), JSON.toJSONString(data)));
        }
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onStart(TraceDataReporter traceDataReporter) {
        this.traceDataReporter = traceDataReporter;
        // Flushes the startup pair held by receiveStartUpTime; later startup times go straight
        // through the reporter.
        if(needUploadRecordedInfo) {
            traceDataReporter.sendStartupTime(clientType, String.valueOf(outset), String.valueOf(fsp));
            needUploadRecordedInfo = false;
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onFinalized() {
        // Clearing needUploadRecordedInfo here means a later onStart does not resend a startup
        // pair.
        traceDataReporter = null;
        outset = 0;
        fsp = 0;
        needUploadRecordedInfo = false;
    }

    @Override
    public long onCheckBaseTime() {
        // Base time is wall-clock milliseconds, the same clock used for audit timestamps.
        return System.currentTimeMillis();
    }

    @Override
    public boolean onFiltWebViewResource(String url) {
        // Returns true for every URL.
        return true;
    }

    @Override
    public void onWebViewClearCache() {

    }


}
