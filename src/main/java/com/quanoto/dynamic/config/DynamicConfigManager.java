/*
 * Keeps the set of page patches that are active for the running app version and gets their files
 * onto disk. When the remote switch kl_android_aion_switch is on, a listener on kl_flutter_dynamic
 * passes each new DynamicPatchInfo to applyPatchConfig on the task executor. That call rebuilds
 * pageModels, merges rollback pages from the bundled dynamic_config.json asset, drops whitelisted
 * pages and starts downloads. patchPathMap, persisted as patchPathMapping.json, maps each page to
 * its patch md5 so folders that are no longer referenced can be deleted. loadPatch, the
 * PatchLoadCallback handed to the downloader, unzips a patch file on the executor and reports the
 * result.
 */
package com.quanoto.dynamic.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import account.ServiceRegistry;

import app.util.AppContextHolder;

import com.alibaba.fastjson.JSON;
import com.quanoto.dynamic.download.DynamicPatchSaveInfo;
import com.quanoto.modules.track.TrackHelper;

import app.config.ConfigListener;
import app.config.ConfigService;

import task.TaskExecutor;
import task.TaskRunnable;

import fileutil.FileUtils2;

import app.hash.Md5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.log.KLog;

import app.patch.PatchDownloadManager;
import app.patch.PatchDownloadTask;
import app.patch.PatchFileUtil;
import app.patch.PatchLoadCallback;
import app.patch.PatchSaveCallback;

import app.startup.AppInfo2;

import app.util.StorageUtils2;

/**
 * Singleton that holds the active page patches and unzips downloads through loadPatch.
 */
public class DynamicConfigManager implements PatchLoadCallback {
    private static final String TAG = "DynamicConfigManager";
    /**
     * Subdirectory of the app's files where each patch is unpacked into a folder named by its md5,
     * and where the mapping file is kept.
     */
    private static final String PATCH_DIR = "flutter_patch";
    private static final String KL_PATCH_PATH_MAPPING_JSON = "patchPathMapping.json";

    public final PatchDownloadManager downloader;
    /**
     * Maps utPageName to the active page model. It is null until applyPatchConfig first runs with
     * pages, is replaced by a new ConcurrentHashMap on every apply, and is cleared when the switch
     * turns off.
     */
    public Map<String, DynamicPageModel> pageModels;
    /**
     * utPageNames marked rollback in the latest remote config; their models are taken from the
     * bundled asset config instead.
     */
    public Set<String> rollbackPages;
    /**
     * Maps utPageName to the md5 of its patch; it is loaded from patchPathMapping.json and written
     * back to it on every apply.
     */
    public Map<String,String> patchPathMap;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * manager.
     */
    public static volatile DynamicConfigManager instance;
    public DynamicConfigManager() {
        // Field initializers, including configService and configListener, run before this body, so
        // both are already set when checkAionEnabled and registerConfigListener use them.
        if(checkAionEnabled()) {
            registerConfigListener();
        }
        downloader = new PatchDownloadManager();
        // Registers this manager as the downloader's PatchLoadCallback, whose loadPatch method it
        // implements.
        downloader.callback = this;
    }
    public ConfigService configService = ServiceRegistry.getService(ConfigService.class);

    /**
     * 获取配置实例
     */
    public static DynamicConfigManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check, under the class
        // lock, stops two threads that both saw null from each building a manager.
        if (instance == null) {
            synchronized (DynamicConfigManager.class) {
                if (instance == null) {
                    instance = new DynamicConfigManager();
                }
            }
        }
        return instance;
    }
    /**
     * Kept in a field so the same listener object can later be passed to unregisterListener2 when
     * the switch turns off.
     */
    public ConfigListener configListener = flutterDynamic -> onFlutterDynamicChanged(flutterDynamic);
    /**
     * Handles a change of kl_android_aion_switch. An empty value means off; anything else goes
     * through Boolean.parseBoolean, so only "true" in any letter case turns it on. The new value
     * is compared with the one saved in the AionSwitcherConfig preferences, and only a real
     * transition registers or drops the listener.
     */
    private void onAionSwitchChanged(String value){
        reportConfigChange("kl_android_aion_switch", value);
        KLog.error(TAG, "", "get orange update " + "kl_android_aion_switch" + ":" + value);
        boolean useAion;
        if (TextUtils.isEmpty(value)) {
            useAion = false;
        } else {
            useAion = Boolean.parseBoolean(value);
        }
        SharedPreferences settings = AppContextHolder.context.getSharedPreferences("AionSwitcherConfig", Context.MODE_PRIVATE);
        boolean oldUseAion = settings.getBoolean("useAion", false);
        KLog.error(TAG, "", "get from sp useAion: " + oldUseAion);
        // Example: saved false with value "TRUE" registers the listener; saved true with value ""
        // clears pageModels and unregisters it; equal values only rewrite the preference.
        if (oldUseAion != useAion) {
            if (useAion) {
                //false -> true
                KLog.error(TAG, "", "switch false to true");
                registerConfigListener();
            } else {
                //true -> false
                KLog.error(TAG, "", "switch true to false");
                if (pageModels != null) {
                    pageModels.clear();
                }
                try {
                    configService.unregisterListener2(configListener);
                }catch (NullPointerException e){
                    e.printStackTrace();
                }

            }
        }

        // The value is saved after any transition so the next change is compared against it; apply
        // writes the preference asynchronously.
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("useAion", useAion);
        editor.apply();
        KLog.error(TAG, "", "sp saved " + useAion);
    }
    /**
     * Receives each kl_flutter_dynamic update. The md5 of the value's string form is compared with
     * the digest stored in the AionConfig preferences. A different digest sends a
     * dynamicConfigChangeFlag event and replaces the stored one, so repeated deliveries of the
     * same content raise the flag only once.
     */
    private void onFlutterDynamicChanged(Object value){
        KLog.error(TAG, "getOrangeCustomConfigAsyncWithUpdate", "get orange update " + "kl_flutter_dynamic" + ": " + value.toString());
        reportConfigChange("kl_flutter_dynamic", value.toString());
        String sresult = null;
        try {
            sresult = Md5Utils.md5String(value.toString());
            SharedPreferences settings = AppContextHolder.context.getSharedPreferences("AionConfig", Context.MODE_PRIVATE);
            reportConfigChange("kl_flutter_dynamic", value.toString());
            if(!settings.getString("md5", "").equals(sresult)){
                reportAionEvent("dynamicConfigChangeFlag", null, true);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("md5", sresult);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The config is applied on the task executor rather than on the listener's thread, and
        // this step runs even if the digest step threw.
        TaskExecutor.getInstance().post(() -> applyPatchConfigObject(value));
    }
    private void applyPatchConfigObject(Object value) {
        // The listener is registered with DynamicPatchInfo.class, which is the type this value is
        // cast to.
        applyPatchConfig((DynamicPatchInfo) value);
    }
    public final boolean hasPagesConfig(DynamicPatchInfo patchInfo){
        // False for a null info, a null page list or an empty one.
        return !(patchInfo==null || patchInfo.pagesConfig==null || patchInfo.pagesConfig.isEmpty());
    }
    /**
     * 页面配置更新
     */
    public final void applyPatchConfig(DynamicPatchInfo patchInfo) {
        // With no pages, the previous pageModels, rollbackPages and mapping all stay as they were.
        if (!hasPagesConfig(patchInfo)) {
            return;
        }
        // The bundled asset config is read only to supply models for rollback pages.
        DynamicPatchInfo localPatchInfo = loadLocalConfig();
        // Fresh collections on every call, so pages absent from the new config drop out of
        // pageModels.
        pageModels = new ConcurrentHashMap<>();
        rollbackPages = new HashSet<>();
        // Maps pageName to utPageName so whitelist entries, which are matched by pageName, can
        // find their pageModels key.
        Map<String, String> whiteListMap = new HashMap<>();

        patchPathMap = loadPatchPathMapping();
        //需要清除的老补丁
        List<String> oldPatches = new ArrayList<>();
        for (DynamicPageModel dynamic : patchInfo.pagesConfig) {
            String pageName = dynamic.getUtPageName();
            if (dynamic.rollback) {
                rollbackPages.add(pageName);
            }
            whiteListMap.put(dynamic.pageName, pageName);
            //有效情况，写入对应页面
            if (isInVersionRange(dynamic.appVerMin, dynamic.appVerMax)) {
                // Keyed by utPageName. Pages outside the version range stay out of pageModels but
                // still get a patchPathMap entry below.
                pageModels.put(pageName, dynamic);
            }
            //记录老补丁md5
            if (patchPathMap.containsKey(pageName)) {
                if (patchPathMap.get(pageName) != null) {
                    // Example: a stored entry A→m1 with new md5 m2 queues m1 for cleanup and
                    // stores A→m2. Equal md5s leave the entry alone, and a missing or null entry
                    // is simply set.
                    if (!dynamic.md5.equals(patchPathMap.get(pageName))) {
                        oldPatches.add(patchPathMap.get(pageName));
                        patchPathMap.put(pageName, dynamic.md5);
                    }
                } else {
                    patchPathMap.put(pageName, dynamic.md5);
                }
            } else {
                patchPathMap.put(pageName, dynamic.md5);
            }
        }

        //清除老补丁
        cleanupOldPatches(oldPatches);
        //降级的单独从本地查找
        if (hasPagesConfig(localPatchInfo)) {
            // A rollback page takes the asset entry with the same utPageName, even when its remote
            // entry was out of range. A rollback page missing from the asset config keeps its
            // remote model if that model was in range.
            for (DynamicPageModel dynamic : localPatchInfo.pagesConfig) {
                if (rollbackPages.contains(dynamic.getUtPageName())) {
                    pageModels.put(dynamic.utPageName, dynamic);
                }
            }
        }
        //移除白名单中的页面
        if(patchInfo.whiteList!=null && !patchInfo.whiteList.isEmpty()) {
            // Whitelist hits are removed after cleanup, so their patchPathMap entries and files
            // are kept; only their models are dropped, and they are not downloaded.
            for (DynamicPageModel dynamic : patchInfo.whiteList) {
                if (whiteListMap.containsKey(dynamic.pageName)) {
                    pageModels.remove(whiteListMap.get(dynamic.pageName));
                }
            }
        }
        //对补丁进行预下载
        downloadPatches();
    }

    /**
     * 根据版本比较，检测当前版本是否在合法范围
     *
     * @param verFrom 最小版本
     * @param verTo   最大版本，如果为空默认不参与校验
     */
    public final boolean isInVersionRange(String verFrom, String verTo) {
        // An empty minimum always fails. Versions compare numerically per dot-separated part and
        // both bounds are inclusive. For example, "2.5.0" is inside "2.0.0" to "3.0.0".
        if (TextUtils.isEmpty(verFrom)) {
            return false;
        }
        // The running app's version name, compared against each bound with compareVersion.
        String vers = AppInfo2.getVersionName();
        if (!TextUtils.isEmpty(verTo)) {
            return compareVersion(vers, verFrom) >= 0 && compareVersion(vers, verTo) <= 0;
        } else {
            return compareVersion(vers, verFrom) >= 0;
        }
    }

    /**
     * Returns -1, 0 or 1. Each dot-separated part is trimmed and cut at its first non-digit, so
     * "5-beta" counts as 5, while a part with no leading digit or a missing part counts as 0.
     * Example: "2.10" against "2.9" gives 1 because 10 > 9, and "3.0" against "3" gives 0.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i].trim().replaceAll("\\D.*", "") : "";
            String sb = i < pb.length ? pb[i].trim().replaceAll("\\D.*", "") : "";
            long na = sa.isEmpty() ? 0 : Long.parseLong(sa);
            long nb = sb.isEmpty() ? 0 : Long.parseLong(sb);
            if (na != nb) {
                return na < nb ? -1 : 1;
            }
        }
        return 0;
    }
    /**
     * Completion target for pre-downloads. The model's previous fileUrl is kept when the save info
     * is null or its path is empty.
     */
    public static void applyDownloadedFile(DynamicPageModel dynamic, DynamicPatchSaveInfo fileInfo){
        if (fileInfo != null && !TextUtils.isEmpty(fileInfo.getFilePath())) {
            dynamic.setFileUrl(fileInfo.getFilePath());
        }
    }
    /**
     * 下载补丁，本地已存在的直接使用本地路径
     */
    public final void downloadPatches() {
        // Nothing to do before the first apply, or when every page was filtered out.
        if (pageModels == null || pageModels.size() <= 0) {
            return;
        }
        try {
            for (DynamicPageModel pageModel : pageModels.values()) {
                String utPageName = pageModel.utPageName;
                // Patch folders are named by md5, so a page whose md5 is already unpacked points
                // straight at flutter_patch/<md5> without downloading.
                if (PatchFileUtil.hasPatchFiles(pageModel.md5)) {
                    pageModels.get(utPageName).setFileUrl(StorageUtils2.getFilesSubDir(PATCH_DIR + File.separator + pageModel.md5).getAbsolutePath());
                    KLog.debug(TAG, "downloadPatch", "file already downloaded path is : "
                            + StorageUtils2.getFilesSubDir(PATCH_DIR + File.separator + pageModel.md5).getAbsolutePath());
                } else {
                    // The download's completion handler writes the saved path into this same model
                    // through applyDownloadedFile.
                    downloader.download(
                            PatchDownloadTask.create()
                                    .setPatchName(utPageName)
                                    .setMd5(pageModel.md5)
                                    .setUrl(pageModel.getDownloadUrl())
                            ,fileInfo -> applyDownloadedFile(pageModel , fileInfo)
                    );
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所有页面的补丁
     */
    public List<DynamicPageModel> getPageModels() {
        if (pageModels != null){
            // On the executor, every page's toString is reported as an aionConfigs success event,
            // keyed by utPageName; a null model is reported as an empty string.
            TaskExecutor.getInstance().execute(new TaskRunnable() {
                @Override
                public void run() {
                    Map<String, String> pageModelMap = new HashMap<>();
                    for (String page : pageModels.keySet()) {
                        DynamicPageModel pageModel = pageModels.get(page);

                        pageModelMap.put(page, pageModel == null ? "" : pageModel.toString());
                    }
                    reportAionEvent("aionConfigs", pageModelMap, true);
                }
            });
            // Returns a new list, so callers cannot change which pages are active, though the
            // model objects themselves are shared.
            return new ArrayList<>(pageModels.values());
        }else {
            // Before any config has been applied, the event is sent as a failure with an empty map
            // and an empty list is returned.
            reportAionEvent("aionConfigs", new HashMap<>(), false);
            return new ArrayList<>();
        }
    }



    /**
     * 获取页面补丁
     **/
    public void fetchPatch(String utPageName, PatchSaveCallback callback) {
        // Requires pageModels to be non-null, which holds after an apply with pages; lookup is by
        // utPageName.
        DynamicPageModel pageModel = pageModels.get(utPageName);
        if (pageModel == null) {
            // An unknown or filtered-out page answers null at once.
            callback.onResult(null);
        } else {
            // An already unpacked patch only updates the model's fileUrl.
            if (PatchFileUtil.hasPatchFiles(pageModel.md5)) {
                pageModels.get(utPageName).setFileUrl(StorageUtils2.getFilesSubDir(PATCH_DIR + File.separator + pageModel.md5).getAbsolutePath());
            } else {
                // Any leftover files for this md5 are removed before downloading again, and the
                // caller's callback is handed to the downloader.
                PatchFileUtil.deletePatch(pageModel.md5);
                downloader.download(
                        PatchDownloadTask.create().setPatchName(utPageName)
                                .setMd5(pageModel.md5)
                                .setUrl(pageModel.getDownloadUrl())
                        , callback
                );
            }
        }
    }

    /**
     * Reads flutter_patch/patchPathMapping.json as UTF-8 and parses it with fastjson into a
     * utPageName→md5 map. A missing file, bad JSON, an empty result or a non-object root lands in
     * the catch or the null check and yields an empty HashMap, so callers never get null.
     */
    public final Map<String, String> loadPatchPathMapping() {
        //读取本地patchPathMapping.json文件中补丁路径映射
        Map<String, String> patchPathMap;
        try {
            String mappingFile = StorageUtils2.getFilesSubDir(PATCH_DIR).getAbsolutePath();


            String mappingFilePath = new File(mappingFile
                    + File.separator
                    + KL_PATCH_PATH_MAPPING_JSON).getAbsolutePath();

            KLog.debug(TAG, "getPatchPathMapping", "patchMappingFilePath is: " + mappingFilePath);
            StringBuilder patchPathMappingFile = FileUtils2.readTextFile(mappingFilePath, "UTF-8");
            KLog.debug(TAG, "getPatchPathMapping", "patchMappingFile content is: " + patchPathMappingFile.toString());
            patchPathMap = (Map<String, String>) JSON.parse(patchPathMappingFile.toString());
        } catch (Exception e) {
            patchPathMap = null;
        }
        if (patchPathMap == null) {
            patchPathMap = new HashMap<>();
        }
        return patchPathMap;
    }

    /**
     * 读取本地配置
     */
    public final DynamicPatchInfo loadLocalConfig() {
        try {
            // readAssetFile gives an empty string for a missing asset and null for a failed read,
            // and both end in null here; parse errors are caught as well.
            String config = AssetUtils.readAssetFile(AppContextHolder.context, "dynamic_config.json");
            if (!TextUtils.isEmpty(config)) {
                return JSON.parseObject(config, DynamicPatchInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void registerConfigListener() {
        // Subscribes configListener to kl_flutter_dynamic with DynamicPatchInfo as the value type;
        // called from the constructor and when the switch turns on.
        configService.registerListener("kl_flutter_dynamic", DynamicPatchInfo.class,configListener);
    }

    /**
     * 是否开启Aion
     * @return 默认不开启
     */
    public final boolean checkAionEnabled(){
        DynamicConfigManager that =this;
        // Reads kl_android_aion_switch in the useAion group and passes onAionSwitchChanged as the
        // handler for that key's changes; the returned value is parsed the same way, so an empty
        // value means off.
        String retSwitchVal = configService.getConfigGroup("useAion", "kl_android_aion_switch", String.class, val -> that.onAionSwitchChanged(val));
        boolean useAion;
        if (TextUtils.isEmpty(retSwitchVal)) {
            useAion = false;
        } else {
            useAion = Boolean.parseBoolean(retSwitchVal);
        }
        Map<String, String> aionMap = new HashMap<>();
        aionMap.put("use_aion", String.valueOf(useAion));

        // Reports the switch state each time the manager is built, with the event's success flag
        // equal to the switch value.
        reportAionEvent("useAion", aionMap, useAion);
        KLog.error(TAG, "", "isAionEnable get orange return value: " + useAion);
        return useAion;
    }


    /**
     * 清除老补丁
     */
    public final void cleanupOldPatches(List<String> oldPatchPaths) {
        // A replaced md5 is deleted only when no page still maps to it. Example: if A goes from m1
        // to m3 while B keeps m1, the m1 files stay.
        if (!oldPatchPaths.isEmpty()) {
            // 检测老补丁是否存在新的补丁路径中
            for (String oldPatchPath : oldPatchPaths) {
                if (!patchPathMap.containsValue(oldPatchPath)) {
                    PatchFileUtil.deletePatch(oldPatchPath);
                }
            }
        }

        // 处理新配置中不包含的补丁条目
        List<String> patchesToRemove = new ArrayList<>();
        // Entries for pages missing from pageModels are dropped only when the map is larger.
        // Example: the map {A:m1, B:m2, C:m2} with pageModels {A, B} removes C, but m2 survives
        // because B still uses it. pageModels holds only in-range pages at this point, so
        // out-of-range pages lose their entries and files too.
        if (patchPathMap.size() > pageModels.size()) {
            // Iterates over a copy of the keys because entries are removed inside the loop.
            Set<String> originalKeys = new HashSet<>(patchPathMap.keySet());
            for (String key : originalKeys) {
                if (!pageModels.containsKey(key)) {
                    patchesToRemove.add(patchPathMap.get(key));
                    patchPathMap.remove(key);
                }
            }

            // 验证并执行删除操作
            for (String patchPath : patchesToRemove) {
                if (!patchPathMap.containsValue(patchPath)) {
                    PatchFileUtil.deletePatch(patchPath);
                }
            }

        }

        // 更新补丁路径映射文件
        String mappingFilePath = new File(StorageUtils2.getFilesSubDir(PATCH_DIR).getAbsolutePath()
                + File.separator
                + KL_PATCH_PATH_MAPPING_JSON).getAbsolutePath();
        // The map is serialized when the executor runs the task, so it reflects any changes made
        // to it before then.
        try {
            TaskExecutor.getInstance().execute(new TaskRunnable() {
                @Override
                public void run() {
                    FileUtils2.writeText(mappingFilePath, JSON.toJSONString(patchPathMap));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报监控
     */
    public final void reportAionEvent(String eventName, Map<String, String> sucParams, boolean sucOrFail) {
        // Every monitor event goes out under "KLAion" with a count of 1; sucOrFail marks it as a
        // success or a failure.
        TrackHelper.sendMonitorAlarmWithTotal(null, "KLAion", eventName, "", "", sucParams, sucOrFail, 1);
    }

    /**
     * 上报配置生效
     */
    public final void reportConfigChange(String configKey, String configValue){
        // Sent as a successful dynamicConfigChange event whose map carries the config key and its
        // raw value.
        Map<String, String> reportConfigMap = new HashMap<>();
        reportConfigMap.put("configNameSpace", configKey);
        reportConfigMap.put("configValue", configValue);
        TrackHelper.sendMonitorAlarmWithTotal(null, "KLAion", "dynamicConfigChange", "", "", reportConfigMap, true, 1);
    }


    /**
     * Told whether a downloaded patch zip was unpacked and passed validation.
     */
    public interface UnzipCallback{
        void onUnzipResult(boolean unzipSucceed);
    }

    /**
     * zip文件下载成功后解压
     */
    @Override
    public void loadPatch(String absoluteFilePath, UnzipCallback unzipCallback) {
        String zipFilePath = absoluteFilePath;
        // Unzipping, reporting and the callback all run on an executor thread, so unzipCallback is
        // called off the caller's thread and must be non-null.
        TaskExecutor.getInstance().execute(new TaskRunnable() {
            @Override
            public void run() {
               boolean unzipRet =  PatchFileUtil.unzipAndValidate(zipFilePath);
                Map<String, String> aionMap = new HashMap<>();
                aionMap.put("isSuccess", String.valueOf(unzipRet));
               reportAionEvent("unzipFile", aionMap, unzipRet);
               unzipCallback.onUnzipResult(unzipRet);
            }
        });
    }
}
