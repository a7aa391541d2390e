/*
 * Keeps the shared state of the so loader: the Application, lazily resolved cache, version and
 * download directories, the active config source, and the map from so name to SoSource with the
 * matching list of configured names. init stores the app, then queues initConfig and, when the
 * switch is on, prepareSoSource on a single background thread. processUpdateData queues its map
 * rebuild on the same thread, so it runs after any init work already queued. getSoSource runs on
 * the caller's thread and reads the concurrent collections that the background thread replaces.
 * All path getters create their directory before returning it and return null when that fails.
 */
package com.taobao.soloader;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.soloader.impl.config.LocalConfig;
import com.taobao.soloader.impl.config.RemoteConfig;
import com.taobao.soloader.object.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConfigManager {
    /**
     * Null means not yet computed. isDebug fills it once from FLAG_DEBUGGABLE and keeps it for the
     * life of the process.
     */
    private static Boolean DEBUG = null;

    static {
        ReportUtil.addClassCallTime(-1028931778);
    }

    /**
     * Created on first use by getInstance.
     */
    private static ConfigManager mInstance;
    private Application mApp;
    private RemoteConfig mRemoteConfig;
    private LocalConfig mLocalConfig;

    /**
     * These four caches stay null until first resolved. Each getter fills its own field lazily, so
     * an empty value means "look it up again".
     */
    private String cacheDir = null;
    private String appVersion = null;
    private String targetSoDir = null;
    private String zipDir = null;

    /**
     * soMap and soNames are replaced together by updateSoMap.
     */
    private final ConcurrentHashMap<String, SoSource> soMap = new ConcurrentHashMap();
    /**
     * Names the active config lists. hasSo answers from this list, so a name can be listed here
     * while soMap still has no entry for it.
     */
    private final CopyOnWriteArrayList<String> soNames = new CopyOnWriteArrayList<>();

    /**
     * Names that were listed but had no SoSource when asked for. This list is only ever added to.
     */
    private final List<String> skippedSo = new CopyOnWriteArrayList<>();
    /**
     * Patch versions whose sos getSoSource refuses. Filled from skippedSo and never cleared.
     */
    private final List<String> skippedPatch = new CopyOnWriteArrayList<>();

    /**
     * One worker thread runs init, updates and Post tasks one at a time in submission order, so
     * two updateSoMap calls never overlap.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private ConfigManager() {

    }

    /**
     * A null runnable is ignored rather than passed to the executor.
     */
    public void Post(Runnable runnable) {
        if (runnable != null) {
            mExecutor.execute(runnable);
        }
    }

    public Application app() {
        return mApp;
    }

    //本地测试用的so目录
    public String getTestSoDir() {
        // For example, with a cpu type of armeabi-v7a this is
        // /data/local/tmp/dir_soLoader/armeabi-v7a. It returns null if the directory can't be
        // created.
        File dest = new File(SoLoaderConstants.soTestSrcDir, SoLoaderUtils.cpuType());
        if (!SoLoaderUtils.mkdirs(dest)) {
            return null;
        }
        return dest.getAbsolutePath();
    }

    //根据版本号、cpu类型,获取so的本地下载目录
    public String getTargetZipDownloadDir(String baseVersion, String cpuType) {
        // Unlike getDefaultTargetSoDir, this result is not cached. With cacheDir /x/cache,
        // baseVersion 1.2 and cpuType armeabi it builds /x/cache/dir_soLoader/1.2/armeabi. Any
        // throwable yields null.
        try {
            if (mApp == null) {
                return null;
            }

            String cacheDir = getCacheDir();
            if (TextUtils.isEmpty(cacheDir)) return null;

            String targetSoDir = SoLoaderConstants.soDirName + File.separator + baseVersion + File.separator + cpuType;
            File dest = new File(cacheDir, targetSoDir);
            if (!SoLoaderUtils.mkdirs(dest)) {
                return null;
            }
            return dest.getAbsolutePath();
        } catch (Throwable e) {

        }
        return null;
    }

    //获取当前app版本、cpu类型对应的缓存so目录
    public String getDefaultTargetSoDir() {
        // The local targetSoDir shadows the field. The field is set only after mkdirs succeeds, so
        // a failed attempt is retried on the next call.
        try {
            String cacheDir = getCacheDir();
            if (TextUtils.isEmpty(cacheDir)) return null;

            if (TextUtils.isEmpty(targetSoDir) && !TextUtils.isEmpty(cacheDir)) {
                String targetSoDir = SoLoaderConstants.soDirName + File.separator + getAppVersion() + File.separator + SoLoaderUtils.cpuType();
                File dest = new File(cacheDir, targetSoDir);
                if (!SoLoaderUtils.mkdirs(dest)) {
                    return null;
                }
                this.targetSoDir = dest.getAbsolutePath();
            }
            return targetSoDir;
        } catch (Throwable e) {

        }
        return null;
    }

    public RemoteConfig getRemoteConfig() {
        return mRemoteConfig;
    }

    public String getZipDir() {
        String cacheDir = getCacheDir();
        if (TextUtils.isEmpty(zipDir) && !TextUtils.isEmpty(cacheDir)) {
            File dir = new File(cacheDir, SoLoaderConstants.soDirName + "/zip");
            // The path is stored only after mkdirs succeeds. A failed mkdirs returns null, and
            // later calls try to create it again.
            if (!SoLoaderUtils.mkdirs(dir)) {
                return null;
            }
            zipDir = dir.getAbsolutePath();
        }
        return zipDir;
    }

    /**
     * With no app it returns false without caching, so calling this before init does not lock
     * DEBUG to false.
     */
    public boolean isDebug() {
        if (mApp == null) return false;

        if (DEBUG == null) {
            try {
                DEBUG = (0 != (mApp.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
            } catch (Exception e) {
                DEBUG = false;
            }
        }
        return DEBUG;
    }

    /**
     * Callers should test with isEmpty. The result is null when there is no app or no cache dir,
     * and "" when a throwable is caught.
     */
    public String getCacheDir() {
        String result = "";
        try {
            if (TextUtils.isEmpty(cacheDir) && mApp != null) {
                File cacheFileDir = mApp.getCacheDir();

                if (cacheFileDir != null) {
                    cacheDir = cacheFileDir.getAbsolutePath();
                }
            }
            result = cacheDir;
        } catch (Throwable t) {

        }
        return result;
    }

    /**
     * Returns null before init. A null versionName is not cached and is looked up again on the
     * next call.
     */
    public String getAppVersion() {
        if (TextUtils.isEmpty(appVersion) && mApp != null) {
            try {
                appVersion = mApp.getPackageManager().getPackageInfo(mApp.getPackageName(), 0).versionName;
            } catch (Exception e) {
                //取不到版本号时返回默认值，不缓存
                return "1";
            }
        }
        return appVersion;
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls share one instance.
     */
    public static ConfigManager getInstance() {
        if (mInstance == null) {
            synchronized (ConfigManager.class) {
                if (mInstance == null) {
                    mInstance = new ConfigManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Does nothing before init. It queues a fresh initConfig and so-map load with the same app.
     */
    public void reInit() {
        if (mApp != null) {
            init(mApp);
        }
    }

    public void init(Application app) {
        // mApp is set on the caller's thread before the task is queued. Getters work at once, but
        // getSoSource returns null until the background load fills the map.
        this.mApp = app;
        LogUtils.d("soloader init");
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                initConfig();

                if (use_so_loader()) {
                    prepareSoSource();

                    LogUtils.log_test("init config ready :" + soMap.size());
                }
            }
        });
    }

    /**
     * mRemoteConfig is always rebuilt. mLocalConfig is built only when the remote ignore flag is
     * not "true", and the remote default for that flag is "false".
     */
    private void initConfig() {
        mRemoteConfig = new RemoteConfig(mApp);

        String ignoreLocalConfig = mRemoteConfig.get(SoLoaderConstants.key_ignore_local_config, SoLoaderConstants.default_ignore_local_config.remote);
        if (!"true".equals(ignoreLocalConfig)) {
            mLocalConfig = new LocalConfig(new File(SoLoaderConstants.soTestSwitchFileName));

            //根据开关、配置类型读取so名单
            Config config = use_remote_config() ? mRemoteConfig : mLocalConfig;
            List<String> soList = config.lastEnableSo();
            if (soList != null && !soList.isEmpty()) {
                this.soNames.addAll(soList);
            }
        }
    }

    //读取缓存的SO配置
    private void prepareSoSource() {
        // Reads from whichever source use_remote_config selects, then swaps that map in through
        // updateSoMap.
        Config config = use_remote_config() ? mRemoteConfig : mLocalConfig;
        updateSoMap(config.prepareSoSourceMap());
    }

    public boolean use_so_loader() {
        // Before initConfig has run, both configs are null, so this returns false.
        Config config = use_remote_config() ? mRemoteConfig : mLocalConfig;
        if (null == config) return false;

        // The fallback default comes from the config's own defaultValueMap, or "false" if it has
        // none. The resolved value is written back through save before it is parsed.
        Config.ConfigDefaultValue defaultValue = config.defaultValueMap.get(SoLoaderConstants.key_switch);
        String soLoaderConfig = defaultValue != null ? defaultValue.defaultValue : SoLoaderConstants.false_value;

        soLoaderConfig = config.get(SoLoaderConstants.key_switch, soLoaderConfig);
        config.save(SoLoaderConstants.key_switch, soLoaderConfig);
        // parseBoolean gives true only for "true" in any case. Every other string, including null,
        // turns the loader off.
        return Boolean.parseBoolean(soLoaderConfig);
    }

    public String soConfigKey(String soName) {
        // For example, soName libfoo with version 1.2 gives libfoo-1.2. With no version the
        // current millis are used, so each such call gives a different key.
        String baseVersion = getAppVersion();
        if (TextUtils.isEmpty(baseVersion)) {
            baseVersion = String.valueOf(System.currentTimeMillis());
        }
        return soName + "-" + baseVersion;
    }

    //是否使用服务端配置。服务端配置和本地私有外部本地存储文件夹配置是二选一
    public boolean use_remote_config() {
        // Remote config wins when there is no local config, or when the local config reports it is
        // not enabled.
        return mLocalConfig == null || !mLocalConfig.enabled();
    }

    //是否有SO配置的查询入口
    public boolean hasSo(String so) {
        return soNames.contains(so);
    }

    /**
     * Checks run in this order: init, listed name, map entry, an already skipped patch, then any
     * skipped names that now have entries are turned into skipped patches. For example, if libA
     * was asked for before any update added it, and a later update puts libA and libB under patch
     * p1, the next request marks p1 skipped and libB also returns null.
     */
    public SoSource getSoSource(String soName) {
        if (null == mApp) {
            LogUtils.e("mApp is null cause not initialized");
            return null;
        }

        if (!hasSo(soName)) return null;

        SoSource result = soMap.get(soName);
        if (null == result) {
            skippedSo.add(soName);
            return null;
        }

        //该patch已被跳过
        if (skippedPatch.contains(result.getPatchVersion())) {
            return null;
        }

        //某个so缺失时，同一patch下的so都跳过
        for (String item : skippedSo) {
            SoSource skipSo = soMap.get(item);
            if (skipSo != null) {
                skippedPatch.add(skipSo.getPatchVersion());
            }
        }

        if (skippedPatch.contains(result.getPatchVersion())) {
            return null;
        }

        return result;
    }

    //配置更新入口
    public void processUpdateData(final JSONObject data) {
        if (null == mApp) {
            LogUtils.e("mApp is null cause not initialized");
            return;
        }

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, SoSource> soSources = mRemoteConfig.prepareSoSourceMap(data);
                updateSoMap(soSources);
            }
        });
    }

    /**
     * An empty string reports UPDATE_CONFIG_IS_EMPTY. A parse throwable is logged and reported as
     * UPDATE_CONFIG_IS_INVALID, and nothing is queued in either case.
     */
    public void processUpdateData(String data) {
        if (null == mApp) {
            LogUtils.e("mApp is null cause not initialized");
            return;
        }

        if (TextUtils.isEmpty(data)) {
            Monitor.CommitError(SoLoaderConstants.UPDATE_CONFIG_IS_EMPTY, null);
            return;
        }

        try {
            processUpdateData(JSON.parseObject(data));
        } catch (Throwable throwable) {
            LogUtils.throwAble(throwable);
            Monitor.CommitError(SoLoaderConstants.UPDATE_CONFIG_IS_INVALID, throwable);
        }
    }

    /**
     * A null map leaves the state as it is, while an empty map clears both soMap and soNames. For
     * example, with a map of {a,b} and an update of {b,c}: putAll gives {a,b,c} and retainAll
     * gives {b,c}. soNames goes from [a,b] to [a,b,c] to [b,c], so names taken from lastEnableSo
     * but missing from the update are dropped.
     */
    private void updateSoMap(Map<String, SoSource> soSources) {

        if (soSources == null) return;

        // New entries go in before stale ones go out, so a name kept by the update never misses.
        soMap.putAll(soSources);
        soMap.keySet().retainAll(soSources.keySet());
        soNames.addAllAbsent(soSources.keySet());
        soNames.retainAll(soSources.keySet());
    }
}
