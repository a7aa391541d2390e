// Stand-in for part of the Ultron dynamic-page engine SDK (com.alibaba.android.ultron), written beside
// the SDK files of the tree that it works with (it needs them, so it cannot live in stubs/).
// A plain stand-in: page data is kept as given; nothing is parsed from the server protocol
// and nothing is requested.
package com.alibaba.android.ultron.vfw.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.android.ultron.vfw.util.ViewUtil;
import com.alibaba.android.ultron.vfw.viewholder.RecyclerViewHolder;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.List;

/** Shows the body components of the engine's data source, each as an empty row. */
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

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(ViewUtil.createZeroHeightView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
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
