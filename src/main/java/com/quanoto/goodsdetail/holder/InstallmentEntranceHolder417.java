/*
 * Binds GoodsDetailInstallmentView417 with the sku data and extra data once per distinct model
 * time, and builds no exposure track.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.InstallmentModel;
import com.quanoto.goodsdetail.widget.GoodsDetailInstallmentView417;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = InstallmentModel.class, modelType = 18, view = GoodsDetailInstallmentView417.class)
public class InstallmentEntranceHolder417 extends BaseViewHolder<InstallmentModel> {
    private long mLastBindTime;

    public InstallmentEntranceHolder417(View view) {
        super(view);
    }

    @Override
    public void bindVM(InstallmentModel itemData, int position, AdapterContext adapter) {
        if (itemData == null) {
            return;
        }
        // The instanceof check guards the cast. With another view type nothing is bound and the
        // stored time stays as it was, so a later bind can still try.
        if (itemView instanceof GoodsDetailInstallmentView417 && mLastBindTime != itemData.time) {
            mLastBindTime = itemData.time;
            ((GoodsDetailInstallmentView417) itemView).setData(itemData.skuDataModel, itemData.extraData);
        }
    }
}
