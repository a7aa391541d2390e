/*
 * Identity mapping for the pager wrapper: the item count and positions equal the wrapped
 * adapter's, so pages neither repeat nor wrap around, unlike the looping adapter.
 */
package com.quanoto.modules.goodsdetail.newarch.viewpager;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The pager's adapter without looping: the positions are the wrapped adapter's own.
 */
public class NormalPagerAdapter extends PagerWrapperAdapter {

    @SuppressWarnings("rawtypes")
    public NormalPagerAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public int getItemCount() {
        // Read live from the wrapped adapter on each call.
        return getRealItemCount();
    }

    @Override
    public int toShowPosition(int adapterPosition) {
        return adapterPosition;
    }

    @Override
    public int toAdapterPosition(int showPosition) {
        return showPosition;
    }
}
