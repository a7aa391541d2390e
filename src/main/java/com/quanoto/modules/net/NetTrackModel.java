/*
 * Holds tracking data for one network request. Other code fills the public fields directly or
 * through the static update setters, each of which ignores a null model. getTackMap turns the
 * record into a pair of maps: tags (method, host, masked url, https, httpDns, CDN flags, type, ip)
 * and metrics (phase durations, codes, byte counts). getTackMap also changes the model: it masks
 * digits in url and may rewrite an httpCode of 0, so a second call sees the changed values.
 * toString formats a subset of the fields for logs.
 */
package com.quanoto.modules.net;

import android.text.TextUtils;
import android.util.Pair;

import app.util.NetworkUtils2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求跟踪model
 */
public class NetTrackModel implements Serializable {
	/**
	 * Fixed so serialized instances stay readable after the class changes.
	 */
	private static final long serialVersionUID = 7143634927939314220L;
	public String originalUrl; // 原始url
	public String currentUrl; // 当前url
	public boolean https; // 是否使用https
	public boolean httpDns; // 是否使用httpDns
	public boolean doubleCdn; // 是否使用cdn
	public boolean freeTraffic; // 是否使用无流量
	public int httpCode; // http请求返回码
	public String httpFailMsg;
	public int appCode; // 业务逻辑返回码
	public String appFailMsg;
	public long contentLength; // 返回内容长度
	public String contentType; // 返回类型
	public long startTime; // 请求发起时间
	public long endTime; // 返回时间
	String traceId = "";
	public String method;
	public long dnsStart; // dnsStart
	public long dnsEnd; // dnsEnd
	public long sslStart; // sslStart
	public long sslEnd; // sslEnd
	public long connectStart; // connectStart
	public long connectEnd; // connectEnd
	public long writeStart; // writeStart
	public long writeEnd; // writeEnd
	public long readStart; // readStart
	public long readEnd;// readEnd
	public long steamStart; // streamStart
	public long steamEnd; // streamEnd
	public String url;
	public String host;
	public String schema;
	public long respProcessStart; // 响应处理开始时间
	public boolean isLauncherRequest;
	boolean hasConnected;
	public long respHeaderBytesCount;
	public long respBodyBytesCount;
	public long reqHeaderBytesCount;
	public long reqBodyBytesCount;
	public String source;
	public long trackStart;
	public long trackEnd;
	public long interceptorTime;
	public boolean hitCDN;
	/**
	 * Defaults to true. DownloadTask builds its tag with false.
	 */
	public boolean appTrack = true;
	public boolean urlSecurity;
	public String ip = "";
	int isIPV6 = 0;
	String hostName = "";

	public NetTrackModel() {
	}

	public NetTrackModel(boolean appTrack) {
		this.appTrack = appTrack;
	}

	public NetTrackModel(boolean appTrack, String source) {
		this.appTrack = appTrack;
		this.source = source;
	}

	/**
	 * url must be set before calling, because replaceAll on a null url throws
	 * NullPointerException. The pair holds tags first and metrics second.
	 */
	public Pair<Map<String, Object>, Map<String, Object>> getTackMap() {
		// Computed from httpCode before the code may be rewritten to -1009 or -999 below. Both of
		// those would be non-2xx anyway.
		boolean success = httpCode >= 200 && httpCode < 300;
		Map<String, Object> tags = new HashMap<>();
		tags.put("method", method);
		tags.put("host", host);
		url = url.replaceAll("\\d", "*"); // 将url中的数字替换为*
		String showUrl = String.format("%s%s", host, url);
		if (!TextUtils.isEmpty(contentType)) {
			// originalUrl replaces the masked host+path only for image content that has an
			// originalUrl. In that case imgSource is added, with "unknow" when source is empty.
			if (contentType.contains("image")) { // 图片类型且含有原始url的时候
				if (!TextUtils.isEmpty(originalUrl)) { // 含有原始url的会对url做特殊处理
					tags.put("url", originalUrl);
					tags.put("imgSource", TextUtils.isEmpty(source) ? "unknow" : source);
				} else {
					tags.put("url", showUrl);
				}
			} else { // 其他类型
				tags.put("url", showUrl);
			}
		} else {
			tags.put("url", showUrl);
		}
		tags.put("success", success ? 1 : 0);
		tags.put("useHttps", https ? 1 : 0);
		tags.put("useHttpdns", httpDns ? 1 : 0);
		tags.put("useCdn", hitCDN ? 1 : 0);
		tags.put("type", getTypeFromNetTrackModel(this));
		tags.put("ip", ip);
		tags.put("is_ipv6", isIPV6);
		Map<String, Object> metrics = new HashMap<>();
		// Each duration comes from getOffset, so it is -1 when either timestamp was never set.
		metrics.put("dnsT", getOffset(dnsStart, dnsEnd));
		metrics.put("sslT", getOffset(sslStart, sslEnd));
		metrics.put("contT", getOffset(connectStart, connectEnd));
		metrics.put("reqT", getOffset(writeStart, writeEnd));
		metrics.put("respT", getOffset(readStart, readEnd));
		metrics.put("calltT", getOffset(trackStart, trackEnd));
		metrics.put("tT", getOffset(interceptorTime, trackEnd));
		metrics.put("firstPackT", getOffset(startTime, endTime));
		// An httpCode of 0 becomes -1009 when there is no connection, or -999 when httpFailMsg is
		// exactly "Canceled". The new value stays in the field.
		if (this.httpCode == 0) {
			if (!NetworkUtils2.isConnected()) {
				this.httpCode = -1009;
			} else if (!TextUtils.isEmpty(httpFailMsg) && httpFailMsg.equals("Canceled")) {
				this.httpCode = -999;
			}
		}
		metrics.put("code", httpCode);
		metrics.put("isLauncherRequest", isLauncherRequest ? "1" : "0");
		metrics.put("appCode", appCode);
		metrics.put("succ", success ? 1 : 0);
		// httpFailMsg is sent only when httpCode is still 0 after the rewrite above. Otherwise an
		// empty string is sent.
		if (this.httpCode == 0 && !TextUtils.isEmpty(this.httpFailMsg)) { // 请求失败携带httpFailMsg
			metrics.put("httpFailMsg", this.httpFailMsg);
		} else {
			metrics.put("httpFailMsg", "");
		}
		metrics.put("reqHS", this.reqHeaderBytesCount);
		metrics.put("reqtBS", this.reqBodyBytesCount);
		metrics.put("resHS", this.respHeaderBytesCount);
		metrics.put("resBS", this.respBodyBytesCount);
		// Total bytes for the request: request headers and body plus response headers and body.
		metrics.put("tS", this.reqHeaderBytesCount + this.reqBodyBytesCount + this.respHeaderBytesCount + this.respBodyBytesCount);
		return new Pair<Map<String, Object>, Map<String, Object>>(tags, metrics);
	}

	/**
	 * Returns contentType only when it contains "image". Otherwise, and for a null model, it
	 * returns "".
	 */
	public static String getTypeFromNetTrackModel(NetTrackModel model) {
		if (model == null) {
			return "";
		}
		String type = "";
		String contentType = model.contentType;
		if (!TextUtils.isEmpty(contentType)) { // 请求的contentType包含image
			if (contentType.contains("image")) {
				type = contentType;
			}
		}
		return type;
	}

	/**
	 * Truncates to two decimal places. For example, 1536 gives 153600 >> 10 = 150, which becomes
	 * 1.5.
	 */
	private float getBytesAsKb(long count) {
		return (((count * 100) >> 10) * 1.0f / 100);
	}

	/**
	 * Difference narrowed to int. -1 means a timestamp is missing, that is, not greater than 0.
	 */
	private int getOffset(long start, long end) {
		if (start > 0 && end > 0) {
			return (int) (end - start);
		}
		return -1;
	}


	/**
	 * url must be non-null once the model is non-null.
	 */
	public static void updateUrlSecurity(NetTrackModel model, String url) {
		if (model == null) {
			return;
		}
		// 包含ursAuth、ursToken或ursId参数的url视为不安全
		model.urlSecurity = !url.contains("ursAuth") && !url.contains("ursToken") && !url.contains("ursId");
	}

	/**
	 * Like every setter below, this ignores a null model. That lets callers such as
	 * processUrlSimple pass no model at all.
	 */
	public static void updateAppCode(NetTrackModel model, int appCode) {
		if (model == null) {
			return;
		}
		model.appCode = appCode;
	}

	public static void updateAppFailMsg(NetTrackModel model, String appFailMsg) {
		if (model == null) {
			return;
		}
		model.appFailMsg = appFailMsg;
	}

	public static void updateContentLength(NetTrackModel model, long contentLength) {
		if (model == null) {
			return;
		}
		model.contentLength = contentLength;
	}

	public static void updateContentType(NetTrackModel model, String contentType) {
		if (model == null) {
			return;
		}
		model.contentType = contentType;
	}

	public static void updateDoubleCdn(NetTrackModel model, boolean doubleCdn) {
		if (model == null) {
			return;
		}
		model.doubleCdn = doubleCdn;
	}

	public static void updateEndTime(NetTrackModel model, long endTime) {
		if (model == null) {
			return;
		}
		model.endTime = endTime;
	}

	public static void updateFreeTraffic(NetTrackModel model, boolean freeTraffic) {
		if (model == null) {
			return;
		}
		model.freeTraffic = freeTraffic;
	}

	public static void updateHttpCode(NetTrackModel model, int httpCode) {
		if (model == null) {
			return;
		}
		model.httpCode = httpCode;
	}

	public static void updateHttpDns(NetTrackModel model, boolean httpDns) {
		if (model == null) {
			return;
		}
		model.httpDns = httpDns;
	}

	public static void updateHttpFailMsg(NetTrackModel model, String httpFailMsg) {
		if (model == null) {
			return;
		}
		model.httpFailMsg = httpFailMsg;
	}

	public static void updateHttps(NetTrackModel model, boolean https) {
		if (model == null) {
			return;
		}
		model.https = https;
	}

	public static void updateOriginalUrl(NetTrackModel model, String originalUrl) {
		if (model == null) {
			return;
		}
		model.originalUrl = originalUrl;
	}

	public static void updateRespProcessTime(NetTrackModel model, long respProcessStart) {
		if (model == null) {
			return;
		}
		model.respProcessStart = respProcessStart;
	}

	public static void updateStartTime(NetTrackModel model, long startTime) {
		if (model == null) {
			return;
		}
		model.startTime = startTime;
	}

	public static void updateTraceId(NetTrackModel model, String traceId) {
		if (model == null) {
			return;
		}
		model.traceId = traceId;
	}

	/**
	 * elapseTime is printed as endTime - startTime even when either time is unset.
	 */
	@Override
	public String toString() {
		StringBuilder httpTrRecordInfo = new StringBuilder();
		httpTrRecordInfo.append("[");
		httpTrRecordInfo.append("originalUrl = ").append(originalUrl).append(", ");
		httpTrRecordInfo.append("currentUrl = ").append(currentUrl).append(", ");
		httpTrRecordInfo.append("https = ").append(https).append(", ");
		httpTrRecordInfo.append("httpDns = ").append(httpDns).append(", ");
		httpTrRecordInfo.append("doubleCdn = ").append(doubleCdn).append(", ");
		httpTrRecordInfo.append("freeTraffic = ").append(freeTraffic).append(", ");
		httpTrRecordInfo.append("httpCode = ").append(httpCode).append(", ");
		httpTrRecordInfo.append("httpMsg = ").append(httpFailMsg).append(", ");
		httpTrRecordInfo.append("appCode = ").append(appCode).append(", ");
		httpTrRecordInfo.append("appMsg = ").append(appFailMsg).append(", ");
		httpTrRecordInfo.append("contentLength = ").append(contentLength).append("， ");
		httpTrRecordInfo.append("contentType = ").append(contentType).append(", ");
		httpTrRecordInfo.append("startTime = ").append(startTime).append(", ");
		httpTrRecordInfo.append("endTime = ").append(endTime).append(", ");
		httpTrRecordInfo.append("elapseTime = ").append(endTime - startTime).append(", ");
		httpTrRecordInfo.append("ip = ").append(ip).append(", ");
		httpTrRecordInfo.append("isIPV6 = ").append(isIPV6).append(", ");
		httpTrRecordInfo.append("hostName = ").append(hostName);
		httpTrRecordInfo.append("]");
		return httpTrRecordInfo.toString();
	}
}
