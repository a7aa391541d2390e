/*
 * Fills a caller-supplied map with context attributes: hardware fields from Build and a system
 * property, a non-negative 64-bit hash of the device id, and a scenario string taken from
 * statistics arguments or from an intent's URI query.
 */
package com.taobao.tixel.configuration.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.taobao.tixel.android.os.SystemProperties;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class ConfigurationSupport {

	/**
	 * 提取设备物理信息
	 */
	public static void fillDeviceDescription(Map<String, Object> info) throws Exception {
		// Read before any put, so if this lookup throws, nothing has been added to the map yet.
		String platform = SystemProperties.get("ro.board.platform");
		info.put("board", Build.BOARD);
		info.put("brand", com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getBRAND());
		info.put("model", com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL());
		info.put("hardware", Build.HARDWARE);
		info.put("platform", platform);
		info.put("version", Build.VERSION.SDK_INT);
	}

	public static void fillDeviceIdentity(Map<String, Object> info, String deviceId) throws Exception {
		info.put("did_hash", getDeviceIdentityHash(deviceId));
	}

	/**
	 * 从数据统计 scenario 中提取业务信息
	 *
	 * @param info 信息表
	 * @param args 数据统计 scenario 参数
	 */
	public static void fillScenario(Map<String, Object> info, Map<String, ?> args) {
		// Only a String value is copied; a missing key or any other type leaves an existing
		// scenario entry untouched.
		Object scenario = args.get("biz_scene");
		if (scenario instanceof String) {
			info.put("scenario", scenario);
		}
	}

	/**
	 * 提取创作时业务信息
	 */
	public static void fillSessionDescription(Map<String, Object> info, Intent intent) {
		// The key is always put, so a null intent, a null URI or absent parameters store null
		// under scenario; tixel-scenario takes priority over biz_scene.
		String scenario = null;
		if (intent != null && intent.getData() != null) {
			Uri uri = intent.getData();
			scenario = uri.getQueryParameter("tixel-scenario");
			if (scenario == null) {
				scenario = uri.getQueryParameter("biz_scene");
			}
		}
		info.put("scenario", scenario);
	}

	/**
	 * 将原始设备号转换为哈希值
	 */
	public static long getDeviceIdentityHash(String deviceId) throws Exception {
		// A null or empty id hashes to 0.
		if (TextUtils.isEmpty(deviceId)) {
			return 0;
		}
		long hash = 0;
		for (byte c : deviceId.getBytes(StandardCharsets.US_ASCII)) {
			// Polynomial hash over the ASCII bytes, like String.hashCode but in 64 bits; for "ab"
			// it is 31*97+98 = 3105, and characters outside ASCII are encoded as the replacement
			// byte.
			hash = 31 * hash + (c & 0xff);
		}
		// Clearing the sign bit keeps the result non-negative even after the multiplication
		// overflows.
		return hash & 0x7fffffffffffffffL;
	}

}
