/*
 * Bridges Java to the native library for resource handling: it gives native code a cache folder
 * and a listener, and lets Java code invoke native callback pointers. Both native calls are
 * guarded by sLibraryLoaded, set once when the class loads from ObjectFactory.initialize(), so if
 * loading failed they only log an error and the listener or callback is not called.
 */
package com.taobao.android.librace.resource;

import android.content.Context;
import android.util.Log;

import com.taobao.android.librace.jni.ObjectFactory;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class RaceResourceManager {
    public interface RaceDownLoaderListener {
        void onRaceDownLoaderFinish(boolean result, String AndroidCachPath);
    }

    private native static void nSetAndroidCachePath(String racePath, RaceDownLoaderListener listener);

    private native static void nRunCallBackFunc(long callBackFuncPtr, String fileDir);

    public static void downLoadBuildInResource(Context context, RaceDownLoaderListener listener) {
        // Builds RACE_RES under the app cache directory; racePath is passed on whether or not
        // mkdirs succeeded.
        File raceCacheDir = new File(StorageUtils.getCacheDirectory(context), "RACE_RES");
        if (!raceCacheDir.exists()) {
            // 如果目标文件夹不存在，则创建一个
            raceCacheDir.mkdirs();
        }
        String racePath = raceCacheDir.getPath();
        if (racePath.isEmpty()) {
            Log.e("RaceResourceManager", "racePath is empty!");
            return;
        }

        if (sLibraryLoaded) {
            nSetAndroidCachePath(racePath, listener);
        } else {
            Log.e("RaceResourceManager", "nSetAndroidCachePath LibraryLoaded failed!");
        }
    }

    public static void runCallBackFunc(long callBackFuncPtr, String fileDir) {
        if (sLibraryLoaded) {
            nRunCallBackFunc(callBackFuncPtr, fileDir);
        } else {
            Log.e("RaceResourceManager", "nRunCallBackFunc LibraryLoaded failed!");
        }
    }

    /**
     * Static initializers run before any static method here executes, so the flag is set before
     * either native call is guarded.
     */
    public static boolean sLibraryLoaded = ObjectFactory.initialize();

}
