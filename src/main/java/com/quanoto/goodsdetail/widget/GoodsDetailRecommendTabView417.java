/*
 * Shows ranked goods and recommended goods for a goods detail page as swipeable pages, with tabs
 * above them. setData trims the input: 3 to 5 rank goods fill one page, and up to 18 recommended
 * goods are split into pages of 6. updateView then maps mFlag to mTabType, sets the page count,
 * and rebuilds two adapters. The content adapter fills mViewPager. The title adapter sits on a
 * detached ViewPager whose only job is to feed tab titles to the SmartTabLayout.
 * getPagerTitleAndType, getPagerGoods and getPagerPosition all turn a page index into a section by
 * reading mTabType and the two section page counts, so setData must set those before either
 * adapter is queried. A tab click moves the content pager, and a content page change moves the
 * title pager back, which keeps the tab and the page in step.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.base.ui.pageindicator.NumberPageIndicator;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.goodsdetail.GoodsDetailResources.ColorRes;
import com.quanoto.goodsdetail.GoodsDetailResources.IdRes;
import com.quanoto.goodsdetail.GoodsDetailResources.LayoutRes;
import com.quanoto.goodsdetail.model.RankGoods;
import com.quanoto.goodsdetail.model.RecommendGoods;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.exposure.ExposurePagerAdapter;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.bradelor.tab.SmartTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsDetailRecommendTabView417 extends RelativeLayout implements ViewPager.OnPageChangeListener {

    /**
     * Page counter driven by the content pager; it is rebound to mViewPager on every rebuild.
     */
    private NumberPageIndicator mNumberIndicator;
    private SmartTabLayout mTabLayout;
    private View mOccupyView;
    /**
     * Never added to the layout; it only hosts TitleAdapter so the tab layout can read titles and
     * track the selected tab.
     */
    private ViewPager mTitleViewPager;
    private TitleAdapter mTitleAdapter;
    private GoodsDetailViewPager mViewPager; // 注意，此处是GoodsDetailViewPager
    private RecommendPagerAdapter mPagerAdapter;

    private long mCurrGoodsId;
    /**
     * No case in updateView handles the default 1, so until setData sets a handled flag,
     * updateView builds no pages.
     */
    private int mFlag = 1;
    /**
     * Set only in updateView; the mapping methods return null or empty results while it is still
     * 0.
     */
    private int mTabType; // 1: 只有推荐, 2: 只有排行, 3: 推荐在前,排行在后, 4: 排行在前,推荐在后
    /**
     * Only the value 1 puts the rank section first, and only when mFlag is 24.
     */
    private int mRankTabFirst; // 1:排行在前 其他：排行在后
    /**
     * Total content page count returned by RecommendPagerAdapter.getCount; at most 1 rank page
     * plus 3 recommend pages, so 4.
     */
    private int mViewPagerCount;
    /**
     * Either 0 or 1: all rank goods fit on one page.
     */
    private int mRankPagerCount;
    private int mRecommendPagerCount;
    private String mRankTitle;
    private String mRankUrl;
    private String mRecommendTitle;
    private List<ListSingleGoods> mRecommendData = new ArrayList<>();
    private List<ListSingleGoods> mRankData = new ArrayList<>();
    /**
     * Content page positions already refreshed through notifyData since the last rebuild; it is
     * cleared in updateView.
     */
    private List<Integer> mHasNotify = new ArrayList<>();

    public GoodsDetailRecommendTabView417(Context context) {
        this(context, null);
    }

    public GoodsDetailRecommendTabView417(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailRecommendTabView417(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Layout previews skip inflation and the FragmentActivity cast at the end of initView.
        if (!isInEditMode()) {
            initView();
        }
    }

    private void initView() {
        inflate(getContext(), LayoutRes.goodsdetail_recommend_tab_view417, this);
        // The overridden setVisibility reads getLayoutParams, so these params must exist before it
        // runs.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        mOccupyView = findViewById(IdRes.occupy_view);
        ViewStub tabViewStub = (ViewStub) findViewById(IdRes.tab_title_view_stub);
        if (tabViewStub != null) {
            tabViewStub.setLayoutResource(LayoutRes.goodsdetail_double_tab_layout417);
        }
        // The tab strip starts hidden; only its titles and click callbacks are set up here.
        mTabLayout = (SmartTabLayout) tabViewStub.inflate();
        mTabLayout.setVisibility(View.GONE);
        mViewPager = (GoodsDetailViewPager) findViewById(IdRes.tab_content_vp);
        mViewPager.addOnPageChangeListener(this);
        // A limit of 4 covers the largest possible page count of 4, so once all pages are built
        // they stay alive while the user swipes.
        mViewPager.setOffscreenPageLimit(4);
        mNumberIndicator = (NumberPageIndicator) findViewById(IdRes.indecator);
        // Maps a tab index to the first content page of its section. Example for type 3 with 3
        // recommend pages: tab 0 goes to page 0 and tab 1 goes to page 3. In type 4 the rank
        // section is always a single page at index 0, so the tab index and the page index match.
        // Types 1 and 2 have one tab, so clicks do nothing.
        mTabLayout.setOnTabClickListener(position -> {
            if (position != mTitleViewPager.getCurrentItem()) {
                switch (mTabType) {
                    case 3:
                        // 推荐在前
                        if (position == 0) {
                            mViewPager.setCurrentItem(position);
                        } else {
                            mViewPager.setCurrentItem(mRecommendPagerCount);
                        }
                        break;
                    case 4:
                        mViewPager.setCurrentItem(position);
                        break;
                }
            }
        });
        mTabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public final void onPageSelected(final int position) {
                // The selected tab's text is set to 18dp and every other tab to 14dp.
                for (int i = 0; i < mTabLayout.getTabStrip().getChildCount(); i++) {
                    if (position == i) {
                        ((TextView) mTabLayout.getTabViewList().get(i).findViewById(IdRes.goods_detail_tab_tv)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
                    } else {
                        ((TextView) mTabLayout.getTabViewList().get(i).findViewById(IdRes.goods_detail_tab_tv)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                    }
                }
            }
        });
        ExposureTracker exposureTracker = ExposureTracker.INSTANCE;
        // The context is cast to FragmentActivity, so this view must be created with a
        // FragmentActivity context or a ClassCastException is thrown.
        ExposureTracker.bindViewPager((FragmentActivity) getContext(), mViewPager);
    }

    /**
     * If both inputs are null, the view is only hidden and all earlier state stays in place.
     * Otherwise every rank field and recommend field is reset before it is refilled.
     */
    public void setData(long currGoodsId, int flag, int rankTabFirst, RankGoods rankGoods, RecommendGoods recommendGoods) {
        if (rankGoods == null && recommendGoods == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            mCurrGoodsId = currGoodsId;
            mFlag = flag;
            mRankTabFirst = rankTabFirst;
            // 排行相关信息
            mRankTitle = "";
            mRankUrl = "";
            mRankData.clear();
            mRankPagerCount = 0;
            // Fewer than 3 rank results produces no rank page at all. Example: 7 results keep the
            // first 5, and the items at indexes 3 and 4 have their rank image set to null, so only
            // the top three show one. This changes the ListSingleGoods objects passed in.
            if (rankGoods != null && !CollectionUtils.isEmpty(rankGoods.getResult()) && rankGoods.getResult().size() >= 3) {
                mRankTitle = rankGoods.getTitle();
                mRankUrl = rankGoods.getLinkUrl();
                mRankData.addAll(rankGoods.getResult().size() > 5 ? rankGoods.getResult().subList(0, 5) : rankGoods.getResult());
                for (int i = 0; i < mRankData.size(); i++) {
                    if (i >= 3) {
                        mRankData.get(i).setRankImageUrl(null);
                    }
                }
                mRankPagerCount = 1;
            }
            // 推荐相关信息
            mRecommendTitle = "";
            mRecommendData.clear();
            mRecommendPagerCount = 0;
            if (recommendGoods != null && !CollectionUtils.isEmpty(recommendGoods.getList())) {
                mRecommendTitle = recommendGoods.getTitle();
                mRecommendData.clear();
                mRecommendData.addAll(recommendGoods.getList().size() > 18 ? recommendGoods.getList().subList(0, 18) : recommendGoods.getList());
                // Division by 6d keeps the fraction so that ceil can round up. Example: 13 items
                // give 13/6 = 2.17, which becomes 3 pages; integer division would give 2 and drop
                // the last item.
                mRecommendPagerCount = (int) Math.ceil(mRecommendData.size() / 6d);
            }
            updateView();
        }
    }

    /**
     * Flag 24 uses both sections and picks type 4 or 3 from mRankTabFirst. Flag 26 uses only
     * recommend goods (type 1), and flag 36 only rank goods (type 2). Flag 39 sets zero pages.
     * With any other flag, mTabType and mViewPagerCount keep their previous values.
     */
    private void updateView() {
        boolean needTab = false;
        mOccupyView.setVisibility(View.GONE);
        switch (mFlag) {
            case 24: // 排行和推荐
                needTab = true;
                mViewPagerCount = mRankPagerCount + mRecommendPagerCount;
                mTabLayout.setCustomTabView(LayoutRes.goodsdetail_tab_sub_goods_detail_item, IdRes.goods_detail_tab_tv);
                mTabLayout.setNeedBold(true, IdRes.goods_detail_tab_tv);
                // With flag 24, type 3 or 4 is chosen even if one section is empty. TitleAdapter
                // and the mapping methods then fall through to the section that has pages.
                if (mRankTabFirst == 1) {
                    mTabType = 4;
                } else {
                    mTabType = 3;
                }
                break;
            case 26: // 只有推荐
                needTab = true;
                mViewPagerCount = mRecommendPagerCount;
                mTabLayout.setSelectedIndicatorColors(getResources().getColor(ColorRes.transparent));
                mTabLayout.setCustomTabView(LayoutRes.goodsdetail_tab_sub_single_goods_detail_item, IdRes.goods_detail_tab_tv);
                mTabLayout.setNeedBold(true, IdRes.goods_detail_tab_tv);
                mTabType = 1;
                break;
            case 36: // 只有排行
                needTab = true;
                mViewPagerCount = mRankPagerCount;
                mOccupyView.setVisibility(View.VISIBLE);
                mTabLayout.setSelectedIndicatorColors(getResources().getColor(ColorRes.transparent));
                mTabLayout.setCustomTabView(LayoutRes.goodsdetail_tab_sub_single_goods_detail_item, IdRes.goods_detail_tab_tv);
                mTabLayout.setNeedBold(true, IdRes.goods_detail_tab_tv);
                mTabType = 2;
                break;
            case 39: // 都不展示
                mViewPagerCount = 0;
                break;
        }
        // When tabs are needed and pages exist, the content adapter is created once and reused.
        // The title pager and title adapter are recreated on each call.
        if (needTab && mViewPagerCount > 0) {
            // Clearing this lets every rebuilt page receive notifyData again.
            mHasNotify.clear();
            if (mPagerAdapter == null) {
                mPagerAdapter = new RecommendPagerAdapter();
                mViewPager.setAdapter(mPagerAdapter);
                mViewPager.setDisableMove(false);
            }
            mNumberIndicator.setViewPager(mViewPager, 0);
            // getItemPosition returns POSITION_NONE, so each existing page is destroyed, which
            // drops it from itemViews, and is rebuilt from the new data.
            mPagerAdapter.notifyDataSetChanged();
            // TabLayout
            mTitleViewPager = new ViewPager(getContext());
            mTitleAdapter = new TitleAdapter();
            mTitleViewPager.setAdapter(mTitleAdapter);
            mTabLayout.setViewPager(mTitleViewPager);
            mTitleAdapter.notifyDataSetChanged();
            // The first tab is selected at start, so it gets the same 18dp size that the tab
            // listener gives a selected tab.
            if (mTabLayout.getTabViewList().size() > 0) {
                TextView tv = (TextView) mTabLayout.getTabViewList().get(0).findViewById(IdRes.goods_detail_tab_tv);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            }
        } else if (mPagerAdapter != null) {
            // No pages are shown (for example after flag 39), but the existing adapter is still
            // notified so that it reads the new mViewPagerCount.
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Moves the detached title pager so the selected tab follows swipes. Example for type 3 with 2
     * recommend pages: page 2 is a rank page, so title item 1 is selected. Types 1 and 2 have a
     * single tab and do nothing here.
     */
    @Override
    public void onPageSelected(int position) {
        Pair<String, Integer> pagerTitleAndType = getPagerTitleAndType(position);
        if (pagerTitleAndType.second == 2) { // 排行
            switch (mTabType) {
                case 3:
                    mTitleViewPager.setCurrentItem(1);
                    break;
                case 4:
                    mTitleViewPager.setCurrentItem(0);
                    break;
            }
        } else if (pagerTitleAndType.second == 1) { // 推荐
            switch (mTabType) {
                case 3:
                    mTitleViewPager.setCurrentItem(0);
                    break;
                case 4:
                    mTitleViewPager.setCurrentItem(1);
                    break;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == View.GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }

    /**
     * 根据 position 和 tabType, 确定当前页Title, 和 页类型 (1:推荐 2:排行)
     */
    private Pair<String, Integer> getPagerTitleAndType(int pagerIndex) {
        Pair<String, Integer> pair;
        // Example for type 4 with 3 recommend pages: page 0 is the rank page and pages 1 to 3 are
        // recommend pages. The default (null, 0) matches neither branch in onPageSelected.
        switch (mTabType) {
            case 1: // 推荐
                pair = new Pair<>(mRecommendTitle, 1);
                break;
            case 2: // 排行
                pair = new Pair<>(mRankTitle, 2);
                break;
            case 3: // 推荐在前排行在后
                if (pagerIndex < mRecommendPagerCount) {
                    pair = new Pair<>(mRecommendTitle, 1);
                } else {
                    pair = new Pair<>(mRankTitle, 2);
                }
                break;
            case 4: // 排行在前推荐在后
                if (pagerIndex < mRankPagerCount) {
                    pair = new Pair<>(mRankTitle, 2);
                } else {
                    pair = new Pair<>(mRecommendTitle, 1);
                }
                break;
            default:
                pair = new Pair<>(null, 0);
                break;
        }
        return pair;
    }

    /**
     * Only the rank section passes a link to its page; recommend pages get null.
     */
    private String getPagerUrl(int pagerType) {
        if (pagerType == 2) { // 排行
            return mRankUrl;
        }
        return null;
    }

    /**
     * Returns the page's index within its own section, which getExposureTrack uses to number goods
     * across recommend pages. Example for type 4: page 2 is recommend page 1. The single rank page
     * is always 0.
     */
    private int getPagerPosition(int pagerIndex) {
        int pagerParsePosition = pagerIndex;
        switch (mTabType) {
            case 1: // 推荐
                pagerParsePosition = pagerIndex;
                break;
            case 2: // 排行
                pagerParsePosition = 0;
                break;
            case 3: // 推荐在前排行在后
                if (pagerIndex < mRecommendPagerCount) {
                    pagerParsePosition = pagerIndex;
                } else {
                    pagerParsePosition = 0;
                }
                break;
            case 4: // 排行在前推荐在后
                if (pagerIndex < mRankPagerCount) {
                    pagerParsePosition = 0;
                } else {
                    pagerParsePosition = pagerIndex - mRankPagerCount;
                }
                break;
        }
        return pagerParsePosition;
    }

    /**
     * The rank section always gets the whole mRankData list object, not a copy. With no handled
     * tab type the result is null.
     */
    private List<ListSingleGoods> getPagerGoods(int pagerIndex) {
        List<ListSingleGoods> list = null;
        switch (mTabType) {
            case 1: // 推荐
                list = getRecommendPageGoods(pagerIndex);
                break;
            case 2: // 排行
                list = mRankData;
                break;
            case 3: // 推荐在前排行在后
                if (pagerIndex < mRecommendPagerCount) {
                    list = getRecommendPageGoods(pagerIndex);
                } else {
                    list = mRankData;
                }
                break;
            case 4: // 排行在前推荐在后
                if (pagerIndex < mRankPagerCount) {
                    list = mRankData;
                } else {
                    list = getRecommendPageGoods(pagerIndex - mRankPagerCount);
                }
                break;
        }
        return list;
    }

    /**
     * An empty list or an out-of-range index gives null. Otherwise it returns a slice of up to 6
     * items. Example with 14 items: page 1 gives subList(6, 12), and page 2 gives subList(12, 14)
     * because 14 is not more than 18. Slices are views backed by mRecommendData.
     */
    private List<ListSingleGoods> getRecommendPageGoods(int pagerIndex) {
        List<ListSingleGoods> list = null;
        if (!CollectionUtils.isEmpty(mRecommendData) && pagerIndex >= 0 && pagerIndex <= mRecommendPagerCount - 1) {
            if (mRecommendData.size() > (pagerIndex + 1) * 6) {
                list = mRecommendData.subList(pagerIndex * 6, (pagerIndex + 1) * 6);
            } else {
                list = mRecommendData.subList(pagerIndex * 6, mRecommendData.size());
            }
        }
        return list;
    }

    private void notifyData(int position) {
        // setPrimaryItem also asks for position + 1. On the last page that index is clamped back
        // to the last page, which is already recorded, so the call does nothing.
        if (mPagerAdapter != null && position >= mPagerAdapter.getCount()) {
            position = mPagerAdapter.getCount() - 1;
        }
        // Each position is refreshed at most once between rebuilds, and only a cached
        // RecommendRankItemView417 receives notifyData.
        if (mPagerAdapter != null && !mHasNotify.contains(position)) {
            Object itemView = mPagerAdapter.itemViews.get(position);
            if (itemView instanceof RecommendRankItemView417) {
                RecommendRankItemView417 recommendRankItemView = ((RecommendRankItemView417) itemView);
                recommendRankItemView.notifyData();
            }
            mHasNotify.add(position);
        }
    }

    private final class RecommendPagerAdapter extends ExposurePagerAdapter {
        /**
         * Built page views keyed by page index; createItemView fills it and destroyItem clears it.
         */
        Map<Integer, Object> itemViews = new HashMap<>();

        @Override
        public final int getCount() {
            return mViewPagerCount;
        }

        @Override
        public final boolean isViewFromObject(final View view, final Object object) {
            return view == object;
        }

        @Override
        public final void destroyItem(final ViewGroup container, final int position, final Object object) {
            container.removeView((View) object);
            itemViews.remove(position);
        }

        @Override
        public final void setPrimaryItem(ViewGroup container, int position, Object object) {
            notifyData(position);
            notifyData(position + 1);
        }

        @Override
        public final int getItemPosition(final Object object) {
            if (mViewPagerCount > 0) {
                return POSITION_NONE;
            } else {
                return super.getItemPosition(object);
            }
        }

        @Override
        public final View createItemView(final ViewGroup container, final int index) {
            View itemView = null;
            if (itemViews.containsKey(index)) {
                itemView = (View) itemViews.get(index);
                container.addView(itemView);
            } else {
                List<ListSingleGoods> goods = getPagerGoods(index);
                Pair<String, Integer> pagerTitleAndType = getPagerTitleAndType(index);
                RecommendRankItemView417 recommendRankItemView = new RecommendRankItemView417(getContext());
                recommendRankItemView.setData(mCurrGoodsId, goods, getPagerUrl(pagerTitleAndType.second), pagerTitleAndType.first, pagerTitleAndType.second);
                container.addView(recommendRankItemView);
                itemViews.put(index, recommendRankItemView);
                itemView = recommendRankItemView;
            }
            return itemView;
        }

        @Override
        public final ExposureTrack getExposureTrack(int position) {
            ExposureTrack et = null;
            List<ListSingleGoods> goods = getPagerGoods(position);
            Pair<String, Integer> pagerTitleAndType = getPagerTitleAndType(position);
            if ((!CollectionUtils.isEmpty(goods)) && pagerTitleAndType != null) {
                et = new ExposureTrack();
                et.setId(String.valueOf(mCurrGoodsId));
                List<ExposureItem> items = new ArrayList<>();
                for (int i = 0; i < goods.size(); i++) {
                    ListSingleGoods eg = goods.get(i);
                    int pagerParsePosition = getPagerPosition(position);
                    // Positions are 1-based across a section. Example: item 0 on recommend page 2
                    // gets 0 + 2*6 + 1 = 13, and rank goods get 1 to 5. exTag is set only on the
                    // item with position 1.
                    int realIndex = i + pagerParsePosition * 6 + 1;
                    ExposureItem item = new ExposureItem();
                    item.nextId = String.valueOf(eg.getGoodsId());
                    item.nextType = "product";
                    item.actionType = "exposure";
                    item.Structure = "热销";
                    item.position = String.valueOf(realIndex);
                    item.scm = eg.scmInfo;
                    item.Zone = pagerTitleAndType.first;
                    item.exNum = 1;
                    item.reason = eg.getRecReason();
                    if (realIndex == 1) {
                        item.exTag = 1;
                    }
                    items.add(item);
                }
                et.setExContent(items);
            }
            return et;
        }
    }

    private final class TitleAdapter extends PagerAdapter {
        @Override
        public final int getCount() {
            // One tab per non-empty section, so 0, 1 or 2 tabs.
            return (mRankPagerCount > 0 ? 1 : 0) + (mRecommendPagerCount > 0 ? 1 : 0);
        }

        @Override
        public final boolean isViewFromObject(final View view, final Object object) {
            return view == object;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            CharSequence title = null;
            switch (mTabType) {
                case 1: // 推荐
                    title = mRecommendTitle;
                    break;
                case 2: // 排行
                    title = mRankTitle;
                    break;
                case 3: // 推荐在前排行在后
                    // Position 0 takes the leading section only if that section has pages;
                    // otherwise the other section's title is used. Example for type 3 with no
                    // recommend pages: count is 1 and tab 0 shows the rank title.
                    if (position == 0 && mRecommendPagerCount > 0) {
                        title = mRecommendTitle;
                    } else {
                        title = mRankTitle;
                    }
                    break;
                case 4: // 排行在前推荐在后
                    if (position == 0 && mRankPagerCount > 0) {
                        title = mRankTitle;
                    } else {
                        title = mRecommendTitle;
                    }
                    break;
            }
            return title;
        }
    }
}
