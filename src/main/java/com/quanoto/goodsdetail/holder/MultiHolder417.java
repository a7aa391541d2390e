/*
 * Binds the same MultiModel as MultiHolder into a GoodsDetailMultiView417. It passes goodsDetail
 * and multiInfo whenever the model time differs from the one last bound.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.MultiModel;
import com.quanoto.goodsdetail.widget.GoodsDetailMultiView417;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = MultiModel.class, view = GoodsDetailMultiView417.class)
public class MultiHolder417 extends BaseViewHolder<MultiModel> {

    /**
     * Starts at 0, so a MultiModel with time 0 is never passed to the view.
     */
    private long mLastBindTime;

    public MultiHolder417(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(MultiModel data, int position, AdapterContext adapter) {
        if (data == null) {
            return;
        }
        View of = itemView;
        // Any other item view class makes the bind a no-op.
        if (!(of instanceof GoodsDetailMultiView417)) {
            return;
        }
        if (this.mLastBindTime != data.time) {
            this.mLastBindTime = data.time;
            GoodsDetailMultiView417 view = (GoodsDetailMultiView417) of;
            view.setData(data.goodsDetail, data.multiInfo);
        }
    }
}
