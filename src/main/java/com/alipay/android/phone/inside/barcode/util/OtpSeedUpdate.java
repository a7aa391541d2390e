/*
 * Obtains an OTP seed for barcodes and persists what comes with it, either by asking the server
 * through initOtpSeed or from a seed JSON passed to saveSeedJson or saveSeedPayload. Both paths
 * run in the same order: store the user id under the current outside id, hand the encrypted
 * factors to the BARCODE_PLUGIN_UPDATE_SEED service, then store the server time offset in
 * encrypted prefs. The JSON path also saves the channel config. A failed seed update throws, which
 * skips every later step, and logPrefix only tags behaviour-log entries.
 */
package com.alipay.android.phone.inside.barcode.util;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.barcode.OtpManager;
import com.alipay.android.phone.inside.barcode.rpc.BarcodeFacadeFactory;
import com.alipay.android.phone.inside.barcode.rpc.otp.InitDeviceResultPB;
import com.alipay.android.phone.inside.barcode.rpc.otp.MobileTokenReq2PB;
import com.alipay.android.phone.inside.commonbiz.ids.OutsideConfig;
import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;
import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.android.phone.inside.storage.pref.EncryptPrefUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OtpSeedUpdate
{
  /**
   * These are the JSON keys that saveSeedPayload and saveChannelInfo read from a seed payload.
   * They are public and non-final, so other code can reassign them.
   */
  public static String alipayUserIdKey;
  public static String encryptedFactorsKey;
  public static String insideChannelInfoKey;
  public static String serverTimespanKey;
  private String logPrefix;

  static
  {
    ReportUtil.addClassCallTime(989047586);
    encryptedFactorsKey = "encryptedFactors";
    serverTimespanKey = "serverTimespan";
    alipayUserIdKey = "alipayUserId";
    insideChannelInfoKey = "insideChannelInfo";
  }

  public OtpSeedUpdate(String logPrefix)
  {
    this.logPrefix = logPrefix;
  }

  /**
   * Fills the request from the tid bundle, the OS release, the package name and the code types,
   * then calls the device facade and maps the reply to SUCCESS, UNAUTH or FAILED. Exceptions,
   * including a null bundle or a null success flag, propagate to initOtpSeed.
   */
  private String initDevice()
    throws Exception
  {
    MobileTokenReq2PB localMobileTokenReq2PB = new MobileTokenReq2PB();
    Bundle localBundle = getTidBundle();
    String tid = localBundle.getString("Tid");
    localMobileTokenReq2PB.tid = tid;
    localMobileTokenReq2PB.osType = "android";
    String osVersion = Build.VERSION.RELEASE;
    localMobileTokenReq2PB.osVersion = osVersion;
    String imei = localBundle.getString("IMEI");
    localMobileTokenReq2PB.imei = imei;
    String imsi = localBundle.getString("IMSI");
    localMobileTokenReq2PB.imsi = imsi;
    String applicationName = LauncherApplication.getContext().getPackageName();
    localMobileTokenReq2PB.applicationName = applicationName;
    localMobileTokenReq2PB.scene = "alipayinside";
    Boolean localBoolean = Boolean.TRUE;
    localMobileTokenReq2PB.authRequired = localBoolean;
    ArrayList<String> localArrayList = new ArrayList<>();
    localMobileTokenReq2PB.supportedCodeTypes = localArrayList;
    List<String> localList1 = localMobileTokenReq2PB.supportedCodeTypes;
    localList1.add("CODE_18");
    List<String> localList2 = localMobileTokenReq2PB.supportedCodeTypes;
    localList2.add("CODE_19");
    // CODE_19 is required only when the config value is exactly the string true. Anything else,
    // including a missing value, requires CODE_18, and both types are listed as supported either
    // way.
    if (TextUtils.equals(StaticConfig.getConfig("requiredCode19"), "true"))
      localMobileTokenReq2PB.requiredCodeType = "CODE_19";
    else
      localMobileTokenReq2PB.requiredCodeType = "CODE_18";
    InitDeviceResultPB localInitDeviceResultPB = BarcodeFacadeFactory.getDeviceFacade().initDeviceEncrypted2(localMobileTokenReq2PB);
    boolean success = localInitDeviceResultPB.success.booleanValue();
    // Starts as UNAUTH so that result codes 2502 and 2503 keep it without reassigning.
    String status = "UNAUTH";
    if (success)
    {
      LoggerFactory.getBehaviorLogger().addEvent("barcode", BehaviorType.EVENT, "InitOtpSuccess");
      String userId = localInitDeviceResultPB.userId;
      saveUserId(userId);
      String encryptedFactors = localInitDeviceResultPB.enctryptedFactors;
      // If the seed is empty or the plugin rejects it, this throws before the timespan is saved,
      // although the user id is already stored. initOtpSeed then reports FAILED.
      updateOtpSeed(encryptedFactors, true);
      String serverTime = localInitDeviceResultPB.serverTime;
      // Passes false because the reply carries absolute server time in seconds, which
      // saveServerTimespan turns into an offset.
      saveServerTimespan(false, serverTime);
      status = "SUCCESS";
    }
    else if (TextUtils.equals(localInitDeviceResultPB.resultCode, "2502"))
    {
      LoggerFactory.getBehaviorLogger().addBehaviorWithParam("barcode", BehaviorType.EVENT, "InitOtpUnauth_2502", localInitDeviceResultPB.toString());
      // On 2502 the tid is also cleared through the cashier plugin, whereas 2503 only logs.
      clearTid();
    }
    else if (TextUtils.equals(localInitDeviceResultPB.resultCode, "2503"))
    {
      LoggerFactory.getBehaviorLogger().addBehaviorWithParam("barcode", BehaviorType.EVENT, "InitOtpUnauth_2503", localInitDeviceResultPB.toString());
    }
    else
    {
      LoggerFactory.getBehaviorLogger().addBehaviorWithParam("barcode", BehaviorType.EVENT, "InitOtpFailed", localInitDeviceResultPB.toString());
      status = "FAILED";
    }
    return status;
  }

  public void saveChannelInfo(String json)
  {
    boolean success;
    try
    {
      // Malformed JSON is logged and recorded as false. A missing or empty insideChannelInfo still
      // counts as success, even though nothing is saved.
      String channelInfo = new JSONObject(json).optString(insideChannelInfoKey, "");
      if (!TextUtils.isEmpty(channelInfo))
      {
        OtpManager localOtpManager = OtpManager.getInstance();
        localOtpManager.saveCodeConfig(channelInfo);
      }
      success = true;
    }
    catch (Exception localException)
    {
      LoggerFactory.getExceptionLogger().logException("barcode", "SaveChannelInfoEx", localException);
      success = false;
    }
    LoggerFactory.getBehaviorLogger().addBehavior("barcode", BehaviorType.EVENT, this.logPrefix + "SaveDefaultChannelConfig|" + success);
  }

  // isTimespan: serverTime already holds the timespan; otherwise it is the server time in seconds
  public void saveServerTimespan(boolean isTimespan, String serverTime)
  {
    // An empty or null value is only logged here. Parsing it below throws NumberFormatException,
    // which the catch logs, so nothing is stored.
    if (TextUtils.isEmpty(serverTime))
    {
      LoggerFactory.getExceptionLogger().logError("auth", "OptSeedServerTimeEmpty", "");
    }
    try
    {
      long serverTimespan;
      if (isTimespan)
      {
        serverTimespan = Long.parseLong(serverTime);
      }
      else
      {
        long currentTimeMillis = System.currentTimeMillis();
        // This is the offset in seconds of server time over local time. For example, serverTime
        // "1000" with currentTimeMillis 940500 gives 1000 - 940 = 60.
        serverTimespan = Long.parseLong(serverTime) - currentTimeMillis / 1000L;
      }
      EncryptPrefUtil.putString("alipay_inside_keys", "server_timespan", String.valueOf(serverTimespan));
      LoggerFactory.getBehaviorLogger().addBehaviorWithParam("rpc", BehaviorType.EVENT, this.logPrefix + "SaveServerTimespan", "isTimespan:" + isTimespan + ", serverTime:" + serverTime + ", serverTimespan:" + serverTimespan);
    }
    catch (Throwable localThrowable)
    {
      LoggerFactory.getExceptionLogger().logException("otpseed", "SaveServerTimespanEx", localThrowable);
    }
  }

  private void saveUserId(String userId)
  {
    boolean saved;
    // An empty or null id is logged and not stored, which leaves any id saved earlier for this
    // outside id in place.
    if (!TextUtils.isEmpty(userId))
    {
      String outsideId = OutsideConfig.getOutsideId();
      UserIdUtil.storeUserId(outsideId, userId);
      saved = true;
    }
    else
    {
      LoggerFactory.getExceptionLogger().logError("auth", "OptSeedAlipayUserIdEmpty", "");
      saved = false;
    }
    LoggerFactory.getBehaviorLogger().addBehavior("barcode", BehaviorType.EVENT, this.logPrefix + "BarcodeUserIdSave|" + saved);
  }

  private void updateOtpSeed(String otpSeed, boolean updateCheckParams)
    throws Exception
  {
    if (TextUtils.isEmpty(otpSeed))
    {
      LoggerFactory.getExceptionLogger().logError("auth", "OptSeedEncryptedFactorsEmpty", otpSeed);
      throw new Exception("encryptedFactors is empty");
    }
    Bundle localBundle1 = new Bundle();
    localBundle1.putBoolean("update_check_params", updateCheckParams);
    localBundle1.putString("otp_seed", otpSeed);
    // The service must return a Boolean. A false result is logged and then turned into an
    // exception, so callers stop before saving the timespan.
    boolean updated = (Boolean)ServiceExecutor.execute("BARCODE_PLUGIN_UPDATE_SEED", localBundle1);
    LoggerFactory.getBehaviorLogger().addEvent("auth", BehaviorType.EVENT, this.logPrefix + "UpdateOptSeed|" + updated);
    if (!updated)
      throw new Exception("update otp ex");
  }

  private void clearTid()
  {
    Bundle localBundle = new Bundle();
    localBundle.putString("bizAction", "bizActionClearTid");
    // Failures are logged and swallowed, so the status that initDevice returns stays UNAUTH.
    try
    {
      ServiceExecutor.execute("CASHEIR_PLUGIN_TID_ACTION", localBundle);
    }
    catch (Throwable localThrowable)
    {
      LoggerFactory.getExceptionLogger().logException("barcode", "ClearTidEx", localThrowable);
    }
  }

  private Bundle getTidBundle()
    throws Exception
  {
    Bundle localBundle1 = new Bundle();
    localBundle1.putBoolean("IsLoadLocal", false);
    // The returned bundle is read for Tid, IMEI and IMSI.
    return (Bundle)ServiceExecutor.execute("com.alipay.android.phone.inside.PHONE_CASHIER_GET_TID", localBundle1);
  }

  public String initOtpSeed()
    throws Exception
  {
    String status;
    try
    {
      // Any exception from initDevice becomes FAILED, so callers only ever see SUCCESS, UNAUTH or
      // FAILED.
      status = initDevice();
    }
    catch (Exception localException)
    {
      LoggerFactory.getExceptionLogger().logException("barcode", "InitOtpSeedEx", localException);
      status = "FAILED";
    }
    return status;
  }

  public void saveSeedJson(JSONObject seed, boolean updateCheckParams)
    throws Exception
  {
    String seedJson = seed.toString();
    // Encoding here lets both entry points share saveSeedPayload, which decodes the text again
    // before parsing.
    String seedPayload = URLEncoder.encode(seedJson, "UTF-8");
    saveSeedPayload(seedPayload, updateCheckParams);
  }

  public void saveSeedPayload(String seedPayload, boolean updateCheckParams)
    throws Exception
  {
    String seedJson = URLDecoder.decode(seedPayload, "UTF-8");
    // drop one pair of doubled outer braces
    if ((seedJson.startsWith("{{")) && (seedJson.endsWith("}}")))
    {
      // For example, {{"a":1}} becomes {"a":1}. Text wrapped in three braces keeps one doubled
      // pair after trimming.
      seedJson = seedJson.substring(1, seedJson.length() - 1);
    }
    JSONObject localJSONObject = new JSONObject(seedJson);
    // The user id is stored before the seed, so it stays saved even if the seed update below
    // throws. That exception reaches the caller and skips the timespan and the channel config.
    saveUserId(localJSONObject.optString(alipayUserIdKey, null));
    String encryptedFactors = localJSONObject.optString(encryptedFactorsKey, null);
    updateOtpSeed(encryptedFactors, updateCheckParams);
    String serverTimespan = localJSONObject.optString(serverTimespanKey, null);
    // Passes true because this value is already an offset. A missing key passes null, which is
    // logged and not stored.
    saveServerTimespan(true, serverTimespan);
    // The channel info is read from the same brace-trimmed JSON text, alongside the seed fields.
    saveChannelInfo(seedJson);
  }
}
