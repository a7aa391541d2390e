/*
 * Binds a ComboModel2 to a GoodsDetailComboView. It passes the goods detail and combo list only
 * when the model's time differs from the last one bound, so repeated binds of the same model leave
 * the view alone.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.ComboModel2;
import com.quanoto.goodsdetail.widget.GoodsDetailComboView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
/**
 * 套餐
 */
@ItemBinding(model = ComboModel2.class, view = GoodsDetailComboView.class)
public class ComboHolder extends BaseViewHolder<ComboModel2> {

    /**
     * Starts at 0, so a model with time 0 is treated as already shown.
     */
    private long mLastBindTime;

    public ComboHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(ComboModel2 data, int position, AdapterContext adapter) {
        if (data == null || !(itemView instanceof GoodsDetailComboView)) {
            return;
        }

        if (mLastBindTime != data.time) {
            mLastBindTime = data.time;
            ((GoodsDetailComboView) itemView).setData(data.goodsDetail, data.comboList);
        }
    }
}
