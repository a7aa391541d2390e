/*
 * Pushes the model's content into the illustrate view once per distinct model time.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.IllustrateModel;
import com.quanoto.goodsdetail.widget.GoodsDetailIllustrateView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
/**
 * No type is given in ItemBinding. Binds the illustrate content together with the goods id and
 * reports no exposure.
 */
@ItemBinding(model = IllustrateModel.class, view = GoodsDetailIllustrateView.class)
public class IllustrateHolder extends BaseViewHolder<IllustrateModel> {
    private long mLastBindTime;

    public IllustrateHolder(View view) {
        super(view);
    }

    @Override
    public void bindVM(IllustrateModel itemData, int position, AdapterContext adapter) {
        if (itemData == null) {
            return;
        }
        // A repeat bind with the same time leaves the view as it was. The fields passed to setData
        // are not null-checked here; only the model itself is.
        if (itemView instanceof GoodsDetailIllustrateView && mLastBindTime != itemData.time) {
            mLastBindTime = itemData.time;
            ((GoodsDetailIllustrateView) itemView).setData(itemData.illustrate, itemData.goodsId);
        }
    }
}
