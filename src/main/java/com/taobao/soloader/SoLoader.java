/*
 * Public entry point for loading native libraries. init starts ConfigManager once. loadLibrary
 * tries the configured SoSource first and then System.loadLibrary, and reports the result through
 * LoadSoCallBack and Monitor. findSoPath resolves a file path in the same order: configured
 * source, class-loader lookup, then a lib directory beside the app cache.
 */
package com.taobao.soloader;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dalvik.system.PathClassLoader;

import java.io.File;

public class SoLoader {

    public static final String TAG = "SoLoader";

    static {
        ReportUtil.addClassCallTime(-1375119236);
    }

    public interface LoadSoCallBack {
        void onSucceed();

        void onFailed(SoLoaderConstants.SoLoaderError error);
    }

    /**
     * A null callback is allowed and skipped.
     */
    public static void Succeed(LoadSoCallBack callBack) {
        if (callBack != null) {
            callBack.onSucceed();
        }
    }

    /**
     * The error message always goes to the Android log, even when there is no callback.
     */
    public static void Failed(LoadSoCallBack callBack, SoLoaderConstants.SoLoaderError error) {
        String log = error.msg;
        Log.e(TAG, log);
        if (callBack != null) {
            callBack.onFailed(error);
        }
    }

    /**
     * Set only after a non-null app has been accepted. A call with a null app leaves it false, so
     * a later call can still initialize.
     */
    public static volatile boolean init = false;

    public static void init(final Application app) {
        if (init) return;
        if (null == app) {
            LogUtils.e("soLoader init failed cause app is null");
            return;
        }
        init = true;

        SoLoaderUtils.calTime(new Runnable() {
                            @Override
                            public void run() {
                                ConfigManager.getInstance().init(app);
                            }
                        },
                "soLoader init");
    }

    /**
     * Checked in this order: the SoSource path when the loader is on and the name is listed, then
     * PathClassLoader.findLibrary if that file exists. After that comes the cache path with every
     * "/cache" replaced by "/lib", for example /data/user/0/pkg/cache gives /data/user/0/pkg/lib.
     * Throwables are logged and the last path found is returned.
     */
    public static String findSoPath(String so) {
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager.use_so_loader() && configManager.hasSo(so)) {
            SoSource soSource = configManager.getSoSource(so);
            if (soSource != null) {
                return soSource.soPath();
            }
        }

        //fallback到系统路径查找
        String targetSoPath = null;
        try {
            //系统
            ClassLoader loader = SoLoader.class.getClassLoader();
            if (loader instanceof PathClassLoader) {
                PathClassLoader pathClassLoader = (PathClassLoader) loader;
                targetSoPath = pathClassLoader.findLibrary(so);

                if (targetSoPath != null && new File(targetSoPath).exists()) {
                    return targetSoPath;
                }
            }

            //在与cache同级的lib目录下查找
            so = SoLoaderUtils.reBuildSoName(so);
            String cacheDir = ConfigManager.getInstance().getCacheDir();
            if (!TextUtils.isEmpty(cacheDir) && cacheDir.contains("/cache")) {
                File soFile = new File(cacheDir.replace("/cache", "/lib"), so);
                if (soFile.exists()) {
                    targetSoPath = soFile.getAbsolutePath();
                    return targetSoPath;
                }
            }
        } catch (Throwable t) {
            LogUtils.throwAble(t);
        }
        return targetSoPath;
    }


    private static void loadLibrary(String so, boolean fallback, LoadSoCallBack callBack) {

        // This starts from a copy, so later edits to msg never change the shared ERROR constant.
        SoLoaderConstants.SoLoaderError error = SoLoaderConstants.ERROR.copy();
        try {
            if (ConfigManager.getInstance().use_so_loader()) {
                SoSource soSource = ConfigManager.getInstance().getSoSource(so);
                //无可用so配置时记录错误，之后尝试fallback
                if (soSource != null) {
                    error = soSource.loadLibrary();
                    // Success is an identity check, so SoSource.loadLibrary must return the
                    // SUCCESS instance itself. A copy would count as a failure.
                    if (error == SoLoaderConstants.SUCCESS) {
                        Succeed(callBack);
                        Monitor.CommitLoadSoSucceed(so);
                        return;
                    } else {
                        Monitor.CommitLoadSoFailed(so, String.valueOf(error.errorCode), error.msg);
                    }
                } else {
                    // A listed name with no usable source is reported as SO_FILE_NOT_PREPARED. A
                    // name that isn't listed gets SO_CONFIG_NOT_EXISTED with no report. Either
                    // message is prefixed with the name, giving for example "libfoo so file is not
                    // prepared".
                    if (ConfigManager.getInstance().hasSo(so)) {                        error = SoLoaderConstants.SO_FILE_NOT_PREPARED.copy();
                        Monitor.CommitLoadSoFailed(so, String.valueOf(error.errorCode), error.msg);

                    } else {
                        error = SoLoaderConstants.SO_CONFIG_NOT_EXISTED.copy();
                    }
                    error.msg = so + " " + error.msg;
                }
            } else {
                error = SoLoaderConstants.OFF.copy();
                LogUtils.e(error.msg);
            }
        } catch (Throwable throwable) {
            // Only msg is replaced. The code stays at whatever error was set before the throw.
            error.msg = SoLoaderUtils.getStackTrace(throwable);
            LogUtils.e(error.msg);
        }

        // On fallback success the callback gets onSucceed, but no Monitor success is committed. On
        // failure the system stack trace is appended to the earlier message.
        if (fallback) {
            try {
                System.loadLibrary(so);
                Succeed(callBack);
                return;
            } catch (Throwable throwable) {
                error.msg += SoLoaderUtils.getStackTrace(throwable);
                LogUtils.e(error.msg);
            }
        }

        Failed(callBack, error);
    }

    //加载业务依赖的so
    public static void loadLibrary(String so, LoadSoCallBack callBack) {
        // The public variant always allows the System.loadLibrary fallback.
        loadLibrary(so, true, callBack);
    }

    //按路径加载so
    public static void load(String soPath, LoadSoCallBack callBack) {
        // System.load needs a full file path. A failure here becomes a copy of ERROR carrying the
        // stack trace, and config and Monitor play no part.
        try {
            System.load(soPath);

        } catch (Throwable throwable) {
            SoLoaderConstants.SoLoaderError error = SoLoaderConstants.ERROR.copy();
            error.msg = SoLoaderUtils.getStackTrace(throwable);
            Failed(callBack, error);
            LogUtils.e(error.msg);
            return;
        }
        Succeed(callBack);
    }

    //更新接口
    public static void processUpdateData(JSONObject data) {
        // Both overloads forward to ConfigManager, which ignores them before init.
        ConfigManager.getInstance().processUpdateData(data);
    }

    public static void processUpdateData(String data) {
        ConfigManager.getInstance().processUpdateData(data);
    }

}
