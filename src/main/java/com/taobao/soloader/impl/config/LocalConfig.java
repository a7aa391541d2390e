/*
 * Serves settings from an optional properties file as a Config and turns its "names" list into
 * copy-from-file library sources taken from the test library directory. The file is read once in
 * the constructor; after that, get and save work only on the in-memory Properties. The config is
 * enabled only when the file loads and sets ignore_local_config to something other than "true"
 * (case ignored). A missing or unreadable file leaves mLocalConfig null, so get returns the
 * caller's default and save does nothing.
 */
package com.taobao.soloader.impl.config;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.soloader.ConfigManager;
import com.taobao.soloader.LogUtils;
import com.taobao.soloader.SoLoaderUtils;
import com.taobao.soloader.SoSource;
import com.taobao.soloader.impl.sosource.CopyFileSoSource;
import com.taobao.soloader.object.Config;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class LocalConfig extends Config {
    private final Properties mLocalConfig;
    /**
     * Starts as true, so without a readable file this config stays disabled.
     */
    private boolean ignore_local_config = true;

    static {
        ReportUtil.addClassCallTime(1176408322);
    }

    public LocalConfig(File localFile) {
        Properties localConfig = null;
        if (localFile != null && localFile.exists()) {
            FileInputStream in = null;
            try {
                localConfig = new Properties();
                in = new FileInputStream(localFile);
                localConfig.load(in);
            } catch (Exception e) {
                // A partly read file is dropped entirely rather than used half-loaded.
                localConfig = null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        if (localConfig != null) {
            // parseBoolean is true only for "true" in any case, so a value such as "yes" or "0"
            // enables the file.
            ignore_local_config = Boolean.parseBoolean(localConfig.getProperty("ignore_local_config", "true"));
        }
        mLocalConfig = localConfig;
    }

    @Override
    public void init() {

    }

    @Override
    public String get(String key, String defValue) {
        return mLocalConfig != null ? mLocalConfig.getProperty(key, defValue) : defValue;
    }

    @Override
    public void save(String key, String value) {
        if (mLocalConfig != null) {
            // The value is kept in memory only; the file on disk is never rewritten.
            mLocalConfig.put(key, value);
        }
    }

    @Override
    public boolean enabled() {
        return !ignore_local_config;
    }

    @Override
    public Map<String, SoSource> prepareSoSourceMap() {
        //names=libxxx.so,libyyy.so     查找并加载该名字的so 库
        ConcurrentHashMap<String, SoSource> map = new ConcurrentHashMap<>();
        String tmpStr = get("names", "");
        if (!TextUtils.isEmpty(tmpStr)) {
            // Only the whole string is trimmed, and empty entries are skipped:
            // "libxxx.so,,libyyy.so" gives two names.
            String[] names = tmpStr.trim().split(",");
            for (String n_tmp : names) {
                if (TextUtils.isEmpty(n_tmp))
                    continue;
                // The file name goes through reBuildSoName, but the map key stays the raw entry
                // from the list.
                File tmpFile = new File(ConfigManager.getInstance().getTestSoDir(), SoLoaderUtils.reBuildSoName(n_tmp));
                // Names whose file is absent are logged and left out of the map.
                if (tmpFile.exists()) {
                    map.put(n_tmp, new CopyFileSoSource(tmpFile));
                } else
                    LogUtils.log_test(tmpFile.getAbsolutePath() + " not existed");
            }
        }
        return map;
    }
}
