/*
 * Binds a promotion model to the promotion entrance view and reports its exposure. bindVM passes
 * the promotion and goods id to the view once per distinct model time stamp. bindExposureTrack
 * adds one item per promotion entry and then a summary item. The summary item's content is the
 * status code from getWhiteBarStatus, worked out over the same entry list.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.goodsdetail.holder.model.PromotionEntranceModel;
import com.quanoto.goodsdetail.model.GoodsPromotion;
import com.quanoto.goodsdetail.widget.GoodsDetailPromotionEntranceView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;

import java.util.ArrayList;
import java.util.List;

@ItemBinding(model = PromotionEntranceModel.class, view = GoodsDetailPromotionEntranceView.class)
public class PromotionEntranceHolder extends BaseViewHolder<PromotionEntranceModel> {
    private long mLastBindTime;

    public PromotionEntranceHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(PromotionEntranceModel data, int position, AdapterContext adapter) {
        if (data != null && this.itemView instanceof GoodsDetailPromotionEntranceView && this.mLastBindTime != data.time) {
            this.mLastBindTime = data.time;
            ((GoodsDetailPromotionEntranceView) this.itemView).setData(data.goodsPromotion, data.goodsId);
        }
    }

    @Override
    public ExposureTrack bindExposureTrack(PromotionEntranceModel model, int itemIndex, ExposureTrack exposureTrack) {
        // With no promotion there is no exposure: the method returns null and does not touch the
        // given track.
        if (model == null || model.goodsPromotion == null) {
            return null;
        }
        exposureTrack.setActionType("exposure");
        exposureTrack.setId(String.valueOf(model.goodsId));

        List<ExposureItem> exposureItemList = new ArrayList<>();
        ExposureItem exposureItem = new ExposureItem();
        exposureItem.Zone = "促销模块";
        exposureItem.exNum = 1;
        exposureItem.exTag = 1;
        // Example: entries of types 2 and 1 give "2", a single type-1 entry gives "1", and a list
        // with no type-1 entry gives "0".
        exposureItem.content = String.valueOf(getWhiteBarStatus(model.goodsPromotion));
        List<GoodsPromotion.PromotionItem> list = model.goodsPromotion.getContents();
        if (CollectionUtils.isNotEmpty(list)) {
            for (GoodsPromotion.PromotionItem item : list) {
                ExposureItem contentItem = new ExposureItem();
                contentItem.Zone = "促销模块详情";
                // Each entry's title becomes its position label, and its scm info is copied
                // across.
                contentItem.position = item.getTitle();
                contentItem.scm = item.scmInfo;
                exposureItemList.add(contentItem);
            }
        }
        // The summary item is appended after all per-entry items, so it is always the last element
        // of the list.
        exposureItemList.add(exposureItem);
        exposureTrack.setExContent(exposureItemList);
        return exposureTrack;
    }

    // 0: no item of type 1, 1: the only item is of type 1, 2: type 1 among other items
    private int getWhiteBarStatus(final GoodsPromotion model) {
        if (model == null || CollectionUtils.isEmpty(model.getContents())) {
            return 0;
        }
        final List<GoodsPromotion.PromotionItem> list = model.getContents();
        // Two type-1 entries fail this size test and fall through to the loop, which returns 2.
        final boolean onlyWhiteBar = list.size() == 1 && list.get(0).type == 1;
        if (onlyWhiteBar) {
            return 1;
        }
        boolean hasWhiteBar = false;
        // The loop stops at the first type-1 entry; later entries are not read.
        for (final GoodsPromotion.PromotionItem item : list) {
            if (item.type == 1) {
                hasWhiteBar = true;
                break;
            }
        }
        return hasWhiteBar ? 2 : 0;
    }
}
