package com.bradelor.switcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import common.widget.switcher.SwitcherItemAdapter;

/**
 * Shows one item of a list at a time in a row the adapter makes, and moves on to the next one every
 * few seconds while it is on screen (back to the first after the last).
 */
public class KLViewSwitcher<T> extends FrameLayout {
    private static final long INTERVAL = 3000L;

    private List<T> items;
    private SwitcherItemAdapter<T> adapter;
    private View itemView;
    private int index;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (items != null && items.size() > 1) {
                show((index + 1) % items.size());
                postDelayed(this, INTERVAL);
            }
        }
    };

    public KLViewSwitcher(Context context) {
        super(context);
    }

    public KLViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<T> items, SwitcherItemAdapter<T> adapter) {
        removeCallbacks(next);
        removeAllViews();
        this.items = items;
        this.adapter = adapter;
        if (items == null || items.isEmpty() || adapter == null) {
            itemView = null;
            return;
        }
        itemView = adapter.makeView();
        addView(itemView);
        show(0);
        if (isAttachedToWindow()) {
            postDelayed(next, INTERVAL);
        }
    }

    /** The position of the item shown. */
    public int getIndex() {
        return index;
    }

    private void show(int position) {
        index = position;
        adapter.bind(itemView, items.get(position));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(next);
        postDelayed(next, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
