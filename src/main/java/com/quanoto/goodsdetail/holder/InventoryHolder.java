/*
 * Binds the inventory block with the model's inventory and reports one exposure item for the
 * block. bindVM pushes the inventory only when the model time differs from the last one bound.
 * bindExposureTrack always fills and returns the track, taking the item's scm from the first entry
 * of the inventory list when that list has entries.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.InventoryModel;
import com.quanoto.goodsdetail.widget.GoodsDetailInventoryView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * No type is given in ItemBinding. Binds the inventory block and reports its exposure.
 */
@ItemBinding(model = InventoryModel.class, view = GoodsDetailInventoryView.class)
public class InventoryHolder extends BaseViewHolder<InventoryModel> {
    private long mLastBindTime;

    public InventoryHolder(View view) {
        super(view);
    }

    @Override
    public void bindVM(InventoryModel itemData, int position, AdapterContext adapter) {
        if (itemData == null) {
            return;
        }
        if (itemView instanceof GoodsDetailInventoryView && mLastBindTime != itemData.time) {
            mLastBindTime = itemData.time;
            ((GoodsDetailInventoryView) itemView).setData(itemData.inventory);
        }
    }

    @Override
    public ExposureTrack bindExposureTrack(InventoryModel itemData, int position, ExposureTrack exposureTrack) {
        // Runs even for a null model: the track is still returned with the action type and one
        // item, only without an scm and without an id set here.
        exposureTrack.setActionType("已入选清单版块曝光");
        List<ExposureItem> itemList = new ArrayList<>();
        ExposureItem item1 = new ExposureItem();
        item1.Zone = "已入选清单";
        // Example: a list with three entries gives the scm of entry 0. A null or empty list leaves
        // scm at the item's default.
        if (itemData != null && itemData.inventory != null && itemData.inventory.article4BuyListVos != null && itemData.inventory.article4BuyListVos.size() > 0) {
            item1.scm = itemData.inventory.article4BuyListVos.get(0).scmInfo;
        }
        itemList.add(item1);
        exposureTrack.setExContent(itemList);
        return exposureTrack;
    }
}
