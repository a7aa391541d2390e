/*
 * Binds the coupon and promotion entry block of the goods detail list and reports its exposure.
 * bindVM pushes the goods detail and extra data into the entry view, but skips the call when the
 * model's time matches the last one bound, so rebinding unchanged data does no view work.
 * bindExposureTrack builds up to two exposure items, one for the coupon entry and one for the
 * promotion entry. Each is added only when its source list is non-empty, and the track is returned
 * only if at least one item was added.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.goodsdetail.holder.model.CouponModel;
import com.quanoto.goodsdetail.model.CouponAreaModuleDTO;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsDetailScm;
import com.quanoto.goodsdetail.model.GoodsPromotion;
import com.quanoto.goodsdetail.widget.GoodsDetailCouponPromotionView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;

import java.util.ArrayList;
import java.util.List;

@ItemBinding(model = CouponModel.class, modelType = 39, view = GoodsDetailCouponPromotionView.class)
public final class CouponPromotionHolder extends BaseViewHolder<CouponModel> {
    /**
     * Time of the last model pushed into the view. It is 0 on a new holder, so a model whose time
     * is 0 is not pushed until a different time has been bound.
     */
    private long mLastBindTime;

    public CouponPromotionHolder(View view) {
        super(view);
    }

    @Override
    public final void bindVM(CouponModel itemData, int position, AdapterContext adapter) {
        if (itemData == null) {
            return;
        }
        // The time check makes repeated binds of the same model cost nothing. A model with a new
        // time is pushed again even if its content is equal.
        if (itemView instanceof GoodsDetailCouponPromotionView && mLastBindTime != itemData.time) {
            mLastBindTime = itemData.time;
            ((GoodsDetailCouponPromotionView) itemView).setData(itemData.goodsDetail, itemData.extraData);
        }
    }

    @Override
    public final ExposureTrack bindExposureTrack(CouponModel itemData, int position, ExposureTrack exposureTrack) {
        // With no goods detail there is nothing to tag, so null is returned and the passed-in
        // track is left unchanged.
        if ((itemData != null ? itemData.goodsDetail : null) == null) {
            return null;
        }

        List<ExposureItem> itemList = new ArrayList();

        // 优惠券入口曝光
        GoodsDetail goodsDetail = itemData.goodsDetail;
        CouponAreaModuleDTO couponAreaModuleDTO = goodsDetail == null ? null : goodsDetail.couponAreaModuleDTO;
        // When the coupon area module is missing, null is handed to isNotEmpty instead of
        // dereferencing the module.
        if (CollectionUtils.isNotEmpty(couponAreaModuleDTO == null ? null : couponAreaModuleDTO.couponStr)) {
            exposureTrack.setActionType("曝光");
            exposureTrack.setId(String.valueOf(itemData.goodsDetail.goodsId));
            ExposureItem item = new ExposureItem();
            item.Zone = "优惠券入口";
            item.position = "领券";
            item.scm = itemData.goodsDetail == null
                ? null : itemData.goodsDetail.goodsDetailScm == null
                ? null : itemData.goodsDetail.goodsDetailScm.couponPositionScm;
            itemList.add(item);
        }

        // 促销入口曝光
        GoodsDetail goodsDetail1 = itemData.goodsDetail;
        GoodsPromotion promotionModule = goodsDetail1 == null ? null : goodsDetail1.promotionModule;
        if (CollectionUtils.isNotEmpty(promotionModule == null ? null : promotionModule.getContents())) {
            exposureTrack.setActionType("曝光");
            exposureTrack.setId(String.valueOf(itemData.goodsDetail.goodsId));
            ExposureItem item = new ExposureItem();
            item.Zone = "促销入口";
            item.position = "更多";
            item.scm = itemData.goodsDetail == null
                ? null : itemData.goodsDetail.goodsDetailScm == null
                ? null : itemData.goodsDetail.goodsDetailScm.couponPositionScm;
            itemList.add(item);
        }
        // Example: coupon strings present but promotion contents empty gives one item, and the
        // track is returned. Both empty gives an empty list and null is returned. In that case the
        // track was never touched, since the action type and id are set only inside the branches.
        if (!CollectionUtils.isNotEmpty(itemList)) {
            return null;
        }
        exposureTrack.setExContent(itemList);
        return exposureTrack;
    }
}
