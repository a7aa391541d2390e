/*
 * Binds GoodsDetailDeliveryView417 and reports one exposure item for it. Data reaches the view
 * only when the goods detail and its delivery info exist and the model time differs from the last
 * one bound. The exposure track gets the goods id and a single item with zone and position set,
 * and is returned whenever a goods detail is present.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.CouponModel;
import com.quanoto.goodsdetail.widget.GoodsDetailDeliveryView417;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;

import java.util.ArrayList;
import java.util.List;

@ItemBinding(model = CouponModel.class, modelType = 20, view = GoodsDetailDeliveryView417.class)
public class DeliveryHolder417 extends BaseViewHolder<CouponModel> {
    private long mLastBindTime;

    public DeliveryHolder417(View view) {
        super(view);
    }

    @Override
    public void bindVM(CouponModel itemData, int position, AdapterContext adapter) {
        if (itemData == null) {
            return;
        }
        // The time is recorded only after the null checks and the view type check pass, so a
        // rejected model cannot block a later valid one with the same time.
        if (itemData.goodsDetail != null && itemData.goodsDetail.delivery != null && itemView instanceof GoodsDetailDeliveryView417 && mLastBindTime != itemData.time) {
            mLastBindTime = itemData.time;
            ((GoodsDetailDeliveryView417) itemView).setData(itemData.goodsDetail, itemData.deliveryOption, itemData.extraData);
        }
    }

    @Override
    public ExposureTrack bindExposureTrack(CouponModel itemData, int position, ExposureTrack exposureTrack) {
        if (itemData == null || itemData.goodsDetail == null) {
            return null;
        }
        // Unlike DeliveryHolder, no exNum or exTag is set on the item.
        exposureTrack.setActionType("曝光");
        exposureTrack.setId(String.valueOf(itemData.goodsDetail.goodsId));
        List<ExposureItem> itemList = new ArrayList();
        ExposureItem item = new ExposureItem();
        item.Zone = "物流服务";
        item.position = "物流";
        itemList.add(item);
        exposureTrack.setExContent(itemList);
        return exposureTrack;
    }
}
