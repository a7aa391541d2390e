/*
 * Shows a product page's two-tab block of the product's brand on the left and similar brands on
 * the right, and hides whichever side fails. initData starts a brand request and a similar-brand
 * request. Each outcome adds a code to mRequestState, either directly or through setDataCompleted
 * once a child view finishes loading. isShowView acts only when the sum equals a display state,
 * and canShow then attaches a TabPagerAdapter whose pages and titles follow that state. Subclasses
 * reuse the layout, the state constants, the shared state field and the dot builder.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.app.Activity;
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
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.component.callback.DataCallback;
import com.quanoto.modules.goodsdetail.manager.BrandRecommendErrorCallback;
import com.quanoto.modules.goodsdetail.manager.BrandRecommendResultParser;
import com.quanoto.modules.goodsdetail.manager.GoodsDetailDataManager;
import com.quanoto.goodsdetail.model.GoodsBrand;
import com.quanoto.modules.net.NetConfig;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.RequestHeaderProvider;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;

import java.util.HashMap;
import java.util.List;

public class GoodsDetailDoubleTabView extends RelativeLayout implements ViewPager.OnPageChangeListener, SimilarBrandView.DataCompletedListener {
    /**
     * The display states are sums of one left code and one right code. LEFT_SUCCESS 7 plus
     * RIGHT_SUCCESS 4 gives 11 (BOTH_SHOW), 7 plus RIGHT_FAIL 1 gives 8 (SHOW_LEFT), and LEFT_FAIL
     * 2 plus 4 gives 6 (SHOW_RIGHT). Two failures give 3, which matches nothing.
     */
    public static final int SHOW_RIGHT = 6;
    public static final int SHOW_LEFT = 8;
    public static final int BOTH_SHOW = 11;
    /**
     * These codes are static but not final. Changing any of them would break the sums that the
     * display states rely on.
     */
    public static int RIGHT_SUCCESS = 4;
    public static int LEFT_SUCCESS = 7;
    public static int LEFT_FAIL = 2;
    public static int RIGHT_FAIL = 1;
    public SimilarBrandView mSimilarBrandView;
    public GoodsDetailBrandView mGoodsDetailBrandView;
    /**
     * Made visible only in the single-tab states.
     */
    protected View mOccupy_view;
    protected GoodsDetailViewPager mViewPager;
    protected SmartTabLayout mTabLayout;
    protected View mView;
    protected GoodsDetailDotBuilder mGoodsDetailDotBuilder;
    protected TabPagerAdapter mGoodsDetailTabViewAdapter;
    /**
     * Starts at 0 and should receive exactly one code per side. An extra code would push the sum
     * past every display state.
     */
    protected int mRequestState;
    protected View mBottomLine;
    private boolean mIsGoodsBrandStatistics;
    private boolean mIsRecommendBrandStatistics;
    private int[] doubleBrandLocation = new int[2];
    /**
     * Set by initData and read by TabPagerAdapter. Subclasses keep their own separate copies.
     */
    private String mLeftTitle;
    private String mRightTitle;

    public GoodsDetailDoubleTabView(Context context) {
        this(context, null);
    }

    public GoodsDetailDoubleTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skips inflation in the layout editor preview.
        if (!isInEditMode()) {
            initView();
        }
    }

    private void initView() {
        // Inflating with this view as root attaches the layout and returns the root, so mView is
        // this view itself.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_double_tab_view, this);
        setBackgroundColor(getContext().getResources().getColor(R.color.white));
        mOccupy_view = mView.findViewById(R.id.occupy_view);
        mTabLayout = (SmartTabLayout) mView.findViewById(R.id.tab_title);
        mViewPager = (GoodsDetailViewPager) mView.findViewById(R.id.tab_content_vp);
        mViewPager.addOnPageChangeListener(this);
        mBottomLine = mView.findViewById(R.id.bottom_occupy_line);
    }

    /**
     * Creates both child views before starting the requests. Only the similar-brand view gets a
     * completion listener, and it reports its success through setDataCompleted.
     */
    public void initData(String leftTitle, String rightTitle, String brandParam, final long brandId, final long goodsId, int status) {
        mLeftTitle = leftTitle;
        mRightTitle = rightTitle;
        mGoodsDetailBrandView = new GoodsDetailBrandView(getContext());
        mSimilarBrandView = new SimilarBrandView(getContext());
        mSimilarBrandView.setDataCompletedListener(this);
        GoodsDetailDataManager.requestGoodsBrand(brandId, brandParam, new DataCallback() {
            @Override
            public void onSuccess(final Object obj) {
                final GoodsBrand goodsBrand = (GoodsBrand) obj;
                if (ActivityUtils.isActivityValid((Activity) getContext())) {
                    // A non-null brand records LEFT_SUCCESS and a null brand records LEFT_FAIL.
                    if (goodsBrand != null) {
                        mGoodsDetailBrandView.initData(goodsBrand, "" + brandId);
                        mRequestState = mRequestState + LEFT_SUCCESS;
                        isShowView();
                    } else {
                        mRequestState = mRequestState + LEFT_FAIL;
                        isShowView();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (ActivityUtils.isActivityValid((Activity) getContext())) {
                    mRequestState = mRequestState + LEFT_FAIL;
                    isShowView();
                }
            }
        });

        DataCallback callback = new DataCallback() {
            @Override
            public void onSuccess(final Object result) {
                final List brandRecommends = (List) result;
                // The combined check sends both an invalid activity and an empty list to the else
                // branch. That branch adds RIGHT_FAIL and calls isShowView in either case.
                if (ActivityUtils.isActivityValid((Activity) getContext()) && !CollectionUtils.isEmpty(brandRecommends)) {
                    // This path adds no code itself. SimilarBrandView reports the right-side
                    // result through setDataCompleted.
                    mSimilarBrandView.setData(goodsId, brandRecommends);
                } else {
                    mRequestState = mRequestState + RIGHT_FAIL;
                    isShowView();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (ActivityUtils.isActivityValid((Activity) getContext())) {
                    mRequestState = mRequestState + RIGHT_FAIL;
                    isShowView();
                }
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "A");
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.request(NetConfig.getApiHost(), "/api/goods/" + goodsId + "/recommend/brand", params, RequestHeaderProvider.getHeaders(), "/recommend/brand", new BrandRecommendResultParser(), new BrandRecommendErrorCallback(callback));
    }

    /**
     * Builds a new adapter on every call. isShowView reaches this only at a matching sum.
     */
    protected void canShow() {
        mGoodsDetailTabViewAdapter = new TabPagerAdapter();
        mViewPager.setAdapter(mGoodsDetailTabViewAdapter);
        mTabLayout.setViewPager(mViewPager);
        mBottomLine.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    /**
     * Intermediate sums match no case, so the block stays as it is until both sides have reported.
     */
    public void isShowView() {
        switch (mRequestState) {
            case BOTH_SHOW:
                mTabLayout.setCustomTabView(R.layout.tab_sub_goods_detail_item, R.id.goods_detail_tab_tv);
                mTabLayout.setNeedBold(true, R.id.goods_detail_tab_tv);
                canShow();
                break;
            case SHOW_LEFT:
            case SHOW_RIGHT:
                //显示滞空view的高度
                mOccupy_view.setVisibility(VISIBLE);
                mTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.transparent));
                mTabLayout.setCustomTabView(R.layout.tab_sub_single_goods_detail_item, R.id.goods_detail_tab_tv);
                mTabLayout.setNeedBold(true, R.id.goods_detail_tab_tv);
                canShow();
                break;
        }
    }

    @Override
    public void setDataCompleted(int state) {
        mRequestState += state;
        isShowView();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * The flag is set even when the listener is null, so the brand list's exposure is attempted
     * only once.
     */
    private void goodsBrandViewExposure() {
        if (!mIsGoodsBrandStatistics) {
            if (mGoodsDetailBrandView.getmRecycleScrollListener() != null) {
                mGoodsDetailBrandView.getmRecycleScrollListener().commAttributeMap = mGoodsDetailDotBuilder.goodsdetailCommAttributeMap;
                mGoodsDetailBrandView.getmRecycleScrollListener().reportExposure(0, 2);
            }
            mIsGoodsBrandStatistics = true;
        }
    }

    private void similarBrandViewExposure() {
        if (!mIsRecommendBrandStatistics) {
            if (mSimilarBrandView.getmRecycleScrollListener() != null) {
                mSimilarBrandView.getmRecycleScrollListener().commAttributeMap = mGoodsDetailDotBuilder.goodsdetailCommAttributeMap;
                mSimilarBrandView.getmRecycleScrollListener().reportExposure(0, 2);
            }
            mIsRecommendBrandStatistics = true;
        }
    }

    @Override
    public void onPageSelected(int i) {
        // Page 1 exists only in BOTH_SHOW, where it is always the similar-brand list.
        if (i == 1) {
            similarBrandViewExposure();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * The null checks cover calls made before initData has created the child views. In that case
     * only the field is stored.
     */
    public void setGoodsDetailDotBuilder(GoodsDetailDotBuilder builder) {
        mGoodsDetailDotBuilder = builder;
        if (mGoodsDetailBrandView != null) {
            mGoodsDetailBrandView.setGoodsDetailDotBuilder(mGoodsDetailDotBuilder);
        }
        if (mSimilarBrandView != null) {
            mSimilarBrandView.setGoodsDetailDotBuilder(mGoodsDetailDotBuilder);
        }
    }

    /**
     * SHOW_RIGHT additionally needs a non-empty similar-brand list. BOTH_SHOW and SHOW_LEFT
     * report the brand view, using the same third-of-height threshold as the subclass.
     */
    public void exposureStatistics(int[] detailLocation) {
        getLocationInWindow(doubleBrandLocation);
        // Truncated to an int. For example, a height of 600 gives 199, so a view whose top is at
        // 400 is reported once detailLocation[1] exceeds 599.
        int positionOffset = (int) (0.3333 * getHeight());
        if (mRequestState == SHOW_RIGHT) {
            if (positionOffset + doubleBrandLocation[1] < detailLocation[1] && mSimilarBrandView.getmRecommendBrandsSize() > 0) {
                similarBrandViewExposure();
            }
        } else if (mRequestState == BOTH_SHOW || mRequestState == SHOW_LEFT) {
            if (positionOffset + doubleBrandLocation[1] < detailLocation[1]) {
                goodsBrandViewExposure();
            }
        }
    }

    private final class TabPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count follows directly from the final state. Any other sum gives no pages.
            if (mRequestState == BOTH_SHOW) {
                return 2;
            } else if (mRequestState == SHOW_LEFT || mRequestState == SHOW_RIGHT) {
                return 1;
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The brand view fills page 0 whenever the left side succeeded. The similar-brand view
            // comes first only when it is the sole list.
            if (position == 0) {
                switch (mRequestState) {
                    case BOTH_SHOW:
                    case SHOW_LEFT:
                        container.addView(mGoodsDetailBrandView);
                        return mGoodsDetailBrandView;
                    case SHOW_RIGHT:
                        container.addView(mSimilarBrandView);
                        return mSimilarBrandView;
                }
            } else if (position == 1) {
                switch (mRequestState) {
                    case BOTH_SHOW:
                        container.addView(mSimilarBrandView);
                        return mSimilarBrandView;
                }
            }
            // Any position or state not matched above falls back to the superclass.
            return super.instantiateItem(container, position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                switch (mRequestState) {
                    case BOTH_SHOW:
                    case SHOW_LEFT:
                        return mLeftTitle;
                    case SHOW_RIGHT:
                        return mRightTitle;
                }
            } else if (position == 1) {
                switch (mRequestState) {
                    case BOTH_SHOW:
                        return mRightTitle;
                }
            }
            // PagerAdapter's default returns null, so unmatched positions have no title.
            return super.getPageTitle(position);
        }
    }
}
