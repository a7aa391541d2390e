package com.quanoto.modules.seeding.live.play.goodslist.holder;

import android.view.View;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import app.ui.corner.ListItem;

/**
 * A goods pop-up row that hears of its adapter once, when the pop-up's adapter creates it
 * (GoodsRecycleView.GoodsRecycleAdapter calls onHolderCreate). Rows that need nothing of it keep
 * the empty default.
 */
public abstract class CreateAwareHolder<T extends ListItem> extends BaseViewHolder<T> {

    public CreateAwareHolder(View itemView) {
        super(itemView);
    }

    /** The adapter that created this row. */
    public void onHolderCreate(MultiTypeAdapter adapter) {
    }
}
