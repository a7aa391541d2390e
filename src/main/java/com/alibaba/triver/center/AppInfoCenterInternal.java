/*
 * Keeps a local cache of mini-app metadata in AppInfoStorage and decides when to refetch it.
 * updateAppInfo runs syncLoad on the urgent executor. syncLoad requests app infos through the
 * AppInfoClient proxy, stores the valid ones as AppInfoDao rows and reports the main app's outcome
 * through the callback. checkAppInfo compares a cached row's last request time with sync and async
 * age limits and picks a load strategy; the limits come from defaults, the stored
 * AcceleratorConfig, or remote config per app or business type. The stored config's important
 * list, set by setImportantConfig, flags apps whose cache is expired; dataSync refetches those,
 * and syncLoad clears the flag for apps it loads.
 */
package com.alibaba.triver.center;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.center.channel.AppInfoResult;
import com.alibaba.triver.center.channel.TriverAppModel;
import com.alibaba.triver.center.storage.AppInfoDao;
import com.alibaba.triver.center.storage.AppInfoStorage;
import com.alibaba.triver.error.TriverErrors;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.utils.SPUtils;
import com.alibaba.triver.utils.CommonUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class AppInfoCenterInternal {
    private static final String TAG = "AppInfoCenter";
    /**
     * Fallback age limits in seconds, used when no stored config or remote LoadTime applies: 86400
     * (one day) before a cached entry must be reloaded synchronously, and 1800 (thirty minutes)
     * before it is refreshed in the background.
     */
    public static final long DEF_MAX_SYNC_SECONDS = TimeUnit.DAYS.toSeconds(1L);
    public static final long DEF_MAX_ASYNC_SECONDS = TimeUnit.MINUTES.toSeconds(30L);

    static {
        ReportUtil.addClassCallTime(1033743357);
    }

    /**
     * Static, so shared by every instance: maps an appId to an AppModel serialized as JSON.
     * getAppInfo reads it only when storage has no row for that app, and clearAllCache empties it.
     */
    public static Map<String, String> sAppInfos = new HashMap();

    public AppInfoCenterInternal() {
    }

    /**
     * Returns at once; syncLoad runs on the URGENT executor thread, so the callback is invoked on
     * that thread. The wrapper forwards results only when callBack is non-null, because syncLoad
     * calls its callback without a null check.
     */
    public void updateAppInfo(AppRequestParams params, final AppInfoCallBack callBack) {
        Runnable task = new Runnable() {
            public void run() {
                AppInfoCenterInternal.this.syncLoad(params, new AppInfoCallBack() {
                    public void onSuccess(String channel, List<AppModel> appModels) {
                        if (callBack != null) {
                            callBack.onSuccess(channel, appModels);
                        }

                    }

                    public void onError(String channel, String code, String msg, JSONObject extInfo) {
                        if (callBack != null) {
                            callBack.onError(channel, code, msg, extInfo);
                        }

                    }
                });
            }
        };
        ((RVExecutorService)RVProxy.get(RVExecutorService.class)).getExecutor(ExecutorType.URGENT).execute(task);
    }

    private void syncLoad(AppRequestParams params, AppInfoCallBack callBack) {
        // Without a registered AppInfoClient no request can be made, so the error goes out under
        // the "default" channel, since no result exists yet to supply a channel.
        AppInfoClient client = (AppInfoClient)RVProxy.get(AppInfoClient.class);
        if (client == null) {
            callBack.onError("default", TriverErrors.AI_SYSTEM_ERROR.errorCode, InternationalUtil.getString(TriverErrors.AI_SYSTEM_ERROR.errorMsgResId), (JSONObject)null);
        } else {
            AppInfoResult result = client.requestAppInfo(params);
            if (result == null) {
                callBack.onError("default", TriverErrors.AI_EMPTY_REQUEST_APP.errorCode, InternationalUtil.getString(TriverErrors.AI_EMPTY_REQUEST_APP.errorMsgResId), (JSONObject)null);
                RVLogger.d("AppInfoCenter", "requestAppInfo error!");
            } else {
                List<TriverAppModel> modelList = result.data;
                if (modelList != null && !modelList.isEmpty()) {
                    // The first element of the main request is the app whose outcome decides which
                    // callback fires; the other returned apps are only cached and listed.
                    String firstAppId = params.mainRequest.first;

                    try {
                        // When CommonUtils.isApkDebug() is true the whole request is logged as
                        // JSON, otherwise only the main app id; a serialization failure is logged
                        // and does not stop the load.
                        RVLogger.d("AppInfoCenter", (CommonUtils.isApkDebug() ? JSON.toJSONString(params) : firstAppId) + " requestAppInfo finish!");
                    } catch (Exception e) {
                        RVLogger.e("Triver", "log error", e);
                    }

                    TriverAppModel firstAppModel = null;
                    List<AppModel> appInfos = new ArrayList();
                    List<AppInfoDao> appInfoDaos = new ArrayList();
                    // Loaded once before the loop. Each valid app found in the important list gets
                    // its expired flag cleared on this same object, which is saved once, after the
                    // callback, if any flag changed.
                    AcceleratorConfig config = AppInfoStorage.getInstance().getConfig();
                    boolean configChanged = false;
                    Iterator iterator = modelList.iterator();

                    while(iterator.hasNext()) {
                        TriverAppModel model = (TriverAppModel)iterator.next();
                        // Invalid models are neither cached nor returned, but the check after this
                        // block still records the main one so its server error details can be
                        // reported.
                        if (isValid(model)) {
                            AppInfoDao appInfoDao = new AppInfoDao();
                            appInfoDao.appId = model.getAppId();
                            appInfoDao.appInfo = model;
                            // Request and last-used times start equal; checkAppInfo later measures
                            // cache age from lastRequestTimeStamp.
                            appInfoDao.lastRequestTimeStamp = System.currentTimeMillis();
                            appInfoDao.lastUsedTimeStamp = appInfoDao.lastRequestTimeStamp;
                            appInfoDao.version = model.getAppVersion();
                            // Only the main app's row gets the request type, which getAppInfo
                            // later compares with the type it is asked for. With
                            // useDeveloperVersionForDB the row is versioned by the developer
                            // version instead of the app version.
                            if (firstAppId.equals(model.getAppId()) && params.mainRequestType != null) {
                                appInfoDao.type = params.mainRequestType;
                                if (CommonUtils.useDeveloperVersionForDB() && model.getAppInfoModel() != null) {
                                    appInfoDao.version = model.getAppInfoModel().getDeveloperVersion();
                                }
                            }

                            appInfoDaos.add(appInfoDao);
                            // The model is serialized to JSON and parsed back as AppModel, so
                            // callers receive AppModel objects distinct from the TriverAppModel
                            // instances stored in the rows.
                            appInfos.add((AppModel)JSON.parseObject(JSONObject.toJSONString(model), AppModel.class));
                            if (config != null) {
                                AcceleratorConfig.ConfigItem configItem = config.getImportantConfig(model.getAppId());
                                if (configItem != null) {
                                    configItem.expired = false;
                                    configChanged = true;
                                }
                            }
                        }

                        if (firstAppId.equals(model.getAppId())) {
                            firstAppModel = model;
                        }
                    }

                    // Caching is opt-in per request; when needCache is false the results are still
                    // delivered to the callback.
                    if (params.needCache && !appInfoDaos.isEmpty()) {
                        AppInfoStorage.getInstance().insertOrUpdateInfo(appInfoDaos);
                    }

                    // Outcome for the main app. If it is absent from the response,
                    // AI_EMPTY_REQUEST_APP is reported. If it is present but invalid, the server's
                    // own error code and message are reported, with its display fields in extInfo.
                    // If it is valid, onSuccess receives every valid app. With an empty main app
                    // id, onSuccess is called with all valid apps, even when that list is empty.
                    if (!TextUtils.isEmpty(firstAppId)) {
                        if (firstAppModel == null) {
                            callBack.onError(result.channel, TriverErrors.AI_EMPTY_REQUEST_APP.errorCode, InternationalUtil.getString(TriverErrors.AI_EMPTY_REQUEST_APP.errorMsgResId), (JSONObject)null);
                        } else if (!isValid(firstAppModel)) {
                            JSONObject extData = new JSONObject();
                            extData.put("errorInfo", firstAppModel.errorInfo);
                            extData.put("buttonText", firstAppModel.buttonText);
                            extData.put("buttonUrl", firstAppModel.buttonUrl);
                            extData.put("errorLogo", firstAppModel.errorLogo);
                            extData.put("errorSubInfo", firstAppModel.errorSubInfo);
                            extData.put("downgradeUrl", firstAppModel.downgradeUrl);
                            extData.put("guideTip", firstAppModel.guideTip);
                            extData.put("guideTipUrl", firstAppModel.guideTipUrl);
                            extData.put("buttonType", firstAppModel.buttonType);
                            callBack.onError(result.channel, firstAppModel.errorCode, firstAppModel.errorMsg, extData);
                        } else {
                            callBack.onSuccess(result.channel, appInfos);
                        }
                    } else {
                        callBack.onSuccess(result.channel, appInfos);
                    }

                    // Saved after the callback, so the cleared expired flags reach storage only
                    // once the caller has been answered.
                    if (configChanged) {
                        AppInfoStorage.getInstance().saveConfig(config);
                    }
                } else {
                    // A null or empty data list is treated like a missing result, but reported
                    // under the result's channel.
                    callBack.onError(result.channel, TriverErrors.AI_EMPTY_REQUEST_APP.errorCode, InternationalUtil.getString(TriverErrors.AI_EMPTY_REQUEST_APP.errorMsgResId), (JSONObject)null);
                    RVLogger.d("AppInfoCenter", "requestAppInfo error!");
                }
            }
        }

    }

    /**
     * A model counts as usable only when the server marked it successful and it carries an app
     * info model with a non-empty package URL.
     */
    private boolean isValid(TriverAppModel model) {
        return model != null && model.success && model.getAppInfoModel() != null && !TextUtils.isEmpty(model.getAppInfoModel().getPackageUrl());
    }

    /**
     * Limits arrive in seconds and are stored in milliseconds, in a new config if none is stored.
     * A negative argument means unset and is replaced by the matching default, while zero is kept.
     * For example, setCommonConfig(3600, -1) stores maxSyncTime 3600000 and maxAsyncTime 1800000.
     */
    public void setCommonConfig(long maxSyncSeconds, long maxAsyncSeconds) {
        if (maxSyncSeconds < 0L) {
            maxSyncSeconds = DEF_MAX_SYNC_SECONDS;
        }

        if (maxAsyncSeconds < 0L) {
            maxAsyncSeconds = DEF_MAX_ASYNC_SECONDS;
        }

        AcceleratorConfig config = AppInfoStorage.getInstance().getConfig();
        if (config == null) {
            config = new AcceleratorConfig();
        }

        ((AcceleratorConfig)config).maxAsyncTime = maxAsyncSeconds * 1000L;
        ((AcceleratorConfig)config).maxSyncTime = maxSyncSeconds * 1000L;
        AppInfoStorage.getInstance().saveConfig((AcceleratorConfig)config);
        RVLogger.d("AppInfoCenter", "set maxSyncDataSec to " + maxSyncSeconds + " set maxAsyncDataSec to " + maxAsyncSeconds);
    }

    public void clearAllCache() {
        if (sAppInfos != null) {
            sAppInfos.clear();
        }

        // A null exception list means no row is kept, unlike clearUnusedCache, which spares
        // important apps.
        AppInfoStorage.getInstance().clearAllExcept((List)null);
    }

    public void clearUnusedCache(long maxUnusedSeconds) {
        // The first call only records a start time and clears nothing. Later calls clear only when
        // the last clear is older than maxUnusedSeconds, so with 86400 the storage is pruned at
        // most once a day. The same value is the unused age passed to clearUnusedExcept.
        long lastClearTime = SPUtils.readLong("lastClearTimeStamp", -1L);
        if (lastClearTime == -1L) {
            SPUtils.writeLong("lastClearTimeStamp", System.currentTimeMillis());
        } else {
            if (lastClearTime < System.currentTimeMillis() - maxUnusedSeconds * 1000L) {
                List<String> exceptAppIdList;
                // The exception list collects the appId of each important item in the stored
                // config, or starts empty when there is none.
                if (AppInfoStorage.getInstance().getConfig() == null || AppInfoStorage.getInstance().getConfig().important == null) {
                    exceptAppIdList = new ArrayList();
                }
                else {
                    List<AcceleratorConfig.ConfigItem> importantAppIds = AppInfoStorage.getInstance().getConfig().important;
                    exceptAppIdList = new ArrayList();
                    Iterator iterator = importantAppIds.iterator();

                    while(iterator.hasNext()) {
                        AcceleratorConfig.ConfigItem item = (AcceleratorConfig.ConfigItem)iterator.next();
                        exceptAppIdList.add(item.appId);
                    }
                }
                // this app's cache is always kept
                exceptAppIdList.add("66666692");
                // The age limit is converted to milliseconds; the timestamp is rewritten only
                // after the clear, so the next clear waits a full interval from this point.
                AppInfoStorage.getInstance().clearUnusedExcept(maxUnusedSeconds * 1000L, exceptAppIdList);
                SPUtils.writeLong("lastClearTimeStamp", System.currentTimeMillis());
                RVLogger.d("AppInfoCenter", "clearUnusedCache finish!");
            }

        }
    }

    /**
     * Replaces the stored important list with the incoming one while carrying over expiry state; a
     * null or empty list is ignored. For an app already in the local list and not yet expired, a
     * changed timeStamp marks the new item expired and an equal one marks it fresh. A locally
     * expired app, and any app new to the list, keeps the expired value the incoming item came
     * with.
     */
    public void setImportantConfig(List<AcceleratorConfig.ConfigItem> important) {
        if (important != null && !important.isEmpty()) {
            AcceleratorConfig config = AppInfoStorage.getInstance().getConfig();
            if (config == null) {
                config = new AcceleratorConfig();
            }

            List<AcceleratorConfig.ConfigItem> localImportantList = ((AcceleratorConfig)config).important;
            if (localImportantList == null || localImportantList.isEmpty()) {
                ((AcceleratorConfig)config).important = important;
            }
            else {
                // Local items are indexed by appId; with duplicate ids the later item wins, and
                // null items are skipped.
                Map<String, AcceleratorConfig.ConfigItem> localImportantMap = new HashMap();
                for (AcceleratorConfig.ConfigItem item : localImportantList) {
                    if (item != null) {
                        localImportantMap.put(item.appId, item);
                    }
                }

                for (AcceleratorConfig.ConfigItem item : important) {
                    AcceleratorConfig.ConfigItem localItem = (AcceleratorConfig.ConfigItem)localImportantMap.get(item.appId);
                    if (localItem == null) {
                        continue;
                    }
                    if (!localItem.expired) {
                        if (localItem.timeStamp != item.timeStamp) {
                            item.expired = true;
                            RVLogger.d("AppInfoCenter", "appId:" + localItem.appId + " expired!");
                        } else {
                            item.expired = false;
                        }
                    }
                }

                ((AcceleratorConfig)config).important = important;
            }

            AppInfoStorage.getInstance().saveConfig((AcceleratorConfig)config);
            RVLogger.d("AppInfoCenter", "setImportantConfig finish!");
        }

    }

    /**
     * Refetches every important app whose item is expired, asking for any version ("*") in a
     * single extRequest map, on the calling thread. Items are keyed by appId, so duplicate ids
     * collapse into one request and only the last item for that id is reset.
     */
    public void dataSync() {
        AcceleratorConfig config = AppInfoStorage.getInstance().getConfig();
        if (config != null && config.important != null) {
            //Map<appId,ConfigItem>
            Map<String, AcceleratorConfig.ConfigItem> appList = new HashMap();
            Iterator iterator = config.important.iterator();

            AcceleratorConfig.ConfigItem configItem;
            while(iterator.hasNext()) {
                configItem = (AcceleratorConfig.ConfigItem)iterator.next();
                if (configItem.expired) {
                    appList.put(configItem.appId, configItem);
                }
            }

            if (!appList.isEmpty()) {
                Set<String> keySet = appList.keySet();
                Map<String, String> extRequest = new HashMap();
                iterator = keySet.iterator();

                while(iterator.hasNext()) {
                    String appId = (String)iterator.next();
                    extRequest.put(appId, "*");
                }

                if (!extRequest.isEmpty()) {
                    AppInfoClient client = (AppInfoClient)RVProxy.get(AppInfoClient.class);
                    if (client != null) {
                        AppRequestParams params = new AppRequestParams();
                        params.extRequest = extRequest;
                        AppInfoResult result = client.requestAppInfo(params);
                        if (result == null) {
                            RVLogger.d("AppInfoCenter", "dataSync requestAppInfo error!");
                        } else {
                            List<TriverAppModel> modelList = result.data;
                            if (modelList != null && !modelList.isEmpty()) {
                                iterator = modelList.iterator();

                                List<AppInfoDao> appInfos = new ArrayList();
                                while(iterator.hasNext()) {
                                    TriverAppModel model = (TriverAppModel)iterator.next();
                                    // Only the success flag and the app info model are checked here,
                                    // not the package url. The row is keyed by the app info model's id.
                                    if (model.success && model.getAppInfoModel() != null) {
                                        // Clearing the flag here changes the item inside
                                        // config.important, which is why the config itself is
                                        // saved along with the rows.
                                        configItem = (AcceleratorConfig.ConfigItem)appList.get(model.getAppInfoModel().getAppId());
                                        if (configItem != null) {
                                            configItem.expired = false;
                                        }

                                        AppInfoDao appInfoDao = new AppInfoDao();
                                        appInfoDao.appId = model.getAppInfoModel().getAppId();
                                        appInfoDao.appInfo = model;
                                        appInfoDao.lastRequestTimeStamp = System.currentTimeMillis();
                                        appInfoDao.version = model.getAppVersion();
                                        appInfos.add(appInfoDao);
                                    }
                                }

                                // When no app came back usable, nothing is written and the items
                                // stay expired, so the next dataSync asks for them again.
                                if (!appInfos.isEmpty()) {
                                    AppInfoStorage.getInstance().insertOrUpdateInfo(appInfos);
                                    AppInfoStorage.getInstance().saveConfig(config);
                                }

                                RVLogger.d("AppInfoCenter", "dataSync finish!");
                            } else {
                                RVLogger.d("AppInfoCenter", "dataSync requestAppInfo error!");
                            }
                        }
                    }

                }
            } else {
                RVLogger.d("AppInfoCenter", "need not dataSync!");
            }
        }
    }

    /**
     * An empty version looks up any version ("*"), and a missing row always gives SYNC_LOAD.
     * Otherwise two cutoffs are computed, now minus the sync limit and now minus the async limit,
     * and the row's lastRequestTimeStamp is compared with them.
     */
    public AppInfoStrategy checkAppInfo(String appId, String version) {

        AppInfoDao appInfo = AppInfoStorage.getInstance().selectInfoById(appId, TextUtils.isEmpty(version) ? "*" : version);
        AcceleratorConfig config;
        if (appInfo != null) {
            // Default cutoffs. Example: a row requested two hours ago is later than the one-day
            // cutoff but earlier than the thirty-minute one, so the checks after this give
            // ASYNC_LOAD; a row requested ten minutes ago gives NONE.
            long expiredTime = System.currentTimeMillis() - DEF_MAX_SYNC_SECONDS * 1000L;
            long expiredTimeAsync = System.currentTimeMillis() - DEF_MAX_ASYNC_SECONDS * 1000L;
            AcceleratorConfig.ConfigItem item = null;
            config = AppInfoStorage.getInstance().getConfig();
            // Precedence of limits: a per-app LoadTime from remote config, else one for the app's
            // business type, else the stored config's limits. With no stored config, only the
            // business-type LoadTime can override the defaults, and no important item is
            // consulted.
            if (config != null) {
                expiredTime = System.currentTimeMillis() - config.getMaxSyncTime();
                expiredTimeAsync = System.currentTimeMillis() - config.getMaxAsyncTime();
                LoadTime loadTime = this.getLoadTimeByBizType(appInfo.appInfo);
                item = AppInfoStorage.getInstance().getConfig().getImportantConfig(appId);
                LoadTime loadTimeByAppId = this.getLoadTimeByAppId(appId);
                if (loadTimeByAppId == null) {
                    loadTimeByAppId = loadTime;
                }

                // LoadTime values are seconds. A key missing from the remote JSON reads as 0,
                // which makes that cutoff equal to now, so any cached row hits that branch.
                if (loadTimeByAppId != null) {
                    expiredTime = System.currentTimeMillis() - loadTimeByAppId.maxSyncSeconds * 1000L;
                    expiredTimeAsync = System.currentTimeMillis() - loadTimeByAppId.maxAsyncSeconds * 1000L;
                }
            }
            //配置没有设置
            else {
                LoadTime loadTime = this.getLoadTimeByBizType(appInfo.appInfo);
                if (loadTime != null) {
                    expiredTime = System.currentTimeMillis() - loadTime.maxSyncSeconds * 1000L;
                    expiredTimeAsync = System.currentTimeMillis() - loadTime.maxAsyncSeconds * 1000L;
                }
            }

            // An expired important item overrides the age checks; its strategy string gives
            // SYNC_LOAD only for "syncLoad", and any other value gives ASYNC_LOAD.
            if (item != null && item.expired) {
                AppInfoStrategy strategy = AppInfoStrategy.getStrategy(item.strategy);
                if (strategy == AppInfoStrategy.SYNC_LOAD) {
                    RVLogger.d("AppInfoCenter", appId + " important app local cache expired, strategy syncLoad!");
                    return AppInfoStrategy.SYNC_LOAD;
                } else {
                    RVLogger.d("AppInfoCenter", appId + " important app local cache expired, strategy asyncLoad.");
                    return AppInfoStrategy.ASYNC_LOAD;
                }
            } else if (appInfo.lastRequestTimeStamp <= expiredTime) {
                RVLogger.d("AppInfoCenter", appId + " local cache over maxSyncTime, syncLoad strategy.");
                return AppInfoStrategy.SYNC_LOAD;
            } else if (appInfo.lastRequestTimeStamp <= expiredTimeAsync) {
                RVLogger.d("AppInfoCenter", appId + " local cache over maxASyncTime, asyncLoad strategy!");
                return AppInfoStrategy.ASYNC_LOAD;
            } else {
                RVLogger.d("AppInfoCenter", appId + " local cache can be used.");
                return AppInfoStrategy.NONE;
            }
        } else {
            RVLogger.d("AppInfoCenter", appId + " no appInfo in local cache! strategy syncLoad.");
            return AppInfoStrategy.SYNC_LOAD;
        }
    }

    /**
     * Builds the key "trv_miniapp_biztype_" plus bizType, plus "_" and subBizType when present;
     * for example, bizType shop and subBizType vip give trv_miniapp_biztype_shop_vip. It reads
     * that key's JSON value, with maxSyncTime and maxAsyncTime taken as seconds by checkAppInfo,
     * from the triver_common_config group. Returns null when there is no bizType, no entry or any
     * exception, such as unparsable JSON.
     */
    private LoadTime getLoadTimeByBizType(AppModel appModel) {
        if (appModel != null && appModel.getExtendInfos() != null) {
            try {
                String bizType = appModel.getExtendInfos().getString("bizType");
                if (TextUtils.isEmpty(bizType)) {
                    return null;
                } else {
                    String subBizType = "trv_miniapp_biztype_" + bizType;
                    String bizType2 = appModel.getExtendInfos().getString("subBizType");
                    if (!TextUtils.isEmpty(bizType2)) {
                        subBizType = subBizType + "_" + bizType2;
                    }

                    IConfigProxy configProxy = (IConfigProxy)RVProxy.get(IConfigProxy.class);
                    Map<String, String> configMap = configProxy.getConfigsByGroup("triver_common_config");
                    if (configMap != null) {
                        String config = (String)configMap.get(subBizType);
                        if (!TextUtils.isEmpty(config)) {
                            JSONObject configObj = JSON.parseObject(config);
                            if (configObj != null) {
                                long maxSyncTime = configObj.getLongValue("maxSyncTime");
                                long maxAsyncTime = configObj.getLongValue("maxAsyncTime");
                                LoadTime loadTime = new LoadTime();
                                loadTime.maxSyncSeconds = maxSyncTime;
                                loadTime.maxAsyncSeconds = maxAsyncTime;
                                return loadTime;
                            }
                        }
                    }

                    return null;
                }
            } catch (Exception e) {
                RVLogger.e("AppInfoCenter", "getLoadTimeByBizType error", e);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Looks up the appId directly in the triver_important_config group, whose JSON value uses the
     * keys maxSyncSeconds and maxAsyncSeconds; returns null for an empty id, a missing entry or
     * any exception.
     */
    private LoadTime getLoadTimeByAppId(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        } else {
            try {
                IConfigProxy configProxy = (IConfigProxy)RVProxy.get(IConfigProxy.class);
                Map<String, String> configMap = configProxy.getConfigsByGroup("triver_important_config");
                if (configMap != null) {
                    String config = (String)configMap.get(appId);
                    if (!TextUtils.isEmpty(config)) {
                        JSONObject configObj = JSON.parseObject(config);
                        if (configObj != null) {
                            long maxSyncSeconds = configObj.getLongValue("maxSyncSeconds");
                            long maxAsyncSeconds = configObj.getLongValue("maxAsyncSeconds");
                            LoadTime loadTime = new LoadTime();
                            loadTime.maxSyncSeconds = maxSyncSeconds;
                            loadTime.maxAsyncSeconds = maxAsyncSeconds;
                            return loadTime;
                        }
                    }
                }

                return null;
            } catch (Exception e) {
                RVLogger.e("AppInfoCenter", "getLoadTimeByBizType error", e);
                return null;
            }
        }
    }


    /**
     * Returns the cached model only when the stored row has no type or the requested type; a row
     * of another type yields null and does not fall back to sAppInfos.
     */
    public AppModel getAppInfo(String type, String appId, String version) {
        AppInfoDao appInfo = AppInfoStorage.getInstance().selectInfoById(appId, TextUtils.isEmpty(version) ? "*" : version);
        AppModel appModel = null;
        if (appInfo != null) {
            if (appInfo.appInfo != null && (TextUtils.isEmpty(appInfo.type) || appInfo.type.equals(type))) {
                if (!TextUtils.isEmpty(appInfo.type) && !appInfo.type.equals(type)) {
                    RVLogger.d("AppInfoCenter", appId + " getAppInfo success but type is " + appInfo.type);
                } else {
                    appModel = appInfo.appInfo;
                }
            }
        } else if (sAppInfos.containsKey(appId)) {
            // With no stored row, the JSON entry from sAppInfos is parsed and written into storage
            // so later lookups find it there. The row is keyed by the parsed model's own appId,
            // and any parse or storage failure gives null.
            try {
                appModel = (AppModel)JSONObject.parseObject((String)sAppInfos.get(appId), AppModel.class);
                if (appModel != null) {
                    AppInfoDao dao = new AppInfoDao();
                    dao.appId = appModel.getAppId();
                    dao.appInfo = appModel;
                    dao.lastRequestTimeStamp = System.currentTimeMillis();
                    dao.lastUsedTimeStamp = dao.lastRequestTimeStamp;
                    dao.version = appModel.getAppVersion();
                    AppInfoStorage.getInstance().insertOrUpdateInfo(dao);
                }
            } catch (Exception e) {
                appModel = null;
            }
        }

        return appModel;
    }

    /**
     * Cache age limits in seconds for one app or business type, read from remote config by the two
     * getLoadTime methods.
     */
    public static class LoadTime implements Serializable {
        public long maxSyncSeconds;
        public long maxAsyncSeconds;

        static {
            ReportUtil.addClassCallTime(-1985795654);
        }

        public LoadTime() {
        }
    }
}
