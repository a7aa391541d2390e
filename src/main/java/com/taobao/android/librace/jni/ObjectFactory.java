/*
 * Loads the native libraries once when the class initialises and, if that succeeds, hands a new
 * instance to native code through nClassInitialize. That instance acts as a Handler.Callback whose
 * handleMessage dispatches by function name to the unzip, zip-cache check, download and
 * download-finished routines. initialize reports whether loading succeeded.
 */
package com.taobao.android.librace.jni;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.android.librace.resource.RaceDownLoader;
import com.taobao.android.librace.resource.RaceResourceManager;
import com.taobao.android.librace.resource.UnZipManager;

public class ObjectFactory implements Handler.Callback {

    private static boolean sLibraryLoaded = false;
    public static Throwable sThrowable;
    static {
        try {
            System.loadLibrary("AliCVKit");
            System.loadLibrary("Face3D");
            System.loadLibrary("race");
            sLibraryLoaded = true;
        } catch (Throwable t) {
            Log.e("ObjectFactory", "Load Race library error ", t);
            sThrowable = t;
            sLibraryLoaded = false;
        }
        if (sLibraryLoaded) {
            nClassInitialize(new ObjectFactory());
        }
    }

    public ObjectFactory() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        Object obj = msg.obj;
        Object[] objs = (Object[]) obj;
        if (objs.length <= 0) {
            return false;
        }

        String functionName = (String) objs[0];
        if (TextUtils.equals(functionName, "doUnZipFile")) {
            if (objs.length != 5) {
                return false;
            }
            UnZipManager.doUnZipFile((String) objs[1], (String) objs[2], (String) objs[3], (Long) objs[4]);
        } else if (TextUtils.equals(functionName, "isExistZipCacheFile")) {
            if (objs.length != 3) {
                return false;
            }
            objs[0] = RaceDownLoader.isExistZipCacheFile((String) objs[1], (String) objs[2]);
        } else if (TextUtils.equals(functionName, "doRaceDownload")) {
            if (objs.length != 4) {
                return false;
            }
            RaceDownLoader.doRaceDownload((String) objs[1], (String) objs[2], (Long) objs[3]);
        } else if (TextUtils.equals(functionName, "onRaceDownLoaderFinish")) {
            if (objs.length != 3) {
                return false;
            }
            RaceResourceManager.RaceDownLoaderListener listener = (RaceResourceManager.RaceDownLoaderListener) objs[1];
            String filePath = (String) objs[2];
            // A non-empty path is passed to the listener with false as the first argument, and an
            // empty path with true.
            if (!filePath.isEmpty()) {
                listener.onRaceDownLoaderFinish(false, filePath);
            } else {
                listener.onRaceDownLoaderFinish(true, filePath);
            }
        } else {
            return false;
        }
        return true;
    }

    private static native void nClassInitialize(ObjectFactory factory);

    public static boolean initialize() {
        return sLibraryLoaded;
    }
}
