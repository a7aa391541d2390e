/*
 * Binds a MultiModel into a GoodsDetailMultiView by handing over its goodsDetail and multiInfo,
 * once for each distinct model time.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.MultiModel;
import com.quanoto.goodsdetail.widget.GoodsDetailMultiView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = MultiModel.class, view = GoodsDetailMultiView.class)
public class MultiHolder extends BaseViewHolder<MultiModel> {

    private long mLastBindTime;

    public MultiHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(MultiModel data, int position, AdapterContext adapter) {
        // Only a null model is refused; goodsDetail and multiInfo are passed on without checks.
        if (data == null) {
            return;
        }
        View of = itemView;
        if (!(of instanceof GoodsDetailMultiView)) {
            return;
        }
        // For example, binds at times 5, 5 and 6 call setData twice, for 5 and for 6.
        if (this.mLastBindTime != data.time) {
            this.mLastBindTime = data.time;
            GoodsDetailMultiView view = (GoodsDetailMultiView) of;
            view.setData(data.goodsDetail, data.multiInfo);
        }
    }
}
