/*
 * Builds the storage keys for the OTP check parameters and the OTP token, and serialises the push
 * key, app key and tid into a JSON string. Each key is suffixed with a storage id, and the token
 * key can also carry the tid, so each storage scope gets its own entries.
 */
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
      // A key whose put throws is logged and skipped, so the remaining keys are still written.
      // With Android's JSONObject a null value removes the key, so a missing value is simply
      // absent from the output.
      for (String key : localMap.keySet())
      {
        try
        {
          String value = localMap.get(key);
          localJSONObject.put(key, value);
        }
        catch (Throwable localThrowable)
        {
          String tag = "inside";
          LoggerFactory.getTraceLogger().printException(tag, localThrowable);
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
    String pushKey = OutsideConfig.getPushKey();
    localHashMap.put("pushKey", pushKey);
    String appKey = OutsideConfig.getAppKey();
    localHashMap.put("appKey", appKey);
    String tid = RunningConfig.getTid(true);
    localHashMap.put("tid", tid);
    return localHashMap;
  }

  /**
   * For example, token storage id s1 and tid t9 give otp_token_s1_t9. This key uses
   * getTokenStorageId, while the plain key uses getStorageId.
   */
  private static String tokenKeyWithTid()
  {
    return "otp_token_" + RunningConfig.getTokenStorageId() + "_" + RunningConfig.getTid(true);
  }
}
