/*
 * Hosts a tab strip and a ViewPager that show a brand-recommendation page, a similar-brands page,
 * or both, once the two asynchronous loads have reported. Callbacks and completion listeners add
 * counts to the shared dataStage and call refreshTabs. Only the totals 6, 8 and 11 build the
 * pager, and TabPagerAdapter reads dataStage again to decide page count, titles and which child
 * view each page holds. Page selection and scroll checks then drive exposure tracking through the
 * GoodsDetailDotBuilder, which must be set before tracking runs.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quanoto.R;
import com.bradelor.tab.SmartTabLayout;
import com.quanoto.framework.util.DateUtils;
import app.util.PreferenceUtils;
import com.quanoto.spring.helper.GoodsDetailTracker;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.spring.model.goods.RecommendBrand;
import com.quanoto.spring.model.track.TrackItem;
import com.quanoto.spring.statistics.GoodsDetailDotBuilder;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailDoubleTabView extends RelativeLayout implements ViewPager.OnPageChangeListener, BrandRecommendView.DataCompletedListener, SimilarBrandsView.SimilarBrandsCompletedListener {
    public static int FULL_TAB_COUNT = 7;
    /**
     * Amounts added to dataStage: BRAND_TAB_STEP 2 when the brand load fails or is null,
     * SIMILAR_TAB_STEP 1 when the similar load fails or is empty, and BRAND_TAB_COUNT 4 reported
     * by the similar-brands list mode.
     */
    public static int BRAND_TAB_COUNT = 4;
    public static int BRAND_TAB_STEP = 2;
    public static int SIMILAR_TAB_STEP = 1;
    public BrandRecommendView brandView;
    public SimilarBrandsView similarBrandsView;
    public String firstTabTitle;
    public String secondTabTitle;
    protected View rootView;
    protected ViewPager contentPager;
    protected SmartTabLayout tabLayout;
    protected View bottomOccupyLine;
    protected TabPagerAdapter adapter;
    protected View occupyView;
    /**
     * A running sum of completion amounts. For example, a failed brand load (2) plus the similar
     * list (4) gives 6, while 11 and 8 equal 7 plus 4 or 7 plus 1. Both loads failing gives 3,
     * which builds no tabs.
     */
    protected int dataStage;
    protected GoodsDetailDotBuilder dotBuilder;
    /**
     * Makes sure the brand page's first-screen exposure is sent at most once for this view.
     */
    private boolean hasReportedScroll;
    private boolean hasReportedBrand;

    public GoodsDetailDoubleTabView(Context context) {
        this(context, null);
    }

    public GoodsDetailDoubleTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation is skipped in the layout editor, so the child views stay null there.
        if (!isInEditMode()) {
            initViews();
        }
    }

    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_double_tab_view, this);
        setBackgroundColor(getContext().getResources().getColor(R.color.white));
        occupyView = rootView.findViewById(R.id.occupy_view);
        tabLayout = (SmartTabLayout) rootView.findViewById(R.id.tab_title);
        contentPager = (ViewPager) rootView.findViewById(R.id.tab_content_vp);
        contentPager.addOnPageChangeListener(this);
        bottomOccupyLine = rootView.findViewById(R.id.bottom_occupy_line);
    }

    private void trackSimilarBrandExposure() {
        if (!hasReportedBrand) {
            // In the paged mode (switch value B), this loads page 1 and reports the first brand,
            // with the ids of all its goods, as one track item. In any other mode, the list's
            // scroll listener checks exposure of positions 0 to 2.
            if (PreferenceUtils.getString("similar_brand_switch", "A").equals("B")) {
                similarBrandsView.loadPage(1);
                hasReportedBrand = true;
                RecommendBrand brand = similarBrandsView.brandList.get(0);
                List<TrackItem> items = new ArrayList<>();
                List<String> goodsIds = new ArrayList<>();
                for (int j = 0; j < brand.getGoodsList().size(); j++) {
                    goodsIds.add(((ListSingleGoods) brand.getGoodsList().get(j)).getGoodsId() + "");
                }
                items.add(new TrackItem("相似品牌", "brand", "0", brand.getBrand().getBrandId() + "", null, DateUtils.getCurrentTime(), 0L, goodsIds));
                GoodsDetailTracker.trackPage("商品详情页", items);
            } else {
                if (similarBrandsView.getmRecycleScrollListener() != null) {
                    similarBrandsView.getmRecycleScrollListener().attributeMap = dotBuilder.goodsdetailCommAttributeMap;
                    similarBrandsView.getmRecycleScrollListener().checkExposure(0, 2);
                }
            }
        }
    }

    /**
     * The pager is built only at complete stages. Stages 6 and 8 use the single-tab layout with a
     * transparent indicator and the occupy view shown. Stage 11 uses the two-tab layout. Any other
     * sum leaves the view unchanged.
     */
    public void refreshTabs() {
        switch (dataStage) {
            case 6:
            case 8:
                occupyView.setVisibility(VISIBLE);
                tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.transparent));
                tabLayout.setCustomTabView(R.layout.tab_sub_single_goods_detail_item, R.id.goods_detail_tab_tv);
                setupPager();
                break;
            case 11:
                tabLayout.setCustomTabView(R.layout.tab_sub_goods_detail_item, R.id.goods_detail_tab_tv);
                setupPager();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page 1 exists only at stage 11, where it holds the similar-brands view.
        if (position == 1) {
            trackSimilarBrandExposure();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void checkTabExposure(int[] location) {
        int[] viewLocation = new int[2];
        getLocationInWindow(viewLocation);
        // The view counts as seen when its top plus a third of its height is above location[1].
        // For example, a top of 900 and a height of 600 give 900 + 200 = 1100, which must be less
        // than the anchor's y.
        int judgeHeight = (int) (getHeight() * 0.3333);
        // At stage 6 the only page is similar brands, tracked only if it has brands. At 8 and 11
        // the first page is the brand view.
        if (dataStage == 6) {
            if ((viewLocation[1] + judgeHeight) < location[1]) {
                if (similarBrandsView.getmRecommendBrandsSize() > 0) {
                    trackSimilarBrandExposure();
                }
            }
        } else if (dataStage == 8 || dataStage == 11) {
            if ((viewLocation[1] + judgeHeight) < location[1]) {
                if (!hasReportedScroll) {
                    if (brandView.getmRecycleScrollListener() != null) {
                        brandView.getmRecycleScrollListener().attributeMap = dotBuilder.goodsdetailCommAttributeMap;
                        brandView.getmRecycleScrollListener().checkExposure(0, 2);
                    }
                    hasReportedScroll = true;
                }
            }
        }
    }

    /**
     * A new adapter makes the pager read page count and pages again from the current dataStage.
     */
    protected void setupPager() {
        adapter = new TabPagerAdapter();
        contentPager.setAdapter(adapter);
        tabLayout.setViewPager(contentPager);
        bottomOccupyLine.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    @Override
    public void setDataCompleted(int completedCount) {
        // The amount is added rather than assigned, so the two loads can report in either order.
        dataStage += completedCount;
        refreshTabs();
    }

    public void setGoodsDetailDotBuilder(GoodsDetailDotBuilder dotBuilder) {
        this.dotBuilder = dotBuilder;
        if (brandView != null) {
            brandView.setGoodsDetailDotBuilder(this.dotBuilder);
        }
        if (similarBrandsView != null) {
            similarBrandsView.setGoodsDetailDotBuilder(this.dotBuilder);
        }
    }

    private final class TabPagerAdapter extends PagerAdapter {
        private TabPagerAdapter() {
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            if (position == 0) {
                // At stage 6 the single page takes the second title. At 8 and 11 page 0 takes the
                // first title. Unlisted cases fall back to PagerAdapter's default null title.
                switch (dataStage) {
                    case 6:
                        return secondTabTitle;
                    case 8:
                        return firstTabTitle;
                    case 11:
                        return firstTabTitle;
                }
            } else if (position == 1) {
                switch (dataStage) {
                    case 11:
                        return secondTabTitle;
                }
            }
            return super.getPageTitle(position);
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Each page is one of the pre-built child views, added directly to the container, so
            // isViewFromObject can compare by identity.
            if (position == 0) {
                switch (dataStage) {
                    case 6:
                        container.addView(similarBrandsView);
                        return similarBrandsView;
                    case 8:
                    case 11:
                        container.addView(brandView);
                        return brandView;
                }
            } else if (position == 1) {
                switch (dataStage) {
                    case 11:
                        container.addView(similarBrandsView);
                        return similarBrandsView;
                }
            }
            return super.instantiateItem(container, position);
        }

        @Override
        public final int getCount() {
            // Stage 11 gives two pages, 8 and 6 give one page each, and every other stage gives
            // none.
            return dataStage == 11 ? 2 : (dataStage == 8 ? 1 : (dataStage != 6 ? 0 : 1));
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
