/*
 * Shows one coupon inserted into novel content. The coupon cell's schemeId is wrapped in a list
 * and fetched through SeedingArticleManager.fetchNovelCoupons. bindData assigns the result
 * straight to the cell's novelCouponVoList field, and updateView renders its first entry at
 * contentWidth. Unlike the other insert holders here, it overrides the empty-state type.
 */
package com.quanoto.modules.seeding.idea.viewholder;

import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.seeding.idea.SeedingArticleManager;
import com.quanoto.modules.seeding.idea.model.novel.cell.NovelCell;
import com.quanoto.modules.seeding.idea.widget.SeedingCouponView;

import app.callbacks.StateListener;

import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ContentInsertCouponHolder extends BaseContentInsertViewHolder {
    public SeedingCouponView couponView;
    public static final int layoutId = -R.layout.seedingshow_novel_content_insert_coupon_view;

    @Override
    public void initViews() {
        this.loadingStateView = itemView.findViewById(R.id.cl_novel_insert_coupon_loading_state);
        this.couponView = itemView.findViewById(R.id.coupon_view);
    }

    @Override
    public void loadData() {
        List<Long> couponIds = new ArrayList<>();
        // schemeId is the only identifier sent, so the request list always holds exactly one
        // element.
        couponIds.add(getNovelCell().getCouponCell().schemeId);
        SeedingArticleManager.fetchNovelCoupons(couponIds, loadCallback);
    }

    @Override
    public boolean hasMoreData() {
        // True when the coupon list is empty or its first element is null; updateView reads only
        // that first element.
        return ListUtils.isEmptyCollection(getNovelCell().getCouponCell().novelCouponVoList)
                || getNovelCell().getCouponCell().novelCouponVoList.get(0) == null;
    }

    public ContentInsertCouponHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(List data) {
        getNovelCell().getCouponCell().novelCouponVoList = data;
    }

    @Override
    public int getEmptyStateType() {
        // Returns 6 as this holder's empty-state type in place of the inherited one.
        return 6;
    }

    @Override
    public StateListener getController() {
        return couponView;
    }

    @Override
    public boolean isHostDestroyed() {
        // Only a NovelCell with a non-null coupon cell counts as live.
        return !(item instanceof NovelCell
                && ((NovelCell)item).getCouponCell() != null);
    }

    @Override
    public void updateView() {
        couponView.setupView(contentWidth, getNovelCell().getCouponCell().novelCouponVoList.get(0));
    }
}
