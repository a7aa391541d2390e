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

/**
 * Singleton that keeps the most recently chosen code info in memory and hands persistence to
 * CodeConfigStorage.
 */
public class CodeConfigManager
{
  private static CodeConfigManager instance;
  /**
   * Its keyHash is the MD5 of the key given to setLastCodeInfo, or "" when that key was empty; it
   * is null until a non-null config is set.
   */
  private CodeInfo codeInfo;
  private CodeConfigStorage storage = new CodeConfigStorage();
  
  static
  {
    ReportUtil.addClassCallTime(737092430);
  }
  
  /**
   * Static bridge that lets the service callback reach the private saveDefaultFromBundle.
   */
  public static void applyDefaultConfig(CodeConfigManager paramCodeConfigManager, Context paramContext, Bundle paramBundle)
  {
    paramCodeConfigManager.saveDefaultFromBundle(paramContext, paramBundle);
  }
  
  public CodeInfo getCodeInfo()
  {
    return this.codeInfo;
  }
  
  public CodeConfig getCodeConfigForPolicyName(Context paramContext, String paramString)
  {
    return getCodeConfig(paramContext, ChannelPolicy.parse(paramString));
  }
  
  /**
   * Created lazily on the first call and kept for the life of the process.
   */
  public static CodeConfigManager getInstance()
  {
    if (instance == null) {
      instance = new CodeConfigManager();
    }
    return instance;
  }
  
  /**
   * Returns null when the text is not valid JSON, after logging it. Absent keys become "" rather
   * than null.
   */
  private CodeConfig parseCodeConfig(String paramString)
  {
    CodeConfig localCodeConfig = null;
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString);
      String str0 = localJSONObject.optString("channelIndex", "");
      String str1 = localJSONObject.optString("channelFullName", "");
      String str2 = localJSONObject.optString("assignedChannel", "");
      String str3 = localJSONObject.optString("channelTips", "");
      String str4 = localJSONObject.optString("logoUrl", "");
      localCodeConfig = new CodeConfig();
      localCodeConfig.channelIndex = str0;
      localCodeConfig.channelFullName = str1;
      localCodeConfig.assignedChannel = str2;
      localCodeConfig.channelTips = str3;
      localCodeConfig.logoUrl = str4;
    }
    catch (Throwable localThrowable)
    {
      LoggerFactory.getTraceLogger().info("inside", localThrowable);
    }
    return localCodeConfig;
  }
  
  /**
   * Only the hash of the key is stored, so the caller's key is hashed before comparing. Any
   * mismatch, or no current info, yields "".
   */
  public String getChannelIndex(String paramString)
  {
    paramString = Md5Util.md5(paramString);
    CodeInfo localCodeInfo = getCodeInfo();
    if ((localCodeInfo == null) || (localCodeInfo.codeConfig == null)) {
      return "";
    }
    if (TextUtils.equals(localCodeInfo.keyHash, paramString)) {
      return localCodeInfo.codeConfig.getChannelIndex();
    }
    return "";
  }
  
  public void setLastCodeInfo(String paramString, CodeConfig paramCodeConfig)
  {
    // Clearing the in-memory info makes LAST_SELECT fall back to the persisted last config.
    if (paramCodeConfig == null)
    {
      this.codeInfo = null;
      LoggerFactory.getTraceLogger().info("inside", "setLastCodeInfo > codeConfig empty! ");
      return;
    }
    String str = "";
    // An empty key is stored as "" rather than hashed, so info set through setLastCodeConfig
    // always carries an empty keyHash.
    if (!TextUtils.isEmpty(paramString)) {
      str = Md5Util.md5(paramString);
    }
    this.codeInfo = new CodeInfo(str, paramCodeConfig);
  }
  
  public void updateDefaultCodeConfig(Context paramContext)
  {
    LoggerFactory.getBehaviorLogger().addBehavior("barcode", BehaviorType.EVENT, "UpdateDefaultCodeConfig");
    // Asynchronous. On success the callback stores the returned Bundle as the default config; on
    // failure it only logs.
    ServiceExecutor.execute("com.alipay.android.phone.inside.PHONE_CASHIER_UP_CODE_CONFIG", new Bundle(), new CodeConfigManager$1(this, paramContext));
  }
  
  /**
   * Parses the JSON, makes the result the current in-memory info under an empty key, and persists
   * it as the last config. Returns null when parsing fails.
   */
  public CodeConfig setLastCodeConfig(Context paramContext, String paramString)
  {
    CodeConfig localCodeConfig = null;
    try
    {
      localCodeConfig = parseCodeConfig(paramString);
      setLastCodeInfo("", localCodeConfig);
      this.storage.saveLastCodeConfig(paramContext, localCodeConfig);
    }
    catch (Throwable localThrowable)
    {
      LoggerFactory.getExceptionLogger().addException("barcode", "SetLastCodeConfigEx", localThrowable);
    }
    return localCodeConfig;
  }
  
  private void saveDefaultFromBundle(Context paramContext, Bundle paramBundle)
  {
    CodeConfig localCodeConfig = CodeConfig.fromBundle(paramBundle);
    // fromBundle gives null when all four text fields are empty; skipping the save keeps the
    // previously stored default.
    if (localCodeConfig != null) {
      this.storage.saveDefaultCodeConfig(paramContext, localCodeConfig);
    }
  }
  
  public void setDefaultCodeConfig(Context paramContext, String paramString)
  {
    try
    {
      CodeConfig localCodeConfig = parseCodeConfig(paramString);
      this.storage.saveDefaultCodeConfig(paramContext, localCodeConfig);
      return;
    }
    catch (Throwable localThrowable)
    {
      LoggerFactory.getExceptionLogger().addException("barcode", "SetDefaultCodeConfigEx", localThrowable);
    }
  }
  
  /**
   * null or NO_CHANNEL gives null, and so does any policy other than DEFAULT and LAST_SELECT.
   * DEFAULT reads the stored default. LAST_SELECT tries the in-memory info, then the persisted
   * last config, then the default.
   */
  private CodeConfig resolveCodeConfig(Context paramContext, ChannelPolicy paramChannelPolicy)
    throws Exception
  {
    CodeConfig localCodeConfig1 = null;
    if ((paramChannelPolicy != null) && (paramChannelPolicy != ChannelPolicy.NO_CHANNEL))
    {
      if (paramChannelPolicy == ChannelPolicy.DEFAULT)
      {
        localCodeConfig1 = this.storage.getDefaultCodeConfig(paramContext);
      }
      else if (paramChannelPolicy == ChannelPolicy.LAST_SELECT)
      {
        // The default is read first because LAST_SELECT needs it twice: as the final fallback and
        // as the source of the tips.
        CodeConfig localCodeConfig2 = this.storage.getDefaultCodeConfig(paramContext);
        CodeInfo localCodeInfo = this.codeInfo;
        if (localCodeInfo != null) {
          localCodeConfig1 = localCodeInfo.codeConfig;
        }
        if (localCodeConfig1 == null) {
          localCodeConfig1 = this.storage.getLastCodeConfig(paramContext);
        }
        if (localCodeConfig1 == null) {
          localCodeConfig1 = localCodeConfig2;
        }
        // tips always come from the default config
        if ((localCodeConfig1 != null) && (localCodeConfig2 != null)) {
          // This writes onto the returned object itself. Any holder of that same instance, such as
          // codeInfo or the storage cache, sees the new tips.
          localCodeConfig1.channelTips = localCodeConfig2.channelTips;
        }
      }
    }
    return localCodeConfig1;
  }
  
  /**
   * Never throws. Any failure during resolution is logged, and the method then returns null.
   */
  public CodeConfig getCodeConfig(Context paramContext, ChannelPolicy paramChannelPolicy)
  {
    CodeConfig localCodeConfig;
    try
    {
      localCodeConfig = resolveCodeConfig(paramContext, paramChannelPolicy);
    }
    catch (Throwable localThrowable)
    {
      LoggerFactory.getExceptionLogger().addException("barcode", "GetCodeConfigEx", localThrowable);
      localCodeConfig = null;
    }
    return localCodeConfig;
  }
}
