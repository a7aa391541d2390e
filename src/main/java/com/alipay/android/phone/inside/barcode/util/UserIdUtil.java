/*
 * Stores and reads the user id per outside id in the encrypted pref file alipay_inside_auth, under
 * the key user_id_of_ followed by the outside id, and checks a JSON's alipayUserId against the
 * stored value. A null outside id gives the key user_id_of_null.
 */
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

  public static String loadUserId(String outsideId)
  {
    return EncryptPrefUtil.getString("alipay_inside_auth", "user_id_of_" + outsideId, null);
  }

  /**
   * Returns true without comparing when isNotTaoChannel is false or when the JSON has no
   * alipayUserId. Otherwise a non-empty id compared against nothing stored gives false, and the
   * outcome is logged with both ids.
   */
  public static boolean matchAlipayUserId(JSONObject json)
  {
    if (!StaticConfig.isNotTaoChannel())
    {
      LoggerFactory.getTraceLogger().info("inside", "UserIdUtil::matchAlipayUserId > InsideChannel.Tao");
      return true;
    }
    String alipayUserId = json.optString("alipayUserId", null);
    if (TextUtils.isEmpty(alipayUserId))
    {
      LoggerFactory.getBehaviorLogger().addEvent("barcode", BehaviorType.EVENT, "MatchAlipayUserIdEmpty");
      return true;
    }
    String outsideId = OutsideConfig.getOutsideId();
    String storeAlipayUserId = loadUserId(outsideId);
    boolean matched = TextUtils.equals(alipayUserId, storeAlipayUserId);
    LoggerFactory.getBehaviorLogger().addBehaviorWithParam("barcode", BehaviorType.EVENT, "MatchAlipayUserId|" + matched, "userId:" + alipayUserId + ", storeAlipayUserId:" + storeAlipayUserId);
    return matched;
  }

  public static void storeUserId(String outsideId, String userId)
  {
    EncryptPrefUtil.putString("alipay_inside_auth", "user_id_of_" + outsideId, userId);
  }
}
