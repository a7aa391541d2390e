/*
 * Keeps a staggered RecyclerView's item decorations in step with its data. Insertions, moves and
 * removals reported by the adapter schedule an invalidation of the decorations, while content-only
 * changes go only to the base class. The view is held weakly so registering this observer does not
 * keep it alive.
 */
package com.quanoto.modules.personalcenter.staggered;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

public class PCStaggeredAdapterDataObserver extends RecyclerView.AdapterDataObserver {

    /**
     * Once the RecyclerView is collected, get() returns null and refreshDecorations does nothing.
     */
    public WeakReference<RecyclerView> recyclerViewRef;

    static {
        ReportUtil.addClassCallTime(-357236100);
    }

    public PCStaggeredAdapterDataObserver(RecyclerView recyclerview) {
        this.recyclerViewRef = new WeakReference<>(recyclerview);
    }

    /**
     * 瀑布流数据变化后，刷新ItemDecoration
     */
    public void invalidateDecorations(final RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        if (recyclerView.getItemDecorationCount() > 0) {
            // Posting defers the invalidation until the current adapter notification has been
            // handled. Any exception it throws is swallowed, which leaves the decorations as they
            // were.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        recyclerView.invalidateItemDecorations();
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    public final void refreshDecorations() {
        if (recyclerViewRef != null) {
            RecyclerView recyclerView = recyclerViewRef.get();
            if (recyclerView != null) {
                invalidateDecorations(recyclerView);
            }
        }
    }

    @Override
    public void onChanged() {
        super.onChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        super.onItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        refreshDecorations();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        refreshDecorations();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        refreshDecorations();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        super.onItemRangeChanged(positionStart, itemCount, payload);
    }

}
