// Stand-in for the native-library download manager of the Taobao native-lib updater SDK
// (com.taobao.android.nativelib.updater), written for SoModule, which it works with. Nothing is
// downloaded: a module counts as loaded when the system can load all its libraries already; otherwise
// its listeners hear a download error.
package com.taobao.android.nativelib.updater;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SoLoaderManager {

    public interface SoLoadListener {
        void onSuccess(String moduleName);

        void onDownloadError(int errorCode);
    }

    public static final int ERROR_NOT_AVAILABLE = -1;

    private static final SoLoaderManager INSTANCE = new SoLoaderManager();

    private final Map<String, SoModule> modules = new ConcurrentHashMap<>();
    private final Map<String, Boolean> loaded = new ConcurrentHashMap<>();
    private final Map<String, List<SoLoadListener>> listeners = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Context context;

    public static SoLoaderManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void init(Application application) {
        init((Context) application);
    }

    public boolean isInited() {
        return context != null;
    }

    /**
     * Records the module; true when its libraries are on the device already (they load), so that
     * no download is needed.
     */
    public boolean register(SoModule module) {
        if (module == null || module.name == null) {
            return false;
        }
        modules.put(module.name, module);
        Boolean known = loaded.get(module.name);
        if (known != null) {
            return known;
        }
        boolean ok = loadAll(module);
        loaded.put(module.name, ok);
        return ok;
    }

    private static boolean loadAll(SoModule module) {
        if (module.soFileNames != null) {
            for (String file : module.soFileNames) {
                try {
                    System.loadLibrary(libraryName(file));
                } catch (Throwable t) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isSuccess(String moduleName) {
        return moduleName != null && Boolean.TRUE.equals(loaded.get(moduleName));
    }

    /** Nothing is ever being downloaded. */
    public boolean isDowning(String moduleName) {
        return false;
    }

    public void addListener(String moduleName, SoLoadListener listener) {
        if (moduleName == null || listener == null) {
            return;
        }
        List<SoLoadListener> list = listeners.get(moduleName);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(moduleName, list);
        }
        list.add(listener);
    }

    public void startDownModule(SoModule module) {
        if (module != null && module.name != null) {
            modules.put(module.name, module);
        }
        tryLoad(module);
    }

    public void startDownModuleNotWait(SoModule module) {
        startDownModule(module);
    }

    private void tryLoad(SoModule module) {
        if (module == null || module.name == null) {
            return;
        }
        boolean ok = loadAll(module);
        loaded.put(module.name, ok);
        final String name = module.name;
        final boolean success = ok;
        final List<SoLoadListener> list = listeners.get(name);
        if (list == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (SoLoadListener l : list) {
                    if (success) {
                        l.onSuccess(name);
                    } else {
                        l.onDownloadError(ERROR_NOT_AVAILABLE);
                    }
                }
            }
        });
    }

    /** "libfoo.so" as the name loadLibrary takes ("foo"). */
    private static String libraryName(String file) {
        String n = file;
        if (n.startsWith("lib")) {
            n = n.substring(3);
        }
        if (n.endsWith(".so")) {
            n = n.substring(0, n.length() - 3);
        }
        return n;
    }
}
