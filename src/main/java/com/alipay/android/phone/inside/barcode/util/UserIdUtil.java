package com.alipay.android.phone.inside.barcode.util;

import android.text.TextUtils;

import com.alipay.android.phone.inside.commonbiz.ids.OutsideConfig;
import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.android.phone.inside.storage.pref.EncryptPrefUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class UserIdUtil
{
  static
  {
    ReportUtil.addClassCallTime(-1029019253);
  }

  public static String loadUserId(String paramString)
  {
    return EncryptPrefUtil.getString("alipay_inside_auth", "user_id_of_" + paramString, null);
  }

  public static boolean matchAlipayUserId(JSONObject paramJSONObject)
  {
    if (!StaticConfig.isNotTaoChannel())
    {
      LoggerFactory.getTraceLogger().info("inside", "UserIdUtil::matchAlipayUserId > InsideChannel.Tao");
      return true;
    }
    String str2 = paramJSONObject.optString("alipayUserId", null);
    if (TextUtils.isEmpty(str2))
    {
      LoggerFactory.getBehaviorLogger().addEvent("barcode", BehaviorType.EVENT, "MatchAlipayUserIdEmpty");
      return true;
    }
    String str3 = OutsideConfig.getOutsideId();
    String str4 = loadUserId(str3);
    boolean bool1 = TextUtils.equals(str2, str4);
    LoggerFactory.getBehaviorLogger().addBehaviorWithParam("barcode", BehaviorType.EVENT, "MatchAlipayUserId|" + bool1, "userId:" + str2 + ", storeAlipayUserId:" + str4);
    return bool1;
  }

  public static void storeUserId(String paramString1, String paramString2)
  {
    EncryptPrefUtil.putString("alipay_inside_auth", "user_id_of_" + paramString1, paramString2);
  }
}
