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

  public OtpSeedUpdate(String paramString)
  {
    this.logPrefix = paramString;
  }

  private String initDevice()
    throws Exception
  {
    MobileTokenReq2PB localMobileTokenReq2PB = new MobileTokenReq2PB();
    Bundle localBundle = getTidBundle();
    String str1 = localBundle.getString("Tid");
    localMobileTokenReq2PB.tid = str1;
    localMobileTokenReq2PB.osType = "android";
    String str2 = Build.VERSION.RELEASE;
    localMobileTokenReq2PB.osVersion = str2;
    String str3 = localBundle.getString("IMEI");
    localMobileTokenReq2PB.imei = str3;
    String str4 = localBundle.getString("IMSI");
    localMobileTokenReq2PB.imsi = str4;
    String str5 = LauncherApplication.getContext().getPackageName();
    localMobileTokenReq2PB.applicationName = str5;
    localMobileTokenReq2PB.scene = "alipayinside";
    Boolean localBoolean = Boolean.TRUE;
    localMobileTokenReq2PB.authRequired = localBoolean;
    ArrayList<String> localArrayList = new ArrayList<>();
    localMobileTokenReq2PB.supportedCodeTypes = localArrayList;
    List<String> localList1 = localMobileTokenReq2PB.supportedCodeTypes;
    localList1.add("CODE_18");
    List<String> localList2 = localMobileTokenReq2PB.supportedCodeTypes;
    localList2.add("CODE_19");
    if (TextUtils.equals(StaticConfig.getConfig("requiredCode19"), "true"))
      localMobileTokenReq2PB.requiredCodeType = "CODE_19";
    else
      localMobileTokenReq2PB.requiredCodeType = "CODE_18";
    InitDeviceResultPB localInitDeviceResultPB = BarcodeFacadeFactory.getDeviceFacade().initDeviceEncrypted2(localMobileTokenReq2PB);
    boolean bool1 = localInitDeviceResultPB.success.booleanValue();
    String str6 = "UNAUTH";
    if (bool1)
    {
      LoggerFactory.getBehaviorLogger().addEvent("barcode", BehaviorType.EVENT, "InitOtpSuccess");
      String str7 = localInitDeviceResultPB.userId;
      saveUserId(str7);
      String str8 = localInitDeviceResultPB.enctryptedFactors;
      updateOtpSeed(str8, true);
      String str9 = localInitDeviceResultPB.serverTime;
      saveServerTimespan(false, str9);
      str6 = "SUCCESS";
    }
    else if (TextUtils.equals(localInitDeviceResultPB.resultCode, "2502"))
    {
      LoggerFactory.getBehaviorLogger().addBehaviorWithParam("barcode", BehaviorType.EVENT, "InitOtpUnauth_2502", localInitDeviceResultPB.toString());
      clearTid();
    }
    else if (TextUtils.equals(localInitDeviceResultPB.resultCode, "2503"))
    {
      LoggerFactory.getBehaviorLogger().addBehaviorWithParam("barcode", BehaviorType.EVENT, "InitOtpUnauth_2503", localInitDeviceResultPB.toString());
    }
    else
    {
      LoggerFactory.getBehaviorLogger().addBehaviorWithParam("barcode", BehaviorType.EVENT, "InitOtpFailed", localInitDeviceResultPB.toString());
      str6 = "FAILED";
    }
    return str6;
  }

  public void saveChannelInfo(String paramString)
  {
    boolean bool1;
    try
    {
      String str5 = new JSONObject(paramString).optString(insideChannelInfoKey, "");
      if (!TextUtils.isEmpty(str5))
      {
        OtpManager localOtpManager = OtpManager.getInstance();
        localOtpManager.saveCodeConfig(str5);
      }
      bool1 = true;
    }
    catch (Exception localException)
    {
      LoggerFactory.getExceptionLogger().logException("barcode", "SaveChannelInfoEx", localException);
      bool1 = false;
    }
    LoggerFactory.getBehaviorLogger().addBehavior("barcode", BehaviorType.EVENT, this.logPrefix + "SaveDefaultChannelConfig|" + bool1);
  }

  // paramBoolean: paramString already holds the timespan; otherwise it is the server time in seconds
  public void saveServerTimespan(boolean paramBoolean, String paramString)
  {
    if (TextUtils.isEmpty(paramString))
    {
      LoggerFactory.getExceptionLogger().logError("auth", "OptSeedServerTimeEmpty", "");
    }
    try
    {
      long l2;
      if (paramBoolean)
      {
        l2 = Long.parseLong(paramString);
      }
      else
      {
        long l3 = System.currentTimeMillis();
        l2 = Long.parseLong(paramString) - l3 / 1000L;
      }
      EncryptPrefUtil.putString("alipay_inside_keys", "server_timespan", String.valueOf(l2));
      LoggerFactory.getBehaviorLogger().addBehaviorWithParam("rpc", BehaviorType.EVENT, this.logPrefix + "SaveServerTimespan", "isTimespan:" + paramBoolean + ", serverTime:" + paramString + ", serverTimespan:" + l2);
    }
    catch (Throwable localThrowable)
    {
      LoggerFactory.getExceptionLogger().logException("otpseed", "SaveServerTimespanEx", localThrowable);
    }
  }

  private void saveUserId(String paramString)
  {
    boolean bool;
    if (!TextUtils.isEmpty(paramString))
    {
      String str1 = OutsideConfig.getOutsideId();
      UserIdUtil.storeUserId(str1, paramString);
      bool = true;
    }
    else
    {
      LoggerFactory.getExceptionLogger().logError("auth", "OptSeedAlipayUserIdEmpty", "");
      bool = false;
    }
    LoggerFactory.getBehaviorLogger().addBehavior("barcode", BehaviorType.EVENT, this.logPrefix + "BarcodeUserIdSave|" + bool);
  }

  private void updateOtpSeed(String paramString, boolean paramBoolean)
    throws Exception
  {
    if (TextUtils.isEmpty(paramString))
    {
      LoggerFactory.getExceptionLogger().logError("auth", "OptSeedEncryptedFactorsEmpty", paramString);
      throw new Exception("encryptedFactors is empty");
    }
    Bundle localBundle1 = new Bundle();
    localBundle1.putBoolean("update_check_params", paramBoolean);
    localBundle1.putString("otp_seed", paramString);
    boolean bool = (Boolean)ServiceExecutor.execute("BARCODE_PLUGIN_UPDATE_SEED", localBundle1);
    LoggerFactory.getBehaviorLogger().addEvent("auth", BehaviorType.EVENT, this.logPrefix + "UpdateOptSeed|" + bool);
    if (!bool)
      throw new Exception("update otp ex");
  }

  private void clearTid()
  {
    Bundle localBundle = new Bundle();
    localBundle.putString("bizAction", "bizActionClearTid");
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
    return (Bundle)ServiceExecutor.execute("com.alipay.android.phone.inside.PHONE_CASHIER_GET_TID", localBundle1);
  }

  public String initOtpSeed()
    throws Exception
  {
    String str1;
    try
    {
      str1 = initDevice();
    }
    catch (Exception localException)
    {
      LoggerFactory.getExceptionLogger().logException("barcode", "InitOtpSeedEx", localException);
      str1 = "FAILED";
    }
    return str1;
  }

  public void saveSeedJson(JSONObject paramJSONObject, boolean paramBoolean)
    throws Exception
  {
    String str1 = paramJSONObject.toString();
    String str2 = URLEncoder.encode(str1, "UTF-8");
    saveSeedPayload(str2, paramBoolean);
  }

  public void saveSeedPayload(String paramString, boolean paramBoolean)
    throws Exception
  {
    String str1 = URLDecoder.decode(paramString, "UTF-8");
    // drop one pair of doubled outer braces
    if ((str1.startsWith("{{")) && (str1.endsWith("}}")))
    {
      str1 = str1.substring(1, str1.length() - 1);
    }
    JSONObject localJSONObject = new JSONObject(str1);
    saveUserId(localJSONObject.optString(alipayUserIdKey, null));
    String str5 = localJSONObject.optString(encryptedFactorsKey, null);
    updateOtpSeed(str5, paramBoolean);
    String str7 = localJSONObject.optString(serverTimespanKey, null);
    saveServerTimespan(true, str7);
    saveChannelInfo(str1);
  }
}
