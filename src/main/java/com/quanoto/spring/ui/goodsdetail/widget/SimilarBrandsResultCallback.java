/*
 * Handles the similar-brands request for the goods-detail tab view. A non-empty list, while the
 * Activity is alive, sets the similar-brands view to 225dp high and fills it in one of two ways,
 * chosen by the stored similar_brand_switch preference (default A). Mode A uses a horizontal
 * RecyclerView with scroll-based exposure tracking; any other value uses a ViewPager with a bottom
 * page indicator. An empty or null list, or a dead Activity, adds SIMILAR_TAB_STEP to dataStage
 * and refreshes the tabs. onError does the same, but only while the Activity is alive.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanoto.R;
import com.quanoto.framework.ui.pageindicator.QuanotoPageIndicator;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import com.quanoto.spring.helper.ResponseCallbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * 相似品牌信息回调
 *
 */
public final class SimilarBrandsResultCallback implements ResponseCallbacks.ResultCallback {

    final GoodsDetailDoubleTabView tabView;
    final long goodsId;

    public SimilarBrandsResultCallback(GoodsDetailDoubleTabView tabView, long goodsId) {
        this.tabView = tabView;
        this.goodsId = goodsId;
    }

    @Override
    public final void onSuccess(Object result) {
        List result2 = (List) result;
        if (ActivityUtils.isActivityAlive((Activity) tabView.getContext()) && !CollectionUtils.isEmpty(result2)) {
            tabView.similarBrandsView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(225)));
            SimilarBrandsView similarView = tabView.similarBrandsView;
            similarView.goodsId = String.valueOf(goodsId);
            // The mode is stored on the view. The tab view reads the same preference key when
            // tracking, so both follow one value as long as it stays unchanged.
            similarView.brandSwitch = PreferenceUtils.getString("similar_brand_switch", "A");
            similarView.brandCount = result2.size();
            if (similarView.brandSwitch.equals("A")) {
                // horizontal list of similar brands
                similarView.scrollBrandList = result2;
                SimilarBrandsView.BrandListAdapter listAdapter = similarView.new BrandListAdapter(similarView.scrollBrandList);
                LinearLayoutManager manager = new LinearLayoutManager(similarView.getContext());
                // 0 is LinearLayoutManager.HORIZONTAL.
                manager.setOrientation(0);
                similarView.brandRecyclerView.setLayoutManager(manager);
                similarView.brandRecyclerView.setAdapter(listAdapter);
                similarView.brandRecyclerView.setVisibility(View.VISIBLE);
                // The tab view later reuses this listener to check exposure of positions 0 to 2.
                similarView.mRecycleScrollListener = new ExposureScrollListener(manager, similarView.dotBuilder, similarView.scrollBrandList,
                        similarView.goodsId, "品牌组合", "相似品牌", "productPage", (byte) 0);
                similarView.brandRecyclerView.setOnScrollListener(similarView.mRecycleScrollListener);
                // List mode reports BRAND_TAB_COUNT (4) as its completion amount; added to a
                // failed brand load (2), the total reaches 6, the similar-only stage.
                similarView.completedListener.setDataCompleted(GoodsDetailDoubleTabView.BRAND_TAB_COUNT);
            } else {
                // paged similar brands with an indicator at the bottom
                similarView.brandList = result2;
                SimilarBrandsView.BrandPagerAdapter pagerAdapter = similarView.new BrandPagerAdapter(similarView.getContext(), similarView.brandList);
                similarView.brandPager.setAdapter(pagerAdapter);
                similarView.brandPager.setVisibility(View.VISIBLE);
                similarView.pageIndicator = (QuanotoPageIndicator) LayoutInflater.from(similarView.getContext())
                        .inflate(R.layout.recommend_page_indicator, similarView.pagerContainer, false);
                similarView.pageIndicator.setId(R.id.banner_pager_indicator);
                // -2 is WRAP_CONTENT on both sides, and gravity 81 is BOTTOM | CENTER_HORIZONTAL
                // (80 + 1). Together with the 20 px bottom margin, this places the indicator at
                // the bottom center.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
                params.gravity = 81;
                params.setMargins(0, 0, 0, 20);
                similarView.pagerContainer.addView(similarView.pageIndicator, params);
                similarView.pageIndicator.setVisibility(View.VISIBLE);
                // The indicator is bound to all result2.size() pages, starting at page 0.
                similarView.pageIndicator.bindViewPager(similarView.brandPager, 0, result2.size());
                similarView.pageIndicator.invalidate();
                similarView.brandPager.setCurrentItem(0);
                similarView.brandPager.setOnPageChangeListener(similarView);
                // Page 0 is marked exposed up front because it is shown first, without a
                // page-change event.
                similarView.exposedPages = new ArrayList<>();
                similarView.exposedPages.add(Integer.valueOf(0));
            }
        } else {
            tabView.dataStage += GoodsDetailDoubleTabView.SIMILAR_TAB_STEP;
            tabView.refreshTabs();
        }
    }

    @Override
    public final void onError(int code, String msg) {
        if (ActivityUtils.isActivityAlive((Activity) tabView.getContext())) {
            tabView.dataStage += GoodsDetailDoubleTabView.SIMILAR_TAB_STEP;
            tabView.refreshTabs();
        }
    }
}
