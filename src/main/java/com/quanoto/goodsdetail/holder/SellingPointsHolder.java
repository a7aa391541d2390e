/*
 * Hands the model's selling points to the selling-points view, once for each distinct model time
 * stamp. A repeat bind of the same model does no work.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.SellingPointsModel;
import com.quanoto.goodsdetail.widget.GoodsDetailSellingPointsView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = SellingPointsModel.class, view = GoodsDetailSellingPointsView.class)
public class SellingPointsHolder extends BaseViewHolder<SellingPointsModel> {
    /**
     * Last bound time stamp; because it starts at 0, a model with time 0 is not drawn by a new
     * holder.
     */
    private long mLastBindTime;

    public SellingPointsHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(SellingPointsModel data, int position, AdapterContext adapter) {
        if (data != null && this.itemView instanceof GoodsDetailSellingPointsView && this.mLastBindTime != data.time) {
            this.mLastBindTime = data.time;
            ((GoodsDetailSellingPointsView) this.itemView).setData(data.sellingPoints);
        }
    }
}
