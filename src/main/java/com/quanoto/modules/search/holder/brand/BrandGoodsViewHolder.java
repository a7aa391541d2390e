/*
 * Binds one SearchGoodsItem to the SearchEightGoodsView that is the item view itself, and opens
 * the goods detail page on tap. The public brandName and trackPosition are read only at click
 * time, so they must be set before a tap. Tracking data is built only when the context is a
 * SearchCategoryActivity; otherwise the detail page opens with a null action.
 */
package com.quanoto.modules.search.holder.brand;

import android.view.View;

import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.goods.goodsview.EightGoodsNewView;
import com.quanoto.modules.search.SearchCategoryActivity;
import com.quanoto.modules.search.model.brand.SearchGoodsItem;
import com.quanoto.modules.search.model.list.SearchListSingleGoods;
import com.quanoto.modules.search.widget.eight.SearchEightGoodsView;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;

import app.search.track.SearchTrackHelper;

public class BrandGoodsViewHolder extends BaseViewHolder {
    public String trackPosition;
    public String brandName;
    public SearchEightGoodsView goodsView;

    public BrandGoodsViewHolder(View itemView) {
        super(itemView);
        // The item view must itself be a SearchEightGoodsView, or this cast throws
        // ClassCastException.
        goodsView = (SearchEightGoodsView) itemView;
    }

    @Override
    public void bindItem(final int position) {
        // With no item bound, the view keeps whatever data and listener it already had.
        if (item == null) {
            return;
        }
        // Assumes the bound item is a SearchGoodsItem; any other type makes this cast fail.
        final SearchListSingleGoods singleGoods = ((SearchGoodsItem) item).getGoodsModuleItem();
        goodsView.setData(singleGoods);
        // Position and goods model are captured at bind time and used for both tracking and the
        // detail request.
        goodsView.setOnClickListener(v -> onGoodsClick(position, singleGoods, v));
    }

    private void onGoodsClick(int position, SearchListSingleGoods singleGoods, View v) {
        BaseAction action = null;
        if (context instanceof SearchCategoryActivity) {
            // Example: brandName "A" at position 0 gives structure "品牌-A-0" and UT position "1",
            // because the UT position is one-based while the structure uses the raw index.
            action = new SkipAction().startBuild()
                    .buildZone("逛品牌")
                    .buildStructure("品牌-" + brandName + "-" + position)
                    .buildPosition(trackPosition)
                    .buildTrackid(((SearchCategoryActivity) context).getSrid())
                    .buildID(((SearchCategoryActivity) context).getStatisticPageID())
                    .buildUTBlock("browsebrands")
                    .builderUTPosition((position + 1) + "")
                    .commit();
        }

        // Both image sizes are EightGoodsNewView.DEFAULT_IMAGE_LEN, the fourth argument is always
        // null, and the action may be null.
        SearchTrackHelper.Companion.openGoodsDetailPreloadSimple(context, singleGoods.getGoodsId(),
                singleGoods.getSpecialGoodsType(), null,
                singleGoods.getCurrentPrice(),
                singleGoods.getImgUrl(),
                singleGoods.getTitle(),
                EightGoodsNewView.DEFAULT_IMAGE_LEN, EightGoodsNewView.DEFAULT_IMAGE_LEN,
                action, singleGoods.getAdvertClickUrl());
    }
}
