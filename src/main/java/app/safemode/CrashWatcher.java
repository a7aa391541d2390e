/*
 * Singleton safe-mode watcher that counts crashes recorded soon after a start and, at the next
 * start, escalates from clearing the external cache (count 2) to clearing app data (count above
 * 2). It also runs configured one-off file deletions and sends reports on background threads.
 * State lives in the "tm_safe_watcher" preferences: crashCount, crashType, crashTime, environment,
 * gray, needUpdate and needCleanAllData. withConfig must run before start3 or recordCrashType,
 * because it sets config and prefs. After a start, a delayed main-thread task clears the count if
 * the process survives resetInterval.
 */
package app.safemode;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import app.config3.ConfigFetcher;
import app.config3.SafeModeConfig;
import app.reporter.DefaultReporter;
import app.api.CrashReporter;
import app.safemode.callback.SafeModeCallback;
import app.util.FileDeleter;
import app.util.IdHasher;

public class CrashWatcher {


    /**
     * Holder-class idiom: the instance is built on first getInstance call, and class loading makes
     * that thread-safe.
     */
    public static class InstanceHolder {
        public static final CrashWatcher instance = new CrashWatcher();
    }

    public static final CrashWatcher getInstance() {
        return InstanceHolder.instance;
    }


    public final int delayMillis = 5000;
    /**
     * Stays 0 until start3 runs, so a crash recorded before any start is always outside the window
     * and resets the count.
     */
    public long lastStartTime = 0l;
    public SafeConfig config = null;

    public Handler mainHandler;
    public SafeModeCallback callback = null;
    public Thread.UncaughtExceptionHandler exceptionHandler = null;

    public SharedPreferences prefs;
    public CrashReporter reporter = null;

    /**
     * Runs on the main looper after the delay; surviving this long counts as stable, so the count
     * is cleared and the level that was reached earlier is reported as solved. Counts 0 and 1
     * never escalated, so they send no report.
     */
    public final void scheduleSolveReport(int delayMillis) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (prefs == null) {
                    return;
                }
                int crashCount = getCrashCount();
                prefs.edit().putInt("crashCount", 0).apply();
                if (crashCount == 0 || crashCount == 1) {
                    return;
                } else if (crashCount == 2) {
                    report("LEVEL1_SOLVE", "TYPE = " + getCrashType());
                } else if (crashCount == 3) {
                    report("LEVEL2_SOLVE", "TYPE = " + getCrashType());
                } else {
                    report("LEVEL+_SOLVE", "TYPE = " + getCrashType());
                }
            }
        }, delayMillis);
    }

    /**
     * The Handler is tied to the main looper, so the delayed reset runs on the main thread
     * whichever thread calls start3.
     */
    public CrashWatcher() {
        // no reporter for default.
        mainHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * Stored prefs override the given config: environment 1 forces pre, 2 forces real, and any
     * other value keeps the constructor's preEnv; gray can only switch grayMode on. Each call also
     * replaces the reporter with a new DefaultReporter.
     */
    public CrashWatcher withConfig(SafeConfig config) {
        this.config = config;

        prefs = config.context.getSharedPreferences("tm_safe_watcher", Context.MODE_PRIVATE);
        int tempEnv = prefs.getInt("environment", 0);
        if (tempEnv == 1) {
            // pre-environment
            this.config.preEnvironment = true;
        } else if (tempEnv == 2) {
            // real-environment
            this.config.preEnvironment = false;
        }
        if (prefs.getBoolean("gray", false)) {
            // gray mode
            this.config.grayMode = true;
        }

        // 默认实现
        reporter = new DefaultReporter();


        return this;
    }


    /**
     * -1 marks that withConfig has not run, which keeps it apart from a stored count of 0.
     */
    public final int getCrashCount() {
        return prefs != null ? prefs.getInt("crashCount", 0): -1;
    }

    public final int getCrashType() {
        // The stored default is -1; -2 means prefs are missing.
        return prefs != null ? prefs.getInt("crashType", -1): -2;
    }

    public void recordCrash() {
        recordCrashType(0);
    }


    /**
     * Each write uses commit, which writes synchronously, so the values are saved even if the
     * process ends right after a crash. Example with resetInterval 30000: start at t, crash at
     * t+10s takes the count from 1 to 2, while a crash at t+40s sets it back to 0, not 1.
     */
    public void recordCrashType(int crashType) {
        if (!IdHasher.shouldWatch(config.context)) {
            return;
        }

        int crashCount = getCrashCount();

        // abs treats a clock set backwards like elapsed time, so a large jump either way resets
        // the count.
        if (Math.abs(System.currentTimeMillis() - lastStartTime) > config.resetInterval) {
            crashCount = 0;
            prefs.edit().putInt("crashCount", crashCount).commit();
        } else {
            prefs.edit().putInt("crashCount", ++crashCount).commit();
        }
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        String format = formatter.format(new Date());
        prefs.edit().putString("crashTime", format).commit();
        prefs.edit().putInt("crashType", crashType).commit();
    }

    /**
     * Returns 1 without any request when there is no connected network; otherwise returns the
     * fetcher's code, which checkSafeMode reads as 0 for success and maps 2, 3 and 5 to report
     * events.
     */
    public final int fetchCdnConfig(boolean useCache) throws Throwable {
        ConnectivityManager cmgr = (ConnectivityManager)config.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = com.alibaba.wireless.security.aopsdk.replace.android.net.ConnectivityManager.getActiveNetworkInfo(cmgr);
        if (info == null || !info.isConnected()) {
            return 1;
        }
        String id = IdHasher.hashId(config);
        return ConfigFetcher.getInstance().fetchRemoteConfig(id, useCache);
    }

    /**
     * Example: count 3 with needUpdate false fetches config (cache allowed) and runs level 2;
     * count 3 with needUpdate true does no cleanup; count 2 runs level 1 and then the
     * needCleanAllData check. Below 2, ref stays -1, so forceDeleteFiles uses the default config
     * and a fresh fetch without cache runs last.
     */
    public final void checkSafeMode() throws Throwable {

        new StringBuilder().append("CRASH's Count is ").append(getCrashCount());

        // The local default is reloaded on each check, so the fallback below and forceDeleteFiles
        // always have a bundled config to use.
        ConfigFetcher.getInstance().defaultConfig = SafeModeConfig.loadDefault();
        int ref = -1;
        int count = getCrashCount();
        boolean updating = prefs.getBoolean("needUpdate", false);

        if (count >= 2) {
            // Stays true when both configs are null, so escalation still happens without any
            // config.
            boolean enabled = true;


            ref = fetchCdnConfig(true);
            new StringBuilder().append("Fetch CDN res = ").append(ref);
            if (ref == 1) {
                report("FETCH_CDN_CONFIG", "NO_NETWORK");
            } else if (ref == 2) {
                report("FETCH_CDN_CONFIG", "REQUEST_TIMEOUT");
            } else if (ref == 3) {
                report("FETCH_CDN_CONFIG", "EXCEPTION");
            } else if (ref == 5) {
                report("FETCH_CDN_CONFIG", "CONFIG_FURTURE_BUG");
            }
            SafeModeConfig realConfig = null;
            // The remote config is used only when this fetch reported success; any failure falls
            // back to the default.
            if (ref == 0 && ConfigFetcher.getInstance().latestConfig != null) {
                realConfig = ConfigFetcher.getInstance().latestConfig;
            } else {
                if (ConfigFetcher.getInstance().defaultConfig != null) {
                    realConfig = ConfigFetcher.getInstance().defaultConfig;
                }
            }
            if (realConfig != null) {
                enabled = realConfig.isEnabled();
            } else {
                Log.e("SAFEMODE", "local and remote config is null!!!");
            }
            if (enabled) {
                if (count == 2) {
                    // cache level
                    handleLevel1();
                } else if(count > 2 && !updating){
                    handleLevel2();
                }
            }
        }


        if (count <= 2 && !updating) {
            cleanAllDataIfNeeded();
        }

        forceDeleteFiles(ref);

        if(count < 2){
            //if crash count < 2 then fetch config from cdn.
            fetchCdnConfig(false);
        }
    }

    /**
     * Each entry gives startTime, endTime, filePath and maxCount. A file is deleted only while the
     * current time is strictly inside the window and fewer than maxCount deletions are recorded in
     * "tm_safe_delfiles". Example: with maxCount "2", a path is deleted on at most two starts per
     * config version. If a date or number can't be parsed, that entry is logged and skipped, and
     * the loop goes on.
     */
    public void forceDeleteFiles(int ref) throws Throwable {
        SafeModeConfig config = null;
        if (ref == 0 && ConfigFetcher.latestConfig != null) {
            config = ConfigFetcher.latestConfig;
        } else {
            if (ConfigFetcher.defaultConfig != null) {
                config = ConfigFetcher.defaultConfig;
            }
        }
        if (config == null) {
            return;
        }

        ArrayList<HashMap<String, String>> entries = config.getEntries();
        if(entries == null){
            return;
        }

        SharedPreferences delFileSp = this.config.context.getSharedPreferences("tm_safe_delfiles", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = delFileSp.edit();
        for (HashMap<String, String> entry : entries) {
            try{
                DateFormat ss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date st = ss.parse(entry.get("startTime"));
                Date et = ss.parse(entry.get("endTime"));
                Date currentTime = new Date();
                if(currentTime.after(st) && currentTime.before(et)){
                    // The key includes config.version, so a new config version starts counting
                    // from zero again.
                    int runCount = delFileSp.getInt(entry.get("filePath") + "_" + config.version, 0);
                    if(runCount < Integer.valueOf(entry.get("maxCount"))){
                        File file = new File(entry.get("filePath"));
                        new StringBuilder().append("force executor is deleting file [").append(file.getAbsolutePath()).append("].");
                        new StringBuilder().append("trying to force executor is deleting file [").append(file.getAbsolutePath()).append("].");
                        FileDeleter.getInstance().deleteFile(file);
                        edit.putInt(entry.get("filePath") + "_" + config.version, runCount + 1);
                        edit.apply();
                    }
                }
            }catch (ParseException pe){
                Log.e("SAFEMODE", "ParseException");
            }catch (NumberFormatException ne){
                Log.e("SAFEMODE", "NumberFormatException");
            }
        }

    }

    /**
     * Reports, clears the external cache unless disabled, then calls the custom callback.
     * Throwables from the callback are caught so that it can't abort checkSafeMode.
     */
    public final void handleLevel1() {

        report("LEVEL1", "TYPE = " + getCrashType());
        if (!config.cacheCleanDisabled) {
            FileDeleter.getInstance().deleteFile(config.context.getExternalCacheDir());
        }
        if(callback != null){
            try{
                callback.processLv1();
            }catch (Throwable e){
                Log.e("SAFEMODE", "customized processLv1 crashing!\n" + e);
            }
        }

    }

    /**
     * Same order as level 1, but it clears all app data unless dataCleanDisabled is set.
     */
    public final void handleLevel2() {
        report("LEVEL2", "TYPE = " + getCrashType());
        if (!config.dataCleanDisabled) {
            FileDeleter.getInstance().cleanAppData(config.context);
        }
        if(callback != null){
            try{
                callback.processLv2();
            }catch (Throwable e){
                Log.e("SAFEMODE", "customized processLv2 crashing!\n" + e);
            }
        }
    }

    /**
     * One-shot flag: it is cleared with commit after cleaning, so the data is cleaned once for
     * each time the flag is set.
     */
    public final void cleanAllDataIfNeeded() {
        if(prefs == null){
            return;
        }
        if (prefs.getBoolean("needCleanAllData", false)) {
            FileDeleter.getInstance().cleanAppData(config.context);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("needCleanAllData", false);
            edit.commit();
        }
    }

    /**
     * Does nothing when there is no reporter, no config or reporting is off. Each report gets its
     * own thread so reporter work stays off the caller's thread, and only Exceptions are caught
     * and logged there.
     */
    public void report(final String event, final String detail) {
        if (reporter == null) {
            return;
        }
        if (config == null) {
            return;
        }
        if (!config.reportEnabled) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    reporter.report(config.context, event, detail);
                } catch (Exception e) {
                    Log.e("SAFEMODE", "report data error!!!!");
                }
            }
        }).start();
    }


    public CrashWatcher setCallback(SafeModeCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Order matters: checkSafeMode reads the count left by earlier runs before lastStartTime
     * starts a new window and the reset is scheduled. If anything throws, the reset is never
     * scheduled, so the count stays until a later recordCrashType falls outside the window.
     */
    public void start3() {
        if (config == null) {
            Log.e("SAFEMODE", "You should call method `with` before start.");
            return;
        }
        try {
            if (!IdHasher.shouldWatch(config.context)) {
                return;
            }
            checkSafeMode();
            lastStartTime = System.currentTimeMillis();
            scheduleSolveReport(config.resetInterval);
        }catch (Throwable e){
            Log.e("SAFEMODE", "start exception.");
            e.printStackTrace();
            report("LIMBO_EXCEPTION", "");
        }
    }

}
