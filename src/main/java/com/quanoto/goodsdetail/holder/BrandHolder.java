/*
 * Binds a BrandModel to a GoodsDetailBrandView. It hands over the goods detail and SKU data only
 * when the model's time differs from the last one bound.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.BrandModel;
import com.quanoto.goodsdetail.widget.GoodsDetailBrandView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
/**
 * 品牌店
 */
@ItemBinding(model = BrandModel.class, view = GoodsDetailBrandView.class)
public class BrandHolder extends BaseViewHolder<BrandModel> {

    private long mLastBindTime;

    public BrandHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(BrandModel data, int position, AdapterContext adapter) {
        // Both goodsDetail and skuDataModel must be present. If either is missing, the view keeps
        // its previous content and mLastBindTime is unchanged.
        if (data == null || data.goodsDetail == null || data.skuDataModel == null || !(itemView instanceof GoodsDetailBrandView)) {
            return;
        }

        if (mLastBindTime != data.time) {
            mLastBindTime = data.time;
            ((GoodsDetailBrandView) itemView).setData(data.goodsDetail, data.skuDataModel);
        }
    }
}
