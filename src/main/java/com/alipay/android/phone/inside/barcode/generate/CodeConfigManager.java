/*
 * Keeps a process-wide singleton that picks which code config to use for a channel policy and
 * records the latest chosen config. A chosen config from setLastCodeConfig is parsed from JSON,
 * held in memory as a CodeInfo and written through CodeConfigStorage. The default config is stored
 * either from JSON or from the Bundle that the service callback of updateDefaultCodeConfig
 * delivers. getCodeConfig reads these back by policy, prefers the in-memory choice, and turns
 * failures into a logged null.
 */
package com.alipay.android.phone.inside.barcode.generate;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.barcode.generate.model.ChannelPolicy;
import com.alipay.android.phone.inside.barcode.generate.model.CodeConfig;
import com.alipay.android.phone.inside.barcode.generate.model.CodeInfo;
import com.netease.loginapi.util.Md5Util;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class CodeConfigManager
{
  /**
   * Created lazily by getInstance, so every caller shares the same codeInfo and storage caches.
   */
  private static CodeConfigManager instance;
  /**
   * Holds the latest chosen config plus the MD5 of the key it was chosen for. It is null until
   * setLastCodeInfo runs, and null again after it receives a null config.
   */
  private CodeInfo codeInfo;
  private CodeConfigStorage storage = new CodeConfigStorage();
  
  static
  {
    ReportUtil.addClassCallTime(737092430);
  }
  
  public static void applyDefaultConfig(CodeConfigManager manager, Context context, Bundle bundle)
  {
    manager.saveDefaultFromBundle(context, bundle);
  }
  
  public CodeInfo getCodeInfo()
  {
    return this.codeInfo;
  }
  
  public CodeConfig getCodeConfigForPolicyName(Context context, String policyName)
  {
    return getCodeConfig(context, ChannelPolicy.parse(policyName));
  }
  
  public static CodeConfigManager getInstance()
  {
    if (instance == null) {
      instance = new CodeConfigManager();
    }
    return instance;
  }
  
  /**
   * Missing fields become empty strings; malformed JSON is logged to the trace logger and yields
   * null instead of throwing.
   */
  private CodeConfig parseCodeConfig(String json)
  {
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
      LoggerFactory.getTraceLogger().info("inside", localThrowable);
    }
    return localCodeConfig;
  }
  
  /**
   * Returns the stored channel index only when the MD5 of key matches the hash saved by
   * setLastCodeInfo, otherwise an empty string. A CodeInfo set through setLastCodeConfig carries
   * an empty keyHash, because setLastCodeInfo does not hash an empty key, while this method hashes
   * its argument unconditionally.
   */
  public String getChannelIndex(String key)
  {
    key = Md5Util.md5(key);
    CodeInfo localCodeInfo = getCodeInfo();
    if ((localCodeInfo == null) || (localCodeInfo.codeConfig == null)) {
      return "";
    }
    if (TextUtils.equals(localCodeInfo.keyHash, key)) {
      return localCodeInfo.codeConfig.getChannelIndex();
    }
    return "";
  }
  
  /**
   * A null config clears the in-memory choice, so later LAST_SELECT lookups fall back to storage.
   */
  public void setLastCodeInfo(String key, CodeConfig codeConfig)
  {
    if (codeConfig == null)
    {
      this.codeInfo = null;
      LoggerFactory.getTraceLogger().info("inside", "setLastCodeInfo > codeConfig empty! ");
      return;
    }
    String keyHash = "";
    if (!TextUtils.isEmpty(key)) {
      keyHash = Md5Util.md5(key);
    }
    this.codeInfo = new CodeInfo(keyHash, codeConfig);
  }
  
  public void updateDefaultCodeConfig(Context context)
  {
    LoggerFactory.getBehaviorLogger().addBehavior("barcode", BehaviorType.EVENT, "UpdateDefaultCodeConfig");
    ServiceExecutor.execute("com.alipay.android.phone.inside.PHONE_CASHIER_UP_CODE_CONFIG", new Bundle(), new CodeConfigManager$1(this, context));
  }
  
  /**
   * Memory is updated before storage. If parsing yields null, codeInfo is cleared,
   * saveLastCodeConfig only logs, and the method returns null.
   */
  public CodeConfig setLastCodeConfig(Context context, String json)
  {
    CodeConfig localCodeConfig = null;
    try
    {
      localCodeConfig = parseCodeConfig(json);
      setLastCodeInfo("", localCodeConfig);
      this.storage.saveLastCodeConfig(context, localCodeConfig);
    }
    catch (Throwable localThrowable)
    {
      LoggerFactory.getExceptionLogger().addException("barcode", "SetLastCodeConfigEx", localThrowable);
    }
    return localCodeConfig;
  }
  
  /**
   * fromBundle returns null when channelIndex, channelFullName, assignedChannel and channelTips
   * are all empty; the stored default is then left unchanged.
   */
  private void saveDefaultFromBundle(Context context, Bundle bundle)
  {
    CodeConfig localCodeConfig = CodeConfig.fromBundle(bundle);
    if (localCodeConfig != null) {
      this.storage.saveDefaultCodeConfig(context, localCodeConfig);
    }
  }
  
  /**
   * A null parse result is passed on to saveDefaultCodeConfig, which logs it and stores nothing.
   */
  public void setDefaultCodeConfig(Context context, String json)
  {
    try
    {
      CodeConfig localCodeConfig = parseCodeConfig(json);
      this.storage.saveDefaultCodeConfig(context, localCodeConfig);
      return;
    }
    catch (Throwable localThrowable)
    {
      LoggerFactory.getExceptionLogger().addException("barcode", "SetDefaultCodeConfigEx", localThrowable);
    }
  }
  
  /**
   * Only DEFAULT and LAST_SELECT produce a config; null, NO_CHANNEL and any other policy return
   * null. For LAST_SELECT the sources are tried in this order: the in-memory choice, the stored
   * last choice, then the default. A choice made in this process therefore outranks what was
   * persisted.
   */
  private CodeConfig resolveCodeConfig(Context context, ChannelPolicy channelPolicy)
    throws Exception
  {
    CodeConfig localCodeConfig1 = null;
    if ((channelPolicy != null) && (channelPolicy != ChannelPolicy.NO_CHANNEL))
    {
      if (channelPolicy == ChannelPolicy.DEFAULT)
      {
        localCodeConfig1 = this.storage.getDefaultCodeConfig(context);
      }
      else if (channelPolicy == ChannelPolicy.LAST_SELECT)
      {
        // The default is read before the choice is resolved because it serves both as the final
        // fallback and as the source of channelTips.
        CodeConfig localCodeConfig2 = this.storage.getDefaultCodeConfig(context);
        CodeInfo localCodeInfo = this.codeInfo;
        if (localCodeInfo != null) {
          localCodeConfig1 = localCodeInfo.codeConfig;
        }
        if (localCodeConfig1 == null) {
          localCodeConfig1 = this.storage.getLastCodeConfig(context);
        }
        if (localCodeConfig1 == null) {
          localCodeConfig1 = localCodeConfig2;
        }
        // tips always come from the default config
        if ((localCodeConfig1 != null) && (localCodeConfig2 != null)) {
          localCodeConfig1.channelTips = localCodeConfig2.channelTips;
        }
      }
    }
    return localCodeConfig1;
  }
  
  /**
   * Logs any exception from the lookup, storage failures included, under GetCodeConfigEx and
   * returns null instead.
   */
  public CodeConfig getCodeConfig(Context context, ChannelPolicy channelPolicy)
  {
    CodeConfig localCodeConfig;
    try
    {
      localCodeConfig = resolveCodeConfig(context, channelPolicy);
    }
    catch (Throwable localThrowable)
    {
      LoggerFactory.getExceptionLogger().addException("barcode", "GetCodeConfigEx", localThrowable);
      localCodeConfig = null;
    }
    return localCodeConfig;
  }
}
