/*
 * Backs the loader's settings with app-private SharedPreferences, overlaid by values from the
 * "so_loader_group" remote config group. The constructor first purges stored state if the app
 * version changed, then registers a listener that copies the keys in keys_to_save from the remote
 * group into preferences. prepareSoSourceMap(JSONObject) validates an update payload, builds a
 * download source per patch, keeps the highest patch version for each library name, and stores the
 * payload and names. The no-argument prepareSoSourceMap replays that stored payload. mSp and
 * mOrangeConfig are shared by every method here.
 */
package com.taobao.soloader.impl.config;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.soloader.ConfigManager;
import com.taobao.soloader.LogUtils;
import com.taobao.soloader.Monitor;
import com.taobao.soloader.SoLoaderConstants;
import com.taobao.soloader.SoLoaderUtils;
import com.taobao.soloader.SoSource;
import com.taobao.soloader.impl.sosource.FileSoSource;
import com.taobao.soloader.impl.sosource.HttpSoSource;
import com.taobao.soloader.impl.sosource.HttpZipSoSource;
import com.taobao.soloader.object.Config;
import com.taobao.soloader.object.PatchObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteConfig extends Config {

    /**
     * Stays null when the constructor gets a null app; savedValue then returns defaults and save
     * does nothing.
     */
    private Application mApp = null;
    private SharedPreferences mSp = null;
    private OrangeConfig mOrangeConfig = null;

    static {
        ReportUtil.addClassCallTime(2082777939);
    }

    public RemoteConfig(Application app) {
        if (app != null) {
            mApp = app;
            ensureSp();
            // Runs before the listener is registered, so stale names and payload from an older app
            // version are cleared first.
            checkLocalConfig();
            String[] soLoaderKeys = new String[]{"so_loader_group"};
            try {
                mOrangeConfig = OrangeConfig.getInstance();
                if (mOrangeConfig != null) {
                    mOrangeConfig.registerListener(soLoaderKeys, new OConfigListener() {
                        @Override
                        public void onConfigUpdate(String groupName, Map<String, String> map) {
                            // Only updates for this group trigger a sync; the map passed in is not
                            // read, each key is fetched again.
                            if ("so_loader_group".equals(groupName)) {
                                for (String key : SoLoaderConstants.keys_to_save) {
                                    transformRemoteConfigToLocal(key);
                                }
                            }
                        }
                    }, true);
                }
            } catch (Throwable t) {
                // On failure mOrangeConfig may stay null, and get then falls back to stored values
                // alone.
                LogUtils.throwAble(t);
            }
        }
    }

    private void checkLocalConfig() {
        String preAppVersion = savedValue("preAppVersion", "");
        // Any difference from the current app version, including a first run with nothing stored,
        // triggers a purge.
        if (!TextUtils.equals(preAppVersion, ConfigManager.getInstance().getAppVersion())) {
            purge(preAppVersion);
        }
    }

    /**
     * Records the current version and clears "names" and the stored payload, so no patch built for
     * the old version is replayed. It then schedules deletion of dir_soLoader/<old version> under
     * the cache directory.
     */
    private void purge(String preVersion) {
        final String soPath = ConfigManager.getInstance().getCacheDir();
        final String name = "dir_soLoader" + File.separator + preVersion;
        //清空本地配置
        save("preAppVersion", ConfigManager.getInstance().getAppVersion());
        save("names", "");
        save("so_loader_update_data", "");

        // Without a cache directory only the preferences are reset and no files are touched.
        if (TextUtils.isEmpty(soPath) || TextUtils.isEmpty(name))
            return;
        LogUtils.d("soLoader purge " + preVersion);
        final File file = new File(soPath, name);
        if (file.exists()) {
            // Deletion is handed to ConfigManager.Post instead of running inside the constructor's
            // call.
            ConfigManager.getInstance().Post(new Runnable() {
                @Override
                public void run() {
                    SoLoaderUtils.deleteDir(file);
                }
            });
        }
    }

    private void transformRemoteConfigToLocal(String key) {
        if (mOrangeConfig != null) {
            String default_value = defaultValueMap.get(key).defaultValue;
            // The stored value is the fallback for the remote lookup, so an unset remote key
            // compares equal and nothing happens.
            String preValue = savedValue(key, default_value);
            String result = mOrangeConfig.getConfig("so_loader_group", key, preValue);
            if (!TextUtils.equals(result, preValue)) {
                if ("if_has_wait_time".equals(key)) {
                    // If the remote value does not parse, say "abc", the error is logged and 100
                    // is used.
                    long waitTime = 100;
                    try {
                        waitTime = Long.parseLong(result);
                    } catch (Throwable t) {
                        LogUtils.throwAble(t);
                    }
                    // The wait time is applied directly and is not written to preferences.
                    updateLoadSoWaitTime(waitTime);
                } else {
                    if ("switch".equals(key)) {
                        // Only a change from "false" to "true" reinitializes; "true" to "false" is
                        // just saved.
                        if ("false".equals(preValue) && "true".equals(result)) {
                            ConfigManager.getInstance().reInit();
                        }
                        LogUtils.e("soLoader set  switch " + result);
                    }
                    save(key, result);
                }
            }
        }
    }

    /**
     * Reads the stored copy only, without consulting the remote group.
     */
    public String savedValue(String key, String defaultValue) {
        ensureSp();
        return mSp != null ? mSp.getString(key, defaultValue) : defaultValue;
    }

    @Override
    public String get(String key, String defaultValue) {
        String tmpValue = savedValue(key, defaultValue);
        // Lookup order is remote value, then stored value, then the caller's default.
        return mOrangeConfig != null ? mOrangeConfig.getConfig("so_loader_group", key, tmpValue) : tmpValue;
    }

    @Override
    public synchronized void save(String key, String value) {
        ensureSp();
        if (mSp != null) {
            final SharedPreferences.Editor editor = mSp.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    private void ensureSp() {
        if (mSp == null && mApp != null) {
            mSp = mApp.getSharedPreferences("sp_soLoader", Context.MODE_PRIVATE);
        }
    }

    /**
     * Chooses the source type from the URL ending: "zip" yields a zip source that expands to
     * several file sources, "so" yields one source. Any other ending is reported as an error.
     * Invalid or unprepared patches give null.
     */
    private List<SoSource> processSingleSoPatch(PatchObject patchObject) {
        if (!SoLoaderUtils.patchObjectValid(patchObject))
            return null;
        SoSource soSource = null;
        if (patchObject.downloadUrl.endsWith("zip")) {
            //处理 zip
            soSource = new HttpZipSoSource(patchObject);

        } else if (patchObject.downloadUrl.endsWith("so")) {
            //处理 so
            soSource = new HttpSoSource(patchObject);
        } else {
            //处理其他 格式 目前只支持 so zip
            SoLoaderConstants.SoLoaderError tmpError = SoLoaderConstants.INVALID_DOWNLOAD_URL.copy();
            // The offending URL is appended to the copied error's message before it is reported.
            tmpError.msg = tmpError.msg + patchObject.downloadUrl;
            Monitor.CommitError(tmpError, null);
        }
        if (soSource == null)
            return null;
        final SoSource finalSoSource = soSource;
        SoLoaderUtils.calTime(new Runnable() {
            @Override
            public void run() {
                finalSoSource.prepareSo();
            }
        }, "prepareSo");
        // ready is read only after prepareSo has run inside the timing wrapper labelled
        // "prepareSo".
        boolean ready = soSource.ready();
        if (!ready)
            return null;

        List<SoSource> tmpList = new ArrayList<>();
        if (soSource instanceof HttpZipSoSource) {
            List<FileSoSource> soSourceList = ((HttpZipSoSource) soSource).getSoList();
            tmpList.addAll(soSourceList);
        } else
            tmpList.add(soSource);
        return tmpList;
    }


    /**
     * Config 接口 获取 远端数据 并解析
     *
     * @param data
     * @return 需要 加载的so 数据
     */
    public Map<String, SoSource> prepareSoSourceMap(JSONObject data) {
        //step 1 解析 远程配置
        //step 2 save 远程配置
        //step 3 准备下载
        //step 4 校验 返回结果
        if (data == null)
            return null;
        Map<String, SoSource> map = null;
        JSONObject remoteInfo = data.getJSONObject("data");
        if (remoteInfo == null)
            return null;

        // Anything but the exact string "true" counts as no update.
        String hasUpdate = remoteInfo.getString("hasUpdate");
        if (TextUtils.isEmpty(hasUpdate) || !"true".equals(hasUpdate)) {
            return null;
        }
        JSONObject sopatch = remoteInfo.getJSONObject("sopatch");
        if (sopatch == null) {
            //TODO 可上报统计

            return null;
        }
        // Rollback clears the stored payload and names and returns an empty map, which differs
        // from the null returned on rejection.
        if ("true".equals(sopatch.getString("rollback"))) {
            LogUtils.log_test("rollback");
            save("so_loader_update_data", "");
            save("names", "");
            map = new HashMap<>();
            return map;
        }
        String baseVersion = sopatch.getString("baseVersion");
        // A missing base version or one that differs from the current app version rejects the
        // payload without touching stored data.
        if (TextUtils.isEmpty(baseVersion) ||
                !TextUtils.equals(baseVersion, ConfigManager.getInstance().getAppVersion())) {
            //appversion 和 base 版本不一致
            LogUtils.log_test("appVersion is not equal baseVersion : " + baseVersion + " currentAppVersion :" + ConfigManager.getInstance().getAppVersion());
            return null;
        }
        JSONArray solist = sopatch.getJSONArray("solist");
        if (solist == null || solist.isEmpty())
            return null;
        List<PatchObject> patchObjectList = PatchObject.create(baseVersion, solist);
        if (patchObjectList == null || patchObjectList.isEmpty())
            return null;
        map = new HashMap<>();
        for (int i = 0; i < patchObjectList.size(); i++) {
            List<SoSource> singleSoList = processSingleSoPatch(patchObjectList.get(i));
            if (singleSoList == null)
                continue;
            for (SoSource soSource : singleSoList) {
                String name = soSource.soName();
                boolean add = true;
                // When a name repeats, the later source replaces the earlier only if its patch
                // version is higher; on a tie the first stays. Example: libfoo.so at 3 then 2
                // keeps 3, and then 5 replaces it.
                if (map.containsKey(name)) {
                    SoSource preSoSource = map.get(name);
                    if (preSoSource != null) {
                        if (SoLoaderUtils.getLong(preSoSource.getPatchVersion()) >=
                                SoLoaderUtils.getLong(soSource.getPatchVersion()))
                            add = false;
                    }
                }
                if (add)
                    map.put(name, soSource);
            }
        }
        //save
        save("so_loader_update_data", JSON.toJSONString(data));
        save("names", SoLoaderUtils.listToSoNames(new ArrayList<>(map.keySet())));
        return map;
    }

    private Map<String, SoSource> prepareSoSourceMap(String json) {
        Map<String, SoSource> map = null;
        try {
            // Parse or processing errors are logged and give null.
            JSONObject data = JSON.parseObject(json);
            map = prepareSoSourceMap(data);
        } catch (Throwable t) {
            LogUtils.throwAble(t);
        }
        return map;
    }

    @Override
    public Map<String, SoSource> prepareSoSourceMap() {
        // Replaying also saves the payload and names again through the JSONObject overload.
        String s = savedValue("so_loader_update_data", "");
        return prepareSoSourceMap(s);
    }

    @Override
    public boolean enabled() {
        // Always enabled, unlike LocalConfig, which depends on its file.
        return true;
    }


    /**
     * If the fixed test file exists, reads it as UTF-8 and passes its text to processUpdateData. A
     * missing file does nothing, and after a read error any lines already read are still passed
     * on.
     */
    public void testConfig() {
        File file = new File("/data/local/tmp/dir_soLoader/.so_loader_test_remote.json");
        if (file.exists()) {
            BufferedReader reader = null;
            StringBuilder sb = new StringBuilder();
            try {
                reader = new BufferedReader(new InputStreamReader(
                        new FileInputStream(file), "UTF-8"));

                String line;
                String split = "\n";
                while ((line = reader.readLine()) != null) {
                    // Each line is re-terminated with a newline, so the content always ends with
                    // one.
                    sb.append(line).append(split);
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            String content = sb.toString();
            if (!TextUtils.isEmpty(content)) {
                ConfigManager.getInstance().processUpdateData(content);
            }
        }
    }
}
