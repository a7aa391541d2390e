/*
 * RecyclerView that swaps with an optional empty view: when its adapter has no items, the empty
 * view shows and the list hides, and when it has items it is the other way round. An observer
 * registered on the current adapter rechecks on full changes, insertions and removals. Setting the
 * adapter or the empty view also rechecks at once.
 */
package com.quanoto.modules.brick.adapter.comm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.quanoto.base.ui.recyclerview.BaseSafetyRecyclerView;

public class RecycleViewComponent extends BaseSafetyRecyclerView {

    public RecycleViewComponent(Context context) {
        super(context);
    }

    public RecycleViewComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleViewComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private View emptyView;
    /**
     * Moves and in-place changes leave the count as it was, so only these three events recheck.
     */
    private NoOpDataObserver observer = new NoOpDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    /**
     * 更新 ui状态
     */
    private void checkEmpty() {
        if (emptyView == null || getAdapter() == null) {
            return;
        }
        boolean isEmpty = getAdapter().getItemCount() == 0;
        // With zero items the empty view becomes VISIBLE and this list GONE; any other count flips
        // both.
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        // The old adapter's registration is dropped first, so its later changes cannot toggle this
        // view's visibility.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }

        super.setAdapter(adapter);

        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }

        checkEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkEmpty();
    }

    /**
     * 空实现的 onChangeObserver
     *
     */
    public static abstract class NoOpDataObserver extends AdapterDataObserver {
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {}

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount,
                                       Object payload) {
            onItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {}

    }
}
