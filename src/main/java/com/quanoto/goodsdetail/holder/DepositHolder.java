/*
 * Binds the deposit block whenever the model time differs from the last one bound. The view first
 * receives the model's status callback and then the goods detail. No exposure track is built here.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.AppointmentModel;
import com.quanoto.goodsdetail.widget.GoodsDetailDepositView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = AppointmentModel.class, modelType = 7, view = GoodsDetailDepositView.class)
public class DepositHolder extends BaseViewHolder<AppointmentModel> {
    private long mLastBindTime;

    public DepositHolder(View view) {
        super(view);
    }

    @Override
    public void bindVM(AppointmentModel itemData, int position, AdapterContext adapter) {
        if (itemData == null) {
            return;
        }
        // Both calls run only on a new time, so a repeat bind with the same time keeps the
        // callback set earlier.
        if (itemView instanceof GoodsDetailDepositView && mLastBindTime != itemData.time) {
            mLastBindTime = itemData.time;
            GoodsDetailDepositView goodsDetailDepositView = (GoodsDetailDepositView) itemView;
            // Set before setData, so the callback is already on the view during that call.
            goodsDetailDepositView.setStatusCallback(itemData.statusCallback);
            goodsDetailDepositView.setData(itemData.goodsDetail, false);
        }
    }
}
