// Stand-in for part of the Ultron dynamic-page engine SDK (com.alibaba.android.ultron), written for
// the SDK files of the tree that it works with (it needs them). A plain stand-in: page data is kept as
// given; nothing is parsed from the server protocol and nothing is requested.
package com.alibaba.android.ultron.vfw.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.android.ultron.vfw.event.ComponentLifecycleCallback;
import com.alibaba.android.ultron.vfw.util.ViewUtil;
import com.alibaba.android.ultron.vfw.viewholder.RecyclerViewHolder;
import com.alibaba.android.ultron.vfw.viewholder.ViewHolderProviderManager;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.List;

/**
 * Shows the body components of the engine's data source: through the engine's view-holder registry
 * when it has one, otherwise each as an empty row. The engine's lifecycle callback, if set, is told
 * of each holder made and each bind.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected final ViewEngine mViewEngine;

    public RecyclerViewAdapter(ViewEngine viewEngine) {
        this.mViewEngine = viewEngine;
        if (viewEngine != null) {
            viewEngine.setAdapter(this);
        }
    }

    protected List<IDMComponent> getData() {
        return mViewEngine.getDataSource().getBodyList();
    }

    private ViewHolderProviderManager getProviderManager() {
        return mViewEngine == null ? null : mViewEngine.getService(ViewHolderProviderManager.class);
    }

    @Override
    public int getItemViewType(int position) {
        ViewHolderProviderManager manager = getProviderManager();
        return manager == null ? -1 : manager.getItemViewType(getData().get(position));
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolderProviderManager manager = getProviderManager();
        RecyclerViewHolder holder = manager == null
                ? new RecyclerViewHolder(ViewUtil.createZeroHeightView(parent.getContext()))
                : manager.createViewHolder(parent, viewType);
        ComponentLifecycleCallback callback = mViewEngine == null ? null : mViewEngine.getComponentLifecycleCallback();
        if (callback != null) {
            callback.onCreateViewHolder(parent, viewType, null);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        IDMComponent component = getData().get(position);
        ViewHolderProviderManager manager = getProviderManager();
        if (manager != null) {
            manager.bindData(holder, component);
        }
        ComponentLifecycleCallback callback = mViewEngine.getComponentLifecycleCallback();
        if (callback != null) {
            callback.onBindData(holder, component, null);
        }
    }

    @Override
    public int getItemCount() {
        return mViewEngine == null ? 0 : getData().size();
    }

    /** notifyItemChanged that ignores a position outside the list. */
    public void safeNotifyItemChanged(int position) {
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }
}
