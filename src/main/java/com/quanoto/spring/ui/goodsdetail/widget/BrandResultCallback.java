/*
 * Handles the brand request for the goods-detail tab view. A non-null result fills the tab view's
 * BrandRecommendView with logo, name, on-sale count and goods. A null result or an error adds
 * BRAND_TAB_STEP to the tab view's dataStage and calls refreshTabs. Each branch runs only while
 * the hosting Activity is alive.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.app.Activity;
import android.text.Html;
import android.view.View;

import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.goods.GoodsBrand;

/**
 * 品牌信息回调
 *
 */
public final class BrandResultCallback implements ResponseCallbacks.ResultCallback {

    final GoodsDetailDoubleTabView tabView;
    final long goodsId;

    public BrandResultCallback(GoodsDetailDoubleTabView tabView, long goodsId) {
        this.tabView = tabView;
        this.goodsId = goodsId;
    }

    @Override
    public final void onSuccess(Object result) {
        GoodsBrand brand = (GoodsBrand) result;
        if (ActivityUtils.isActivityAlive((Activity) tabView.getContext())) {
            if (brand != null) {
                BrandRecommendView brandView = tabView.brandView;
                // goodsId is stored as its decimal string, e.g. 1024 becomes "1024".
                brandView.goodsId = goodsId + "";
                ImageRequest request = new ImageRequest();
                request.url = brand.getBrandLogoUrl();
                request.view = brandView.brandLogoView;
                ImageLoader.load(request.resize(50, 50));
                brandView.clickView.setOnClickListener(new BrandClickListener(brandView, brand));
                brandView.brandNameView.setText(brand.getBrandName());
                // The count is wrapped in a colored font tag, so a brand with 12 goods shows
                // 在售商品12件 with 12 in the accent color.
                brandView.goodsCountView.setText(Html
                        .fromHtml("在售商品<font color=\"#D22147\">" + brand.getGoodsNum() + "</font>件"));
                brandView.goodsCountView.setVisibility(View.VISIBLE);
                // The goods strip is made visible only when the brand carries goods; otherwise it
                // keeps whatever visibility it had.
                if (!CollectionUtils.isEmpty(brand.getGoods())) {
                    brandView.brandGoodsView.setVisibility(View.VISIBLE);
                    brandView.setBrandGoods(brand.getGoods());
                }
            } else {
                // A null brand counts as a failed load and adds the same step as onError.
                tabView.dataStage += GoodsDetailDoubleTabView.BRAND_TAB_STEP;
                tabView.refreshTabs();
            }
        }
    }

    @Override
    public final void onError(int code, String msg) {
        if (ActivityUtils.isActivityAlive((Activity) tabView.getContext())) {
            tabView.dataStage += GoodsDetailDoubleTabView.BRAND_TAB_STEP;
            tabView.refreshTabs();
        }
    }
}
