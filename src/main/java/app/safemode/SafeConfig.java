/*
 * Settings passed to CrashWatcher.withConfig: context for prefs and files, app id and version, the
 * environment and its base URLs, the crash-count window, and switches for reporting and for
 * level-1 cache and level-2 data cleaning.
 */
package app.safemode;

import android.content.Context;

public class SafeConfig {


    public Context context;

    public String token = null;
    public String appId;
    public String appVersion;
    public boolean grayMode = false;

    // 是否为预发环境
    public boolean preEnvironment;

    public String preBaseUrl = "https://config.example/safemode/pre/Android/";
    public String baseUrl = "https://config.example/safemode/Android/";
    // milliseconds
    public int resetInterval = 30 * 1000;


    public boolean reportEnabled = true;

    // 安全模式不会清理cache
    public boolean cacheCleanDisabled = false;
    // 安全模式不会清理数据
    public boolean dataCleanDisabled = false;

    /**
     * preEnv is only the starting value; withConfig replaces it when the stored environment is 1
     * or 2.
     */
    public SafeConfig(Context context, String appId, String appVerison, boolean preEnv) {
        this.context = context;
        this.appId = appId;
        this.appVersion = appVerison;
        this.preEnvironment = preEnv;
    }
}
