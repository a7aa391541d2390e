/*
 * Pushes a goods-detail model into a deposit view inside a recycled list, rebinding only when the
 * model's time stamp has changed.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.GoodsDetailHolderModel;
import com.quanoto.goodsdetail.widget.GoodsDetailDepositView424;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
/**
 * 定金
 */
@ItemBinding(model = GoodsDetailHolderModel.class, view = GoodsDetailDepositView424.class, modelType = 7)
public class DepositHolder424 extends BaseViewHolder<GoodsDetailHolderModel> {
    /**
     * Time of the last bound model; it defaults to 0, so a model whose time is 0 is not bound
     * until its time changes.
     */
    private long mLastBindTime;

    public DepositHolder424(View itemView) { super(itemView); }

    @Override
    public void bindVM(GoodsDetailHolderModel model, int position, AdapterContext context) {
        // For example, two calls with time 5 update the view once, and a third call with time 6
        // updates it again.
        if (model != null && itemView instanceof GoodsDetailDepositView424 && mLastBindTime != model.time) {
            mLastBindTime = model.time;
            GoodsDetailDepositView424 itemView = ((GoodsDetailDepositView424)this.itemView);
            itemView.setStatusCallback(model.statusCallback);
            itemView.setData(model.goodsDetail, true);
        }
    }
}
