/*
 * Forwards JavaScript errors from both the worker and engine intercept hooks to a
 * TraceDataReporter. Both hooks share sendError, which packs the error text and page URL into JSON
 * and wraps it in a TraceDataBean stamped with the current time.
 */
package com.alibaba.ariver.tracedebug.extension;

import com.alibaba.ariver.engine.api.point.JsErrorInterceptPoint;
import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Js错误日志拦截，将截取到的错误封装为TraceDataBean发送出去
 */
public class JsErrorInterceptionExtension implements JsErrorInterceptPoint {

    private TraceDataReporter reporter;

    static {
        ReportUtil.addClassCallTime(-2073885144);
        ReportUtil.addClassCallTime(1667909935);
    }

    public JsErrorInterceptionExtension(TraceDataReporter reporter){
        this.reporter = reporter;
    }

    /**
     * Lifecycle hooks are empty because the only state, the reporter, is set in the constructor.
     */
    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onWorkerErrorIntercept(String pageUrl, String jsError) {
        sendError(pageUrl, jsError);
    }

    @Override
    public void onJsEngineErrorIntercept(String pageUrl, String jsError) {
        sendError(pageUrl, jsError);
    }


    private void sendError(String url, String jsError){
        JSONObject json = new JSONObject();
        json.put("message", jsError);
        json.put("page", url);

        // Timestamp is the wall clock in milliseconds as a String; the JSON holds "message" and
        // "page".
        TraceDataBean trace = TraceDataBean.obtain("", "J", "SCRIPT", String.valueOf(System.currentTimeMillis()),
                json.toJSONString());
        reporter.sendTraceData(trace);
    }

}
