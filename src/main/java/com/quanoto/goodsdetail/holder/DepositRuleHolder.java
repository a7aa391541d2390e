/*
 * Passes the model's goods detail to the deposit rule view whenever the model time differs from
 * the last one bound. It reports no exposure.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.AppointmentModel;
import com.quanoto.goodsdetail.widget.GoodsDetailDepositRuleView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = AppointmentModel.class, modelType = 28, view = GoodsDetailDepositRuleView.class)
public class DepositRuleHolder extends BaseViewHolder<AppointmentModel> {
    private long mLastBindTime;

    public DepositRuleHolder(View view) {
        super(view);
    }

    @Override
    public void bindVM(AppointmentModel itemData, int position, AdapterContext adapter) {
        if (itemData == null) {
            return;
        }
        // A fresh holder holds 0, so a model whose time is 0 is skipped on the first bind. Any
        // other time is pushed once and repeats of it are ignored.
        if (itemView instanceof GoodsDetailDepositRuleView && mLastBindTime != itemData.time) {
            mLastBindTime = itemData.time;
            ((GoodsDetailDepositRuleView) itemView).setData(itemData.goodsDetail);
        }
    }
}
