package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.InstallmentModel;
import com.quanoto.goodsdetail.widget.GoodsDetailInstallmentView417;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.HolderSpec;

/**
 * Shares type 18 and InstallmentModel with InstallmentEntranceHolder but binds
 * GoodsDetailInstallmentView417.
 */
@HolderSpec(model = InstallmentModel.class, type = 18, view = GoodsDetailInstallmentView417.class)
public class InstallmentEntranceHolder417 extends BaseViewHolder<InstallmentModel> {
    private long mLastBindTime;

    public InstallmentEntranceHolder417(View view) {
        super(view);
    }

    @Override
    public void bindVM(InstallmentModel itemData, int position, BrickAdapter adapter) {
        if (itemData == null) {
            return;
        }
        // Binding is skipped when itemView is of another class or the model time is unchanged.
        if (itemView instanceof GoodsDetailInstallmentView417 && mLastBindTime != itemData.time) {
            mLastBindTime = itemData.time;
            ((GoodsDetailInstallmentView417) itemView).setData(itemData.skuDataModel, itemData.actionCallback);
        }
    }
}
