/*
 * Binds a brand goods entry to an EightGoodsNewView row. bindData sets the view's mark flag, fills
 * it with the entry's ListSingleGoods and attaches a click handler. A click preloads and opens the
 * goods detail page. Then, only inside SearchCategoryActivity, it writes jump attributes into the
 * static BaseDotBuilder.jumpAttributeMap. brandName and statisticPosition are read when the click
 * happens, not at bind time, so later changes to them still apply.
 */
package com.quanoto.modules.search.viewholder;

import android.view.View;

import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.goods.goodsview.EightGoodsNewView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.search.SearchActivity;
import com.quanoto.modules.search.SearchCategoryActivity;
import com.quanoto.modules.search.model.brand.SearchGoodsItem;
import com.quanoto.modules.statistics.BaseDotBuilder;

/**
 * 
 * 品牌商品对应的ViewHolder
 *
 */

public class BrandGoodsViewHolder extends BaseViewHolder {

    private EightGoodsNewView goodsView ;

    /** 品牌名称 */
    public String brandName;

    /**统计位置标识*/
    public String statisticPosition;

    public BrandGoodsViewHolder(View itemView) {
        super(itemView);
        // itemView must be an EightGoodsNewView; any other view fails this cast.
        goodsView = (EightGoodsNewView) itemView;
        goodsView.setGoodsType(4);
    }

    @Override
    public final void bindData(final int position) {
        // With no item bound, nothing is updated, and the view keeps whatever data and listener it
        // already had.
        if(null != mItem ) {
            // isMark is set on both branches, so a reused view never keeps the flag from an
            // earlier binding. It is true only inside a SearchActivity whose mStandardGoods is
            // set.
            if (mContext instanceof SearchActivity && ((SearchActivity) mContext).mStandardGoods) {
                goodsView.getConfig().isMark = true;
            } else {
                goodsView.getConfig().isMark = false;
            }

            // mItem must be a SearchGoodsItem here, or this cast throws.
            final ListSingleGoods listGoods = ((SearchGoodsItem)mItem).getGoodsModuleItem();
            goodsView.setData(listGoods);
            goodsView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    String goodsId = String.valueOf(listGoods.getGoodsId());

                    // The video flag is true only when the clicked view is an EightGoodsNewView
                    // whose image label and video play icon both exist and the icon is visible.
                    boolean preloadHasVideo = false;
                    if (view instanceof EightGoodsNewView && ((EightGoodsNewView) view).getEightGoodsImageLabel() != null
                            && ((EightGoodsNewView) view).getEightGoodsImageLabel().getVideoPlayIconView() != null) {
                        preloadHasVideo = ((EightGoodsNewView) view).getEightGoodsImageLabel().getVideoPlayIconView().getVisibility() == View.VISIBLE;
                    }
                    GoodsDetailActivity.preloadLaunchGoodsActivity(mContext,listGoods.getSpecialGoodsType(),
                            goodsId,"", listGoods.getImgUrl(), listGoods.getTitle(),
                            listGoods.getCurrentPrice() + "", EightGoodsNewView.DEFAULT_IMAGE_LEN, EightGoodsNewView.DEFAULT_IMAGE_LEN,preloadHasVideo);

                    // The detail page launch above runs first. The tracking keys are filled only
                    // afterwards, and only when the context is SearchCategoryActivity.
                    if (mContext instanceof SearchCategoryActivity) {
                        SearchCategoryActivity searchCategoryActivity = (SearchCategoryActivity) mContext;
                        BaseDotBuilder.jumpAttributeMap.put("zone", "逛品牌");
                        if(!StringUtils.isBlank(brandName)){
                            // For example, brandName "Foo" at position 3 gives "品牌-Foo-3". The
                            // position is the one captured when bindData ran.
                            BaseDotBuilder.jumpAttributeMap.put("Structure", "品牌-" + brandName + "-" + position);
                        }
                        if (!StringUtils.isBlank(statisticPosition)) {
                            BaseDotBuilder.jumpAttributeMap.put("position", statisticPosition);
                        }
                        if (!StringUtils.isBlank(searchCategoryActivity.getSrid())) {
                            BaseDotBuilder.jumpAttributeMap.put("trackid", searchCategoryActivity.getSrid());
                        }
                        // Unlike the keys above, ID is written without a blank check.
                        BaseDotBuilder.jumpAttributeMap.put("ID", searchCategoryActivity.getStatisticPageID());
                    }
                }
            });
        }
    }
}
