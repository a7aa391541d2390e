/*
 * Binds the delivery block of the goods detail list and reports a single fixed exposure item for
 * it. bindVM pushes data only when the goods detail and its delivery info are both present and the
 * model time differs from the last one bound. bindExposureTrack tags the track with the goods id
 * whenever a goods detail exists.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.CouponModel;
import com.quanoto.goodsdetail.widget.GoodsDetailDeliveryView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;

import java.util.ArrayList;
import java.util.List;

@ItemBinding(model = CouponModel.class, modelType = 20, view = GoodsDetailDeliveryView.class)
public class DeliveryHolder extends BaseViewHolder<CouponModel> {
    private long mLastBindTime;

    public DeliveryHolder(View view) {
        super(view);
    }

    @Override
    public void bindVM(CouponModel itemData, int position, AdapterContext adapter) {
        if (itemData == null) {
            return;
        }
        // mLastBindTime is updated only when every condition passes. A model lacking delivery info
        // leaves it alone, so a later model with the same time can still bind.
        if (itemData.goodsDetail != null && itemData.goodsDetail.delivery != null && itemView instanceof GoodsDetailDeliveryView && mLastBindTime != itemData.time) {
            mLastBindTime = itemData.time;
            ((GoodsDetailDeliveryView) itemView).setData(itemData.goodsDetail, itemData.deliveryOption, itemData.extraData);
        }
    }

    @Override
    public ExposureTrack bindExposureTrack(CouponModel itemData, int position, ExposureTrack exposureTrack) {
        if (itemData == null || itemData.goodsDetail == null) {
            return null;
        }
        // Once a goods detail exists the track is always returned. Its single item carries exNum
        // and exTag of 1 and no scm.
        exposureTrack.setActionType("exposure");
        exposureTrack.setId(String.valueOf(itemData.goodsDetail.goodsId));
        List<ExposureItem> itemList = new ArrayList();
        ExposureItem item = new ExposureItem();
        item.Zone = "次日达";
        item.exNum = 1;
        item.exTag = 1;
        itemList.add(item);
        exposureTrack.setExContent(itemList);
        return exposureTrack;
    }
}
