/*
 * Derives a device identifier by concatenating the IMEI, Android ID, Wi-Fi MAC and model name and
 * hashing that text with SHA-1 into hex. A missing permission or value leaves its part empty, so
 * the hash changes when a permission is later granted or Wi-Fi data becomes available.
 */
package com.netease.loginapi.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceIdUtil {

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getDeviceHash(Context ctx) {
		String imei = getImei(ctx);
		String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		// One fixed Android ID value is treated the same as a missing one and dropped.
		if (androidId == null || androidId.toLowerCase().equals("9774d56d682e549c")) {
			androidId = "";
		}
		// A null MAC, for example without ACCESS_WIFI_STATE, adds nothing to the hashed text.
		String mac = getWifiMac(ctx) == null ? "" : getWifiMac(ctx);

		return sha1(imei + androidId + mac + getModel());
	}

	static String sha1(String s) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA");
			byte[] result = digest.digest(s.getBytes("UTF-8"));
			// Signum 1 keeps the number positive; toString(16) drops leading zeros, so a digest
			// starting with byte 0x0a yields a string that starts with "a" and is shorter than 40
			// characters.
			BigInteger bi = new BigInteger(1, result);
			return bi.toString(16);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static String getImei(Context context) {
		boolean permissionGranted = (context.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
		if (permissionGranted) {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

			String imei = null;
			try {
				imei = telephonyManager.getDeviceId();
			} catch (SecurityException e) {
				imei = "";
			}

			// This can still be null if the telephony service reports no ID, and a null then joins
			// the hash input as the text "null".
			return imei;
		} else {
			return "";
		}
	}

	public static String getWifiMac(Context context) {
		boolean permissionGranted = (context.getPackageManager().checkPermission(Manifest.permission.ACCESS_WIFI_STATE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
		if (permissionGranted) {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				return wifiInfo.getMacAddress();
			}
		} else {
			Log.d(DeviceIdUtil.class.getSimpleName(), "Failed to get mac address due to Application does not have permission ACCESS_WIFI_STATE.");
		}
		return null;
	}
}
