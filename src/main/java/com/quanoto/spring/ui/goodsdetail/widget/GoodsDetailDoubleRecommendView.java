/*
 * Two-tab goods-detail block that holds a ranking list and a recommend list in a ViewPager. The
 * two request callbacks add their step values to dataStage, and refreshTabs builds either one tab
 * or two once dataStage reaches a known value. displayMode decides which list comes first. Each
 * list's exposure is reported once, either when the block scrolls far enough up (checkTabExposure)
 * or when the second tab is selected.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.R;
import com.quanoto.spring.statistics.GoodsDetailDotBuilder;

public class GoodsDetailDoubleRecommendView extends GoodsDetailDoubleTabView implements ViewPager.OnPageChangeListener, RecommendListView.OnExposeListener {

    /**
     * Read by the recommend callback to decide whether the list arrived within 2 s.
     */
    public long startTime;
    public RankListView rankListView;
    public RecommendListView recommendListView;
    private TabPagerAdapter pagerAdapter;
    /**
     * Filled in by the request callbacks and read by getPageTitle. They are null until then.
     */
    String rankTitle;
    String recommendTitle;
    public int displayMode; //1 表示排行榜标签排在前面
    /**
     * Each list reports its exposure at most once per view instance.
     */
    private boolean rankExposed;
    private boolean recommendExposed;

    public GoodsDetailDoubleRecommendView(Context context) {
        super(context);
    }

    public GoodsDetailDoubleRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reports the recommend list's exposure. It copies the builder's common attributes into the
     * list's scroll listener first, so dotBuilder must already be set.
     */
    private void initViews() {
        if (!this.recommendExposed) {
            if (recommendListView.getmRecycleScrollListener() != null) {
                recommendListView.getmRecycleScrollListener().attributes = dotBuilder.goodsdetailCommAttributeMap;
                recommendListView.getmRecycleScrollListener().report(0, 2);
            }
            this.recommendExposed = true;
        }
    }

    /**
     * Same as initViews, but for the ranking list.
     */
    private void trackSimilarBrandExposure() {
        if (!this.rankExposed) {
            if (rankListView.getmRecycleScrollListener() != null) {
                rankListView.getmRecycleScrollListener().attributes = dotBuilder.goodsdetailCommAttributeMap;
                rankListView.getmRecycleScrollListener().report(0, 2);
            }
            this.rankExposed = true;
        }
    }

    @Override
    public final void a_(int arg0) {
    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Only position 1 matters here. Position 0 is reported by checkTabExposure. The second tab
     * holds the recommend list when displayMode is 1, and the ranking list otherwise.
     */
    @Override
    public final void a(int position) {
        if (position == 1) {
            if (displayMode == 1){
                initViews();
            }else{
                trackSimilarBrandExposure();
            }
        }
    }

    // dataStage：6 仅推荐，8 仅排行榜，11 两者都有
    @Override
    public final void checkTabExposure(int[] locationInScreen) {
        // The threshold is one third of the height. A height of 900 px gives 299. With a top of
        // 1000 px, 1299 must be above the anchor's top.
        int pos[] = new int[2];
        this.getLocationInWindow(pos);
        int EXPOSURE_HEIGHT = (int) (this.getHeight() * 0.3333);
        switch (this.dataStage) {
            case 6:
                if ((pos[1] + EXPOSURE_HEIGHT) < locationInScreen[1]) {
                    initViews();
                }
                break;
            case 8:
                if ((pos[1] + EXPOSURE_HEIGHT) < locationInScreen[1]) {
                    trackSimilarBrandExposure();
                }
                break;
            // With both tabs present, only the first tab's list is reported here. The second waits
            // for a swipe to it.
            case 11:
                if (displayMode == 1){
                    if ((pos[1] + EXPOSURE_HEIGHT) < locationInScreen[1]) {
                        trackSimilarBrandExposure();
                    }
                }else{
                    if ((pos[1] + EXPOSURE_HEIGHT) < locationInScreen[1]) {
                        initViews();
                    }
                }

                break;
        }
    }

    @Override
    public final void refreshTabs() {
        switch (dataStage) {
            case 8:
            case 6:
                // A single tab gets the placeholder view, an indicator made invisible by a
                // transparent color, and the single-tab item layout.
                this.occupyView.setVisibility(VISIBLE);
                this.tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.transparent));
                this.tabLayout.setCustomTabView(R.layout.tab_sub_single_goods_detail_item, R.id.goods_detail_tab_tv);
                setupPager();
                break;
            case 11:
                this.tabLayout.setCustomTabView(R.layout.tab_sub_goods_detail_item, R.id.goods_detail_tab_tv);
                setupPager();
                break;
        }
    }

    @Override
    protected final void setupPager() {
        // A new adapter is built on each refresh, so getCount and the titles are read again from
        // the current dataStage.
        pagerAdapter = new TabPagerAdapter();
        this.contentPager.setAdapter(pagerAdapter);
        this.tabLayout.setViewPager(this.contentPager);
        // The whole block becomes visible only once a pager has been set up.
        this.bottomOccupyLine.setVisibility(VISIBLE);
        this.setVisibility(VISIBLE);
    }


    @Override
    public void setGoodsDetailDotBuilder(GoodsDetailDotBuilder dotBuilder) {
        this.dotBuilder = dotBuilder;
        if (recommendListView != null) {
            recommendListView.setGoodsDetailDotBuilder(this.dotBuilder);
        }
        if (rankListView != null) {
            rankListView.setGoodsDetailDotBuilder(this.dotBuilder);
        }
    }

    /**
     * Pages are the two list views themselves, placed by dataStage and displayMode. getPageTitle
     * must follow the same ordering as instantiateItem.
     */
    private final class TabPagerAdapter extends PagerAdapter {

        private TabPagerAdapter() {
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            if (position == 0) {
                switch (dataStage) {
                    case 8:
                        container.addView(rankListView);
                        return rankListView;
                    case 6:
                        container.addView(recommendListView);
                        return recommendListView;
                    case 11:
                        //存在排行榜展示的数据
                        if (displayMode == 1) {
                            container.addView(rankListView);
                            return rankListView;
                        } else {
                            container.addView(recommendListView);
                            return recommendListView;
                        }

                }
            } else if (position == 1) {
                switch (dataStage) {
                    case 11:
                        //存在排行榜展示的数据
                        if (displayMode == 1) {
                            container.addView(recommendListView);
                            return recommendListView;
                        } else {
                            container.addView(rankListView);
                            return rankListView;
                        }
                }
            }
            return super.instantiateItem(container, position);
        }

        @Override
        public final boolean isViewFromObject(View arg0, Object arg1) {
            // The object returned by instantiateItem is the page view itself, so identity is
            // enough.
            return arg0 == arg1;
        }

        @Override
        public final int getCount() {
            // Stage 11 gives 2 pages, stages 6 and 8 give 1, and any other stage gives 0.
            if (dataStage == 11) {
                return 2;
            } else if (dataStage == 8 || dataStage == 6) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // Titles follow the page order in instantiateItem. A position with no page gives null.
            if (position == 0) {
                switch (dataStage) {
                    case 8:
                        return rankTitle;
                    case 6:
                        return recommendTitle;
                    case 11:
                        //存在排行榜展示的数据
                        if (displayMode == 1) {
                            return rankTitle;
                        } else {
                            return recommendTitle;
                        }
                }
            } else if (position == 1) {
                switch (dataStage) {
                    case 11:
                        //存在排行榜展示的数据
                        if (displayMode == 1) {
                            return recommendTitle;
                        } else {
                            return rankTitle;
                        }
                }
            }
            return null;
        }
    }
}
