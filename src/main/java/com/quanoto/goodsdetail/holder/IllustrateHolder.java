package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.IllustrateModel;
import com.quanoto.goodsdetail.widget.GoodsDetailIllustrateView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.HolderSpec;

/**
 * No type is given in HolderSpec. Binds the illustrate content together with the goods id and
 * reports no exposure.
 */
@HolderSpec(model = IllustrateModel.class, view = GoodsDetailIllustrateView.class)
public class IllustrateHolder extends BaseViewHolder<IllustrateModel> {
    private long mLastBindTime;

    public IllustrateHolder(View view) {
        super(view);
    }

    @Override
    public void bindVM(IllustrateModel itemData, int position, BrickAdapter adapter) {
        if (itemData == null) {
            return;
        }
        // setData runs only when the model time differs from the last bound one.
        if (itemView instanceof GoodsDetailIllustrateView && mLastBindTime != itemData.time) {
            mLastBindTime = itemData.time;
            ((GoodsDetailIllustrateView) itemView).setData(itemData.illustrate, itemData.goodsId);
        }
    }
}
