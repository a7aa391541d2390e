/*
 * Shows a product page's two-tab block of ranked goods on the left and guessed-like goods on the
 * right, and hides whichever side fails. initData builds the child views and starts both requests.
 * Each callback either hands data to a child view, which reports back through setDataCompleted, or
 * adds a failure code to the inherited mRequestState. isShowView acts only once the summed codes
 * match a display state, and canShow then builds the pager once. mRankTabFirst sets the tab order,
 * and each list's exposure is reported at most once, on scroll position or on tab selection.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.component.callback.DataCallback;
import com.quanoto.modules.goodsdetail.callback.recommend.RecommendDataCallback;
import com.quanoto.modules.goodsdetail.manager.GoodsDetailDataManager;
import com.quanoto.modules.goodsdetail.manager.RankGoodsErrorCallback;
import com.quanoto.modules.goodsdetail.manager.RankGoodsResultParser;
import com.quanoto.goodsdetail.model.RankGoods;
import com.quanoto.goodsdetail.model.RecommendGoods;
import com.quanoto.modules.net.NetConfig;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.RequestHeaderProvider;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;

public class GoodsDetailDoubleRecommendView extends GoodsDetailDoubleTabView implements ViewPager.OnPageChangeListener, RecommendGoodsView.DataCompletedListener {
    /**
     * Built once by canShow. Its page count stays zero until mIsLoaded is set.
     */
    private GoodsDetailDoubleRecommendView.RecommendPagerAdapter mGoodsDetailTabViewRecommendAdapter;
    public RankGoodsView mRankGoodsView;
    public RecommendGoodsView mRecommendGoodsView;
    /**
     * Guards canShow so the pager, adapter and tab layout are wired up only once, even if
     * isShowView runs again.
     */
    private boolean mIsLoaded;
    /**
     * Each flag is set after the first exposure attempt, even when the list had no scroll
     * listener, so a skipped report is not retried.
     */
    private boolean mIsRecommendGoodsStatistics;
    private boolean mIsRankGoodsStatistics;
    /**
     * Page count passed in by isShowView: 2 when both sides show, 1 when only one does.
     */
    private int mViewCount;
    /**
     * A value of 1 puts the rank tab first. Any other value puts the recommend tab first, both in
     * the pager and in exposure reporting.
     */
    private int mRankTabFirst;
    /**
     * A status of 2 stops the recommend list from being forwarded to recommendDataCallback.
     */
    private int mStatus;
    private RankGoodsBView mRankBView;
    private RecommendGoodsBView mRecommendGoodsBView;
    /**
     * These titles shadow the base class's private fields of the same name. The adapter here reads
     * these copies, which are filled from the two responses.
     */
    private String mLeftTitle;
    private String mRightTitle;
    private int[] screenLocation = new int[2];
    /**
     * Start time of the recommend request, compared against the response time to work out
     * isFromGuess.
     */
    private long startGetNoStoreData;

    public GoodsDetailDoubleRecommendView(Context context) {
        super(context);
    }

    public GoodsDetailDoubleRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates all four child views and registers this as their completion listener before either
     * request starts, so no callback can see a null view. The rank request goes through
     * RequestBuilder directly, and the recommend request goes through GoodsDetailDataManager.
     */
    public void initData(final long id, int rankTabFirst, final RecommendDataCallback recommendDataCallback, int status) {
        mStatus = status;
        mRankTabFirst = rankTabFirst;

        mRecommendGoodsBView = new RecommendGoodsBView(getContext());
        mRecommendGoodsView = new RecommendGoodsView(getContext());
        mRankBView = new RankGoodsBView(getContext());
        mRankGoodsView = new RankGoodsView(getContext());
        mRankBView.setDataCompletedListener(this);
        mRecommendGoodsView.setDataCompletedListener(this);
        mRecommendGoodsBView.setDataCompletedListener(this);
        mRankGoodsView.setDataCompletedListener(this);
        String goodsId = String.valueOf(id);

        //请求排行榜商品接口
        DataCallback rankCallback = new DataCallback() {
            @Override
            public void onSuccess(final Object obj) {
                final RankGoods rankGoods = (RankGoods) obj;
                // A result that arrives after the activity is no longer valid is dropped, and
                // mRequestState is left unchanged.
                if (ActivityUtils.isActivityValid((Activity) getContext())) {
                    setVisibility(View.VISIBLE);
                    // A null response or an empty result list counts as LEFT_FAIL (2). With a
                    // right success (4), the sum is 6, which is SHOW_RIGHT.
                    if (rankGoods != null && !CollectionUtils.isEmpty(rankGoods.getResult())) {
                        mLeftTitle = rankGoods.getTitle();
                        mRankBView.setVisibility(View.VISIBLE);
                        String mLinkUrl = rankGoods.getLinkUrl();
                        // This path adds no success code itself. The left success is expected from
                        // mRankBView through its data-completed listener.
                        mRankBView.initData(id, rankGoods.getResult(), 1, mLinkUrl);
                    } else {
                        setVisibility(View.GONE);
                        mRequestState = mRequestState + LEFT_FAIL;
                        isShowView();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (ActivityUtils.isActivityValid((Activity) getContext())) {
                    setVisibility(View.GONE);
                    mRequestState = mRequestState + LEFT_FAIL;
                    isShowView();
                }
            }
        };

        String url = "/api/goods/" + goodsId + "/rank/";
        RequestBuilder requestBuilder = new RequestBuilder();
        // Errors reach rankCallback through RankGoodsErrorCallback, so the onError above records
        // the failure.
        requestBuilder.request(NetConfig.getApiHost(), url, null, RequestHeaderProvider.getHeaders(), "/api/goods/", new RankGoodsResultParser(), new RankGoodsErrorCallback(rankCallback));

        //获取猜你喜欢数据
        startGetNoStoreData = System.currentTimeMillis();
        // The start time is taken just before the request so that the elapsed time covers the
        // whole round trip.
        GoodsDetailDataManager.requestRecommendGoods(id, new DataCallback() {
            @Override
            public void onSuccess(final Object obj) {
                final RecommendGoods recommendGoods = (RecommendGoods) obj;
                if (ActivityUtils.isActivityValid((Activity) getContext())) {
                    setVisibility(View.VISIBLE);
                    if (recommendGoods != null && !CollectionUtils.isEmpty(recommendGoods.getList())) {
                        mRightTitle = recommendGoods.getTitle();
                        mRecommendGoodsBView.setVisibility(View.VISIBLE);
                        mRecommendGoodsBView.setData(id, recommendGoods.getList(), 0, null);
                        // True when the data arrived within 2000 ms of the request start. For
                        // example, 1500 ms elapsed gives true and 2500 ms gives false.
                        boolean isFromGuess = System.currentTimeMillis() - startGetNoStoreData <= 2000;
                        if (mStatus != 2) {
                            recommendDataCallback.getRecommendData(recommendGoods.getList(), isFromGuess);
                        }
                    } else {
                        // A right failure adds 1. Combined with a left failure (2), the sum is 3,
                        // which matches no case, so the block stays gone.
                        setVisibility(View.GONE);
                        mRequestState = mRequestState + RIGHT_FAIL;
                        isShowView();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (ActivityUtils.isActivityValid((Activity) getContext())) {
                    setVisibility(View.GONE);
                    mRequestState = mRequestState + RIGHT_FAIL;
                    // Only the error path calls hideNoStoreShowView. An empty list does not.
                    recommendDataCallback.hideNoStoreShowView();
                    isShowView();
                }
            }
        });
    }

    /**
     * Called with 2 for two tabs or 1 for a single tab. Later calls do nothing.
     */
    protected void canShow(int count) {
        if (!mIsLoaded) {
            mIsLoaded = true;
            //隐藏暂时不支持滚动，禁止滑动
            mViewPager.setDisableMove(true);
            mViewCount = count;
            mGoodsDetailTabViewRecommendAdapter = new GoodsDetailDoubleRecommendView.RecommendPagerAdapter();
            // getCount checks mIsLoaded, so the flag has to be set before the adapter is attached,
            // or the pager would see zero pages.
            mViewPager.setAdapter(mGoodsDetailTabViewRecommendAdapter);
            mTabLayout.setViewPager(mViewPager);
            mBottomLine.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports the visible list once this view's top plus a third of its height lies above the y
     * coordinate passed in detailLocation.
     */
    @Override
    public void exposureStatistics(int[] detailLocation) {
        getLocationInWindow(screenLocation);
        // Truncated to an int. For example, a height of 900 gives 299, so with this view's top at
        // 1000 a report needs detailLocation[1] above 1299.
        int positionOffset = (int) (0.3333 * getHeight());
        switch (mRequestState) {
            case SHOW_RIGHT:
                if (positionOffset + screenLocation[1] < detailLocation[1]) {
                    recommendGoodsViewExposure();
                }
                break;
            case SHOW_LEFT:
                if (positionOffset + screenLocation[1] < detailLocation[1]) {
                    rankGoodsViewExposure();
                }
                break;
            case BOTH_SHOW:
                // In BOTH_SHOW only the first tab's list is reported here. The second tab's list
                // is reported by onPageSelected.
                if (mRankTabFirst == 1) {
                    if (positionOffset + screenLocation[1] < detailLocation[1]) {
                        rankGoodsViewExposure();
                    }
                } else {
                    if (positionOffset + screenLocation[1] < detailLocation[1]) {
                        recommendGoodsViewExposure();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Copies the detail page's common attributes into the rank list's scroll listener before
     * reporting, so the report carries them.
     */
    private void rankGoodsViewExposure() {
        if (!mIsRankGoodsStatistics) {
            if (mRankGoodsView.getmRecycleScrollListener() != null) {
                mRankGoodsView.getmRecycleScrollListener().commAttributeMap = mGoodsDetailDotBuilder.goodsdetailCommAttributeMap;
                mRankGoodsView.getmRecycleScrollListener().reportExposure(0, 2);
            }
            mIsRankGoodsStatistics = true;
        }
    }

    private void recommendGoodsViewExposure() {
        if (!mIsRecommendGoodsStatistics) {
            if (mRecommendGoodsView.getmRecycleScrollListener() != null) {
                mRecommendGoodsView.getmRecycleScrollListener().commAttributeMap = mGoodsDetailDotBuilder.goodsdetailCommAttributeMap;
                mRecommendGoodsView.getmRecycleScrollListener().reportExposure(0, 2);
            }
            mIsRecommendGoodsStatistics = true;
        }
    }

    @Override
    public void onPageSelected(int i) {
        // Page 1 exists only in BOTH_SHOW. With the rank tab first, page 1 is the recommend list,
        // and the reverse otherwise.
        if (i == 1) {
            if (mRankTabFirst == 1) {
                recommendGoodsViewExposure();
            } else {
                rankGoodsViewExposure();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Runs after every code is added. The intermediate sums 1, 2, 4 and 7 match no case, so
     * nothing happens until both sides have reported.
     */
    @Override
    public void isShowView() {
        switch (mRequestState) {
            case BOTH_SHOW:
                mTabLayout.setCustomTabView(R.layout.tab_sub_goods_detail_item, R.id.goods_detail_tab_tv);
                mTabLayout.setNeedBold(true, R.id.goods_detail_tab_tv);
                canShow(2);
                break;
            case SHOW_LEFT:
            case SHOW_RIGHT:
                //显示滞空view的高度
                mOccupy_view.setVisibility(VISIBLE);
                // A single tab hides the selection indicator by making it transparent and uses the
                // single-tab layout.
                mTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.transparent));
                mTabLayout.setCustomTabView(R.layout.tab_sub_single_goods_detail_item, R.id.goods_detail_tab_tv);
                mTabLayout.setNeedBold(true, R.id.goods_detail_tab_tv);
                canShow(1);
                break;
        }
    }

    private final class RecommendPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Returns zero before canShow runs, so the pager builds no pages before the state is
            // final.
            return mIsLoaded ? mViewCount : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Page 0 holds the only list in the single-tab states. In BOTH_SHOW it holds the list
            // that mRankTabFirst puts first.
            if (position == 0) {
                switch (mRequestState) {
                    case SHOW_LEFT:
                        container.addView(mRankBView);
                        return mRankBView;
                    case SHOW_RIGHT:
                        container.addView(mRecommendGoodsBView);
                        return mRecommendGoodsBView;
                    case BOTH_SHOW:
                        if (mRankTabFirst == 1) {
                            container.addView(mRankBView);
                            return mRankBView;
                        } else {
                            container.addView(mRecommendGoodsBView);
                            return mRecommendGoodsBView;
                        }
                }
            } else if (position == 1) {
                switch (mRequestState) {
                    case BOTH_SHOW:
                        if (mRankTabFirst == 1) {
                            container.addView(mRecommendGoodsBView);
                            return mRecommendGoodsBView;
                        } else {
                            container.addView(mRankBView);
                            return mRankBView;
                        }
                }
            }
            // Any position or state not matched above falls back to the superclass.
            return super.instantiateItem(container, position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same mapping as instantiateItem, so each tab's label matches its
            // page.
            if (position == 0) {
                switch (mRequestState) {
                    case SHOW_LEFT:
                        return mLeftTitle;
                    case SHOW_RIGHT:
                        return mRightTitle;
                    case BOTH_SHOW:
                        if (mRankTabFirst == 1) {
                            return mLeftTitle;
                        } else {
                            return mRightTitle;
                        }
                }
            } else if (position == 1) {
                switch (mRequestState) {
                    case BOTH_SHOW:
                        if (mRankTabFirst == 1) {
                            return mRightTitle;
                        } else {
                            return mLeftTitle;
                        }
                }
            }
            // Returns null for positions and states with no page.
            return null;
        }
    }

    /**
     * The null checks cover calls made before initData has created the child views. In that case
     * only the field is stored, and the children never receive the builder.
     */
    @Override
    public void setGoodsDetailDotBuilder(GoodsDetailDotBuilder builder) {
        mGoodsDetailDotBuilder = builder;
        if (mRecommendGoodsView != null) {
            mRecommendGoodsView.setGoodsDetailDotBuilder(mGoodsDetailDotBuilder);
        }
        if (mRecommendGoodsBView != null) {
            mRecommendGoodsBView.setGoodsDetailDotBuilder(mGoodsDetailDotBuilder);
        }
        if (mRankGoodsView != null) {
            mRankGoodsView.setGoodsDetailDotBuilder(mGoodsDetailDotBuilder);
        }
        if (mRankBView != null) {
            mRankBView.setGoodsDetailDotBuilder(mGoodsDetailDotBuilder);
        }
    }
}
