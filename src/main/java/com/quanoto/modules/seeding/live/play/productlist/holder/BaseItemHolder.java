/*
 * Base for product-list holders whose models extend BaseModel. When the adapter creates a holder,
 * it copies the adapter's item listener into the inherited doter field, which statistics code
 * reads.
 */
package com.quanoto.modules.seeding.live.play.productlist.holder;

import android.view.View;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.seeding.live.play.productlist.model.BaseModel;

public abstract class BaseItemHolder<T extends BaseModel> extends BaseViewHolder<T> {
    public BaseItemHolder(View itemView) {
        super(itemView);
    }

    public void onHolderCreate(MultiTypeAdapter handler) {
        doter = handler.getItemListener();
    }
}
