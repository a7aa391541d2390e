/*
 * Holds the five text fields that describe a channel for the barcode and converts them to and from
 * Bundle and JSON. Every outgoing form (toBundle, toSimpleJson, toJson) writes the logo URL
 * through getLogoUrl. Stored and passed-on copies therefore carry the 72-pixel URL rather than its
 * placeholders. Both factories fill missing fields with empty strings.
 */
package com.alipay.android.phone.inside.barcode.generate.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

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
    // Example: a URL ending in _[pixelWidth]x[pixelWidth].png becomes _72x72.png, and one ending
    // in _[imgWidth]x[imgHeight].jpg becomes _72x72.jpg. A URL with [imgWidth] in any other form
    // is returned with its placeholders untouched.
    String url = this.logoUrl;
    if (TextUtils.isEmpty(url)) {
      return url;
    }
    // Any URL containing [pixelWidth] takes the else branch; the [imgWidth] patterns are tried
    // only when it is absent.
    if ((!url.contains("[pixelWidth]")) && (!url.contains("_[pixelWidth]x")) && (!url.contains("_[pixelWidth]x[pixelWidth]")))
    {
      if ((url.contains("_[imgWidth]x[imgHeight].jpg")) || (url.contains("&width=[imgWidth]&height=[imgHeight]&type=sns"))) {
        url = url.replace("[imgWidth]", "72").replace("[imgHeight]", "72");
      }
    }
    else
    {
      url = url.replace("[pixelWidth]", "72");
    }
    return url;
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
   * Returns the resolved URL, not the raw field; the raw value is reachable only through the
   * public logoUrl field.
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
   * Omits channelIndex and assignedChannel; a JSON error is logged and gives an empty string.
   */
  public String toSimpleJson()
  {
    JSONObject localJSONObject = new JSONObject();
    String json = "";
    try
    {
      localJSONObject.put("channelFullName", this.channelFullName);
      localJSONObject.put("channelTips", this.channelTips);
      localJSONObject.put("logoUrl", getLogoUrl());
      json = localJSONObject.toString();
      return json;
    }
    catch (Throwable localThrowable)
    {
      LoggerFactory.getExceptionLogger().addException("barcode", "CodeConfigSimpleJsonEx", localThrowable);
    }
    return "";
  }
  
  /**
   * JSONObject.put with a null value drops the key, so null fields are absent from the output and
   * fromJson reads them back as empty strings.
   */
  public String toJson()
  {
    JSONObject localJSONObject = new JSONObject();
    String json = "";
    try
    {
      localJSONObject.put("channelIndex", this.channelIndex);
      localJSONObject.put("channelFullName", this.channelFullName);
      localJSONObject.put("assignedChannel", this.assignedChannel);
      localJSONObject.put("channelTips", this.channelTips);
      localJSONObject.put("logoUrl", getLogoUrl());
      json = localJSONObject.toString();
      return json;
    }
    catch (Throwable localThrowable)
    {
      LoggerFactory.getExceptionLogger().addException("barcode", "CodeConfigSerializeEx", localThrowable);
    }
    return "";
  }
  
  /**
   * Returns null when channelIndex, channelFullName, assignedChannel and channelTips are all
   * empty, even if logoUrl is set. A null bundle throws NullPointerException.
   */
  public static CodeConfig fromBundle(Bundle bundle)
  {
    String channelIndex = bundle.getString("channelIndex", "");
    String channelFullName = bundle.getString("channelFullName", "");
    String assignedChannel = bundle.getString("assignedChannel", "");
    String channelTips = bundle.getString("channelTips", "");
    String logoUrl = bundle.getString("logoUrl", "");
    if ((TextUtils.isEmpty(channelIndex)) && (TextUtils.isEmpty(channelFullName)) && (TextUtils.isEmpty(assignedChannel)) && (TextUtils.isEmpty(channelTips))) {
      return null;
    }
    CodeConfig localCodeConfig = new CodeConfig();
    localCodeConfig.channelIndex = channelIndex;
    localCodeConfig.channelFullName = channelFullName;
    localCodeConfig.assignedChannel = assignedChannel;
    localCodeConfig.channelTips = channelTips;
    localCodeConfig.logoUrl = logoUrl;
    return localCodeConfig;
  }
  
  /**
   * Empty or null input gives null without logging; malformed JSON is logged under
   * CodeConfigParseEx and also gives null.
   */
  public static CodeConfig fromJson(String json)
  {
    if (TextUtils.isEmpty(json)) {
      return null;
    }
    CodeConfig localCodeConfig = null;
    try
    {
      JSONObject localJSONObject = new JSONObject(json);
      String channelIndex = localJSONObject.optString("channelIndex", "");
      String channelFullName = localJSONObject.optString("channelFullName", "");
      String assignedChannel = localJSONObject.optString("assignedChannel", "");
      String channelTips = localJSONObject.optString("channelTips", "");
      String logoUrl = localJSONObject.optString("logoUrl", "");
      localCodeConfig = new CodeConfig();
      localCodeConfig.channelIndex = channelIndex;
      localCodeConfig.channelFullName = channelFullName;
      localCodeConfig.assignedChannel = assignedChannel;
      localCodeConfig.channelTips = channelTips;
      localCodeConfig.logoUrl = logoUrl;
    }
    catch (Throwable localThrowable)
    {
      LoggerFactory.getExceptionLogger().addException("barcode", "CodeConfigParseEx", localThrowable);
    }
    return localCodeConfig;
  }
}
