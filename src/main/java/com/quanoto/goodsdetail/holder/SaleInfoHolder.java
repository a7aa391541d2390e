package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.CouponModel;
import com.quanoto.goodsdetail.widget.GoodsDetailSaleInfoView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.HolderBinder;

/**
 * Uses CouponModel with modelType 12; SaleInfoHolder417 uses the same pair.
 */
@HolderBinder(modelClass = CouponModel.class, modelType = 12, viewClass = GoodsDetailSaleInfoView.class)
public class SaleInfoHolder extends BaseViewHolder<CouponModel> {
    private long mLastBindTime;

    public SaleInfoHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(CouponModel data, int position, BrickAdapter adapter) {
        // goodsDetail is not checked here and is handed to setData as it is.
        if (data != null && this.itemView instanceof GoodsDetailSaleInfoView && this.mLastBindTime != data.time) {
            this.mLastBindTime = data.time;
            ((GoodsDetailSaleInfoView) this.itemView).setData(data.goodsDetail);
        }
    }
}
