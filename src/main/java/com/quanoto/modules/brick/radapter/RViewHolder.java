/*
 * A base RecyclerView holder that takes its context from the item view, starts its index at 0, and
 * carries an adapter and item for subclasses, which implement bindData.
 */
package com.quanoto.modules.brick.radapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class RViewHolder<T> extends RecyclerView.ViewHolder {
    public final Context context;
    /**
     * Set to 0 in the constructor; any other value comes from outside this class.
     */
    public Integer index;
    public RAdapter<T> adapter;
    public T item;

    static {
        ReportUtil.addClassCallTime(-1053585354);
    }

    public RViewHolder(View item) {
        super(item);
        this.context = item.getContext();
        this.index = 0;
    }

    public abstract void bindData();
}
