/*
 * Binds the installment entrance view with the model's sku data and extra data, pushing them only
 * when the model time differs from the last one bound. No exposure is reported.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.InstallmentModel;
import com.quanoto.goodsdetail.widget.GoodsDetailInstallmentView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = InstallmentModel.class, modelType = 18, view = GoodsDetailInstallmentView.class)
public class InstallmentEntranceHolder extends BaseViewHolder<InstallmentModel> {
    private long mLastBindTime;

    public InstallmentEntranceHolder(View view) {
        super(view);
    }

    @Override
    public void bindVM(InstallmentModel itemData, int position, AdapterContext adapter) {
        if (itemData == null) {
            return;
        }
        // Neither sku data nor extra data is checked, so the view may receive nulls. A fresh
        // holder's time of 0 means a model with time 0 is skipped.
        if (itemView instanceof GoodsDetailInstallmentView && mLastBindTime != itemData.time) {
            mLastBindTime = itemData.time;
            ((GoodsDetailInstallmentView) itemView).setData(itemData.skuDataModel, itemData.extraData);
        }
    }
}
