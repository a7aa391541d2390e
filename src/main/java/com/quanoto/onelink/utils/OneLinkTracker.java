/*
 * Builds and sends tracking events for link-opening, landing-page, clipboard, crowd and launch
 * flows. Each report method fills a fresh string map with its own fields, usually an elapsed time
 * computed as OneLinkUtils.uptime() minus a start mark from the caller. The map then goes through
 * addCommonParams, which adds shared launch and timing fields, and trackOneLinkEvent, which sends
 * a UTResponseAction tagged with the top activity's page SPM to TrackHelper. Clipboard request and
 * goto reports also send a second event under the "kouling" block through reportKoulingUt. The
 * static sdkInitTime and processStartTime stay -1 until initTimes runs, so events reported before
 * that carry -1 in those fields.
 */
package com.quanoto.onelink.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SpmUtils;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTResponseAction;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.context.ActivityTracker2;
import app.context.AppGlobals;
import app.launch3.LaunchStateTracker;
import com.quanoto.onelink.service.ServiceLocator;
import fragment.TrackablePage;
import onelink.facade.OneLinkFacade;
import onelink.facade.OneTraceHelper;

import org.json.JSONObject;

public class OneLinkTracker {
	/**
	 * Holds the OneLinkUtils.uptime() reading taken in initTimes; addCommonParams reports it and
	 * subtracts it from each event's time.
	 */
	public static long sdkInitTime = -1L;
	/**
	 * Estimated process start on the uptime() clock, set by initTimes through getProcessStartTime.
	 */
	public static long processStartTime = -1L;

	/**
	 * Records only the URL plus the common fields; no start mark is taken, so no elapsed time is
	 * sent.
	 */
	public static void reportOutlinkDegradeToHome(String identity, String uuid, String url) {
		HashMap<String, String> hashMap = new HashMap<>();
		long uptime = OneLinkUtils.uptime();
		hashMap.put("onelink_url", url);
		addCommonParams(hashMap, identity, uuid, uptime);
		trackOneLinkEvent("onelink", "outlink_manual_login_degrade_to_home", null, hashMap);
	}

	/**
	 * Records the activity's class name and, when its launching intent carries a data Uri, that
	 * Uri as onelink_goto_url; a null activity gives an empty page name and no goto URL.
	 */
	public static void reportLandingCreate(Activity activity, String str, String str2, String url, String payload, long startTime) {
		HashMap<String, String> hashMap = new HashMap<>();
		// Read once, so that onelink_time and the elapsed value below come from the same reading.
		long uptime = OneLinkUtils.uptime();
		hashMap.put("onelink_url", url);
		hashMap.put("onelink_payload", payload);
		hashMap.put("onelink_page", activity != null ? activity.getClass().getName() : "");
		// startTime is a start mark on the same clock as uptime(). For example, uptime 12000 and startTime 11250
		// give "750".
		hashMap.put("onelink_create_time", String.valueOf(uptime - startTime));
		Intent intent = activity == null ? null : activity.getIntent();
		Uri data = intent == null ? null : intent.getData();
		if (data != null) {
			hashMap.put("onelink_goto_url", data.toString());
		}
		// str2 is passed as the identity and str as the uuid, the reverse of their parameter
		// order.
		addCommonParams(hashMap, str2, str, uptime);
		trackOneLinkEvent("onelink", "landing_create", null, hashMap);
	}

	/**
	 * Stores the elapsed time since startTime as onelink_page_after_started_time, then merges the
	 * caller's extra map.
	 */
	public static void reportPageAfterStarted(String identity, String uuid, String page, String url, String payload, Map<String, String> map, long startTime) {
		HashMap<String, String> hashMap = new HashMap<>();
		long uptime = OneLinkUtils.uptime();
		hashMap.put("onelink_url", url);
		hashMap.put("onelink_payload", payload);
		hashMap.put("onelink_page", page);
		hashMap.put("onelink_page_after_started_time", String.valueOf(uptime - startTime));
		// A null or empty map adds nothing. Otherwise its entries overwrite fixed keys with the
		// same name, and because addCommonParams skips keys already present, the map can also
		// preset common fields such as onelink_time.
		if (map != null && map.size() > 0) {
			hashMap.putAll(map);
		}
		addCommonParams(hashMap, identity, uuid, uptime);
		trackOneLinkEvent("onelink", "page_after_started", null, hashMap);
	}

	/**
	 * Same shape as reportPageAfterStarted; the elapsed time goes to onelink_page_finished_time.
	 */
	public static void reportPageFinished(String identity, String uuid, String page, String url, String payload, Map<String, String> map, long startTime) {
		HashMap<String, String> hashMap = new HashMap<>();
		long uptime = OneLinkUtils.uptime();
		hashMap.put("onelink_url", url);
		hashMap.put("onelink_payload", payload);
		hashMap.put("onelink_page", page);
		hashMap.put("onelink_page_finished_time", String.valueOf(uptime - startTime));
		if (map != null && map.size() > 0) {
			hashMap.putAll(map);
		}
		addCommonParams(hashMap, identity, uuid, uptime);
		trackOneLinkEvent("onelink", "page_finished", null, hashMap);
	}

	/**
	 * Same shape as the other page reports; the elapsed time goes to onelink_page_fsp_time.
	 */
	public static void reportPageFsp(String identity, String uuid, String page, String url, String payload, Map<String, String> map, long startTime) {
		HashMap<String, String> hashMap = new HashMap<>();
		long uptime = OneLinkUtils.uptime();
		hashMap.put("onelink_url", url);
		hashMap.put("onelink_payload", payload);
		hashMap.put("onelink_page", page);
		hashMap.put("onelink_page_fsp_time", String.valueOf(uptime - startTime));
		if (map != null && map.size() > 0) {
			hashMap.putAll(map);
		}
		addCommonParams(hashMap, identity, uuid, uptime);
		trackOneLinkEvent("onelink", "page_fsp", null, hashMap);
	}

	/**
	 * Takes no start mark and records no elapsed time of its own, so only the caller's map can add
	 * timing values.
	 */
	public static void reportPagePerformance(String identity, String uuid, String page, String url, String payload, Map<String, String> map) {
		HashMap<String, String> hashMap = new HashMap<>();
		long uptime = OneLinkUtils.uptime();
		hashMap.put("onelink_url", url);
		hashMap.put("onelink_payload", payload);
		hashMap.put("onelink_page", page);
		if (map != null && map.size() > 0) {
			hashMap.putAll(map);
		}
		addCommonParams(hashMap, identity, uuid, uptime);
		trackOneLinkEvent("onelink", "page_performance", null, hashMap);
	}

	/**
	 * Same shape as the other page reports; the elapsed time goes to
	 * onelink_page_pre_finished_time.
	 */
	public static void reportPagePreFinished(String identity, String uuid, String page, String url, String payload, Map<String, String> map, long startTime) {
		HashMap<String, String> hashMap = new HashMap<>();
		long uptime = OneLinkUtils.uptime();
		hashMap.put("onelink_url", url);
		hashMap.put("onelink_payload", payload);
		hashMap.put("onelink_page", page);
		hashMap.put("onelink_page_pre_finished_time", String.valueOf(uptime - startTime));
		if (map != null && map.size() > 0) {
			hashMap.putAll(map);
		}
		addCommonParams(hashMap, identity, uuid, uptime);
		trackOneLinkEvent("onelink", "page_pre_finished", null, hashMap);
	}

	/**
	 * originalUrl is the URL before the redirect and url the one after it.
	 */
	public static void reportPageRedirected(String identity, String uuid, String page, String originalUrl, String url, String payload, Map<String, String> map, long startTime) {
		// Same map-merge rules as the other page reports, plus onelink_original_url and an elapsed
		// time under onelink_page_redirected_time.
		HashMap<String, String> hashMap = new HashMap<>();
		long uptime = OneLinkUtils.uptime();
		hashMap.put("onelink_url", url);
		hashMap.put("onelink_payload", payload);
		hashMap.put("onelink_page", page);
		hashMap.put("onelink_original_url", originalUrl);
		hashMap.put("onelink_page_redirected_time", String.valueOf(uptime - startTime));
		if (map != null && map.size() > 0) {
			hashMap.putAll(map);
		}
		addCommonParams(hashMap, identity, uuid, uptime);
		trackOneLinkEvent("onelink", "page_redirected", null, hashMap);
	}

	/**
	 * Same shape as the other page reports; the elapsed time goes to onelink_page_started_time.
	 */
	public static void reportPageStarted(String identity, String uuid, String page, String url, String payload, Map<String, String> map, long startTime) {
		HashMap<String, String> hashMap = new HashMap<>();
		long uptime = OneLinkUtils.uptime();
		hashMap.put("onelink_url", url);
		hashMap.put("onelink_payload", payload);
		hashMap.put("onelink_page", page);
		hashMap.put("onelink_page_started_time", String.valueOf(uptime - startTime));
		if (map != null && map.size() > 0) {
			hashMap.putAll(map);
		}
		addCommonParams(hashMap, identity, uuid, uptime);
		trackOneLinkEvent("onelink", "page_started", null, hashMap);
	}

	/**
	 * Mirrors reportLandingCreate, including str2 as identity and str as uuid, but stores the
	 * elapsed time as onelink_render_time.
	 */
	public static void reportLandingRender(Activity activity, String str, String str2, String url, String payload, long startTime) {
		HashMap<String, String> hashMap = new HashMap<>();
		long uptime = OneLinkUtils.uptime();
		hashMap.put("onelink_url", url);
		hashMap.put("onelink_payload", payload);
		hashMap.put("onelink_page", activity != null ? activity.getClass().getName() : "");
		hashMap.put("onelink_render_time", String.valueOf(uptime - startTime));
		Intent intent = activity == null ? null : activity.getIntent();
		Uri data = intent == null ? null : intent.getData();
		if (data != null) {
			hashMap.put("onelink_goto_url", data.toString());
		}
		addCommonParams(hashMap, str2, str, uptime);
		trackOneLinkEvent("onelink", "landing_render", null, hashMap);
	}

	public static void reportReductionIgnored(String identity, String uuid, String url, String reductionPayload, String payload, long startTime) {
		HashMap<String, String> hashMap = new HashMap<>();
		long uptime = OneLinkUtils.uptime();
		hashMap.put("onelink_url", url);
		hashMap.put("onelink_payload", payload);
		// reductionPayload is the reduction payload and payload the payload, the reverse of their parameter
		// order.
		hashMap.put("onelink_reduction_payload", reductionPayload);
		// For example, uptime 20400 and startTime 20000 give "400".
		hashMap.put("onelink_ignore_time", String.valueOf(uptime - startTime));
		addCommonParams(hashMap, identity, uuid, uptime);
		trackOneLinkEvent("onelink", "reduction_ignored", null, hashMap);
	}

	/**
	 * Fills each shared field only where the map lacks the key, so values set earlier by the
	 * caller win; a null map is ignored. A null identity or uuid leaves that key out instead of
	 * storing null.
	 */
	public static void addCommonParams(Map<String, String> map, String identity, String uuid, long time) {
		if (map == null) {
			return;
		}
		if (identity != null && !map.containsKey("onelink_identity")) {
			map.put("onelink_identity", identity);
		}
		if (uuid != null && !map.containsKey("onelink_uuid")) {
			map.put("onelink_uuid", uuid);
		}
		// The caller's time, not a fresh reading, becomes onelink_time and is the base for the two
		// offsets below.
		if (!map.containsKey("onelink_time")) {
			map.put("onelink_time", String.valueOf(time));
		}
		// Both start marks are reported as "-1" until initTimes has run.
		if (!map.containsKey("onelink_sdk_init_time")) {
			map.put("onelink_sdk_init_time", String.valueOf(sdkInitTime));
		}
		if (!map.containsKey("onelink_process_start_time")) {
			map.put("onelink_process_start_time", String.valueOf(processStartTime));
		}
		if (!map.containsKey("onelink_from_sdk_init_time")) {
			// For example, time = 8000 and sdkInitTime = 3000 give "5000".
			map.put("onelink_from_sdk_init_time", String.valueOf(time - sdkInitTime));
		}
		// For example, time 8000 and processStartTime 2500 give "5500"; with processStartTime
		// still -1 the same time gives "8001".
		if (!map.containsKey("onelink_from_process_start_time")) {
			map.put("onelink_from_process_start_time", String.valueOf(time - processStartTime));
		}
		// Wall-clock time, unlike the other timing fields, which use the uptime() clock.
		if (!map.containsKey("onelink_system_time")) {
			map.put("onelink_system_time", String.valueOf(System.currentTimeMillis()));
		}
		if (!map.containsKey("onelink_launch_type")) {
			map.put("onelink_launch_type", LaunchStateTracker.getInstance().launchType);
		}
		if (!map.containsKey("onelink_recovery_mode")) {
			// OneLinkFacade.state equal to -1 gives "1"; any other value gives "0".
			map.put("onelink_recovery_mode", OneLinkFacade.state == -1 ? "1" : "0");
		}
		if (!map.containsKey("onelink_first_launch")) {
			map.put("onelink_first_launch", LaunchStateTracker.getInstance().firstLaunch ? "1" : "0");
		}
		// extraSource is what initTimes copied from the dialogTime trace extra; when it is null or
		// empty the key is left out.
		if (!map.containsKey("onelink_time_offset")) {
			String extraSource = LaunchStateTracker.getInstance().extraSource;
			if (extraSource != null && extraSource.length() > 0) {
				map.put("onelink_time_offset", extraSource);
			}
		}
		// Returning early here has the same effect as the guards above: a caller-supplied value is
		// kept.
		if (map.containsKey("onelink_process_64bit")) {
			return;
		}
		// Process.is64Bit exists only from API 23, so the version check comes first and
		// short-circuits; older versions report "0".
		map.put("onelink_process_64bit", (Build.VERSION.SDK_INT < 23 || !Process.is64Bit()) ? "0" : "1");
	}

	/**
	 * TextUtils.isEmpty treats null and "" alike. A non-TrackablePage activity with no SPM in its
	 * context gets that empty value back.
	 */
	public static String getPageSpm(Activity activity) {
		String pageSpmFromContext = SpmUtils.getPageSpmFromContext(activity);
		if (TextUtils.isEmpty(pageSpmFromContext) && (activity instanceof TrackablePage)) {
			return ((TrackablePage) activity).getSpmbPageID();
		}
		return pageSpmFromContext;
	}

	/**
	 * Uses the last-modified time of /proc/<pid>/comm as a wall-clock start mark; returns -1 when
	 * the file does not exist.
	 */
	public static long getProcessCommTime() {
		File file = new File("/proc/" + Process.myPid() + "/comm");
		if (file.exists()) {
			return file.lastModified();
		}
		return -1;
	}

	// Estimates the process start time on the same clock as OneLinkUtils.uptime()
	public static long getProcessStartTime() {
		// From API 24, subtracts the process's age on the uptime clock, for example uptime()
		// 50000, SystemClock.uptimeMillis() 9000 and a start of 7000 give 48000.
		if (Build.VERSION.SDK_INT >= 24) {
			return OneLinkUtils.uptime() - (SystemClock.uptimeMillis() - Process.getStartUptimeMillis());
		}
		// Older versions turn the comm file's wall-clock age into an offset: currentTimeMillis
		// 1000000 minus 997000 is 3000, so uptime() 50000 gives 47000.
		long processCommTime = getProcessCommTime();
		if (processCommTime != -1) {
			return OneLinkUtils.uptime() - (System.currentTimeMillis() - processCommTime);
		}
		// Without the comm file, the CPU time the process has used so far stands in for its age.
		return OneLinkUtils.uptime() - Process.getElapsedCpuTime();
	}

	/**
	 * Must run before the report methods for the shared start marks to leave -1. Reading the
	 * dialogTime extra is guarded, so a failure there is logged and extraSource keeps its previous
	 * value.
	 */
	public static void initTimes() {
		sdkInitTime = OneLinkUtils.uptime();
		processStartTime = getProcessStartTime();
		try {
			String extra = OneTraceHelper.getExtra("dialogTime");
			if (extra != null && extra.length() > 0) {
				LaunchStateTracker.getInstance().extraSource = extra;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the top activity once and uses it both for the page name and as the trackAction
	 * target; a null scm is not set on the builder.
	 */
	public static void trackOneLinkEvent(String block, String position, String scm, Map<String, String> map) {
		Activity topActivity = ActivityTracker2.getInstance().getTopActivity();
		BaseAction.ActionBuilder buildUTKeys = new UTResponseAction().startBuild().buildUTPageName(getPageSpm(topActivity)).buildUTBlock(block).builderUTPosition(position).buildUTKeys(map);
		if (scm != null) {
			buildUTKeys.buildUTScm(scm);
		}
		TrackHelper.trackAction(topActivity, buildUTKeys.commit());
	}

	/**
	 * The login check sits inside the try, so a failure from ServiceLocator or the service drops
	 * the whole event after logging.
	 */
	public static void reportOutlinkAutoLogin(String identity, String uuid, String url) {
		try {
			boolean isLogin = ServiceLocator.getOneLinkService().isLogin();
			HashMap<String, String> hashMap = new HashMap<>();
			long uptime = OneLinkUtils.uptime();
			hashMap.put("onelink_url", url);
			hashMap.put("onelink_login_status", isLogin ? "login" : "unlogin");
			addCommonParams(hashMap, identity, uuid, uptime);
			trackOneLinkEvent("onelink", "outlink_auto_login", null, hashMap);
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	/**
	 * Passes null identity and uuid, so the event has the common fields without onelink_identity
	 * or onelink_uuid.
	 */
	public static void reportBackground() {
		HashMap<String, String> hashMap = new HashMap<>();
		addCommonParams(hashMap, null, null, OneLinkUtils.uptime());
		trackOneLinkEvent("onelink", "background", null, hashMap);
	}

	/**
	 * Tracks only URLs whose parsed host equals that exact string. A null URL, another host or a
	 * URL without a host sends nothing, and parse errors are logged.
	 */
	public static void reportOutlinkCps(String identity, String uuid, String url) {
		if (url == null) {
			return;
		}
		try {
			if ("cps.shop.example".equals(Uri.parse(url).getHost())) {
				HashMap<String, String> hashMap = new HashMap<>();
				long uptime = OneLinkUtils.uptime();
				hashMap.put("onelink_url", url);
				addCommonParams(hashMap, identity, uuid, uptime);
				trackOneLinkEvent("onelink", "outlink_cps", null, hashMap);
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	/**
	 * Records the reduction payload with the common fields; no elapsed time is taken.
	 */
	public static void reportClipboardParseFailed(String identity, String uuid, String reductionPayload) {
		HashMap<String, String> hashMap = new HashMap<>();
		long uptime = OneLinkUtils.uptime();
		hashMap.put("onelink_reduction_payload", reductionPayload);
		addCommonParams(hashMap, identity, uuid, uptime);
		trackOneLinkEvent("onelink", "clipboard_parsed_failed", null, hashMap);
	}

	public static void reportClipboardParseSuccess(String identity, String uuid, String reductionPayload) {
		HashMap<String, String> hashMap = new HashMap<>();
		long uptime = OneLinkUtils.uptime();
		hashMap.put("onelink_reduction_payload", reductionPayload);
		addCommonParams(hashMap, identity, uuid, uptime);
		trackOneLinkEvent("onelink", "clipboard_parsed_success", null, hashMap);
	}

	/**
	 * Carries only identity, uuid and the common fields.
	 */
	public static void reportClipboardPermissionNotAllowed(String identity, String uuid) {
		HashMap<String, String> hashMap = new HashMap<>();
		addCommonParams(hashMap, identity, uuid, OneLinkUtils.uptime());
		trackOneLinkEvent("onelink", "clipboard_permission_not_allowed", null, hashMap);
	}

	/**
	 * onelink_jump stores the negation of z, so z false gives "true"; the elapsed time goes to
	 * onelink_route_time.
	 */
	public static void reportClipboardUrlPopup(String identity, String uuid, String url, String reductionPayload, String payload, boolean z, long startTime) {
		HashMap<String, String> hashMap = new HashMap<>();
		long uptime = OneLinkUtils.uptime();
		hashMap.put("onelink_url", url);
		hashMap.put("onelink_payload", payload);
		hashMap.put("onelink_reduction_payload", reductionPayload);
		hashMap.put("onelink_route_time", String.valueOf(uptime - startTime));
		hashMap.put("onelink_jump", String.valueOf(!z));
		addCommonParams(hashMap, identity, uuid, uptime);
		trackOneLinkEvent("onelink", "clipboard_url_popupwindow", null, hashMap);
	}

	/**
	 * Sends two events: the onelink one, then a kouling request_failed event built from a JSON
	 * with code and msg.
	 */
	public static void reportClipboardRequestFail(String identity, String uuid, int errorCode, String errorMsg, String reductionPayload, boolean z, long startTime) {
		HashMap<String, String> hashMap = new HashMap<>();
		long uptime = OneLinkUtils.uptime();
		hashMap.put("onelink_error_code", String.valueOf(errorCode));
		hashMap.put("onelink_error_msg", errorMsg);
		hashMap.put("onelink_reduction_payload", reductionPayload);
		hashMap.put("onelink_request_time", String.valueOf(uptime - startTime));
		hashMap.put("onelink_jump", String.valueOf(!z));
		addCommonParams(hashMap, identity, uuid, uptime);
		trackOneLinkEvent("onelink", "clipboard_request_fail", null, hashMap);
		try {
			JSONObject jSONObject = new JSONObject();
			jSONObject.put("code", errorCode);
			// org.json's put removes the key when the value is null, so a null errorMsg reaches
			// reportKoulingUt as an empty msg through optString.
			jSONObject.put("msg", errorMsg);
			reportKoulingUt("request_failed", jSONObject.toString(), z);
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	public static void reportClipboardRequestStart(String identity, String uuid, String reductionPayload, boolean z, long time) {
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("onelink_reduction_payload", reductionPayload);
		hashMap.put("onelink_jump", String.valueOf(!z));
		// Uses the caller's time as onelink_time instead of the current uptime, and records no
		// elapsed time.
		addCommonParams(hashMap, identity, uuid, time);
		trackOneLinkEvent("onelink", "clipboard_request_start", null, hashMap);
		try {
			// request_start reads no payload, so null is enough here.
			reportKoulingUt("request_start", null, z);
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	/**
	 * The same payload goes to reportKoulingUt, which sends the kouling event only if it parses as
	 * a JSON object; its utScm becomes that event's scm.
	 */
	public static void reportClipboardRequestSuccess(String identity, String uuid, String url, String reductionPayload, String payload, boolean z, long startTime) {
		HashMap<String, String> hashMap = new HashMap<>();
		long uptime = OneLinkUtils.uptime();
		hashMap.put("onelink_url", url);
		hashMap.put("onelink_payload", payload);
		hashMap.put("onelink_reduction_payload", reductionPayload);
		hashMap.put("onelink_request_time", String.valueOf(uptime - startTime));
		hashMap.put("onelink_jump", String.valueOf(!z));
		addCommonParams(hashMap, identity, uuid, uptime);
		trackOneLinkEvent("onelink", "clipboard_request_success", null, hashMap);
		try {
			reportKoulingUt("request_success", payload, z);
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	public static void reportClipboardUrlGoto(String identity, String uuid, String url, String reductionPayload, String payload, boolean z, long startTime) {
		HashMap<String, String> hashMap = new HashMap<>();
		long uptime = OneLinkUtils.uptime();
		hashMap.put("onelink_url", url);
		hashMap.put("onelink_payload", payload);
		hashMap.put("onelink_reduction_payload", reductionPayload);
		hashMap.put("onelink_route_time", String.valueOf(uptime - startTime));
		hashMap.put("onelink_jump", String.valueOf(!z));
		addCommonParams(hashMap, identity, uuid, uptime);
		trackOneLinkEvent("onelink", "clipboard_url_goto", null, hashMap);
		// Not wrapped in a try like the sibling reports; reportKoulingUt catches its own errors.
		reportKoulingUt("goto_url", payload, z);
	}

	/**
	 * Crowd reports carry no onelink_jump and send no kouling event.
	 */
	public static void reportCrowdRequestFail(String identity, String uuid, int errorCode, String errorMsg, long startTime) {
		HashMap<String, String> hashMap = new HashMap<>();
		long uptime = OneLinkUtils.uptime();
		hashMap.put("onelink_error_code", String.valueOf(errorCode));
		hashMap.put("onelink_error_msg", errorMsg);
		hashMap.put("onelink_request_time", String.valueOf(uptime - startTime));
		addCommonParams(hashMap, identity, uuid, uptime);
		trackOneLinkEvent("onelink", "crowd_request_fail", null, hashMap);
	}

	public static void reportCrowdRequestStart(String identity, String uuid, long time) {
		HashMap<String, String> hashMap = new HashMap<>();
		// Like reportClipboardRequestStart, time becomes onelink_time directly.
		addCommonParams(hashMap, identity, uuid, time);
		trackOneLinkEvent("onelink", "crowd_request_start", null, hashMap);
	}

	/**
	 * Elapsed time since startTime goes to onelink_request_time.
	 */
	public static void reportCrowdRequestSuccess(String identity, String uuid, String url, String payload, long startTime) {
		HashMap<String, String> hashMap = new HashMap<>();
		long uptime = OneLinkUtils.uptime();
		hashMap.put("onelink_url", url);
		hashMap.put("onelink_payload", payload);
		hashMap.put("onelink_request_time", String.valueOf(uptime - startTime));
		addCommonParams(hashMap, identity, uuid, uptime);
		trackOneLinkEvent("onelink", "crowd_request_success", null, hashMap);
	}

	/**
	 * Elapsed time since startTime goes to onelink_route_time.
	 */
	public static void reportCrowdUrlGoto(String identity, String uuid, String url, String payload, long startTime) {
		HashMap<String, String> hashMap = new HashMap<>();
		long uptime = OneLinkUtils.uptime();
		hashMap.put("onelink_url", url);
		hashMap.put("onelink_payload", payload);
		hashMap.put("onelink_route_time", String.valueOf(uptime - startTime));
		addCommonParams(hashMap, identity, uuid, uptime);
		trackOneLinkEvent("onelink", "crowd_url_goto", null, hashMap);
	}

	/**
	 * Maps event to a position: request_start to "req", request_success to "req_succ",
	 * request_failed to "req_failed", goto_url to "goto_url". Any other value returns without
	 * tracking. For the last three, payload must parse as a JSON object, or the event is dropped
	 * inside the catch.
	 */
	public static void reportKoulingUt(String event, String payload, boolean z) {
		// Starts as goto_url so that branch needs no assignment; an unknown event returns before
		// anything is tracked.
		String position = "goto_url";
		try {
			HashMap hashMap = new HashMap();
			String scm = null;
			if ("request_start".equals(event)) {
				position = "req";
				hashMap.put("jump", String.valueOf(!z));
			} else if ("request_success".equals(event)) {
				// optString returns "" for missing keys, so none of these map values is null. The
				// raw payload is also kept whole under original_kouling.
				JSONObject jSONObject = new JSONObject(payload);
				String optString = jSONObject.optString("utScm");
				String optString2 = jSONObject.optString("state");
				String optString3 = jSONObject.optString("url");
				String optString4 = jSONObject.optString("actionType");
				String optString5 = jSONObject.optString("popupOther");
				scm = optString;
				position = "req_succ";
				hashMap.put("jump", String.valueOf(!z));
				hashMap.put("state", optString2);
				hashMap.put("url", optString3);
				hashMap.put("actionType", optString4);
				hashMap.put("popupOther", optString5);
				hashMap.put("original_kouling", payload);
			} else if ("request_failed".equals(event)) {
				// Parses the JSON built by reportClipboardRequestFail; missing code or msg read as
				// "".
				JSONObject jSONObject2 = new JSONObject(payload);
				position = "req_failed";
				hashMap.put("code", jSONObject2.optString("code"));
				hashMap.put("msg", jSONObject2.optString("msg"));
				hashMap.put("jump", String.valueOf(!z));
			} else {
				if (!"goto_url".equals(event)) {
					return;
				}
				// The JSON url field is stored under page_id, not url.
				JSONObject jSONObject3 = new JSONObject(payload);
				scm = jSONObject3.optString("utScm");
				String optString6 = jSONObject3.optString("url");
				hashMap.put("page_id", optString6);
			}
			Activity topActivity = ActivityTracker2.getInstance().getTopActivity();
			// Unlike trackOneLinkEvent, scm is always passed to the builder; for request_start it
			// is null.
			TrackHelper.trackAction(topActivity, new UTResponseAction().startBuild().buildUTPageName(getPageSpm(topActivity)).buildUTBlock("kouling").builderUTPosition(position).buildUTScm(scm).buildUTKeys(hashMap).commit());
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	/**
	 * onelink_first_launch is put before addCommonParams, so the parameter wins over
	 * LaunchStateTracker's flag. The identity becomes "cold_launch" or "hot_launch", and the uuid
	 * is left out.
	 */
	public static void reportLaunch(boolean firstLaunch, boolean coldLaunch, String launchFrom, String url) {
		HashMap<String, String> hashMap = new HashMap<>();
		long uptime = OneLinkUtils.uptime();
		hashMap.put("onelink_url", url);
		if (firstLaunch) {
			hashMap.put("onelink_first_launch", "1");
		} else {
			hashMap.put("onelink_first_launch", "0");
		}
		if (coldLaunch) {
			hashMap.put("onelink_cold_launch", "1");
			hashMap.put("onelink_hot_launch", "0");
		} else {
			hashMap.put("onelink_cold_launch", "0");
			hashMap.put("onelink_hot_launch", "1");
			// Only hot launches record the CPU architecture values.
			hashMap.put("onelink_cpu_arch", String.valueOf(CpuArchUtils.getCpuArch()));
			hashMap.put("onelink_runtime_cpu_arch", String.valueOf(CpuArchUtils.getRuntimeCpuArch(AppGlobals.getAppContext())));
		}
		hashMap.put("onelink_launch_from", launchFrom);
		addCommonParams(hashMap, coldLaunch ? "cold_launch" : "hot_launch", null, uptime);
		trackOneLinkEvent("onelink", "launch", null, hashMap);
	}

	/**
	 * Records the URL with the common fields; no elapsed time is taken.
	 */
	public static void reportOutlinkEntry(String identity, String uuid, String url) {
		HashMap<String, String> hashMap = new HashMap<>();
		long uptime = OneLinkUtils.uptime();
		hashMap.put("onelink_url", url);
		addCommonParams(hashMap, identity, uuid, uptime);
		trackOneLinkEvent("onelink", "outlink_entry", null, hashMap);
	}

	public static void reportOutlinkUrlGoto(String identity, String uuid, String originalUrl, String url) {
		HashMap<String, String> hashMap = new HashMap<>();
		long uptime = OneLinkUtils.uptime();
		// url is the resulting URL and originalUrl the original one.
		hashMap.put("onelink_url", url);
		hashMap.put("onelink_original_url", originalUrl);
		addCommonParams(hashMap, identity, uuid, uptime);
		trackOneLinkEvent("onelink", "outlink_url_goto", null, hashMap);
	}

	/**
	 * Like reportOutlinkAutoLogin, but also records the target URL; a failed login check drops the
	 * event after logging.
	 */
	public static void reportOutlinkManualLogin(String identity, String uuid, String url, String targetUrl) {
		try {
			boolean isLogin = ServiceLocator.getOneLinkService().isLogin();
			HashMap<String, String> hashMap = new HashMap<>();
			long uptime = OneLinkUtils.uptime();
			hashMap.put("onelink_url", url);
			hashMap.put("onelink_target_url", targetUrl);
			hashMap.put("onelink_login_status", isLogin ? "login" : "unlogin");
			addCommonParams(hashMap, identity, uuid, uptime);
			trackOneLinkEvent("onelink", "outlink_manual_login", null, hashMap);
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}
}
