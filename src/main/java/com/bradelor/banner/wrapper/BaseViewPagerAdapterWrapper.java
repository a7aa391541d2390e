/*
 * Wraps another RecyclerView.Adapter and translates between the positions it displays and the
 * wrapped adapter's real positions. Subclasses supply the two mapping functions and the item
 * count. View holder creation goes straight to the wrapped adapter, so the wrapper adds no view
 * types of its own.
 */
package com.bradelor.banner.wrapper;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class BaseViewPagerAdapterWrapper extends RecyclerView.Adapter {

    /**
     * Subclasses read its count and pass binding and view types to it. It is set by the
     * constructor.
     */
    public RecyclerView.Adapter wrappedAdapter;

    static {
        ReportUtil.addClassCallTime(501824766);
    }

    public BaseViewPagerAdapterWrapper(RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * 将真实位置转换为显示位置
     */
    public abstract int toOffsetPosition(int realPosition);

    public abstract int toRealPosition(int offsetPosition);

    /** The real (wrapped adapter) position of a displayed position. */
    public int getRealPosition(int adapterPosition) {
        return toRealPosition(adapterPosition);
    }

    /** The displayed position of a real (wrapped adapter) position. */
    public int getAdapterPosition(int realPosition) {
        return toOffsetPosition(realPosition);
    }

}
