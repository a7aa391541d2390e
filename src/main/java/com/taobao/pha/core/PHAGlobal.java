/*
 * Holds process-wide PHA state in a lazily created singleton: a host-supplied PHAAdapter, an
 * application Context, an init flag, a debug-header switch, a background Handler and a built-in
 * monitor. Most accessors forward to the adapter and return null until setAdapter has been called,
 * so callers must null-check. Chained accessors such as tabContainerConfig or prefetchDataHandler
 * walk from the adapter to a sub-adapter and stop at the first null. phaMonitor prefers the
 * adapter's monitor and falls back to the built-in one, so the monitor accessors still work
 * without an adapter.
 */
package com.taobao.pha.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.taobao.pha.core.jsengine.IJSEngineHandler;
import com.taobao.pha.core.phacontainer.IUserTrack;
import com.taobao.pha.core.phacontainer.PHAContainerAdapter;
import com.taobao.pha.core.prefetch.IPrefetchDataHandler;
import com.taobao.pha.core.prefetch.PrefetchDataAdapter;
import com.taobao.pha.core.prefetch.PrefetchMonitorHandler;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.tabcontainer.TabContainerAdapter;
import com.taobao.pha.core.tabcontainer.TabContainerMonitorHandler;

import java.util.concurrent.atomic.AtomicBoolean;

public class PHAGlobal {

    private PHAAdapter mAdapter;

    private Context mContext;

    /**
     * Atomic so that reads in inited and writes in setInited are seen across threads without
     * locking; it starts false and only setInited changes it.
     */
    private AtomicBoolean mInited = new AtomicBoolean(false);

    private boolean mEnableDebugHeader = false;

    /**
     * Bound to the "NativeSideRender" thread started in the constructor; nothing here quits that
     * thread, so the handler stays usable for the life of the singleton.
     */
    private Handler mHandler;

    /**
     * Built in the constructor with prefetch and tab container handlers but no res-cache handler,
     * so resCacheMonitor yields null unless the adapter supplies a monitor that has one.
     */
    private PHAMonitor mPHAMonitor;

    public IPHAAssetsHandler assetsHandler() {
        if (mAdapter != null) {
            return mAdapter.getAssetsHandler();
        }
        return null;
    }

    public IImageLoader imageLoader() {
        if (mAdapter != null) {
            return mAdapter.getImageLoader();
        }
        return null;
    }

    public IJSEngineHandler jsEngineHandler() {
        if (mAdapter != null) {
            return mAdapter.getJSEngineHandler();
        }
        return null;
    }

    public ILogHandler logHandler() {
        if (mAdapter != null) {
            return mAdapter.getLogHandler();
        }
        return null;
    }

    public IPHALoggerHandler loggerHandler() {
        if (mAdapter != null) {
            return mAdapter.getPHALoggerHandler();
        }
        return null;
    }

    public PHAContainerAdapter phaContainerAdapter() {
        if (mAdapter != null) {
            return mAdapter.getPHAContainerAdapter();
        }
        return null;
    }

    public IUserTrack phaContainerUserTrackHandler() {
        // Resolves through the adapter and then its container adapter; returns null if either link
        // is missing.
        if (phaContainerAdapter() != null) {
            return phaContainerAdapter().getUserTrack();
        }
        return null;
    }

    public IPHAMonitor phaMonitor() {
        // Example: if an adapter is set but its getMonitor returns null, the built-in mPHAMonitor
        // is returned instead.
        if (mAdapter == null || mAdapter.getMonitor() == null) {
            return mPHAMonitor;
        } else {
            return mAdapter.getMonitor();
        }
    }

    public PrefetchDataAdapter prefetchDataAdapter() {
        if (mAdapter != null) {
            return mAdapter.getPrefetchDataAdapter();
        }
        return null;
    }

    public IPrefetchDataHandler prefetchDataHandler() {
        PrefetchDataAdapter adapter = prefetchDataAdapter();
        if (adapter != null) {
            return adapter.getHandler();
        }
        return null;
    }

    /**
     * The handler returned by the chosen monitor may itself be null, for example when a custom
     * adapter monitor leaves it unset.
     */
    public IPHAMonitorHandler prefetchDataMonitor() {
        if (phaMonitor() != null) {
            return phaMonitor().getPrefetchDataMonitor();
        }
        return null;
    }

    public IPHAMonitorHandler resCacheMonitor() {
        if (phaMonitor() != null) {
            return phaMonitor().getResCacheMonitor();
        }
        return null;
    }

    public TabContainerAdapter tabContainerAdapter() {
        if (mAdapter != null) {
            return mAdapter.getTabContainerAdapter();
        }
        return null;
    }

    public ITabContainerConfig tabContainerConfig() {
        if (tabContainerAdapter() != null) {
            return tabContainerAdapter().getConfig();
        }
        return null;
    }

    public IPHAMonitorHandler tabContainerMonitor() {
        if (phaMonitor() != null) {
            return phaMonitor().getTabContainerMonitor();
        }
        return null;
    }

    private PHAGlobal() {
        // HandlerThread.getLooper blocks until the started thread has prepared its Looper, so the
        // thread must be started first and the Handler is ready once construction finishes.
        HandlerThread thread = new HandlerThread("NativeSideRender");
        thread.start();
        mHandler = new Handler(thread.getLooper());
        
        mPHAMonitor = new PHAMonitor.Builder()
            .setPrefetchDataMonitor(new PrefetchMonitorHandler())
            .setTabContainerMonitor(new TabContainerMonitorHandler())
            .build();
    }

    /**
     * SingleHolder is initialized on first access, and JVM class initialization runs the private
     * constructor exactly once even under concurrent calls; the first call therefore also starts
     * the background thread.
     */
    public static PHAGlobal instance() {
        return SingleHolder.INSTANCE;
    }

    public PHAAdapter adapter() {
        return mAdapter;
    }

    public void configDebugHeader(boolean enableHeader) {
        mEnableDebugHeader = enableHeader;
    }

    public Context context() {
        return mContext;
    }

    public Handler handler() {
        return mHandler;
    }

    public boolean inited() {
        return mInited.get();
    }

    public boolean isDebugHeaderEnable() {
        return mEnableDebugHeader;
    }

    /**
     * Each accessor reads this field at call time, so replacing the adapter changes the result of
     * every later lookup.
     */
    public void setAdapter(PHAAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Nothing in this class sets the flag automatically; callers are responsible for marking
     * initialization done.
     */
    public void setInited(boolean flag) {
        mInited.set(flag);
    }

    public static final class SingleHolder {
        private static final PHAGlobal INSTANCE = new PHAGlobal();

        private SingleHolder() {
        }
    }
}
