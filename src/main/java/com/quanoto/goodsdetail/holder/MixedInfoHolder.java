/*
 * Binds the mixed information section from a MixedInfoModel into a GoodsDetailMixedInfoView,
 * passing its list, title, goodsId and skuDataModel together. Binding happens only for a non-empty
 * list and a model time that differs from the last one bound.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.goodsdetail.holder.model.MixedInfoModel;
import com.quanoto.goodsdetail.widget.GoodsDetailMixedInfoView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = MixedInfoModel.class, view = GoodsDetailMixedInfoView.class)
public class MixedInfoHolder extends BaseViewHolder<MixedInfoModel> {

    private long mLastBindTime;

    public MixedInfoHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(MixedInfoModel data, int position, AdapterContext adapter) {
        // An empty mixedInfoList stops the bind before the view check, so the view keeps what it
        // showed before.
        if (data == null || CollectionUtils.isEmpty(data.mixedInfoList)) {
            return;
        }
        View of = itemView;
        if (!(of instanceof GoodsDetailMixedInfoView)) {
            return;
        }
        if (this.mLastBindTime != data.time) {
            this.mLastBindTime = data.time;
            GoodsDetailMixedInfoView view = (GoodsDetailMixedInfoView) of;
            view.setData(data.mixedInfoList, data.mixedInfoTitle, data.goodsId, data.skuDataModel);
        }
    }
}
