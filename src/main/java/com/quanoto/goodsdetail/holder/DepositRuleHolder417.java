/*
 * Binds GoodsDetailDepositRuleView417 with the model's goods detail, pushing it only when the
 * model time differs from the last one bound. No exposure track is built.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.AppointmentModel;
import com.quanoto.goodsdetail.widget.GoodsDetailDepositRuleView417;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = AppointmentModel.class, modelType = 28, view = GoodsDetailDepositRuleView417.class)
public class DepositRuleHolder417 extends BaseViewHolder<AppointmentModel> {
    private long mLastBindTime;

    public DepositRuleHolder417(View view) {
        super(view);
    }

    @Override
    public void bindVM(AppointmentModel itemData, int position, AdapterContext adapter) {
        if (itemData == null) {
            return;
        }
        // The view type check guards the cast. If the view is some other type, nothing is bound
        // and the stored time is not changed.
        if (itemView instanceof GoodsDetailDepositRuleView417 && mLastBindTime != itemData.time) {
            mLastBindTime = itemData.time;
            ((GoodsDetailDepositRuleView417) itemView).setData(itemData.goodsDetail);
        }
    }
}
