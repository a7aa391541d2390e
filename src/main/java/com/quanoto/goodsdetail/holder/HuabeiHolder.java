/*
 * On a new model time, bindVM pushes the huabei info, sku data and callback into the view. When
 * sku data exists, it also registers the item view with ExposureTracker under "installment".
 * bindExposureTrack separately fills the passed track with an installment item and returns it even
 * when the model is null.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.HuabeiModel;
import com.quanoto.goodsdetail.widget.GoodsDetailHuabeiView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.exposure.ExposureTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * No type is given in ItemBinding. Binds the huabei info and reports installment exposure.
 */
@ItemBinding(model = HuabeiModel.class, view = GoodsDetailHuabeiView.class)
public class HuabeiHolder extends BaseViewHolder<HuabeiModel> {
    private long mLastBindTime;

    public HuabeiHolder(View view) {
        super(view);
    }

    @Override
    public void bindVM(HuabeiModel itemData, int position, AdapterContext adapter) {
        if (itemData == null) {
            return;
        }
        if (itemView instanceof GoodsDetailHuabeiView && mLastBindTime != itemData.time) {
            mLastBindTime = itemData.time;
            ((GoodsDetailHuabeiView) itemView).setData(itemData.huabeiInfo, itemData.skuDataModel, itemData.huabeiCallback);
            // Registration happens only on a fresh bind with sku data. A repeat of the same time
            // does not register again, and a model without sku data is drawn but not registered.
            if (itemData.skuDataModel != null) {
                ExposureTracker.bindExposure(itemView, "installment", null, null);
            }
        }
    }

    @Override
    public ExposureTrack bindExposureTrack(HuabeiModel itemData, int position, ExposureTrack exposureTrack) {
        // Never returns null. With no model or no sku data, the action type and item are still set
        // and the track's id is left as it came in.
        exposureTrack.setActionType("exposure");
        List<ExposureItem> itemList = new ArrayList();
        ExposureItem item = new ExposureItem();
        if (itemData != null && itemData.skuDataModel != null) {
            exposureTrack.setId(String.valueOf(itemData.skuDataModel.goodsId));
        }
        item.Zone = "installment";
        itemList.add(item);
        exposureTrack.setExContent(itemList);
        return exposureTrack;
    }
}
