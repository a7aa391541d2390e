/*
 * Loads the MNN, MNN_CL and sqlite3 native libraries in the background, once per process, after
 * registering a native-library module with the loader manager. initSoLoader gates the work: it
 * runs only in one named process and stops if the module's switch config returns true or
 * registration fails. It checks the static initialized flag under a class lock, so calls through
 * it start loadNativeLibs at most once.
 */
package app.startup4;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import com.taobao.android.nativelib.updater.SoLoaderManager;

import app.util.ProcessUtils;

import app.util.AppContextHolder;

import app.log.KLog;

import task.TaskExecutor;

import so.download.SoDownloadConfig;
import so.download.SoModules;

public class NativeLibLoader {
    public Application application;

    public NativeLibLoader(Application application) {
        this.application = application;
    }

    /**
     * 仅在主进程中注册 so 模块，注册成功后异步加载 MNN 相关 so 库（只加载一次）
     */
    public void initSoLoader() {
        if (!"com.quanoto".equals(ProcessUtils.getCurrentProcessName())) {
            return;
        }

        if (!SoLoaderManager.getInstance().isInited()) {
            SoLoaderManager.getInstance().init(AppContextHolder.application);
        }

        if (SoDownloadConfig.loadSwitchConfig(AppContextHolder.application, SoModules.alinnModule.name)) {
            return;
        }
        //注册SO模块
        boolean result = SoLoaderManager.getInstance().register(SoModules.alinnModule);
        if (!result) {
            return;
        }
        //加载SO
        synchronized (NativeLibLoader.class) {
            if (initialized) {
                return;
            }
            loadNativeLibs(this.application);
            // Set as soon as the task is queued, before loading ends and whether or not it
            // succeeds, so later calls never retry a failed load.
            initialized = true;
        }
    }

    public static boolean initialized;

    public static void loadNativeLibs(Context context) {
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void... params) {
                // The libraries load in this order. If one throws, for example an
                // UnsatisfiedLinkError, the rest are skipped, the message is logged and the task
                // yields false, which onPostExecute ignores.
                try {
                    System.loadLibrary("MNN");
                    System.loadLibrary("MNN_CL");
                    System.loadLibrary("sqlite3");
                    KLog.error(getLogTag(), "DAI", "DAI INIT SUCCESS");
                    return true;
                } catch (Throwable e) {
                    KLog.error(getLogTag(), "DAI", e.getMessage());
                    return false;
                }
            }

            @Override
            public void onPostExecute(Boolean success) {
                super.onPostExecute(success);

            }
        };
        task.executeOnExecutor(TaskExecutor.getInstance().getExecutor());
    }

    public static String logTag = "a";

    public static String getLogTag() {
        return logTag;
    }
}
