package com.alipay.android.phone.inside.barcode.util;

import com.alipay.android.phone.inside.commonbiz.ids.OutsideConfig;
import com.alipay.android.phone.inside.commonbiz.ids.RunningConfig;
import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BarcodeChecker
{
  static
  {
    ReportUtil.addClassCallTime(-303657032);
  }

  public static String buildParamsJson()
  {
    JSONObject localJSONObject = new JSONObject();
    Map<String, String> localMap = collectParams();
    if (localMap != null)
    {
      for (String str2 : localMap.keySet())
      {
        try
        {
          String str3 = localMap.get(str2);
          localJSONObject.put(str2, str3);
        }
        catch (Throwable localThrowable)
        {
          String str1 = "inside";
          LoggerFactory.getTraceLogger().printException(str1, localThrowable);
        }
      }
    }
    return localJSONObject.toString();
  }

  public static String checkParamsKey()
  {
    return "otp_check_params_" + RunningConfig.getStorageId();
  }

  public static String tokenKey()
  {
    boolean bool = StaticConfig.isTokenKeyWithTid();
    if (bool)
      return tokenKeyWithTid();
    return "otp_token_" + RunningConfig.getStorageId();
  }

  private static Map<String, String> collectParams()
  {
    HashMap<String, String> localHashMap = new HashMap<>();
    String str1 = OutsideConfig.getPushKey();
    localHashMap.put("pushKey", str1);
    String str2 = OutsideConfig.getAppKey();
    localHashMap.put("appKey", str2);
    String str3 = RunningConfig.getTid(true);
    localHashMap.put("tid", str3);
    return localHashMap;
  }

  private static String tokenKeyWithTid()
  {
    return "otp_token_" + RunningConfig.getTokenStorageId() + "_" + RunningConfig.getTid(true);
  }
}
