/*
 * Turns collected monitoring data into JSON text for upload and gzips byte arrays. packStateJSON
 * writes one object per TransactionState into an array and names the fields through getJsonKey, so
 * the STATE_KEY_MAP table in Const can give them other keys. packTraceJSON and packNetDiagnoJSON
 * use fixed keys. Any JSONException raised while building propagates to the caller.
 */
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
import org.json.JSONArray;
import org.json.JSONObject;

public class PackUtils {
    /**
     * Closing the gzip stream before toByteArray writes the remaining compressed data and trailer;
     * reading the buffer earlier would give an incomplete stream. An empty input still yields a
     * valid gzip header and trailer.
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
        // A name with no map entry is written unchanged, and a mapped name is written as its
        // mapped value, so renaming an uploaded field means editing the map.
        String value = Const.STATE_KEY_MAP.get(key);
        if (value == null) {
            return key;
        } else {
            return value;
        }
    }


    public static String packNetDiagnoJSON(NetDiagnoResult netDiagnoResult) throws JSONException {

        JSONObject json = new JSONObject();

        json.D("netEnvironment", netDiagnoResult.getNetEnvironment());

		// The domain is left out when absent; the other fields are passed without a null check.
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

    public static String packStateJSON(List<TransactionState> states) throws UnsupportedEncodingException, JSONException {
        JSONArray netStates = new JSONArray();
        // Each state becomes one array element in list order; an empty list gives "[]".
        for (TransactionState ts : states) {
            JSONObject stateJson = new JSONObject();
            stateJson.f(PackUtils.getJsonKey("url"), ts.getUrl());
            // The ips array is written even when empty, unlike the redirects and headers below,
            // which appear only when they hold entries.
            JSONArray ips = new JSONArray();

            for (String ip : ts.getIps()) {
                ips.put(ip);
            }

            stateJson.put(PackUtils.getJsonKey("ips"), ips);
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

            // An empty redirect list leaves the key out entirely, so readers must treat a missing
            // key as no redirects.
            if (ts.getRedirectUrls().size() > 0) {
                JSONArray redirecturls = new JSONArray();
                for (String redirecturl : ts.getRedirectUrls()) {
                    redirecturls.put(redirecturl);
                }
                stateJson.put(PackUtils.getJsonKey("redirectUrls"), redirecturls);
            }

            if (ts.getRequestHeaders().size() > 0) {
                JSONObject headersJson = new JSONObject();
                // Header maps are copied entry by entry into a nested object keyed by header name.
                for (Map.Entry<String, String> entry : ts.getRequestHeaders().entrySet()) {
                    headersJson.put(entry.getKey(), entry.getValue());
                }
                stateJson.put(PackUtils.getJsonKey("requestHeaders"), headersJson);
            }

            if (ts.getResponseHeaders().size() > 0) {
                JSONObject headersJson = new JSONObject();
                for (Map.Entry<String, String> entry : ts.getResponseHeaders().entrySet()) {
                    headersJson.put(entry.getKey(), entry.getValue());
                }
                stateJson.put(PackUtils.getJsonKey("responseHeaders"), headersJson);
            }

            stateJson.p(PackUtils.getJsonKey("useHttpDns"), ts.isHttpDns());
            netStates.put(stateJson);
        }

        return netStates.toString();

    }


    /**
     * Builds an object with an optional launchTime and a content array holding one object per
     * trace in list order; a launchTime of 0 leaves its key out, so the result then holds only
     * content.
     */
    public static String packTraceJSON(List<Trace> traces, long launchTime) throws UnsupportedEncodingException, JSONException {
        JSONArray stackFrames = new JSONArray();
        for (Trace trace : traces) {
            JSONObject stateJson = new JSONObject();
            stateJson.f("methodSig", trace.getSignature());
            stateJson.f("typeName", trace.getTypeName());
            stateJson.k("beginTime", trace.getEntryTimestamp());
            stateJson.k("EndTime", trace.getExitTimestamp());

            // viewUUID is added only for traces that carry one.
            if (trace.getUuID() != null) {
                stateJson.f("viewUUID", trace.getUuID());
            }

            stackFrames.put(stateJson);
        }

        JSONObject json = new JSONObject();
        if (launchTime != 0) {
            json.put("launchTime", launchTime);
        }
        json.put("content", stackFrames);
        return json.toString();
    }

}
