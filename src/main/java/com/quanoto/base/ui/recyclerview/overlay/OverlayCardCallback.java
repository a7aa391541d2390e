/*
 * Drives a stacked-card RecyclerView through ItemTouchHelper. While the top card is dragged,
 * onChildDraw fades it and grows and shifts the cards beneath it in proportion to how far it has
 * moved. When a swipe completes, onSwiped moves the swiped item to index 0 of items, so the deck
 * cycles instead of shrinking. The public adapter, items and recyclerView fields are read during
 * drawing and swiping, so they must be assigned before the helper is attached; swipeListener is
 * optional.
 */
package com.quanoto.base.ui.recyclerview.overlay;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.codetrack.sdk.util.ReportUtil;

import lib.common.base.ui.stack.config.CardStackConfig;
import com.quanoto.base.util.collections.CollectionUtils;

import java.util.List;

public class OverlayCardCallback<T> extends ItemTouchHelper.SimpleCallback {
    public RecyclerView.Adapter adapter;
    public List<T> items;
    public RecyclerView recyclerView;
    public SwipeListener swipeListener;

    static {
        ReportUtil.addClassCallTime(-1667837593);
    }

    public interface SwipeListener {
        void onCardSwiped();
    }

    /**
     * Zero drag and zero swipe directions are passed here, so onSwiped is reached only once
     * directions are supplied elsewhere, for example by a subclass or through setDefaultSwipeDirs.
     */
    protected OverlayCardCallback() {
        super(0, 0);
    }

    @Override // android.support.v7.widget.helper.ItemTouchHelper.Callback
    public boolean onMove(RecyclerView recyclerView2, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder2) {
        // Returning false rejects every drag-to-reorder move.
        return false;
    }

    /** Drag distance at which the top card counts as fully swiped away. */
    public float getFullSwipeDistance(RecyclerView.ViewHolder viewHolder) {
        // This is half the list width, so with a 1000 px wide list a card counts as fully swiped
        // at 500 px.
        return ((float) this.recyclerView.getWidth()) * 0.5f;
    }

    @Override // android.support.v7.widget.helper.ItemTouchHelper.Callback
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView2, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(canvas, recyclerView2, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // The ratio is the straight-line drag distance over the full swipe distance. For example,
        // dX 300 and dY 400 over 500 gives 1.0, and larger drags are capped at 1 so the scaling
        // below never overshoots.
        double ratio = Math.sqrt((dX * dX) + (dY * dY)) / ((double) getFullSwipeDistance(viewHolder));
        if (ratio > 1.0d) {
            ratio = 1.0d;
        }
        if (!(viewHolder == null || viewHolder.itemView == null)) {
            // Alpha runs from 1.1 at rest down to 0.1 when the card is fully swiped.
            viewHolder.itemView.setAlpha((float) (1.0d - ratio + 0.1d));
        }
        int count = recyclerView2.getChildCount();
        // Cards below the top one grow back toward full size and slide into place as the swipe progresses
        for (int i = 0; i < count; i++) {
            View itemView = recyclerView2.getChildAt(i);
            // The last child is treated as the top card (z 0) and is left alone; z counts how many
            // cards sit above each child.
            int z = (count - i) - 1;
            if (z > 0) {
                // Each layer starts 0.08 smaller per level and regains 0.08 as the ratio reaches
                // 1, so at z 1 and ratio 0.5 the scale is 1 - 0.08 + 0.04 = 0.96.
                float ratioFloat = (float) ((1.0f - ((float) z) * 0.08f) + 0.07999999821186066d * ratio);
                itemView.setScaleY(ratioFloat);
                // Only the three layers nearest the top get horizontal scale and offset; deeper
                // layers change height only.
                if (z < 4) {
                    itemView.setScaleX(ratioFloat);
                    int offset = CardStackConfig.sLayoutOffset;
                    // With an offset of 20 and a ratio of 0.5, a card at z 1 moves from 20 to 10.
                    // At ratio 1 each card lands on the resting offset of the card above it.
                    itemView.setTranslationX((float) (z * offset - offset * ratio));
                }
            }
        }
    }

    @Override // android.support.v7.widget.helper.ItemTouchHelper.Callback
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // When items is empty the swipe is ignored entirely, and the listener is not called
        // either.
        if (!CollectionUtils.isEmpty(this.items)) {
            // The swiped item is reinserted at the front, so the list keeps its size and the same
            // cards come round again.
            this.items.add(0, this.items.remove(viewHolder.getLayoutPosition()));
            this.adapter.notifyDataSetChanged();
            int count = this.recyclerView.getChildCount();
            if (count > 0) {
                ViewGroup recyclerView2 = this.recyclerView;
                View top = recyclerView2.getChildAt(count - 1);
                if (top != null) {
                    // Full opacity is restored on the last child because onChildDraw left the
                    // dragged view faded and that view may be rebound.
                    top.setAlpha(1.0f);
                }
            }
            if (this.swipeListener != null) {
                this.swipeListener.onCardSwiped();
            }
        }
    }
}
