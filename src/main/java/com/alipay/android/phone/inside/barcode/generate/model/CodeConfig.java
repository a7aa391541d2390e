package com.alipay.android.phone.inside.barcode.generate.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

/**
 * Five string fields, with the same key names used in the Bundle and in the JSON forms.
 */
public class CodeConfig
{
  public String assignedChannel;
  public String channelFullName;
  public String channelIndex;
  public String channelTips;
  public String logoUrl;
  
  static
  {
    ReportUtil.addClassCallTime(-750994939);
  }
  
  // Fills the size placeholders of the logo URL with 72 pixels
  private String resolveLogoUrl()
  {
    String str1 = this.logoUrl;
    if (TextUtils.isEmpty(str1)) {
      return str1;
    }
    // The pixelWidth forms take precedence, e.g. "x_[pixelWidth]x[pixelWidth].png" becomes
    // "x_72x72.png". imgWidth and imgHeight are replaced only inside the two exact patterns below.
    if ((!str1.contains("[pixelWidth]")) && (!str1.contains("_[pixelWidth]x")) && (!str1.contains("_[pixelWidth]x[pixelWidth]")))
    {
      // For example, "a_[imgWidth]x[imgHeight].jpg" becomes "a_72x72.jpg". An imgWidth placeholder
      // outside these patterns is left as is.
      if ((str1.contains("_[imgWidth]x[imgHeight].jpg")) || (str1.contains("&width=[imgWidth]&height=[imgHeight]&type=sns"))) {
        str1 = str1.replace("[imgWidth]", "72").replace("[imgHeight]", "72");
      }
    }
    else
    {
      str1 = str1.replace("[pixelWidth]", "72");
    }
    return str1;
  }
  
  public String getChannelTips()
  {
    return this.channelTips;
  }
  
  public String getChannelIndex()
  {
    return this.channelIndex;
  }
  
  public String getChannelFullName()
  {
    return this.channelFullName;
  }
  
  /**
   * Returns the resolved URL. The logoUrl field itself keeps its placeholders.
   */
  public String getLogoUrl()
  {
    return resolveLogoUrl();
  }
  
  public Bundle toBundle()
  {
    Bundle localBundle = new Bundle();
    localBundle.putString("channelIndex", this.channelIndex);
    localBundle.putString("channelFullName", this.channelFullName);
    localBundle.putString("assignedChannel", this.assignedChannel);
    localBundle.putString("channelTips", this.channelTips);
    localBundle.putString("logoUrl", getLogoUrl());
    return localBundle;
  }
  
  /**
   * Display subset without channelIndex or assignedChannel. Returns "" on failure.
   */
  public String toSimpleJson()
  {
    JSONObject localJSONObject = new JSONObject();
    String str = "";
    try
    {
      localJSONObject.put("channelFullName", this.channelFullName);
      localJSONObject.put("channelTips", this.channelTips);
      localJSONObject.put("logoUrl", getLogoUrl());
      str = localJSONObject.toString();
      return str;
    }
    catch (Throwable localThrowable)
    {
      LoggerFactory.getExceptionLogger().addException("barcode", "CodeConfigSimpleJsonEx", localThrowable);
    }
    return "";
  }
  
  /**
   * JSONObject.put drops a key whose value is null, so null fields are omitted and read back by
   * fromJson as "". Returns "" on failure, which fromJson treats as null.
   */
  public String toJson()
  {
    JSONObject localJSONObject = new JSONObject();
    String str = "";
    try
    {
      localJSONObject.put("channelIndex", this.channelIndex);
      localJSONObject.put("channelFullName", this.channelFullName);
      localJSONObject.put("assignedChannel", this.assignedChannel);
      localJSONObject.put("channelTips", this.channelTips);
      localJSONObject.put("logoUrl", getLogoUrl());
      str = localJSONObject.toString();
      return str;
    }
    catch (Throwable localThrowable)
    {
      LoggerFactory.getExceptionLogger().addException("barcode", "CodeConfigSerializeEx", localThrowable);
    }
    return "";
  }
  
  public static CodeConfig fromBundle(Bundle paramBundle)
  {
    String str5 = paramBundle.getString("channelIndex", "");
    String str4 = paramBundle.getString("channelFullName", "");
    String str3 = paramBundle.getString("assignedChannel", "");
    String str2 = paramBundle.getString("channelTips", "");
    String str1 = paramBundle.getString("logoUrl", "");
    // logoUrl is not checked here, so a Bundle that has only a logo gives null.
    if ((TextUtils.isEmpty(str5)) && (TextUtils.isEmpty(str4)) && (TextUtils.isEmpty(str3)) && (TextUtils.isEmpty(str2))) {
      return null;
    }
    CodeConfig localCodeConfig = new CodeConfig();
    localCodeConfig.channelIndex = str5;
    localCodeConfig.channelFullName = str4;
    localCodeConfig.assignedChannel = str3;
    localCodeConfig.channelTips = str2;
    localCodeConfig.logoUrl = str1;
    return localCodeConfig;
  }
  
  /**
   * Empty or null text gives null. Malformed JSON is logged and also gives null. Absent keys
   * become "".
   */
  public static CodeConfig fromJson(String paramString)
  {
    if (TextUtils.isEmpty(paramString)) {
      return null;
    }
    CodeConfig localCodeConfig = null;
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString);
      String str4 = localJSONObject.optString("channelIndex", "");
      String str3 = localJSONObject.optString("channelFullName", "");
      String str2 = localJSONObject.optString("assignedChannel", "");
      String str1 = localJSONObject.optString("channelTips", "");
      String str0 = localJSONObject.optString("logoUrl", "");
      localCodeConfig = new CodeConfig();
      localCodeConfig.channelIndex = str4;
      localCodeConfig.channelFullName = str3;
      localCodeConfig.assignedChannel = str2;
      localCodeConfig.channelTips = str1;
      localCodeConfig.logoUrl = str0;
    }
    catch (Throwable localThrowable)
    {
      LoggerFactory.getExceptionLogger().addException("barcode", "CodeConfigParseEx", localThrowable);
    }
    return localCodeConfig;
  }
}
