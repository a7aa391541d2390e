package com.netease.mam.agent.util;

import com.netease.mam.agent.android.tracing.Trace;
import com.netease.mam.agent.netDiagno.NetDiagnoResult;
import com.netease.mam.agent.tracer.TransactionState;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.a_2;
import org.json.b;

public class PackUtils {
    /**
     * close() must come before toByteArray(). It finishes the gzip stream, and without it the
     * output would be incomplete.
     */
    public static byte[] compressionGzipData(byte[] data) throws IOException {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
        gZIPOutputStream.write(data);
        gZIPOutputStream.close();
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * 获取Json的key
     */
    public static String getJsonKey(String key) {
        String value = Const.STATE_KEY_MAP.get(key);
        if (value == null) {
            return key;
        } else {
            return value;
        }
    }


    public static String packNetDiagnoJSON(NetDiagnoResult netDiagnoResult) throws JSONException {

        b json = new b();

        json.D("netEnvironment", netDiagnoResult.getNetEnvironment());

		// The domain is written only when present. The other fields are always written.
		if (netDiagnoResult.getDormain() != null) {
			json.f("domain", netDiagnoResult.getDormain());
		}

		json.f("pingResult", netDiagnoResult.getPingResult());
		json.f("traceRouteResult", netDiagnoResult.getTraceRouteResult());
        json.k("diagnoseStart", netDiagnoResult.getDiagnoseStart());
        json.k("diagnoseEnd", netDiagnoResult.getDiagnoseEnd());
        json.f("nsinfo", netDiagnoResult.getNsinfo());
        json.f("diagnoseReason", netDiagnoResult.getDiagnoseReason());
        return json.toString();
    }

    /**
     * Writes one entry per state, in list order. An empty list still produces a result, just with
     * no entries.
     */
    public static String packStateJSON(List<TransactionState> states) throws UnsupportedEncodingException, JSONException {
        a_2 netStates = new a_2();
        for (TransactionState ts : states) {
            b stateJson = new b();
            stateJson.f(PackUtils.getJsonKey("url"), ts.getUrl());
            a_2 ips = new a_2();

            for (String ip : ts.getIps()) {
                ips.ar(ip);
            }

            stateJson.f(PackUtils.getJsonKey("ips"), ips);
            stateJson.D(PackUtils.getJsonKey("statusCode"), ts.getStatusCode());
            stateJson.D(PackUtils.getJsonKey("errorCode"), ts.getErrorCode());
            stateJson.f(PackUtils.getJsonKey("errorMsg"), ts.getErrorMsg());
            stateJson.D(PackUtils.getJsonKey("network"), ts.getNetwork());
            stateJson.k(PackUtils.getJsonKey("requestStartTime"), ts.getRequestStartTime());
            stateJson.k(PackUtils.getJsonKey("requestEndTime"), ts.getRequestEndTime());
            stateJson.k(PackUtils.getJsonKey("responseStartTime"), ts.getResponseStartTime());
            stateJson.k(PackUtils.getJsonKey("responseEndTime"), ts.getResponseEndTime());
            stateJson.k(PackUtils.getJsonKey("firstPackageTime"), ts.getFirstPackageTime());
            stateJson.k(PackUtils.getJsonKey("finishHeadersTime"), ts.getFinishHeadersTime());
            stateJson.k(PackUtils.getJsonKey("readEndTime"), ts.getReadEndTime());
            stateJson.k(PackUtils.getJsonKey("dnsTime"), ts.getDnsTime());
            stateJson.D(PackUtils.getJsonKey("dnsNumber"), ts.getDnsNumber());
            stateJson.D(PackUtils.getJsonKey("dnsFailNumber"), ts.getDnsFailNumber());

            stateJson.k(PackUtils.getJsonKey("sendBytes"), ts.getSendBytes());
            stateJson.k(PackUtils.getJsonKey("receivedBytes"), ts.getReceivedBytes());

            // Redirect URLs and request and response headers are left out entirely when empty, not
            // written as empty values.
            if (ts.getRedirectUrls().size() > 0) {
                a_2 redirecturls = new a_2();
                for (String redirecturl : ts.getRedirectUrls()) {
                    redirecturls.ar(redirecturl);
                }
                stateJson.f(PackUtils.getJsonKey("redirectUrls"), redirecturls);
            }

            if (ts.getRequestHeaders().size() > 0) {
                b headersJson = new b();
                // Headers are written in the map's iteration order. A repeated header name keeps
                // only the value stored last.
                for (Map.Entry<String, String> entry : ts.getRequestHeaders().entrySet()) {
                    headersJson.f(entry.getKey(), entry.getValue());
                }
                stateJson.f(PackUtils.getJsonKey("requestHeaders"), headersJson);
            }

            if (ts.getResponseHeaders().size() > 0) {
                b headersJson = new b();
                for (Map.Entry<String, String> entry : ts.getResponseHeaders().entrySet()) {
                    headersJson.f(entry.getKey(), entry.getValue());
                }
                stateJson.f(PackUtils.getJsonKey("responseHeaders"), headersJson);
            }

            stateJson.p(PackUtils.getJsonKey("useHttpDns"), ts.isHttpDns());
            netStates.ar(stateJson);
        }

        return netStates.toString();

    }


    public static String packTraceJSON(List<Trace> traces, long launchTime) throws UnsupportedEncodingException, JSONException {
        a_2 stackFrames = new a_2();
        for (Trace trace : traces) {
            b stateJson = new b();
            stateJson.f("methodSig", trace.getSignature());
            stateJson.f("typeName", trace.getTypeName());
            stateJson.k("beginTime", trace.getEntryTimestamp());
            stateJson.k("EndTime", trace.getExitTimestamp());

            // viewUUID is written only for traces that have one.
            if (trace.getUuID() != null) {
                stateJson.f("viewUUID", trace.getUuID());
            }

            stackFrames.ar(stateJson);
        }

        b json = new b();
        // A launchTime of 0 means none, so the field is left out.
        if (launchTime != 0) {
            json.k("launchTime", launchTime);
        }
        json.f("content", stackFrames);
        return json.toString();
    }

}
