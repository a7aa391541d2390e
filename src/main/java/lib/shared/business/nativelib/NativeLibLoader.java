package lib.shared.business.nativelib;

import android.content.Context;

import com.quanoto.modules.brick.component.RequestCallbacks;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads a native library that a page needs, named by its file ("libtranscode.so"), and answers the
 * callback: onSuccess with the file name once the library is loaded, onFail when the device can't
 * load it. A library loaded once is not loaded again.
 */
public final class NativeLibLoader {

    /** The device has no such library, or it can't be linked. */
    public static final int ERROR_LOAD_FAILED = -1;

    private static final Set<String> LOADED = ConcurrentHashMap.newKeySet();

    private NativeLibLoader() {
    }

    public static void loadLibrary(Context context, String fileName, RequestCallbacks.RequestCallback2<Object> callback) {
        try {
            if (!LOADED.contains(fileName)) {
                System.loadLibrary(libraryName(fileName));
                LOADED.add(fileName);
            }
        } catch (Throwable t) {
            if (callback != null) {
                callback.onFail(ERROR_LOAD_FAILED, String.valueOf(t.getMessage()));
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess(fileName);
        }
    }

    public static void load(Context context, String fileName, RequestCallbacks.RequestCallback2<Object> callback) {
        loadLibrary(context, fileName, callback);
    }

    /** "libfoo.so" as the name System.loadLibrary takes ("foo"). */
    private static String libraryName(String fileName) {
        String name = fileName;
        if (name.startsWith("lib")) {
            name = name.substring(3);
        }
        if (name.endsWith(".so")) {
            name = name.substring(0, name.length() - 3);
        }
        return name;
    }
}
