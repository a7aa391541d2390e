package com.netease.loginapi.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.loginapi.LoginLog;

public class DeviceInfoUtil {
  /**
   * @return the model of device
   */
  public static String getModelName() {
    return Build.MODEL.replace(" ", "");
  }

  /**
   * get the IMEI of device
   *
   * @param ctx the context
   * @return the IMEI
   */
  public static String getImei(Context ctx) {
    String id = null;
    try {
      TelephonyManager telephonyManager = (TelephonyManager) ctx
          .getSystemService(Context.TELEPHONY_SERVICE);
      id = telephonyManager.getDeviceId();
    } catch (Exception e) {
      e.printStackTrace();
      LoginLog.logDebug("DeviceUtil", "getDeviceId fail");
    }
    return id;
  }

  /**
   * return the string of device information
   *
   * @param context Context
   * @param method  the operation name sent as "op"
   * @return the encrypted JSON {"barb": {"op": method, "data": {device information}}},
   *         or null when building the JSON fails
   */
  public static String getEncryptedDeviceInfo(Context context, String method) {
    String ret = null;
    JSONObject data;
    JSONObject operation;
    JSONObject root;

    data = new JSONObject();
    operation = new JSONObject();
    root = new JSONObject();
    try {
      Location location = getLastLocation(context);
      if (location != null) {
        data.put("latitude", location.getLatitude());
        data.put("longitude", location.getLongitude());
      }

      String strTmp = getPhoneType2(context);
      if (strTmp != null) {
        data.put("type", (Object) strTmp);
      }

      data.put("os", (Object) "ANDROID");

      data.put("osv", (Object) Build.VERSION.RELEASE);

      strTmp = getCellInfo(context);
      if (strTmp != null) {
        data.put("cla", (Object) strTmp);
      }

      strTmp = getImei(context);
      if (strTmp != null) {
        data.put("imei", (Object) strTmp);
      }

      strTmp = getImsi(context);
      if (strTmp != null) {
        data.put("imsi", (Object) strTmp);
      }

      strTmp = getMacAddress2(context);
      if (strTmp != null) {
        data.put("mac", (Object) strTmp);
      }

      strTmp = getAndroidId(context);
      if (strTmp != null) {
        data.put("deviceid", (Object) strTmp);
      }

      strTmp = getBssid(context);
      if (strTmp != null) {
        data.put("lmac", (Object) strTmp);
      }

      data.put("simulator", isEmulator(context));

      strTmp = getIpAddress2(context);
      if (strTmp != null) {
        data.put("ip", (Object) strTmp);
      }

      data.put("root", isRooted(context));

      operation.put("op", (Object) method);
      operation.put("data", data);

      root.put("barb", operation);
    } catch (JSONException e) {
      e.printStackTrace();
      return ret;
    }

    ret = StringUtil.encrypt(context, root.toString());

    return ret;
  }

  /**
   * @return the version of OS
   */
  public static String getOsVersion() {
    return Build.VERSION.RELEASE;
  }

  /**
   * get the IMSI of device
   *
   * @param ctx the context
   * @return the IMSI
   */
  public static String getImsi(Context ctx) {
    String id = null;
    try {
      TelephonyManager telephonyManager = (TelephonyManager) ctx
          .getSystemService(Context.TELEPHONY_SERVICE);
      id = telephonyManager.getSubscriberId();
    } catch (Exception e) {
      e.printStackTrace();
      LoginLog.logDebug("DeviceUtil", "getIMSI fail");
    }
    return id;
  }

  /**
   * @return the SDK Version
   */
  public static String getSdkVersion() {
    return String.valueOf(Build.VERSION.SDK_INT);
  }

  /**
   * @param ctx for fetch the context
   * @return the Android ID
   */
  public static String getAndroidId(Context ctx) {
    return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  /**
   * @param ctx for the wifimanager
   * @return the mac address
   */
  public static String getMacAddress2(Context ctx) {
    String id = null;
    try {
      WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
      id = wifiManager.getConnectionInfo().getMacAddress();
    } catch (Exception e) {
      e.printStackTrace();
      LoginLog.logDebug("DeviceUtil", "getMacAddress fail");
    }
    return id;
  }

  /**
   * @param ctx for a context
   * @return the BSSID
   */
  public static String getBssid(Context ctx) {
    String bssid = null;
    try {
      WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
      bssid = wifiManager.getConnectionInfo().getBSSID();
    } catch (Exception e) {
      e.printStackTrace();
      LoginLog.logDebug("DeviceUtil", "getMacAddress fail");
    }
    return bssid;
  }

  /**
   * get IP address
   *
   * @param ctx for a context
   * @return the IP
   */
  public static String getIpAddress2(Context ctx) {
    String ipv4 = null;
    try {
      WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
      WifiInfo wifiInfo = wifiManager.getConnectionInfo();
      int ipAddress = wifiInfo.getIpAddress();
      ipv4 = InetAddress.getByName(String.format(Locale.getDefault(), "%d.%d.%d.%d",
          (ipAddress & 0xff),
          (ipAddress >> 8 & 0xff),
          (ipAddress >> 16 & 0xff),
          (ipAddress >> 24 & 0xff))).getHostAddress().toString();

    } catch (UnknownHostException e) {
      e.printStackTrace();
      LoginLog.logDebug("DeviceUtil", "getIpAddress fail");
    }

    return ipv4;
  }

  /**
   * get the version of the app
   *
   * @param context for the context of the app
   * @return the version
   */
  public static String getAppVersion(Context context) {
    String appVersionName = "?";
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
          context.getPackageName(), 0);
      appVersionName = packageInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return appVersionName;
  }

  /**
   * get the screen resolution
   *
   * @param context for the windowmanager
   * @return the resolution
   */
  @SuppressWarnings("deprecation")
  public static String getScreenResolution(Context context) {
    String resolution = null;
    if (context == null) {
      return resolution;
    } else {
      DisplayMetrics dm = new DisplayMetrics();
      WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();
      display.getMetrics(dm);
      return dm.widthPixels + "*" + dm.heightPixels;
    }
  }

  /**
   * check if the device is rooted
   *
   * @param context no use
   * @return whether the device is rooted
   */
  public static boolean isRooted(Context context) {
    // check whether an "su" binary exists in one of the common paths
    try {
      String[] paths = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
      for (String path : paths) {
        File file = new File(path + "su");
        if (file != null && file.exists()) {
          return true;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return false;
  }

  /**
   * check if this is an emulator
   *
   * @param context for the native method
   * @return emulator==true
   */
  public static boolean isEmulator(Context context) {
    return NELoginJni.isEmulator(context);
  }

  /**
   * get the unique id of a device in sha-1 format
   *
   * @param context for getting the device info
   * @return the unique-id
   */
  public static String getUniqueId(Context context) {
    return DeviceIdUtil.getDeviceHash(context);
  }

  private static Location getLastLocation(Context ctx) {
    Location loc = null;
    try {
      LocationManager locationManagerNet = (LocationManager) ctx
          .getSystemService(Context.LOCATION_SERVICE);
      loc = locationManagerNet.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    } catch (Exception e) {
      e.printStackTrace();
      LoginLog.logDebug("DeviceUtil", "getLocation fail");
    }
    return loc;
  }

  private static String getPhoneType2(Context ctx) {
    String type = null;
    try {
      TelephonyManager telephonyManager = (TelephonyManager) ctx
          .getSystemService(Context.TELEPHONY_SERVICE);
      if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
        type = "PAD";
      } else {
        type = "Mobile";
      }
    } catch (Exception e) {
      e.printStackTrace();
      LoginLog.logDebug("DeviceUtil", "getType fail");
    }
    return type;
  }

  private static String getCellInfo(Context ctx) {
    String mCella = null;
    try {
      TelephonyManager telephonyManager = (TelephonyManager) ctx
          .getSystemService(Context.TELEPHONY_SERVICE);
      int lac = 0;
      int cid = 0;
      int mcc = 0;
      int mnc = 0;
      if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
        String mNetworkOperator = telephonyManager.getNetworkOperator();
        mcc = Integer.parseInt(mNetworkOperator.substring(0, 3));
        mnc = Integer.parseInt(mNetworkOperator.substring(3));
        GsmCellLocation gsmCellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
        lac = gsmCellLocation.getLac();
        cid = gsmCellLocation.getCid();
      } else if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
        CdmaCellLocation cellLocation = ((CdmaCellLocation) telephonyManager.getCellLocation());
        lac = cellLocation.getNetworkId();
        mcc = Integer
            .parseInt(telephonyManager.getNetworkOperator().substring(0, 3));
        mnc = cellLocation.getSystemId();
        cid = cellLocation.getBaseStationId();
      }
      mCella = lac + ":" + mcc + ":" + mnc + ":" + cid;
    } catch (Exception e) {
      e.printStackTrace();
      LoginLog.logDebug("DeviceUtil", "getCla fail");
    }
    return mCella;
  }
}
