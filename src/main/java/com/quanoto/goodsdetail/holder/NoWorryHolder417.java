/*
 * Binds a NoWorryModel into a GoodsDetailNoWorryView417. Besides goodsNoWorryInfo, goodsId and
 * scmInfo, it passes noWorryExtra as the second argument, which NoWorryHolder does not use.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.NoWorryModel;
import com.quanoto.goodsdetail.widget.GoodsDetailNoWorryView417;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
/**
 * 放心保
 */
@ItemBinding(model = NoWorryModel.class, view = GoodsDetailNoWorryView417.class)
public class NoWorryHolder417 extends BaseViewHolder<NoWorryModel> {

    /**
     * Time of the last model bound. It is 0 before any bind, which a model with time 0 matches.
     */
    private long mLastBindTime;

    public NoWorryHolder417(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(NoWorryModel data, int position, AdapterContext adapter) {
        if (data == null) {
            return;
        }
        View of = itemView;
        if (!(of instanceof GoodsDetailNoWorryView417)) {
            return;
        }
        // A repeated model time leaves the view as it is; a new one rebinds all four values.
        if (this.mLastBindTime != data.time) {
            this.mLastBindTime = data.time;
            GoodsDetailNoWorryView417 view = (GoodsDetailNoWorryView417) of;
            view.setData(data.goodsNoWorryInfo, data.noWorryExtra, data.goodsId, data.scmInfo);
        }
    }
}
