/*
 * Persists two code configs, the default and the last chosen, as JSON strings in the security
 * component's dynamic data store, with an in-memory map in front of each. Keys join a fixed prefix
 * with RunningConfig's store key, so each store key has its own pair of entries. Saves write the
 * map first and then the store. Reads answer from the map when they can; otherwise they load from
 * the store and cache only non-null results.
 */
package com.alipay.android.phone.inside.barcode.generate;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alipay.android.phone.inside.barcode.generate.model.CodeConfig;
import com.alipay.android.phone.inside.commonbiz.ids.RunningConfig;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class CodeConfigStorage
{
  /**
   * Obtained lazily by getDataStore and then reused; it stays null if the lookup throws.
   */
  private IDynamicDataStoreComponent dataStore;
  /**
   * Keyed by getDefaultConfigKey; holds the entries loaded or saved in this process.
   */
  private final Map<String, CodeConfig> defaultConfigs = new HashMap();
  private final Map<String, CodeConfig> lastConfigs = new HashMap();
  
  static
  {
    ReportUtil.addClassCallTime(-1982441956);
  }
  
  /**
   * When the lookup fails, the null result reaches the callers. Their putString or getString call
   * then throws inside their own try blocks and is logged there.
   */
  private IDynamicDataStoreComponent getDataStore(Context context)
  {
    if (this.dataStore != null)
    {
      LoggerFactory.getTraceLogger().info("inside", "CodeConfigStorage:: 001");
      return this.dataStore;
    }
    LoggerFactory.getTraceLogger().info("inside", "CodeConfigStorage:: 001");
    try
    {
      this.dataStore = SecurityGuardManager.getInstance(context).getDynamicDataStoreComp();
    }
    catch (Throwable localThrowable)
    {
      LoggerFactory.getTraceLogger().info("inside", localThrowable);
    }
    LoggerFactory.getTraceLogger().info("inside", "CodeConfigStorage:: 002");
    return this.dataStore;
  }
  
  public void saveDefaultCodeConfig(Context context, CodeConfig codeConfig)
  {
    if (codeConfig == null) {
      LoggerFactory.getTraceLogger().info("inside", "CodeConfigStorage::saveDefautlCodeConfig > codeConfig is null");
      return;
    }
    try
    {
      String key = getDefaultConfigKey();
      // The map is updated before serialising, so if the store write throws, the in-memory value
      // still takes effect for this process.
      this.defaultConfigs.put(key, codeConfig);
      String json = codeConfig.toJson();
      getDataStore(context).putString(key, json);
      return;
    }
    catch (Throwable localThrowable)
    {
      LoggerFactory.getExceptionLogger().addException("barcode", "SaveDefaultCodeConfigEx", localThrowable);
    }
  }
  
  public void saveLastCodeConfig(Context context, CodeConfig codeConfig)
  {
    if (codeConfig == null) {
      LoggerFactory.getTraceLogger().info("inside", "CodeConfigStorage::saveLastCodeConfig > codeConfig is null");
      return;
    }
    try
    {
      String key = getLastConfigKey();
      // As in saveDefaultCodeConfig, memory changes even when the store write fails.
      this.lastConfigs.put(key, codeConfig);
      String json = codeConfig.toJson();
      getDataStore(context).putString(key, json);
      return;
    }
    catch (Throwable localThrowable)
    {
      LoggerFactory.getExceptionLogger().addException("barcode", "SaveLastCodeConfigEx", localThrowable);
    }
  }
  
  /**
   * Store and parse failures are logged as warnings and give null rather than propagating.
   */
  public CodeConfig getDefaultCodeConfig(Context context)
    throws Exception
  {
    String key = getDefaultConfigKey();
    if (this.defaultConfigs.containsKey(key))
    {
      LoggerFactory.getTraceLogger().info("inside", "CodeConfigStorage::getDefautlCodeConfig 000");
      return this.defaultConfigs.get(key);
    }
    CodeConfig localCodeConfig = null;
    try
    {
      IDynamicDataStoreComponent localDataStore = getDataStore(context);
      LoggerFactory.getTraceLogger().info("inside", "CodeConfigStorage::getDefautlCodeConfig 003");
      String json = localDataStore.getString(key);
      LoggerFactory.getTraceLogger().info("inside", "CodeConfigStorage::getDefautlCodeConfig 004");
      localCodeConfig = CodeConfig.fromJson(json);
    }
    catch (Throwable localThrowable)
    {
      LoggerFactory.getTraceLogger().warn("inside", localThrowable);
    }
    // Only non-null results are cached, so an absent or unreadable entry is looked up in the store
    // again on every call.
    if (localCodeConfig != null) {
      this.defaultConfigs.put(key, localCodeConfig);
    }
    return localCodeConfig;
  }
  
  public CodeConfig getLastCodeConfig(Context context)
    throws Exception
  {
    String key = getLastConfigKey();
    if (this.lastConfigs.containsKey(key))
    {
      LoggerFactory.getTraceLogger().info("inside", "CodeConfigStorage::getLastCodeConfig 000");
      return this.lastConfigs.get(key);
    }
    CodeConfig localCodeConfig = null;
    try
    {
      LoggerFactory.getTraceLogger().info("inside", "CodeConfigStorage::getLastCodeConfig 001");
      IDynamicDataStoreComponent localDataStore = getDataStore(context);
      LoggerFactory.getTraceLogger().info("inside", "CodeConfigStorage::getLastCodeConfig 003");
      String json = localDataStore.getString(key);
      LoggerFactory.getTraceLogger().info("inside", "CodeConfigStorage::getLastCodeConfig 004");
      localCodeConfig = CodeConfig.fromJson(json);
    }
    catch (Throwable localThrowable)
    {
      LoggerFactory.getTraceLogger().warn("inside", localThrowable);
    }
    if (localCodeConfig != null) {
      this.lastConfigs.put(key, localCodeConfig);
    }
    return localCodeConfig;
  }
  
  /**
   * An empty store key is only logged, and the key becomes the prefix plus whatever string
   * concatenation makes of it. For example, a null store key gives opt_def_code_config_null.
   */
  private String getDefaultConfigKey()
  {
    String storeKey = RunningConfig.getStoreKey();
    if (TextUtils.isEmpty(storeKey)) {
      LoggerFactory.getTraceLogger().info("inside", "CodeConfigStorage::getDefautlCodeKey > storeKey empty!");
    }
    return "opt_def_code_config_" + storeKey;
  }
  
  /**
   * Same scheme with its own prefix, so the default and last entries never collide for one store
   * key.
   */
  private String getLastConfigKey()
  {
    String storeKey = RunningConfig.getStoreKey();
    if (TextUtils.isEmpty(storeKey)) {
      LoggerFactory.getTraceLogger().info("inside", "CodeConfigStorage::getDefautlCodeKey > storeKey empty!");
    }
    return "opt_last_code_config_" + storeKey;
  }
}
