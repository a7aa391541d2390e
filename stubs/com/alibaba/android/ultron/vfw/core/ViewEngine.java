// Stand-in for part of the Ultron dynamic-page engine SDK (com.alibaba.android.ultron), written for
// the SDK files of the tree that it works with (it needs them). A plain stand-in: page data is kept as
// given; nothing is parsed from the server protocol and nothing is requested.
package com.alibaba.android.ultron.vfw.core;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.ultron.vfw.adapter.RecyclerViewAdapter;
import com.alibaba.android.ultron.vfw.event.ComponentLifecycleCallback;
import com.alibaba.android.ultron.vfw.viewholder.RecyclerViewHolder;
import com.alibaba.android.ultron.vfw.viewholder.ViewHolderProviderManager;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.DinamicXEngineRouter;
import com.taobao.android.dinamicx.IDXEventHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewEngine {

    /** Holds the template engine used by the page's template components. */
    public static class PelriToEngineManager {
        private final DinamicXEngineRouter router;

        PelriToEngineManager(String bizName) {
            router = new DinamicXEngineRouter(new DXEngineConfig(bizName == null ? "ultron" : bizName));
        }

        public DinamicXEngineRouter getDxEngine() {
            return router;
        }

        /** Registers a template event handler under its id with the template engine. */
        public boolean registerEventHandler(long eventId, IDXEventHandler handler) {
            return router.registerEventHandler(eventId, handler);
        }
    }

    private final Context context;
    private DataSource dataSource;
    private ComponentLifecycleCallback componentLifecycleCallback;
    private final Map<Class<?>, Object> services = new HashMap<>();
    private final PelriToEngineManager pelriToEngineManager;
    private RecyclerViewAdapter adapter;

    public ViewEngine(Context context, DataSource dataSource, String bizName) {
        this.context = context;
        this.dataSource = dataSource == null ? new DataSource() : dataSource;
        this.pelriToEngineManager = new PelriToEngineManager(bizName);
    }

    public Context getContext() {
        return context;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    /** Replaces the data source; a null one becomes empty. Call rebuild to show it. */
    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource == null ? new DataSource() : dataSource;
    }

    public ComponentLifecycleCallback getComponentLifecycleCallback() {
        return componentLifecycleCallback;
    }

    /** Told when a row's holder is made and each time a component is bound to one. */
    public void setComponentLifecycleCallback(ComponentLifecycleCallback callback) {
        this.componentLifecycleCallback = callback;
    }

    public <T> void registerService(Class<T> clazz, T service) {
        services.put(clazz, service);
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> clazz) {
        return (T) services.get(clazz);
    }

    public PelriToEngineManager getPelriToEngineManager() {
        return pelriToEngineManager;
    }

    public RecyclerViewAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

    /** Shows the data source again; the flags say which parts (header, body, footer) changed. */
    public void rebuild(int flags) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the data source's sticky components in the given containers: each container that is
     * present is emptied and gets one view per component of its list, made and bound through the
     * engine's view-holder registry (without one, nothing is added).
     */
    public void bindSticky(ViewGroup stickyTopView, ViewGroup stickyBottomView) {
        bindStickyList(stickyTopView, dataSource.getStickyTopList());
        bindStickyList(stickyBottomView, dataSource.getStickyBottomList());
    }

    private void bindStickyList(ViewGroup container, List<IDMComponent> components) {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        ViewHolderProviderManager manager = getService(ViewHolderProviderManager.class);
        if (manager == null || components == null) {
            return;
        }
        for (IDMComponent component : components) {
            RecyclerViewHolder holder = manager.createViewHolder(container, manager.getItemViewType(component));
            if (holder == null) {
                continue;
            }
            manager.bindData(holder, component);
            if (componentLifecycleCallback != null) {
                componentLifecycleCallback.onBindData(holder, component, null);
            }
            if (holder.itemView.getParent() == null) {
                container.addView(holder.itemView);
            }
        }
    }

    public void destroy() {
        services.clear();
    }
}
