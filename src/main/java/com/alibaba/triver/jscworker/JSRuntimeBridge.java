/*
 * Exposes the native JavaScript runtime to Java as a process-wide singleton. Its first
 * construction loads three native libraries and records success in sInit. JSCWorker registers one
 * ImportScriptsCallback and one AsyncJsapiCallback per app id, and the Java-side methods forward
 * context creation and script execution to native methods keyed by the same id. ImportScripts and
 * NativeFlushQueueImmediate go the other way: they decode a UTF-8 payload and dispatch it to the
 * callback registered for that app id, so initJSEngine must have run for the id first.
 */
package com.alibaba.triver.jscworker;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

import java.io.File;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JSRuntimeBridge implements Serializable {
    private static final String TAG = "JSRuntimeBridge";
    /**
     * True only when all three libraries loaded in the constructor.
     */
    static boolean sInit = false;
    private static JSRuntimeBridge mJSRuntimeBridge;
    private Map<String, ImportScriptsCallback> mImportScriptsCallbacks = new HashMap();
    private Map<String, AsyncJsapiCallback> mAsyncJsapiCallbacks = new HashMap();
    public static final int TYPE_EXECJS_ERROR = 1;
    public static final int TYPE_NATIVE_CRASH = 2;

    private native int nativeCreateAppContext(String str, String str2, String str3);

    private native int nativeCreatePluginContext(String str, String str2, String str3, String str4);

    private native int nativeDestoryAppContext(String str);

    private native int nativeExecJsOnWorker(String str, String str2, JSCObject[] jSCObjectArr);

    private native int nativeInitAppFramework(String str, String str2, JSCObject[] jSCObjectArr);

    private native int nativeInitAppFrameworkImmediate(String str, String str2, JSCObject[] jSCObjectArr);

    private native int nativeInjectAppFramework(long j, String str, String str2);

    /**
     * Libraries are loaded in this order, and a throw stops the remaining loads. The failure is
     * logged to the monitor and the instance is still created, with sInit left false.
     */
    private JSRuntimeBridge() {
        try {
            loadLocalLib("WTF");
            loadLocalLib("JavaScriptCore");
            loadLocalLib("tb_ariver_jsruntime");
            sInit = true;
        } catch (Throwable e) {
            RVProxy.get(RVMonitor.class).errorLog("Worker", "load JSC.so error", "Worker", "", "", null);
        }
    }

    /**
     * The instance is built once under the class lock. Every later call returns it, even if
     * library loading failed, which isBridgeInit then reports.
     */
    public static JSRuntimeBridge getInstance() {
        JSRuntimeBridge jSRuntimeBridge;
        synchronized (JSRuntimeBridge.class) {
            if (mJSRuntimeBridge == null) {
                synchronized (JSRuntimeBridge.class) {
                    mJSRuntimeBridge = new JSRuntimeBridge();
                }
            }
            jSRuntimeBridge = mJSRuntimeBridge;
        }
        return jSRuntimeBridge;
    }

    /**
     * Putting by app id replaces any earlier callbacks for the same id.
     */
    public void initJSEngine(String str, ImportScriptsCallback importScriptsCallback, AsyncJsapiCallback asyncJsapiCallback) {
        this.mImportScriptsCallbacks.put(str, importScriptsCallback);
        this.mAsyncJsapiCallbacks.put(str, asyncJsapiCallback);
    }

    public ImportScriptsCallback getImportScriptsCallback(String str) {
        return this.mImportScriptsCallbacks.get(str);
    }

    public AsyncJsapiCallback getAsyncJsapiCallback(String str) {
        return this.mAsyncJsapiCallbacks.get(str);
    }

    public int createPluginContext(String str, String str2, String str3, String str4) {
        return nativeCreatePluginContext(str, str2, str3, str4);
    }

    public int createAppContext(String str, String str2, String str3) {
        return nativeCreateAppContext(str, str2, str3);
    }

    public int injectAppFramework(long j, String str, String str2, String str3) {
        return nativeInjectAppFramework(j, str, str2);
    }

    /**
     * The map becomes a JSCObject array, or null when the map is null, as in every JSCWorker call.
     */
    public int initAppFramework(String str, String str2, String str3, Map<String, Object> map) {
        String sb = "JSRuntimeBridge::execJsOnWorker: framework = " + str2 + ", frameworkName=" + str3;
        return nativeInitAppFramework(str, str2, fromMapToWMLJSObjects(map));
    }

    public int initAppFrameworkImmediate(String str, String str2, String str3, Map<String, Object> map) {
        String sb = "JSRuntimeBridge::execJsOnWorker: framework = " + str2 + ", frameworkName=" + str3;
        return nativeInitAppFrameworkImmediate(str, str2, fromMapToWMLJSObjects(map));
    }

    /**
     * Wraps str4 as the argument of _invokeJS on the JS bridge. For example, str4 {"a":1} runs the
     * call with that object literal as its argument.
     */
    public int execJsOnWorker(String str, String str2, String str3, String str4) {
        String sb = "JSRuntimeBridge::execJsOnWorker: " + str3 + ", " + str4;
        return nativeInitAppFramework(str, "AlipayJSBridge._invokeJS(" + str4 + ")", null);
    }

    /**
     * The native result is dropped and 0 is always returned.
     */
    public int destroyAppContext(String str) {
        nativeDestoryAppContext(str);
        return 0;
    }

    /**
     * Raised with a UTF-8 byte payload. The app id in str must have been registered, or the
     * callback lookup returns null.
     */
    public void NativeFlushQueueImmediate(String str, String str2, String str3, byte[] bArr) {
        String str4 = new String(bArr, Charset.forName("UTF-8"));
        String sb = "JSRuntimeBridge::NativeFlushQueueImmediate: " + str + ", " + str2 + ", " + str3 + ", " + str4;
        RVProxy.get(RVMonitor.class).flowLog("700010", "NativeFlushQueue:w2r:: " + str4, "JSCWorker", str, str3, null);
        getAsyncJsapiCallback(str).invoke(str2, str3, str4);
    }

    public void ImportScripts(String str, byte[] bArr) {
        String str2 = new String(bArr, Charset.forName("UTF-8"));
        String sb = "JSRuntimeBridge::ImportScripts: " + str + ", " + str2;
        RVProxy.get(RVMonitor.class).flowLog("700010", "ImportScripts:w2r:: " + str2, "JSCWorker", str, "", null);
        // The decoded text is the requested URL, handled by ImportScriptsCallback.invoke.
        getImportScriptsCallback(str).invoke(str2);
    }

    public boolean isBridgeInit() {
        return sInit;
    }

    /**
     * The exception text is sent to logcat and to two separate monitor calls, an error log and an
     * error event.
     */
    public void reportJSException(int i, String str, String str2, String str3, String str4) {
        Log.e(TAG, str3.length() + " reportJSException instanceId:" + str + "func: " + str2 + "exception: " + str3);
        RVProxy.get(RVMonitor.class).errorLog("RV_JS_ERROR", "func: " + str2 + "reportJSException: " + str3, "RV_JS_ERROR", str, null, null);
        RVProxy.get(RVMonitor.class).error(null, "RV_JS_ERROR", "[JSC_JSError] " + str3, "reportJSException: " + str3, null, null);
    }

    /**
     * Each entry becomes one JSCObject carrying the entry key, in map iteration order. A null map
     * yields null, not an empty array.
     */
    private JSCObject[] fromMapToWMLJSObjects(Map<String, Object> map) {
        if (map != null) {
            List arrayList = new ArrayList();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                JSCObject jSCObject = new JSCObject(entry.getValue());
                jSCObject.key = entry.getKey();
                arrayList.add(jSCObject);
            }
            return (JSCObject[]) arrayList.toArray(new JSCObject[arrayList.size()]);
        }
        return null;
    }

    /**
     * Builds <public Documents>/<package>/windmill_jsc_crash/crash_dump.log and creates the
     * directory if needed. It returns "" when no application context is available.
     */
    static String getCrashFilePath() {
        Context applicationContext = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        if (applicationContext == null) {
            return "";
        }
        String str = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + File.separator + applicationContext.getPackageName() + File.separator + "windmill_jsc_crash";
        File file = new File(str);
        if (!file.exists()) {
            file.mkdirs();
        }
        return str + File.separator + "crash_dump.log";
    }

    /**
     * The absolute path from the app's lib directory is tried first. If that fails, including when
     * the path is null, System.loadLibrary is tried, and its failure is rethrown to the
     * constructor.
     */
    private static void loadLocalLib(String libraryName) {
        try {
            System.load(getLocalLibRealPath(libraryName));
        } catch (Throwable th) {
            try {
                Log.e(TAG, "Load " + libraryName + " exception:", th);
                System.loadLibrary(libraryName);
            } catch (Throwable th2) {
                throw th2;
            }
        }
    }

    private static String getLocalLibRealPath(String libraryName) {
        try {
            String str = findSoPath(libraryName);
            if (!TextUtils.isEmpty(str)) {
                return str;
            }
            Log.e(TAG, "findLibJscRealPath " + str);
        } catch (Exception e) {
            Log.e(TAG, "getLibJScRealPath exception:", e);
        }
        return null;
    }

    /**
     * The lib directory is derived from the cache directory. For example, cache
     * "/data/data/pkg/cache" and "WTF" give "/data/data/pkg/lib/libWTF.so". "/cache" must appear
     * after index 0.
     */
    private static String findSoPath(String libraryName) {
        String str = "lib" + libraryName + ".so";
        String cacheDir = getCacheDir();
        if (TextUtils.isEmpty(cacheDir)) {
            Log.e(TAG, "Cache dir is null!");
            return "";
        }
        // The native lib dir sits next to the cache dir
        String str2 = cacheDir.indexOf("/cache") > 0 ? new File(cacheDir.replace("/cache", "/lib"), str).getAbsolutePath() : null;
        Log.e(TAG, "soPath is " + str2);
        if (new File(str2).exists()) {
            Log.e(TAG, libraryName + " use lib so");
            return str2;
        }
        Log.e(TAG, "Can't find so " + libraryName);
        return null;
    }

    /**
     * Returns null when the environment service has no application context.
     */
    private static String getCacheDir() {
        Context applicationContext = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        return applicationContext != null ? applicationContext.getCacheDir().getPath() : null;
    }
}
