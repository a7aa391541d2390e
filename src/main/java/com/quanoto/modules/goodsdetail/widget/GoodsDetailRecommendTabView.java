/*
 * Shows a goods-detail section with up to two sources of goods, a recommendation list and a rank
 * list, as swipeable pages with a tab strip and a page number indicator. initData fires two
 * independent requests, and each callback stores its data and multiplies mFlag by a fixed factor.
 * updateView waits until mFlag holds the product of both outcomes, then picks one of four tab
 * layouts (mTabType) and attaches the page adapter. The adapter asks the outer view for each
 * page's goods, title and type through getPagerGoods, getPagerTitleAndType and getPagerUrl, which
 * all branch on mTabType. Page changes and tab clicks keep the title tabs and the goods pages in
 * step, and they trigger exposure statistics.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.pageindicator.NumberPageIndicator;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.goodsdetail.manager.RankRequestCallback;
import com.quanoto.modules.goodsdetail.manager.RecommendRequestCallback;
import com.quanoto.goodsdetail.model.RankGoods;
import com.quanoto.goodsdetail.widget.GoodsDetailViewPager;
import com.quanoto.goodsdetail.model.RecommendGoods;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.ResponseParser;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;
import com.bradelor.tab.SmartTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.util.TypedValue;

/**
 * Listens to its own goods ViewPager so that a page swipe can move the title tab and report
 * exposure for the newly shown page.
 */
public class GoodsDetailRecommendTabView extends RelativeLayout implements ViewPager.OnPageChangeListener {
    private RecommendPagerAdapter mAdapter;
    private View mBottomLine;
    /**
     * Goods id from initData, used to build both request paths and passed along with exposure
     * statistics.
     */
    private long mCurrGoodsId;
    private GoodsDetailDotBuilder mGoodsDetailDotBuilder;
    private NumberPageIndicator mNumberIndicator;
    private View mOccupyView;
    private int mRankPagerCount;
    /**
     * Set by the caller of initData; when it is 1 and both lists load, the rank page comes before
     * the recommendation pages (tab type 4 instead of 3).
     */
    private int mRankTabFirst;
    private String mRankTitle;
    private String mRankUrl;
    private int mRecommendPagerCount;
    private String mRecommendTitle;
    private SmartTabLayout mTabLayout;
    /**
     * Layout chosen by updateView: 1 recommendation only, 2 rank only, 3 recommendation pages then
     * rank, 4 rank then recommendation pages; 0 until a layout is chosen.
     */
    private int mTabType;
    private ViewPager mTitleViewPager;
    private GoodsDetailViewPager mViewPager;
    /**
     * Total goods pages: rank pages (0 or 1) plus recommendation pages (0 to 3) for whichever
     * sources loaded.
     */
    private int mViewPagerCount;
    /**
     * Starts at 1 so the two multiplications give a unique product for each pair of request
     * outcomes.
     */
    private int mFlag = 1;
    private int[] mScreenLocation = new int[2];
    private List<ListSingleGoods> mRecommendData = new ArrayList();
    private List<ListSingleGoods> mRankData = new ArrayList();
    /**
     * Page positions already sent notifyData, so each page is notified at most once.
     */
    private List<Integer> mHasNotify = new ArrayList();

    /**
     * Builds goods pages lazily and keeps each created view in pageViews, so a page that is
     * destroyed and later instantiated again reuses the same view instead of rebuilding it.
     */
    private final class RecommendPagerAdapter extends PagerAdapter {
        /**
         * Cache of created page views keyed by pager position; statistics and notifyData read
         * pages from here.
         */
        private Map<Integer, Object> pageViews;

        private RecommendPagerAdapter() {
            this.pageViews = new HashMap();
        }

        public final Object getPageView(int position) {
            return this.pageViews.get(Integer.valueOf(position));
        }

        public final int getCount() {
            return GoodsDetailRecommendTabView.this.mViewPagerCount;
        }

        public final boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * The page type in the pair decides both the URL (only rank pages get one) and the title
         * passed to the item view.
         */
        public final Object instantiateItem(ViewGroup container, int position) {
            View view;
            // A cached view was removed from the container in destroyItem, so it only needs
            // re-adding, not re-binding.
            if (this.pageViews.containsKey(Integer.valueOf(position))) {
                view = (View) this.pageViews.get(Integer.valueOf(position));
                container.addView(view);
            } else {
                List<ListSingleGoods> pagerGoods = GoodsDetailRecommendTabView.this.getPagerGoods(position);
                Pair pagerTitleAndType = GoodsDetailRecommendTabView.this.getPagerTitleAndType(position);
                RecommendRankItemView recommendRankItemView = new RecommendRankItemView(GoodsDetailRecommendTabView.this.getContext());
                recommendRankItemView.setData(pagerGoods, GoodsDetailRecommendTabView.this.getPagerUrl(((Integer) pagerTitleAndType.second).intValue()), GoodsDetailRecommendTabView.this.mGoodsDetailDotBuilder, (String) pagerTitleAndType.first, ((Integer) pagerTitleAndType.second).intValue());
                container.addView(recommendRankItemView);
                this.pageViews.put(Integer.valueOf(position), recommendRankItemView);
                view = recommendRankItemView;
            }
            return view;
        }

        /**
         * Only detaches the view; the cached entry stays in pageViews for reuse.
         */
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Notifies the current page and the one after it, so the next page is ready before the
         * user swipes to it; notifyData clamps an out-of-range position to the last page.
         */
        public final void setPrimaryItem(ViewGroup container, int position, Object object) {
            GoodsDetailRecommendTabView.this.notifyData(position);
            GoodsDetailRecommendTabView.this.notifyData(position + 1);
        }
    }

    /**
     * Supplies only titles and a page count to the tab strip; it creates no page views, which is
     * why isViewFromObject can return false.
     */
    private final class TitleTabAdapter extends PagerAdapter {
        private TitleTabAdapter() {
        }

        /**
         * One title tab per source that produced pages, so the result is 0, 1 or 2; e.g. rank 1
         * page and recommendation 3 pages gives 2 tabs.
         */
        public final int getCount() {
            int i = 1;
            int i2 = 0;
            int i3 = GoodsDetailRecommendTabView.this.mRankPagerCount > 0 ? 1 : 0;
            if (GoodsDetailRecommendTabView.this.mRecommendPagerCount <= 0) {
                i = 0;
            }
            if (i3 != 0) {
                i2 = 1;
            }
            return i + i2;
        }

        public final boolean isViewFromObject(View arg0, Object arg1) {
            return false;
        }

        /**
         * Title order follows mTabType: in type 3 tab 0 is recommendation, in type 4 tab 0 is
         * rank.
         */
        public final CharSequence getPageTitle(int position) {
            switch (GoodsDetailRecommendTabView.this.mTabType) {
                case 1:
                    return GoodsDetailRecommendTabView.this.mRecommendTitle;
                case 2:
                    return GoodsDetailRecommendTabView.this.mRankTitle;
                case 3:
                    if (position == 0) {
                        return GoodsDetailRecommendTabView.this.mRecommendTitle;
                    }
                    return GoodsDetailRecommendTabView.this.mRankTitle;
                case 4:
                    if (position == 0) {
                        return GoodsDetailRecommendTabView.this.mRankTitle;
                    }
                    return GoodsDetailRecommendTabView.this.mRecommendTitle;
                default:
                    return null;
            }
        }
    }

    public GoodsDetailRecommendTabView(Context context) {
        this(context, null);
    }

    public GoodsDetailRecommendTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailRecommendTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Skips inflation in the layout editor, where the resources and views set up below are not
        // needed.
        if (!isInEditMode()) {
            initView();
        }
    }

    private void initView() {
        inflate(getContext(), R.layout.trademod_recommend_tab_view, this);
        setBackgroundColor(getContext().getResources().getColor(R.color.pl));
        this.mOccupyView = findViewById(R.id.ln);
        this.mBottomLine = findViewById(R.id.lh);
        ViewStub viewStub = (ViewStub) findViewById(R.id.bob);
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.trademod_recommend_tabs);
        }
        this.mTabLayout = (SmartTabLayout) viewStub.inflate();
        // This pager is created in code and is not added to the view hierarchy here; it only feeds
        // titles and selection to the tab strip through TitleTabAdapter.
        this.mTitleViewPager = new ViewPager(getContext());
        this.mTitleViewPager.setAdapter(new TitleTabAdapter());
        this.mViewPager = (GoodsDetailViewPager) findViewById(R.id.boc);
        this.mViewPager.addOnPageChangeListener(this);
        // At most 4 goods pages exist (3 recommendation plus 1 rank), so a limit of 4 keeps every
        // page alive once created.
        this.mViewPager.setOffscreenPageLimit(4);
        this.mNumberIndicator = (NumberPageIndicator) findViewById(R.id.bod);
    }

    /**
     * Expects a window location pair; nothing happens for null or shorter arrays.
     */
    public void exposureStatistics(int[] oseLoc) {
        if (oseLoc != null && oseLoc.length >= 2) {
            getLocationInWindow(this.mScreenLocation);
            // Reports once the point 90% down this view lies above the given y; e.g. top 1000 and
            // height 400 gives 1360, so oseLoc[1] = 1400 reports and 1300 does not.
            if (((double) this.mScreenLocation[1]) + ((double) getHeight()) * 0.9d < ((double) oseLoc[1])) {
                statistics(this.mViewPager.getCurrentItem());
            }
        }
    }

    /**
     * Does nothing before the adapter exists or before the page at this position has been created.
     */
    private void statistics(int position) {
        if (this.mAdapter != null) {
            Object pageView = this.mAdapter.getPageView(position);
            if (pageView != null && (pageView instanceof RecommendRankItemView)) {
                ((RecommendRankItemView) pageView).exposureStatistics(getPagerPosition(position), this.mCurrGoodsId);
            }
        }
    }

    /**
     * Converts a pager position into the index of that page within its own source: every rank page
     * maps to 0, recommendation pages count from 0.
     */
    private int getPagerPosition(int position) {
        boolean isRankPage = true;
        switch (this.mTabType) {
            case 2:
                return 0;
            // Type 3 example with 3 recommendation pages: positions 0 to 2 stay as they are,
            // position 3 (rank) becomes 0.
            case 3:
                if (position < this.mRecommendPagerCount) {
                    isRankPage = false;
                }
                if (isRankPage) {
                    position = 0;
                }
                return position;
            // Type 4 example with 1 rank page: position 0 maps to 0, position 2 maps to
            // recommendation page 1.
            case 4:
                if (position < this.mRankPagerCount) {
                    return 0;
                }
                return position - this.mRankPagerCount;
            default:
                return position;
        }
    }

    /**
     * Returns the title and page type (1 recommendation, 2 rank) for a pager position; type 0 with
     * a null title when no layout is chosen yet.
     */
    private Pair<String, Integer> getPagerTitleAndType(int position) {
        Pair<String, Integer> pair = new Pair(null, Integer.valueOf(0));
        switch (this.mTabType) {
            case 1:
                return new Pair(this.mRecommendTitle, Integer.valueOf(1));
            case 2:
                return new Pair(this.mRankTitle, Integer.valueOf(2));
            case 3:
                if (position < this.mRecommendPagerCount) {
                    return new Pair(this.mRecommendTitle, Integer.valueOf(1));
                }
                return new Pair(this.mRankTitle, Integer.valueOf(2));
            case 4:
                if (position < this.mRankPagerCount) {
                    return new Pair(this.mRankTitle, Integer.valueOf(2));
                }
                return new Pair(this.mRecommendTitle, Integer.valueOf(1));
            default:
                return pair;
        }
    }

    /**
     * Returns the goods for one pager position: the whole rank list, or a 6-item slice of
     * recommendations; null when no layout is chosen.
     */
    private List<ListSingleGoods> getPagerGoods(int position) {
        switch (this.mTabType) {
            case 1:
                return getRecommendPageGoods(position);
            case 2:
                return this.mRankData;
            case 3:
                if (position < this.mRecommendPagerCount) {
                    return getRecommendPageGoods(position);
                }
                return this.mRankData;
            case 4:
                if (position < this.mRankPagerCount) {
                    return this.mRankData;
                }
                // Position is shifted past the rank page so recommendation slices start at 0.
                return getRecommendPageGoods(position - this.mRankPagerCount);
            default:
                return null;
        }
    }

    /**
     * Only rank pages get the link URL from the rank response; recommendation pages get null.
     */
    private String getPagerUrl(int tabType) {
        if (tabType == 2) {
            return this.mRankUrl;
        }
        return null;
    }

    /**
     * Returns null for an empty list or a page index outside 0 to mRecommendPagerCount - 1.
     */
    private List<ListSingleGoods> getRecommendPageGoods(int position) {
        if (CollectionUtils.isEmpty(this.mRecommendData) || position < 0 || position > this.mRecommendPagerCount - 1) {
            return null;
        }
        // Slices of 6; e.g. 14 items gives page 0 as 0-6, page 1 as 6-12 and page 2 as 12-14, the
        // last page taking the remainder.
        if (this.mRecommendData.size() > (position + 1) * 6) {
            return this.mRecommendData.subList(position * 6, (position + 1) * 6);
        }
        return this.mRecommendData.subList(position * 6, this.mRecommendData.size());
    }

    /**
     * Must run after the dot builder is set if pages should receive it, since pages read
     * mGoodsDetailDotBuilder when they are instantiated.
     */
    public void initData(long pageId, int rankTabFirst) {
        this.mCurrGoodsId = pageId;
        this.mRankTabFirst = rankTabFirst;
        String valueOf = String.valueOf(pageId);
        RequestCallbacks.RequestCallback2 rankCallback = new RequestCallbacks.RequestCallback2() {
            public final void onFailure(int errCode, String errMsg) {
                if (ActivityUtils.isActivityAlive(GoodsDetailRecommendTabView.this.getContext())) {
                    GoodsDetailRecommendTabView.this.mFlag = GoodsDetailRecommendTabView.this.mFlag * 13;
                    GoodsDetailRecommendTabView.this.updateView();
                }
            }

            public final void onSuccess(Object obj) {
                RankGoods rankGoods = (RankGoods) obj;
                if (ActivityUtils.isActivityAlive(GoodsDetailRecommendTabView.this.getContext())) {
                    // Fewer than 3 rank items counts the same as a failure: factor 13 and no rank
                    // page.
                    if (rankGoods == null || CollectionUtils.isEmpty(rankGoods.getResult()) || rankGoods.getResult().size() < 3) {
                        GoodsDetailRecommendTabView.this.mFlag = GoodsDetailRecommendTabView.this.mFlag * 13;
                    } else {
                        GoodsDetailRecommendTabView.this.mFlag = GoodsDetailRecommendTabView.this.mFlag * 12;
                        GoodsDetailRecommendTabView.this.mRankTitle = rankGoods.getTitle();
                        GoodsDetailRecommendTabView.this.mRankUrl = rankGoods.getLinkUrl();
                        GoodsDetailRecommendTabView.this.mRankData.clear();
                        List result = rankGoods.getResult();
                        // Keeps at most the first 5 rank items.
                        if (result.size() > 5) {
                            result = result.subList(0, 5);
                        }
                        GoodsDetailRecommendTabView.this.mRankData.addAll(result);
                        // Items at index 3 and later get their rank image URL cleared, so only the
                        // top three keep one.
                        for (int i = 0; i < GoodsDetailRecommendTabView.this.mRankData.size(); i++) {
                            if (i >= 3) {
                                GoodsDetailRecommendTabView.this.mRankData.get(i).setRankImageUrl(null);
                            }
                        }
                        // Rank goods always fit on a single page.
                        GoodsDetailRecommendTabView.this.mRankPagerCount = 1;
                    }
                    GoodsDetailRecommendTabView.this.updateView();
                }
            }
        };
        // Both requests are in flight at once and may complete in either order; updateView acts
        // only after the second result arrives.
        new QuanotoRequestEngine().requestApi(ApiHosts.getSpHost(), "/api/goods/" + valueOf + "/rank/", null, null, "/api/goods/", ResponseParser.create(RankGoods.class), new RankRequestCallback(rankCallback));
        RequestCallbacks.RequestCallback2 recommendCallback = new RequestCallbacks.RequestCallback2() {
            public final void onFailure(int errCode, String errMsg) {
                if (ActivityUtils.isActivityAlive(GoodsDetailRecommendTabView.this.getContext())) {
                    GoodsDetailRecommendTabView.this.mFlag = GoodsDetailRecommendTabView.this.mFlag * 3;
                    GoodsDetailRecommendTabView.this.updateView();
                }
            }

            public final void onSuccess(Object obj) {
                RecommendGoods recommendGoods = (RecommendGoods) obj;
                if (ActivityUtils.isActivityAlive(GoodsDetailRecommendTabView.this.getContext())) {
                    if (recommendGoods == null || CollectionUtils.isEmpty(recommendGoods.getList())) {
                        GoodsDetailRecommendTabView.this.mFlag = GoodsDetailRecommendTabView.this.mFlag * 3;
                    } else {
                        GoodsDetailRecommendTabView.this.mFlag = GoodsDetailRecommendTabView.this.mFlag * 2;
                        GoodsDetailRecommendTabView.this.mRecommendTitle = recommendGoods.getTitle();
                        GoodsDetailRecommendTabView.this.mRecommendData.clear();
                        List list = recommendGoods.getList();
                        // Caps recommendations at 18 items, which is at most 3 pages of 6.
                        if (list.size() > 18) {
                            list = list.subList(0, 18);
                        }
                        GoodsDetailRecommendTabView.this.mRecommendData.addAll(list);
                        // Rounds up, e.g. 13 items gives ceil(2.17) = 3 pages.
                        GoodsDetailRecommendTabView.this.mRecommendPagerCount = (int) Math.ceil(((double) GoodsDetailRecommendTabView.this.mRecommendData.size()) / 6.0d);
                    }
                    GoodsDetailRecommendTabView.this.updateView();
                }
            }
        };
        QuanotoRequestEngine netClient = new QuanotoRequestEngine();
        String host = ApiHosts.getSpHost();
        netClient.requestApi(host, "/api/goods/" + pageId + "/recommend", null, null, "/recommend", ResponseParser.create(RecommendGoods.class), new RecommendRequestCallback(recommendCallback));
    }

    /**
     * Clamps a position past the end to the last page, so notifying position + 1 on the last page
     * hits that same page, which mHasNotify then skips.
     */
    private void notifyData(int position) {
        if (!(this.mAdapter == null || position < this.mAdapter.getCount())) {
            position = this.mAdapter.getCount() - 1;
        }
        // The position is recorded even when no page view is cached for it.
        if (this.mAdapter != null && !this.mHasNotify.contains(Integer.valueOf(position))) {
            Object pageView = this.mAdapter.getPageView(position);
            if (!(pageView == null || !(pageView instanceof RecommendRankItemView))) {
                ((RecommendRankItemView) pageView).notifyData();
            }
            this.mHasNotify.add(Integer.valueOf(position));
        }
    }

    /**
     * Called from every callback; after only one result mFlag is 2, 3, 12 or 13, which falls to
     * default and leaves the view unchanged.
     */
    private void updateView() {
        boolean handled;
        // mFlag is the product of both request results: rank x12 (ok) / x13 (none), recommend x2 (ok) / x3 (none)
        switch (this.mFlag) {
            // Both loaded: rank and recommendation pages together, order chosen by mRankTabFirst.
            case 24:
                this.mViewPagerCount = this.mRankPagerCount + this.mRecommendPagerCount;
                this.mTabLayout.setCustomTabView(R.layout.ajs, R.id.dt4);
                this.mTabLayout.setNeedBold(true, R.id.dt4);
                if (this.mRankTabFirst == 1) {
                    this.mTabType = 4;
                } else {
                    this.mTabType = 3;
                }
                handled = true;
                break;
            // Rank missing (13) with recommendations loaded (2).
            case 26:
                this.mViewPagerCount = this.mRecommendPagerCount;
                this.mTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.or));
                this.mTabLayout.setCustomTabView(R.layout.ajv, R.id.dt4);
                this.mTabLayout.setNeedBold(true, R.id.dt4);
                this.mTabType = 1;
                handled = true;
                break;
            // Rank loaded (12) with recommendations missing (3); only this case shows mOccupyView.
            case 36:
                this.mViewPagerCount = this.mRankPagerCount;
                this.mOccupyView.setVisibility(View.VISIBLE);
                this.mTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.or));
                this.mTabLayout.setCustomTabView(R.layout.ajv, R.id.dt4);
                this.mTabLayout.setNeedBold(true, R.id.dt4);
                this.mTabType = 2;
                handled = true;
                break;
            // Neither source loaded; with zero pages the block below is skipped and the view is
            // not made visible.
            case 39:
                this.mViewPagerCount = 0;
                handled = true;
                break;
            default:
                handled = false;
                break;
        }
        // Attaches the adapter only once a final layout is chosen and at least one page exists.
        if (handled && this.mViewPagerCount > 0) {
            this.mViewPager.setDisableMove(false);
            // Adapter is created only now, so getCount and the page helpers read counts and
            // mTabType already set above.
            this.mAdapter = new RecommendPagerAdapter();
            this.mViewPager.setAdapter(this.mAdapter);
            this.mNumberIndicator.setViewPager(this.mViewPager, this.mViewPager.getCurrentItem());
            this.mTabLayout.setViewPager(this.mTitleViewPager);
            // The first tab starts selected, so it gets the larger 18dip size before any page
            // change.
            if (this.mTabLayout.getTabViewList().size() > 0) {
                ((TextView) this.mTabLayout.getTabViewList().get(0).findViewById(R.id.dt4)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
            }
            // Clicking a title tab jumps the goods pager to that source's first page; clicks on
            // the already current tab are ignored.
            this.mTabLayout.setOnTabClickListener(position -> {
                if (position != GoodsDetailRecommendTabView.this.mTitleViewPager.getCurrentItem()) {
                    switch (GoodsDetailRecommendTabView.this.mTabType) {
                        case 3:
                            if (position == 0) {
                                GoodsDetailRecommendTabView.this.mViewPager.setCurrentItem(position);
                                return;
                            } else {
                                // Type 3: the rank page sits after all recommendation pages, e.g.
                                // index 3 when there are 3 recommendation pages.
                                GoodsDetailRecommendTabView.this.mViewPager.setCurrentItem(GoodsDetailRecommendTabView.this.mRecommendPagerCount);
                                return;
                            }
                        case 4:
                            // Type 4: the rank source has one page, so tab 1 maps to pager index
                            // 1, the first recommendation page.
                            GoodsDetailRecommendTabView.this.mViewPager.setCurrentItem(position);
                            return;
                        default:
                            return;
                    }
                }
            });
            // Selected tab text is 18dip and every other tab 14dip.
            this.mTabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                public final void onPageSelected(int selected) {
                    for (int i = 0; i < GoodsDetailRecommendTabView.this.mTabLayout.getTabStrip().getChildCount(); i++) {
                        if (selected == i) {
                            ((TextView) GoodsDetailRecommendTabView.this.mTabLayout.getTabViewList().get(i).findViewById(R.id.dt4)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
                        } else {
                            ((TextView) GoodsDetailRecommendTabView.this.mTabLayout.getTabViewList().get(i).findViewById(R.id.dt4)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                        }
                    }
                }
            });
            // Shown only after a layout with pages exists.
            this.mBottomLine.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
        }
    }

    public void onPageScrolled(int position, float v, int positionOffsetPixels) {
    }

    /**
     * Moves the title tab to match the source of the selected page, e.g. type 3 with 3
     * recommendation pages: page 3 is rank and selects tab 1.
     */
    public void onPageSelected(int position) {
        statistics(position);
        Pair pagerTitleAndType = getPagerTitleAndType(position);
        // Type 2 pages are rank pages; type 1 pages are recommendation pages; types 1 and 2
        // layouts have a single tab, so no switch is needed there.
        if (((Integer) pagerTitleAndType.second).intValue() == 2) {
            switch (this.mTabType) {
                case 3:
                    this.mTitleViewPager.setCurrentItem(1);
                    return;
                case 4:
                    this.mTitleViewPager.setCurrentItem(0);
                    return;
                default:
                    return;
            }
        } else if (((Integer) pagerTitleAndType.second).intValue() == 1) {
            switch (this.mTabType) {
                case 3:
                    this.mTitleViewPager.setCurrentItem(0);
                    return;
                case 4:
                    this.mTitleViewPager.setCurrentItem(1);
                    return;
                default:
                    return;
            }
        }
    }

    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Stored for pages created later; pages already instantiated keep the builder they received.
     */
    public void setGoodsDetailDotBuilder(GoodsDetailDotBuilder mGoodsDetailDotBuilder) {
        this.mGoodsDetailDotBuilder = mGoodsDetailDotBuilder;
    }
}
