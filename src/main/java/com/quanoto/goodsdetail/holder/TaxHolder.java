package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.TaxModel;
import com.quanoto.goodsdetail.widget.GoodsDetailTaxView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.HolderBinder;

@HolderBinder(modelClass = TaxModel.class, viewClass = GoodsDetailTaxView.class)
public class TaxHolder extends BaseViewHolder<TaxModel> {
    private long mLastBindTime;

    public TaxHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(TaxModel data, int position, BrickAdapter adapter) {
        // taxInfo is required, while goodsId, isFactoryGoods and taxExtraInfo are passed as they
        // are.
        if (data != null && data.taxInfo != null && itemView instanceof GoodsDetailTaxView && mLastBindTime != data.time) {
            mLastBindTime = data.time;
            ((GoodsDetailTaxView) this.itemView).setData(data.taxInfo, data.goodsId, data.isFactoryGoods, data.taxExtraInfo);
        }
    }
}
