/*
 * Shows up to two goods sections as swipeable pages: a single rank page and up to three
 * recommendation pages of six goods each. setData trims the incoming lists and counts pages, then
 * updateView uses the flag to choose which sections appear and in what order (mTabType), and
 * rebuilds the pagers. The content ViewPager gets its pages from RecommendPagerAdapter, which asks
 * getPagerGoods and getPagerTitleAndType what each page index holds. A separate title ViewPager,
 * which is never placed in the layout, feeds the SmartTabLayout one tab per non-empty section. Tab
 * clicks move the content pager, and content page changes move the title pager, so the tab and
 * page stay matched.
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
import com.quanoto.goodsdetail.GoodsDetailResources;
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

/**
 * The view listens to its own content pager so that it can keep the tab row in step with the page
 * being shown.
 */
public class GoodsDetailRecommendTabView extends RelativeLayout implements ViewPager.OnPageChangeListener {
    private long mCurrGoodsId;
    private NumberPageIndicator mNumberIndicator;
    private View mOccupyView;
    private RecommendPagerAdapter mPagerAdapter;
    /**
     * This is 1 when a usable rank list (at least three goods) was supplied, otherwise 0.
     */
    private int mRankPagerCount;
    private String mRankTitle;
    private String mRankUrl;
    /**
     * This is the number of six-goods recommendation pages, from 0 to 3 because at most 18 goods
     * are kept.
     */
    private int mRecommendPagerCount;
    private String mRecommendTitle;
    private SmartTabLayout mTabLayout;
    /**
     * Sets the section order: 1 is recommendation only, 2 is rank only, 3 is recommendation pages
     * followed by the rank page, and 4 is the rank page followed by recommendation pages. Every
     * page-index lookup below branches on this value.
     */
    private int mTabType;
    private TitleAdapter mTitleAdapter;
    private ViewPager mTitleViewPager;
    private GoodsDetailViewPager mViewPager;
    private int mViewPagerCount;
    /**
     * The default of 1 matches no case in updateView, so no pages are built until setData supplies
     * a handled flag.
     */
    private int mFlag = 1;
    private int mRankTabFirst;
    private List<ListSingleGoods> mRecommendData = new ArrayList<>();
    private List<ListSingleGoods> mRankData = new ArrayList<>();
    /**
     * Holds the page indices whose item view has already been sent notifyData since the last
     * rebuild, so that each page is notified at most once.
     */
    private List<Integer> mHasNotify = new ArrayList<>();

    public GoodsDetailRecommendTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation is skipped in the layout editor, which leaves the child fields null there.
        if (!isInEditMode()) {
            initView();
        }
    }

    public GoodsDetailRecommendTabView(Context context) {
        this(context, null);
    }

    public GoodsDetailRecommendTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_recommend_tab_view, this);
        // Sets full width and wrapped height up front, so setVisibility always finds layout params
        // whose height it can change.
        setLayoutParams(new RecyclerView.LayoutParams(-1,-2));
        mOccupyView = findViewById(GoodsDetailResources.IdRes.occupy_view);
        ViewStub viewStub = (ViewStub) findViewById(GoodsDetailResources.IdRes.tab_title_view_stub);
        if(viewStub != null){
            viewStub.setLayoutResource(GoodsDetailResources.LayoutRes.goodsdetail_double_tab_layout);
        }
        // The inflated stub layout is used as the tab row.
        mTabLayout = (SmartTabLayout) viewStub.inflate();
        mViewPager = (GoodsDetailViewPager) findViewById(GoodsDetailResources.IdRes.tab_content_vp);
        mViewPager.addOnPageChangeListener(this);
        // At most four pages can exist (one rank page plus three recommendation pages), so with a
        // limit of 4 none is dropped because of its distance from the current page.
        mViewPager.setOffscreenPageLimit(4);
        mNumberIndicator = (NumberPageIndicator) findViewById(GoodsDetailResources.IdRes.indecator);
        // The listener reads mTitleViewPager, which is only assigned in updateView once there are
        // pages. A tab click is turned into the first content page of that section.
        mTabLayout.setOnTabClickListener(position -> {
            if(position != mTitleViewPager.getCurrentItem()){
                switch (mTabType){
                    // With type 3, recommendation pages come first. Tab 1 (rank) therefore jumps
                    // past them: with 14 recommended goods there are ceil(14/6)=3 pages, so the
                    // rank page is index 3.
                    case 3:
                        if(position == 0){
                            mViewPager.setCurrentItem(position);
                        }else{
                            mViewPager.setCurrentItem(mRecommendPagerCount);
                        }
                        break;
                    // With type 4, the rank page is index 0 and recommendation starts at index 1,
                    // so the tab index equals the first page of its section. Types 1 and 2 have a
                    // single tab and need no jump.
                    case 4:
                        mViewPager.setCurrentItem(position);
                        break;
                    default:
                        break;
                }
            }
        });
        mTabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public final void onPageSelected(int position) {
                // Enlarges the selected tab's text to 18dp and sets every other tab to 14dp.
                for (int i = 0; i < mTabLayout.getTabStrip().getChildCount(); i++) {
                    if (position == i) {
                        ((TextView)mTabLayout.getTabViewList().get(i).findViewById(GoodsDetailResources.IdRes.goods_detail_tab_tv)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    } else {
                        ((TextView)mTabLayout.getTabViewList().get(i).findViewById(GoodsDetailResources.IdRes.goods_detail_tab_tv)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    }
                }
            }
        });
        // Casts the context, so the view must be created inside a FragmentActivity.
        ExposureTracker.bindExposure((FragmentActivity) getContext(), mViewPager);
    }

    public void setData(long goodsId, int flag, int rankTabFirst, RankGoods rankGoods, RecommendGoods recommendGoods) {
        // The view hides only when both inputs are null. Lists that fail the checks below leave it
        // visible with zero pages.
        if (rankGoods == null && recommendGoods == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mCurrGoodsId = goodsId;
        mFlag = flag;
        mRankTabFirst = rankTabFirst;
        mRankTitle = "";
        mRankUrl = "";
        mRankData.clear();
        mRankPagerCount = 0;
        // A rank section needs at least three goods. Fewer than three leaves mRankPagerCount at 0.
        if (rankGoods != null && !CollectionUtils.isEmpty(rankGoods.getResult()) && rankGoods.getResult().size() >= 3) {
            mRankTitle = rankGoods.getTitle();
            mRankUrl = rankGoods.getLinkUrl();
            // Keeps at most the first five rank goods. addAll copies references, so the objects
            // are the caller's own.
            mRankData.addAll(rankGoods.getResult().size() > 5 ? rankGoods.getResult().subList(0, 5) : rankGoods.getResult());
            // The rank image is cleared for the fourth and fifth goods, so only the first three
            // keep it.
            for (int i = 0; i < mRankData.size(); i++) {
                if (i >= 3) {
                    mRankData.get(i).setRankImageUrl(null);
                }
            }
            mRankPagerCount = 1;
        }
        mRecommendTitle = "";
        mRecommendData.clear();
        mRecommendPagerCount = 0;
        if (recommendGoods != null && !CollectionUtils.isEmpty(recommendGoods.getList())) {
            mRecommendTitle = recommendGoods.getTitle();
            mRecommendData.clear();
            mRecommendData.addAll(recommendGoods.getList().size() > 18 ? recommendGoods.getList().subList(0, 18) : recommendGoods.getList());
            // Counts pages of six, rounding up. For example, 13 goods give ceil(2.17)=3 pages: 6,
            // 6 and 1.
            mRecommendPagerCount = (int) Math.ceil(mRecommendData.size() / 6.0d);
        }
        updateView();
    }

    private void updateView() {
        boolean shouldNotifyData = false;
        mOccupyView.setVisibility(GONE);
        // The flag decides which sections form pages. 24 uses both, 26 uses only recommendation,
        // 36 uses only the rank page and shows the occupy view, and 39 uses none. Any other flag
        // changes nothing.
        switch (mFlag) {
            case 24:
                shouldNotifyData = true;
                mViewPagerCount = mRankPagerCount + mRecommendPagerCount;
                mTabLayout.setCustomTabView(GoodsDetailResources.LayoutRes.goodsdetail_tab_sub_goods_detail_item, GoodsDetailResources.IdRes.goods_detail_tab_tv);
                mTabLayout.setNeedBold(true, GoodsDetailResources.IdRes.goods_detail_tab_tv);
                // For flag 24, an empty rank section gives type 1 and an empty recommendation
                // section gives type 2. Otherwise mRankTabFirst==1 puts the rank page first (type
                // 4), and any other value puts recommendation first (type 3).
                if (mRankPagerCount == 0) {
                    mTabType = 1;
                } else if (mRecommendPagerCount == 0) {
                    mTabType = 2;
                } else if (mRankTabFirst == 1) {
                    mTabType = 4;//榜单占据底商第一个位置
                } else {
                    mTabType = 3;//推荐占据底商第一个位置
                }
                break;
            case 26:
                shouldNotifyData = true;
                mViewPagerCount = mRecommendPagerCount;
                mTabLayout.setSelectedIndicatorColors(getResources().getColor(GoodsDetailResources.ColorRes.transparent));
                mTabLayout.setCustomTabView(GoodsDetailResources.LayoutRes.goodsdetail_tab_sub_single_goods_detail_item, GoodsDetailResources.IdRes.goods_detail_tab_tv);
                mTabLayout.setNeedBold(true, GoodsDetailResources.IdRes.goods_detail_tab_tv);
                // Type 1 is forced here even when there are no recommendation pages. In that case
                // mViewPagerCount is 0 and the block below is skipped.
                mTabType = 1;//推荐为底商
                break;
            case 36:
                shouldNotifyData = true;
                mViewPagerCount = mRankPagerCount;
                mOccupyView.setVisibility(VISIBLE);
                mTabLayout.setSelectedIndicatorColors(getResources().getColor(GoodsDetailResources.ColorRes.transparent));
                mTabLayout.setCustomTabView(GoodsDetailResources.LayoutRes.goodsdetail_tab_sub_single_goods_detail_item, GoodsDetailResources.IdRes.goods_detail_tab_tv);
                mTabLayout.setNeedBold(true, GoodsDetailResources.IdRes.goods_detail_tab_tv);
                mTabType = 2;//榜单单独特殊化做
                break;
            case 39:
                shouldNotifyData = true;
                mViewPagerCount = 0;
                break;
            default:
                break;
        }
        // Nothing is rebuilt when the chosen sections are empty; the adapter is only told that its
        // count changed.
        if (shouldNotifyData && mViewPagerCount == 0 && mPagerAdapter != null) {
            mPagerAdapter.notifyDataSetChanged();
        }
        if (shouldNotifyData && mViewPagerCount > 0) {
            // Resets the notify record so that every page of the new data gets notifyData again.
            mHasNotify.clear();
            // The content adapter is created once and then reused. Later calls only notify it, and
            // its getItemPosition makes ViewPager rebuild every page.
            if (mPagerAdapter == null) {
                mPagerAdapter = new RecommendPagerAdapter();
                mViewPager.setAdapter(mPagerAdapter);
                mViewPager.setDisableMove(false);
            }
            // The indicator is reattached at page 0 for each new data set.
            mNumberIndicator.setViewPager(mViewPager, 0);
            mPagerAdapter.notifyDataSetChanged();
            // A fresh title pager and adapter are built every time. Its tab count comes from
            // TitleAdapter.getCount, so the tabs follow the current section counts.
            mTitleViewPager = new ViewPager(getContext());
            mTitleAdapter = new TitleAdapter();
            mTitleViewPager.setAdapter(mTitleAdapter);
            mTabLayout.setViewPager(mTitleViewPager);
            mTitleAdapter.notifyDataSetChanged();
            // The first tab is selected initially, but the selection listener does not fire for
            // it, so its 18dp size is set here by hand.
            if (mTabLayout.getTabViewList().size() > 0) {
                ((TextView)mTabLayout.getTabViewList().get(0).findViewById(GoodsDetailResources.IdRes.goods_detail_tab_tv)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Converts the content page into the tab of its section. For example, type 3 with three
        // recommendation pages maps pages 0–2 to tab 0 and page 3 to tab 1.
        Pair<String, Integer> titleAndType = getPagerTitleAndType(position);
        if (titleAndType.second == 2) {
            switch (mTabType){
                case 3:
                    mTitleViewPager.setCurrentItem(1);
                    break;
                case 4:
                    mTitleViewPager.setCurrentItem(0);
                    break;
                default:
                    break;
            }
        } else if (titleAndType.second == 1) {
            switch (mTabType){
                case 3:
                    mTitleViewPager.setCurrentItem(0);
                    break;
                case 4:
                    mTitleViewPager.setCurrentItem(1);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Returns the section title and kind for a page: 1 means recommendation, 2 means rank, and 0
     * (with a null title) means an unrecognised type.
     */
    private Pair<String, Integer> getPagerTitleAndType(int position) {
        switch (mTabType) {
            case 1:
                return new Pair<>(mRecommendTitle, 1);
            case 2:
                return new Pair<>(mRankTitle, 2);
            case 3:
                if (position < mRecommendPagerCount) {
                    return new Pair<>(mRecommendTitle, 1);
                } else {
                    return new Pair<>(mRankTitle, 2);
                }
            case 4:
                if (position < mRankPagerCount) {
                    return new Pair<>(mRankTitle, 2);
                } else {
                    return new Pair<>(mRecommendTitle, 1);
                }
            default:
                return new Pair<>(null, 0);
        }
    }

    /**
     * Only the rank page gets a link URL. Recommendation pages get null.
     */
    private String getPagerUrl(int pagerType) {
        switch (pagerType) {
            case 2:
                return mRankUrl;
            default:
                return null;
        }
    }

    /**
     * Returns the page's index within its own section, used to number exposure positions. The rank
     * page is always 0. For example, type 4 with three recommendation pages maps page 2 to
     * recommendation page 1.
     */
    private int getPagerPosition(int position) {
        switch (mTabType) {
            case 2:
                return 0;
            case 3:
                if (position >= mRecommendPagerCount) {
                    return 0;
                }
                return position;
            case 4:
                if (position < mRankPagerCount) {
                    return 0;
                } else {
                    return position - mRankPagerCount;
                }
            default:
                return position;
        }
    }

    /**
     * The page split mirrors getPagerTitleAndType. Type 4 shifts recommendation indices down by
     * the single rank page.
     */
    private List<ListSingleGoods> getPagerGoods(int position) {
        switch (mTabType) {
            case 1:
                return getRecommendPageGoods(position);
            case 2:
                return mRankData;
            case 3:
                if (position < mRecommendPagerCount) {
                    return getRecommendPageGoods(position);
                } else {
                    return mRankData;
                }
            case 4:
                if (position < mRankPagerCount) {
                    return mRankData;
                } else {
                    return getRecommendPageGoods(position - mRankPagerCount);
                }
            default:
                return null;
        }
    }

    private List<ListSingleGoods> getRecommendPageGoods(int position) {
        if (!CollectionUtils.isEmpty(mRecommendData) && position >= 0 && position <= mRecommendPagerCount - 1) {
            // Returns a sublist view of mRecommendData, not a copy. For example, 14 goods on page
            // 2 give indices 12 to 14 (two goods), and page 0 gives 0 to 6. It returns null for an
            // empty list or an out-of-range page.
            return mRecommendData.size() > (position + 1) * 6 ? mRecommendData.subList(position * 6, (position + 1) * 6) : mRecommendData.subList(position * 6, mRecommendData.size());
        }
        return null;
    }

    private void notifyData(int position) {
        // Clamps to the last page, so that position+1 from setPrimaryItem on the final page maps
        // back to that page and is skipped as already notified.
        if (mPagerAdapter != null && position >= mPagerAdapter.getCount()) {
            position = mPagerAdapter.getCount() - 1;
        }
        if (mPagerAdapter != null && !mHasNotify.contains(position)) {
            // itemViews holds only pages that have been created, so a page not yet built has no
            // view to notify here.
            Object object = mPagerAdapter.itemViews.get(position);
            if (object instanceof RecommendRankItemView) {
                ((RecommendRankItemView) object).notifyData();
            }
            mHasNotify.add(position);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams=getLayoutParams();
        if(visibility==GONE){
            layoutParams.height=0;
        } else {
            layoutParams.height=LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }

    private final class RecommendPagerAdapter extends ExposurePagerAdapter {
        /**
         * Caches created page views by index. destroyItem removes entries, so a rebuilt page gets
         * a fresh view.
         */
        Map<Integer, Object> itemViews = new HashMap<>();

        private RecommendPagerAdapter() {

        }

        @Override
        public final int getCount() {
            return mViewPagerCount;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            itemViews.remove(position);
        }

        @Override
        public final void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Notifies both the shown page and the next one.
            notifyData(position);
            notifyData(position + 1);
        }

        @Override
        public final int getItemPosition(Object object) {
            // While there are pages, every existing page is reported as gone. ViewPager then
            // destroys them all and recreates them from the current data after
            // notifyDataSetChanged.
            if (mViewPagerCount > 0) {
                return POSITION_NONE;
            } else {
                return super.getItemPosition(object);
            }
        }

        @Override
        public final View createItemView(ViewGroup container, int position) {
            // A cached view for this index is re-added instead of being rebuilt.
            if (itemViews.containsKey(position)) {
                Object object = itemViews.get(position);
                container.addView((View) object);
                return (View) object;
            }
            List<ListSingleGoods> goods = getPagerGoods(position);
            Pair<String, Integer> titleAndType = getPagerTitleAndType(position);
            RecommendRankItemView itemView = new RecommendRankItemView(getContext());
            itemView.setData(mCurrGoodsId, goods, getPagerUrl(titleAndType.second), titleAndType.first, titleAndType.second);
            container.addView(itemView);
            itemViews.put(position, itemView);
            return itemView;
        }

        @Override
        public final ExposureTrack getExposureTrack(int position) {
            // Builds one exposure entry per goods item on the page. It returns null when the page
            // has no goods, for example with an unrecognised tab type.
            List<ListSingleGoods> goods = getPagerGoods(position);
            Pair<String, Integer> titleAndType = getPagerTitleAndType(position);
            if (!CollectionUtils.isEmpty(goods) && titleAndType != null) {
                ExposureTrack exposureTrack = new ExposureTrack();
                exposureTrack.setId(String.valueOf(mCurrGoodsId));
                List<ExposureItem> exposureItemList = new ArrayList<>();
                for (int i = 0; i < goods.size(); i++) {
                    ListSingleGoods goodItems = goods.get(i);
                    // Numbers goods across the whole section, starting at 1. For example, the
                    // third goods item on recommendation page 1 gives 2 + 1*6 + 1 = 9, and rank
                    // goods are always numbered 1 to 5.
                    int exposurePosition = i + getPagerPosition(position) * 6 + 1;
                    ExposureItem exposureItem = new ExposureItem();
                    exposureItem.nextId = String.valueOf(goodItems.getGoodsId());
                    exposureItem.nextType = "product";
                    exposureItem.actionType = "exposure";
                    exposureItem.Structure = "热销";
                    exposureItem.position = String.valueOf(exposurePosition);
                    exposureItem.scm = goodItems.scmInfo;
                    exposureItem.Zone = titleAndType.first;
                    exposureItem.exNum = 1;
                    exposureItem.reason = goodItems.getRecReason();
                    // Only the first goods item of a section (position 1) gets the extra tag.
                    if (exposurePosition == 1) {
                        exposureItem.exTag = 1;
                    }
                    exposureItemList.add(exposureItem);
                }
                exposureTrack.setExContent(exposureItemList);
                return exposureTrack;
            }
            return null;
        }
    }

    private final class TitleAdapter extends PagerAdapter {
        private TitleAdapter() {

        }

        @Override
        public final int getCount() {
            // There is one tab per non-empty section, so the count is 0, 1 or 2.
            return (mRankPagerCount > 0 ? 1 : 0) + (mRecommendPagerCount > 0 ? 1 : 0);
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // Tab titles follow the same section order as the content pages for each tab type.
            // Unrecognised types give null titles.
            switch (mTabType){
                case 1:
                    return mRecommendTitle;
                case 2:
                    return mRankTitle;
                case 3:
                    if(position == 0){
                        return mRecommendTitle;
                    }else{
                        return mRankTitle;
                    }
                case 4:
                    if(position == 0){
                        return mRankTitle;
                    }else{
                        return mRecommendTitle;
                    }
                default:
                    break;
            }
            return null;

        }
    }
}
