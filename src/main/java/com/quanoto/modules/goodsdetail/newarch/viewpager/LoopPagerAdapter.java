package com.quanoto.modules.goodsdetail.newarch.viewpager;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The pager's adapter when looping: the wrapped items repeat many times, and the pager starts in
 * the middle so that it can be swiped both ways for a long time. With one item or none there is
 * nothing to loop and the positions are the wrapped adapter's own.
 */
public class LoopPagerAdapter extends PagerWrapperAdapter {
    /** How many times the wrapped items repeat. */
    private static final int LOOP_COUNT = 1000;

    @SuppressWarnings("rawtypes")
    public LoopPagerAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    private boolean canLoop() {
        return getRealItemCount() > 1;
    }

    @Override
    public int getItemCount() {
        int real = getRealItemCount();
        return canLoop() ? real * LOOP_COUNT : real;
    }

    @Override
    public int toShowPosition(int adapterPosition) {
        int real = getRealItemCount();
        if (!canLoop()) {
            return adapterPosition;
        }
        int show = adapterPosition % real;
        return show < 0 ? show + real : show;
    }

    /**
     * The copy of showPosition in the middle of the repeats.
     */
    @Override
    public int toAdapterPosition(int showPosition) {
        int real = getRealItemCount();
        if (!canLoop()) {
            return showPosition;
        }
        return real * (LOOP_COUNT / 2) + toShowPosition(showPosition);
    }
}
