/*
 * Shows up to 18 recommended goods as a paged strip of six goods per page, with an "n / total"
 * page indicator beside it. The ViewPager holds one empty placeholder page before and one after
 * the real pages. When scrolling settles on a placeholder, the pager jumps without animation to
 * the real page at the other end, so paging wraps around. setData trims the list, works out the
 * page counts and creates the adapter once. The adapter builds pages lazily and caches them by
 * position. setPrimaryItem then calls notifyData for the current and next page, which hands each
 * page its real index once per data set, using mHasNotify to skip repeats.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quanoto.R;
import com.quanoto.goodsdetail.model.RecommendGoods;
import com.quanoto.goodsdetail.model.RecommendSingleGoods;

import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商详中的推荐榜单
 */
public class GoodsDetailRecommendTabView424 extends RelativeLayout implements ViewPager.OnPageChangeListener {

    /**
     * Adapter page count: the real pages plus the two placeholders, or 0 when there is no data.
     */
    private int mViewPagerCount;
    /**
     * Adapter position of the first real page (1 once data is set). The last real page sits at
     * mViewPagerCount - 2, just before the trailing placeholder.
     */
    private int mFirstRealPosition;
    private int mLastRealPosition;

    private long mCurrGoodsId;
    private String mRecommendTitle;
    /**
     * Number of real pages, ceil(goods / 6); the indicator's total.
     */
    private int mRecommendPagerCount;
    private List<RecommendSingleGoods> mRecommendData = new ArrayList<>();
    /**
     * Adapter positions already passed to notifyData since the last non-empty setData; this keeps
     * a page from being notified twice.
     */
    private List<Integer> mHasNotify = new ArrayList<>();

    private TextView mTitle;
    private GoodsDetailViewPager mViewPager;
    private RecommendPagerAdapter mPagerAdapter;
    private TextView mNumberIndicator;

    public GoodsDetailRecommendTabView424(Context context) {
        this(context, null);
    }

    public GoodsDetailRecommendTabView424(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailRecommendTabView424(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor nothing is inflated, so the child fields stay null.
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.am1, this);
        // RecyclerView params let this view sit directly as a row of the detail list.
        setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));

        mTitle = findViewById(R.id.title_6);
        mViewPager = findViewById(R.id.za);
        mViewPager.addOnPageChangeListener(this);
        mNumberIndicator = findViewById(R.id.novel_detail_state_layout);
    }

    /**
     * Maps an adapter position to its six-goods slice by first subtracting one for the leading
     * placeholder. Example with 14 goods: 3 pages, count 5; position 3 becomes page 2, start 12,
     * end 18, and 14 is not above 18, so the slice is 12..14 (two goods). Returns null when there
     * is no data or the position is outside 0..mViewPagerCount.
     */
    private List<RecommendSingleGoods> getRecommendPageGoods(int position) {
        List<RecommendSingleGoods> subList = null;
        if (ListUtils.isEmptyCollection(mRecommendData)) {
            return null;
        }
        if (position >= 0 && position <= mViewPagerCount) {
            position--;
            final int dataSize = mRecommendData.size();
            final int goodsPageSize = 6;
            final int startIndex = position * goodsPageSize;
            final int nextPageEndIndex = (position + 1) * goodsPageSize;
            if (dataSize > nextPageEndIndex) {
                subList = mRecommendData.subList(startIndex, nextPageEndIndex);
            } else {
                subList = mRecommendData.subList(startIndex, dataSize);
            }
        }
        return subList;
    }

    public void setData(long currGoodsId, RecommendGoods recommendGoods) {
        if (recommendGoods == null) {
            setVisibility(RelativeLayout.GONE);
            return;
        } else {
            setVisibility(RelativeLayout.VISIBLE);
        }
        //标题
        mTitle.setText(recommendGoods.title);
        // An empty list after pages already exist keeps the old pages and counts; only the title
        // changes.
        if (ListUtils.isEmptyCollection(recommendGoods.list) && mPagerAdapter != null) return;
        mCurrGoodsId = currGoodsId;
        mRecommendTitle = "";
        mRecommendData.clear();
        mRecommendPagerCount = 0;
        mViewPagerCount = 0;
        mFirstRealPosition = 0;
        mLastRealPosition = 0;
        if (!ListUtils.isEmptyCollection(recommendGoods.list)) {
            mRecommendTitle = recommendGoods.title;
            mRecommendData.clear();
            // 18 is the cap, three full pages of six.
            mRecommendData.addAll(recommendGoods.list.size() > 18 ? recommendGoods.list.subList(0, 18) : recommendGoods.list);
            // Example: 7 goods give ceil(7 / 6.0) = 2 pages, so the pager count is 4 and the last
            // real position is 2.
            mRecommendPagerCount = (int) Math.ceil(mRecommendData.size()/6.0f);
            mViewPagerCount = mRecommendPagerCount + 2;
            mFirstRealPosition = 1;
            mLastRealPosition = mViewPagerCount - 2;
            mHasNotify.clear();
            // Because getItemPosition returns POSITION_NONE while there is data, this makes the
            // pager drop and rebuild every page.
            if (mPagerAdapter != null) mPagerAdapter.notifyDataSetChanged();
            // With the limit equal to the page count, every page stays instantiated.
            mViewPager.setOffscreenPageLimit(mViewPagerCount);
        }
        // With no goods and no adapter yet, the view stays visible with only the title and no
        // pager content.
        if(mRecommendPagerCount <= 0) return;
        // The adapter is created only on the first non-empty data; later calls reuse it through
        // notifyDataSetChanged.
        if(mPagerAdapter == null){
            mPagerAdapter = new RecommendPagerAdapter();
            mViewPager.setAdapter(mPagerAdapter);
            mViewPager.setDisableMove(false);
        }
        setNumberIndicator(mFirstRealPosition, true);
    }

    /**
     * With scroll true, it first moves the pager without animation. The shown number is clamped to
     * 1..mRecommendPagerCount, so the placeholders display as the nearest real page. With 3 pages,
     * position 0 shows "1 / 3" and position 4 shows "3 / 3".
     */
    private void setNumberIndicator(int position, boolean scroll) {
        if (scroll) {
            mViewPager.setCurrentItem(position, false);
        }
        position = position == 0 ? 1 : position > mRecommendPagerCount ? mRecommendPagerCount : position;
        mNumberIndicator.setText(position + " / " + mRecommendPagerCount);
    }

    /**
     * A position past the end is pulled back to the last index, so setPrimaryItem can pass
     * position + 1 on the last page. Placeholder positions are recorded too, but only
     * RecommendRankItemView424 pages receive the real index (position - 1). Nothing happens before
     * the adapter exists.
     */
    private void notifyData(int position){
        if(mPagerAdapter != null && position >= mPagerAdapter.getCount()) {
            position = mPagerAdapter.getCount()-1;
        }
        if(mPagerAdapter != null && !mHasNotify.contains(position)){
            final Object itemView = mPagerAdapter.getItemView(position);
            if(itemView instanceof RecommendRankItemView424){
                final int realPosition = position - 1;
                ((RecommendRankItemView424)itemView).notifyData(realPosition);
            }
            mHasNotify.add(position);
        }
    }

    /**
     * An offset of exactly 0 means the scroll has settled. Landing on the leading placeholder
     * jumps to the last real page, and landing on the trailing one jumps to the first; this is
     * what makes paging wrap.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if(Float.compare(positionOffset, 0) == 0){
            if(position == 0){
                setNumberIndicator(mLastRealPosition, true);
            } else if (position == mViewPagerCount - 1){
                setNumberIndicator(mFirstRealPosition, true);
            }
        }
    }

    /**
     * Only the indicator text changes here; the wrap-around jump is left to onPageScrolled.
     */
    @Override
    public void onPageSelected(int position) {
        setNumberIndicator(position, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Setting GONE also collapses the height to 0, so the list row takes no space; any other
     * visibility restores wrap-content height.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams params = getLayoutParams();
        if(visibility == GONE){
            params.height = 0;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(params);
    }

    public class RecommendPagerAdapter extends PagerAdapter {

        /**
         * Page views keyed by adapter position. instantiateItem fills it and reuses entries, and
         * destroyItem removes them.
         */
        public Map<Integer, Object> itemViews = new HashMap<>();

        @Override
        public int getCount() {
            return mViewPagerCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if(itemViews.containsKey(position)){
                View view = (View) itemViews.get(position);
                container.addView(view);
                return view;
            }
            // The two placeholder positions get empty Views that only serve as wrap-around
            // targets.
            if(position == 0) {
                View view = new View(getContext());
                itemViews.put(position, view);
                return view;
            }
            if(position == mViewPagerCount-1) {
                View view = new View(getContext());
                itemViews.put(position, view);
                return view;
            }
            // Real pages get their slice together with the current goods id and the list title.
            final List<RecommendSingleGoods> pageGoods = getRecommendPageGoods(position);
            RecommendRankItemView424 view = new RecommendRankItemView424(getContext());
            view.setData(mCurrGoodsId, pageGoods, null, mRecommendTitle, 1);
            container.addView(view);
            itemViews.put(position, view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            itemViews.remove(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // While any pages exist, every page counts as changed, so notifyDataSetChanged
            // rebuilds them all.
            return mViewPagerCount > 0 ? POSITION_NONE : super.getItemPosition(object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Notifies the shown page and the one after it, so the next page is ready before it is
            // swiped in.
            notifyData(position);
            notifyData(position + 1);
        }

        /**
         * Returns the cached view, or null when that position is not instantiated.
         */
        public Object getItemView(int position){
            return itemViews.get(position);
        }

    }
}
