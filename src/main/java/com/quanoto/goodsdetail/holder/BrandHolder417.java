/*
 * Binds a BrandModel to a GoodsDetailBrandView417. It passes the goods detail and SKU data only
 * when the model's time differs from the one last bound.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.BrandModel;
import com.quanoto.goodsdetail.widget.GoodsDetailBrandView417;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
/**
 * 品牌店
 */
@ItemBinding(model = BrandModel.class, view = GoodsDetailBrandView417.class)
public class BrandHolder417 extends BaseViewHolder<BrandModel> {

    private long mLastBindTime;

    public BrandHolder417(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(BrandModel data, int position, AdapterContext adapter) {
        // Both goodsDetail and skuDataModel are required. If either is null, the view keeps its
        // old content and mLastBindTime stays as it was.
        if (data == null || data.goodsDetail == null || data.skuDataModel == null || !(itemView instanceof GoodsDetailBrandView417)) {
            return;
        }

        if (mLastBindTime != data.time) {
            mLastBindTime = data.time;
            ((GoodsDetailBrandView417) itemView).setData(data.goodsDetail, data.skuDataModel);
        }
    }
}
