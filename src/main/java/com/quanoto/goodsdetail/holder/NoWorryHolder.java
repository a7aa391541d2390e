/*
 * Binds the NoWorryModel's goodsNoWorryInfo, goodsId and scmInfo into a GoodsDetailNoWorryView,
 * and redoes this only when the model time changes.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.NoWorryModel;
import com.quanoto.goodsdetail.widget.GoodsDetailNoWorryView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
/**
 * 放心保
 */
@ItemBinding(model = NoWorryModel.class, view = GoodsDetailNoWorryView.class)
public class NoWorryHolder extends BaseViewHolder<NoWorryModel> {

    private long mLastBindTime;

    public NoWorryHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(NoWorryModel data, int position, AdapterContext adapter) {
        // A null model is dropped; the info, id and scm fields are passed on without further
        // checks.
        if (data == null) {
            return;
        }
        View of = itemView;
        if (!(of instanceof GoodsDetailNoWorryView)) {
            return;
        }
        // mLastBindTime is set right before setData, so it names the last model that was sent to
        // the view.
        if (this.mLastBindTime != data.time) {
            this.mLastBindTime = data.time;
            GoodsDetailNoWorryView view = (GoodsDetailNoWorryView) of;
            view.setData(data.goodsNoWorryInfo, data.goodsId, data.scmInfo);
        }
    }
}
