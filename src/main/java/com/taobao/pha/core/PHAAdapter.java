/*
 * Collects the handlers and adapters a host app plugs into PHA, read back through plain getters
 * that return null for anything never set. Most are fixed through the nested Builder, whose
 * setters write straight into one PHAAdapter made when the Builder is constructed. Four handlers
 * (downgrade, load callback, tab container and package resource) have no Builder setter and are
 * instead assigned on the adapter itself, so they can be swapped after build(). Only the JS engine
 * setter does more than store a reference.
 */
package com.taobao.pha.core;

import com.taobao.pha.core.jsengine.IJSEngineHandler;
import com.taobao.pha.core.jsengine.JSEngineManager;
import com.taobao.pha.core.phacontainer.PHAContainerAdapter;
import com.taobao.pha.core.prefetch.PrefetchDataAdapter;
import com.taobao.pha.core.tabcontainer.IDowngradeHandler;
import com.taobao.pha.core.tabcontainer.ILoadCallbackHandler;
import com.taobao.pha.core.tabcontainer.IPackageResourceHandler;
import com.taobao.pha.core.tabcontainer.ITabContainerHandler;
import com.taobao.pha.core.tabcontainer.TabContainerAdapter;

import java.util.Map;

public class PHAAdapter {

    private PHAContainerAdapter mPHAContainerAdapter;
    private IPHAAssetsHandler mAssetsHandler;
    /**
     * Set only through setDowngradeHandler after the adapter exists; the Builder offers no way to
     * supply it.
     */
    private IDowngradeHandler mDowngradeHandler;
    private IImageLoader mImageLoader;
    private ILoadCallbackHandler mLoadCallbackHandler;
    private IBuiltInLibraryInterceptor mBuiltInScriptInterceptor;

    private TabContainerAdapter mTabContainerAdapter;
    private PrefetchDataAdapter mPrefetchDataAdapter;

    /**
     * Like the package resource handler below, this is assigned only via the adapter's own setter,
     * so it stays null until the host sets it.
     */
    private ITabContainerHandler mTabContainerHandler;
    private IPackageResourceHandler mPackageResourceHandler;

    private ILogHandler mLogHandler;
    private IPHAMonitor mMonitor;

    private IJSEngineHandler mJSEngineHandler;
    private IPHALoggerHandler mLoggerHandler;

    private IPHAWorkerJsHandler mWorkerHandler;


    /**
     * Kept as the very map passed to setPHAEnvironmentOptions, not a copy, so edits made by the
     * caller or by readers of getEnvOptions are shared.
     */
    private Map<String, String> mEnvOptions;

    public IPHAAssetsHandler getAssetsHandler() {
        return mAssetsHandler;
    }

    /**
     * Replaces any earlier handler; passing null clears it.
     */
    public void setDowngradeHandler(IDowngradeHandler downgradeHandler) {
        this.mDowngradeHandler = downgradeHandler;
    }

    public IDowngradeHandler getDowngradeHandler() {
        return mDowngradeHandler;
    }

    public IImageLoader getImageLoader() {
        return mImageLoader;
    }

    public IJSEngineHandler getJSEngineHandler() {
        return mJSEngineHandler;
    }

    public void setLoadCallbackHandler(ILoadCallbackHandler loadCallbackHandler) {
        this.mLoadCallbackHandler = loadCallbackHandler;
    }

    public ILoadCallbackHandler getLoadCallbackHandler() {
        return mLoadCallbackHandler;
    }

    public ILogHandler getLogHandler() {
        return mLogHandler;
    }

    public IPHAMonitor getMonitor() {
        return mMonitor;
    }

    public IBuiltInLibraryInterceptor getBuiltInScriptInterceptor() {
        return mBuiltInScriptInterceptor;
    }

    public IPHALoggerHandler getPHALoggerHandler() {
        return mLoggerHandler;
    }

    public IPackageResourceHandler getPackageResourceHandler() {
        return mPackageResourceHandler;
    }

    public void setPackageResourceHandler(IPackageResourceHandler handler) {
        this.mPackageResourceHandler = handler;
    }

    public PrefetchDataAdapter getPrefetchDataAdapter() {
        return mPrefetchDataAdapter;
    }

    public PHAContainerAdapter getPHAContainerAdapter() {
        return mPHAContainerAdapter;
    }

    public ITabContainerHandler getTabContainerHandler() {
        return mTabContainerHandler;
    }

    public void setTabContainerHandler(ITabContainerHandler handler) {
        this.mTabContainerHandler = handler;
    }

    public TabContainerAdapter getTabContainerAdapter() {
        return mTabContainerAdapter;
    }

    public Map<String, String> getEnvOptions() {
        return mEnvOptions;
    }

    public IPHAWorkerJsHandler getWorkerHandler() {
        return this.mWorkerHandler;
    }

    public static class Builder {

        /**
         * Created once per Builder. Every setter mutates it in place, so calling build() twice
         * returns the same object, and a setter used after build() still changes the adapter
         * already handed out.
         */
        private PHAAdapter instance;

        public Builder() {
            instance = new PHAAdapter();
        }

        public Builder setJSEngineHandler(IJSEngineHandler handler) {
            instance.mJSEngineHandler = handler;
            // Besides storing the handler, this registers it with the JSEngineManager singleton at
            // once. The engine is therefore configured even if build() is never called, and a
            // second call runs setup again with the new handler.
            JSEngineManager.getInstance().setup(handler);
            return this;
        }

        public Builder setAssetsHandler(IPHAAssetsHandler handler) {
            instance.mAssetsHandler = handler;
            return this;
        }

        public Builder setImageLoader(IImageLoader imageLoader) {
            instance.mImageLoader = imageLoader;
            return this;
        }

        public Builder setLogHandler(ILogHandler logHandler) {
            instance.mLogHandler = logHandler;
            return this;
        }

        public Builder setMonitorHandler(IPHAMonitor monitor) {
            instance.mMonitor = monitor;
            return this;
        }

        public Builder setBuiltInScriptInterceptor(IBuiltInLibraryInterceptor handler) {
            instance.mBuiltInScriptInterceptor = handler;
            return this;
        }

        public Builder setPHALoggerHandler(IPHALoggerHandler handler) {
            instance.mLoggerHandler = handler;
            return this;
        }

        public Builder setTabContainerAdapter(TabContainerAdapter adapter) {
            instance.mTabContainerAdapter = adapter;
            return this;
        }

        public Builder setPrefetchDataAdapter(PrefetchDataAdapter adapter) {
            instance.mPrefetchDataAdapter = adapter;
            return this;
        }

        public Builder setPHAContainerAdapter(PHAContainerAdapter adapter) {
            instance.mPHAContainerAdapter = adapter;
            return this;
        }

        /**
         * PHA env options.
         */
        public Builder setPHAEnvironmentOptions(Map<String, String> options) {
            instance.mEnvOptions = options;
            return this;
        }

        public Builder setWorkerHandler(IPHAWorkerJsHandler handler) {
            instance.mWorkerHandler = handler;
            return this;
        }

        /**
         * Returns the shared instance as is. No setter is required before this, so unset parts
         * come back as null from their getters.
         */
        public PHAAdapter build() {
            return instance;
        }

    }

}
