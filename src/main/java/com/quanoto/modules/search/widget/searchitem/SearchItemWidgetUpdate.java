/*
 * A horizontal row of a search result list that holds a left and an optional right cell, each
 * being a product card, a keyword recommendation block or an activity entry, chosen from the
 * item's goods id. setData drives each side: getView makes sure the child view's class matches the
 * item type, reusing or replacing it by its tag, and bindViewData then fills it, with the data
 * source supplying the recommendation and activity content. Click handlers write tracking keys
 * into the static BaseDotBuilder.jumpAttributeMap before navigating, so setIndex, setDotKey and
 * setStaticsRefer must be called before clicks for those values to appear. An activity of type 1
 * becomes the tour view, which needShowTour and showTourGuide use for the search guide.
 */
package com.quanoto.modules.search.widget.searchitem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.base.ui.tourguideview.Overlay;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.router.PageRouter;
import com.quanoto.modules.albums.AlbumLauncher;
import com.quanoto.modules.brick.TourGuideManager;
import com.quanoto.modules.brick.goods.goodsview.BaseGoodsView;
import com.quanoto.modules.brick.goods.goodsview.SingleGoodsView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.search.SearchAbConfig;
import com.quanoto.modules.search.SearchActivity;
import com.quanoto.modules.search.model.ActivityRecommend;
import com.quanoto.modules.search.widget.SearchAlbumItem;
import com.quanoto.modules.search.widget.SearchItemRecommend;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SearchItemWidgetUpdate extends LinearLayout implements SearchItemRecommend.KeyButtonListener {
    private static final String TAG = SearchItemWidgetUpdate.class.getSimpleName();
    /**
     * These three values are stored as each child view's tag, and the view methods compare against
     * them to decide whether a child can be reused.
     */
    private static final int NORMAL_GOODS_TYPE = 1;
    private static final int RECOMMEND_GOODS_TYPE = 2;
    private static final int ACTIVITY_GOODS_TYPE = 3;
    /**
     * A recommendation block is shown only when its list has at least this many keywords; shorter
     * or null lists hide it.
     */
    private static final int RECOMMEND_SIZE = 8;
    /**
     * Width of one cell in pixels, computed once in init and shared by the layout params and the
     * product image size.
     */
    private int mImageSize;
    private String mAbStatus;
    private LinearLayout.LayoutParams mGoodsLayoutParams;
    private LinearLayout.LayoutParams mRecommendLayoutParams;
    private String mDotKey;
    private String mSrId;
    private int mIndex;
    private Paint mPaint;
    private boolean mIsDrawLine = false;
    private Context mContext;
    private KeywordListener mListener;

    private String mReferPage;
    private String mReferId;
    /**
     * Cleared at the start of every setData call and set again only when an activity of type 1 is
     * bound, so it always refers to the current data.
     */
    private View mTourView;
    /**
     * Side of the tour view; showTourGuide uses it to pick the arrow drawable.
     */
    private boolean mIsLeft;
    /**
     * Current left and right children; the set*View methods replace them, and setData reads them
     * again after getView so binding sees the replacement.
     */
    private View mLeftView;
    private View mRightView;
    /**
     * Kept so the similar-layer callback can tell, by equals, whether the reporting product is the
     * left one.
     */
    private ListSingleGoods mLeftData;

    public SearchItemWidgetUpdate(Context context) {
        super(context);
        init(context);
    }

    public SearchItemWidgetUpdate(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchItemWidgetUpdate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(LinearLayout.HORIZONTAL);
        // Half of the screen width minus 10dp; for example, with a 1080 px screen and dpToPx(10)
        // giving 30 px, each cell is (1080 - 30) / 2 = 525 px.
        mImageSize = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10)) / 2;
        int padding = DensityUtils.dpToPx(5);
        // The 5dp padding on each side plus two cells of mImageSize adds up to the screen width,
        // apart from a pixel lost to integer division.
        setPadding(padding, 0, padding, 0);
        mGoodsLayoutParams = new LinearLayout.LayoutParams(mImageSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Recommendation and activity cells fill the row height, so they match the product card
        // beside them, while product cards sit at the bottom.
        mRecommendLayoutParams = new LinearLayout.LayoutParams(mImageSize, ViewGroup.LayoutParams.MATCH_PARENT);
        mGoodsLayoutParams.gravity = Gravity.BOTTOM;
        // Needed so that onDraw runs and the divider line can be drawn.
        setWillNotDraw(false);
        mPaint = new Paint();
        mPaint.setStrokeWidth(1.5f * DensityUtils.dpToPx(1));
        mPaint.setColor(getContext().getResources().getColor(R.color.light_gray_occupy_line));
        setBackgroundColor(getResources().getColor(R.color.white));
        // Read once per view and sent as the status value on every product click.
        mAbStatus = SearchAbConfig.getAbStatus();
    }

    @Override
    public void onKeyButtonListener(String keyword, int position) {
        BaseDotBuilder builder = new BaseDotBuilder();
        builder.attributeMap.put("actionType", "点击");
        builder.attributeMap.put("zone", "联想词");
        builder.attributeMap.put("nextId", mDotKey + " " + keyword);
        builder.attributeMap.put("ID", mDotKey);
        builder.attributeMap.put("content", mSrId);
        builder.attributeMap.put("position", String.valueOf(position));
        builder.clickDot("searchPage");
        if (null != mListener) {
            mListener.onKeyword(keyword, position);
        }
    }

    /**
     * The product image is 10dp narrower than the cell and square. Index 0 means left and 1 means
     * right, and mDisplayListener is attached to receive the similar-layer and like callbacks.
     */
    private void setGoodsData(SingleGoodsView goodsView, final ListSingleGoods data, final boolean isLeft) {
        int imageWidth = mImageSize - DensityUtils.dpToPx(10);
        goodsView.setSingleGoodsType(1);
        goodsView.setShowTimingSale(true);
        goodsView.setIsShowVideoIcon(true);
        // The member badge is shown only when the member exclusive price is above zero.
        goodsView.setShowBlackCard(data.getMemberExclusivePrice() > 0);
        goodsView.setData(data, null, imageWidth, imageWidth);
        // The image width is passed on so the detail page preload gets the same size as the card
        // image.
        goodsView.setOnClickListener(view -> onGoodsClick(view, data, isLeft ? 0 : 1, imageWidth, imageWidth));
        goodsView.setSimilarLayoutDisplayable(true, mDisplayListener);
        goodsView.setLikeStatusDisplayable(true);
    }

    private void setActivityData(SearchAlbumItem activityView, final SearchItemDataSource dataSource, final boolean isLeft) {
        // When the data source has no activity for this side, the view keeps its previous content
        // and click listener.
        final ActivityRecommend recommend = dataSource.getActivityRecommend(isLeft);
        if (recommend != null) {
            activityView.setData(recommend);
            // Only type 1 activities register as the tour target; the same type opens an album on
            // click rather than routing a URL.
            if (recommend.getActivityType() == 1) {
                setTourView(activityView, isLeft);
            }
            activityView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onActivityClick(recommend, isLeft ? 0 : 1);
                }
            });
        }
    }

    private void setRecommendData(SearchItemRecommend recommendView, SearchItemDataSource dataSource, final boolean isLeft) {
        List<String> recommendList = dataSource.getRecommendList(isLeft);
        String recommendTitle = dataSource.getRecommendTitle(isLeft);
        if (recommendList == null || recommendList.size() < RECOMMEND_SIZE) {
            recommendView.setVisibility(GONE);
            return;
        }
        // Passing this makes keyword taps in the block come back to onKeyButtonListener.
        recommendView.setData(recommendList, recommendTitle, this);
        recommendView.setVisibility(VISIBLE);
    }

    /**
     * Maps the goods id to a cell type: -1 gives a recommendation block, -2 an activity, and any
     * other id, including 0 and other negatives such as -3, a normal product.
     */
    public int getViewType(final ListSingleGoods data) {
        int result = NORMAL_GOODS_TYPE;
        if (data.getGoodsId() <= 0) {
            if (data.getGoodsId() == -1) {
                result = RECOMMEND_GOODS_TYPE;
            } else if (data.getGoodsId() == -2) {
                result = ACTIVITY_GOODS_TYPE;
            }
        }
        return result;
    }

    public int getViewType(final Object data) {
        // Casting throws ClassCastException for objects that are not ListSingleGoods.
        return getViewType((ListSingleGoods) data);
    }

    /**
     * Keeps the existing child when its tag already equals the type; otherwise removes it and adds
     * a new SingleGoodsView. The left child is inserted at index 0 so it stays before the right
     * one, and the right child is appended.
     */
    private void setGoodsView(final View goodsView, final int type, final boolean isLeft) {
        if (goodsView == null || ((Integer) goodsView.getTag()) != type) {
            if (null != goodsView) {
                this.removeView(goodsView);
            }
            View tmpView = new SingleGoodsView(mContext);
            tmpView.setTag(type);
            if (isLeft) {
                mLeftView = tmpView;
                this.addView(tmpView, 0, mGoodsLayoutParams);
            } else {
                mRightView = tmpView;
                this.addView(tmpView, mGoodsLayoutParams);
            }
        }
    }

    private void setActivityView(final View activityView, final int type, final boolean isLeft) {
        // The tag is compared with the activity constant, the only type this method is called
        // with.
        if (activityView == null || ((Integer) activityView.getTag()) != ACTIVITY_GOODS_TYPE) {
            if (null != activityView) {
                this.removeView(activityView);
            }
            View tmpView = new SearchAlbumItem(mContext);
            tmpView.setTag(type);
            if (isLeft) {
                mLeftView = tmpView;
                this.addView(tmpView, 0, mRecommendLayoutParams);
            } else {
                mRightView = tmpView;
                this.addView(tmpView, mRecommendLayoutParams);
            }
        }
    }

    private void setRecommendView(final View recommendView, final int type, final boolean isLeft) {
        // Same reuse rule as setGoodsView, creating a SearchItemRecommend with full row height.
        if (recommendView == null || ((Integer) recommendView.getTag()) != RECOMMEND_GOODS_TYPE) {
            if (null != recommendView) {
                this.removeView(recommendView);
            }
            View tmpView = new SearchItemRecommend(mContext);
            tmpView.setTag(type);
            if (isLeft) {
                mLeftView = tmpView;
                this.addView(tmpView, 0, mRecommendLayoutParams);
            } else {
                mRightView = tmpView;
                this.addView(tmpView, mRecommendLayoutParams);
            }
        }
    }

    /**
     * Returns nothing; it only ensures the child for this side has the class the item type needs,
     * and must run before bindViewData, whose casts rely on it.
     */
    public void getView(View targetView, final ListSingleGoods data, final boolean isLeft) {
        int viewType = getViewType(data);
        switch (viewType) {
            case NORMAL_GOODS_TYPE:
                setGoodsView(targetView, NORMAL_GOODS_TYPE, isLeft);
                break;
            case RECOMMEND_GOODS_TYPE:
                setRecommendView(targetView, RECOMMEND_GOODS_TYPE, isLeft);
                break;
            case ACTIVITY_GOODS_TYPE:
                setActivityView(targetView, ACTIVITY_GOODS_TYPE, isLeft);
                break;
            // getViewType returns only the three constants, so this branch repeats the normal
            // case.
            default:
                setGoodsView(targetView, NORMAL_GOODS_TYPE, isLeft);
                break;

        }
    }

    public void getView(View targetView, final Object data, final boolean isLeft) {
        getView(targetView, (ListSingleGoods) data, isLeft);
    }

    /**
     * The casts expect the view class that getView created for the same data; a null view is
     * skipped.
     */
    public void bindViewData(final View targetView, final ListSingleGoods data, final SearchItemDataSource dataSource, final boolean isLeft) {
        if (targetView == null) {
            return;
        }

        int viewType = getViewType(data);

        switch (viewType) {
            case NORMAL_GOODS_TYPE:
                setGoodsData((SingleGoodsView) targetView, data, isLeft);
                break;
            case RECOMMEND_GOODS_TYPE:
                setRecommendData((SearchItemRecommend) targetView, dataSource, isLeft);
                break;
            case ACTIVITY_GOODS_TYPE:
                setActivityData((SearchAlbumItem) targetView, dataSource, isLeft);
                break;
            default:
                setGoodsData((SingleGoodsView) targetView, data, isLeft);
                break;
        }
    }

    public void bindViewData(final View targetView, final Object data, final SearchItemDataSource dataSource, final boolean isLeft) {
        bindViewData(targetView, (ListSingleGoods) data, dataSource, isLeft);
    }

    public void setData(final ListSingleGoods leftData, final ListSingleGoods rightData, final KeywordListener listener, final SearchItemDataSource dataSource) {
        // Reset before the early return, so a row rebound with missing data offers no stale tour
        // target.
        mTourView = null;
        // With no left data or data source, the children, their contents and the previous listener
        // are left unchanged.
        if (null == leftData || null == dataSource) {
            return;
        }

        mLeftData = leftData;
        getView(mLeftView, leftData, true);
        bindViewData(mLeftView, leftData, dataSource, true);

        if (rightData == null) {
            // A missing right item only hides the existing right view; it is not removed, so it
            // can be reused later.
            if (mRightView != null) {
                mRightView.setVisibility(GONE);
            }
        } else {
            if (mRightView != null) {
                // A view hidden by an earlier call is shown again before rebinding; a newly
                // created one is already visible.
                mRightView.setVisibility(VISIBLE);
            }
            getView(mRightView, rightData, false);
            bindViewData(mRightView, rightData, dataSource, false);
        }
        // Assigned last, so keyword taps arriving during binding still go to the previous
        // listener.
        this.mListener = listener;
    }

    /**
     * Refer page and id must both be non-blank for a product click to send refer JSON.
     */
    public void setStaticsRefer(String referPage, String referId, String srId) {
        mReferId = referId;
        mReferPage = referPage;
        mSrId = srId;
    }

    /**
     * Position is the row index plus the side, so with mIndex 6 a right-hand click reports 7. Type
     * 1 opens an album using the URL as its id, and other types route the URL as a page link.
     */
    private void onActivityClick(ActivityRecommend data, int index) {
        BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(mIndex + index));
        if (StringUtils.isNotBlank(mSrId)) {
            BaseDotBuilder.jumpAttributeMap.put("trackid", mSrId);
        }
        if (StringUtils.isNotBlank(mDotKey)) {
            BaseDotBuilder.jumpAttributeMap.put("ID", mDotKey);
        }
        BaseDotBuilder.jumpAttributeMap.put("zone", "列表");
        if (data.getActivityType() == 1) {
            BaseDotBuilder.jumpAttributeMap.put("nextId", data.getActivityUrl());
            AlbumLauncher.openAlbum(mContext, data.getActivityUrl(), data.getAlbumType());
        } else {
            BaseDotBuilder.jumpAttributeMap.put("nextUrl", data.getActivityUrl());
            PageRouter.startActivityByUrl(mContext, data.getActivityUrl());
        }
    }

    private void onGoodsClick(final View view, final ListSingleGoods data, final int index, int width, int height) {
        // Runs before the Structure value below is written, so the video or normal variant
        // replaces the plain value set by dotInfo.
        dotInfo(data.getGoodsId(), index);
        // Stays empty when refer data is missing or building the JSON fails.
        String referJson = "";
        if (StringUtils.isNotBlank(mReferId) && StringUtils.isNotBlank(mReferPage)) {
            try {
                JSONObject dot = new JSONObject();
                dot.put("referPage", mReferPage);
                dot.put("referId", mReferId);
                dot.put("referPosition", mIndex + index);
                if (StringUtils.isNotBlank(mSrId)) {
                    dot.put("srId", mSrId);
                }

                // The product refer type is added only for the brand page.
                if (mReferPage.equals("brandPage")) {
                    dot.put("referType", "product");
                }

                referJson = dot.toString();

            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.e.printStackTrace();
            }
        }
        // False for views that are not BaseGoodsView; the flag goes to the detail page preload.
        boolean isHasVideoIcon = false;
        if (view != null) {
            if (view instanceof BaseGoodsView) {
                isHasVideoIcon = ((BaseGoodsView) view).isShowVideoIcon();
            }
        }
        BaseDotBuilder.jumpAttributeMap.put("status", mAbStatus);
        if (data.isHasVideoDetail()) {
            BaseDotBuilder.jumpAttributeMap.put("Structure", "商品-" + data.getGoodsId() + "-视频");
        } else {
            BaseDotBuilder.jumpAttributeMap.put("Structure", "商品-" + data.getGoodsId() + "-普通");
        }
        GoodsDetailActivity.preloadLaunchGoodsActivity(mContext, data.getSpecialGoodsType(), data.getGoodsId() + "", referJson, data.getImgUrl(), data.getTitle(), data.getCurrentPrice() + "", width, height, isHasVideoIcon);
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public void setDotKey(String dotKey) {
        mDotKey = dotKey;
    }

    private void dotInfo(long data, final int index) {
        // Writes the shared jump attributes for the product page; position uses the same
        // index-plus-side rule as activity clicks.
        if (BaseDotBuilder.jumpAttributeMap != null) {
            BaseDotBuilder.jumpAttributeMap.put("nextId", String.valueOf(data));
            BaseDotBuilder.jumpAttributeMap.put("nextType", "productPage");
            BaseDotBuilder.jumpAttributeMap.put("Structure", "商品");
            BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(mIndex + index));
            BaseDotBuilder.jumpAttributeMap.put("zone", "列表");
            if (StringUtils.isNotBlank(mDotKey)) {
                BaseDotBuilder.jumpAttributeMap.put("ID", mDotKey);
            }
            if (StringUtils.isNotBlank(mSrId)) {
                BaseDotBuilder.jumpAttributeMap.put("trackid", mSrId);
            }
        }
    }

    /**
     * Only stores the flag; it takes effect the next time the row is drawn.
     */
    public void setDrawLine(boolean draw) {
        mIsDrawLine = draw;
    }

    /**
     * Returns the tour view only while the guide under this key has not yet been shown, otherwise
     * null.
     */
    public View needShowTour() {
        if (mTourView != null) {
            if (TourGuideManager.isTourGuideShown("tour_guide_search")) {
                return null;
            }
            return mTourView;
        }
        return null;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIsDrawLine) {
            // Draws a line along the top edge from 10dp to the screen width minus 10dp, using the
            // screen width rather than the view width.
            canvas.drawLine(DensityUtils.dpToPx(10), 0, DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10), 0,
                    mPaint);
        }
    }

    /**
     * Fills the jump attributes for the similar goods page, using the same position and key rules
     * as product clicks.
     */
    private void onSimilarLayerVisible(final ListSingleGoods data, int index) {
        if (BaseDotBuilder.jumpAttributeMap != null) {
            BaseDotBuilder.jumpAttributeMap.put("nextId", String.valueOf(data.getGoodsId()));
            BaseDotBuilder.jumpAttributeMap.put("nextType", "similarGoodsPage");
            BaseDotBuilder.jumpAttributeMap.put("Structure", "蒙层-" + data.getGoodsId() + "-找相似");
            BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(mIndex + index));
            BaseDotBuilder.jumpAttributeMap.put("zone", "列表");
            if (StringUtils.isNotBlank(mDotKey)) {
                BaseDotBuilder.jumpAttributeMap.put("ID", mDotKey);
            }
            if (StringUtils.isNotBlank(mSrId)) {
                BaseDotBuilder.jumpAttributeMap.put("trackid", mSrId);
            }
        }
    }

    /**
     * Each callback acts only when the view's context is a SearchActivity; elsewhere the events
     * are ignored.
     */
    BaseGoodsView.SimilarLayoutListener mDisplayListener = new BaseGoodsView.SimilarLayoutListener() {
        @Override
        public void onSimilarLayerShown(ListSingleGoods data) {
            if (getContext() instanceof SearchActivity) {
                new BaseDotBuilder().responseDot("searchPage", new DotParamsCallback() {
                    @Override
                    public void fillParams(Map<String, String> props) {
                        super.fillParams(props);
                        props.put("ID", mDotKey);
                        props.put("zone", "列表");
                        props.put("Structure", "蒙层-" + data.getGoodsId());
                        props.put("trackid", mSrId);
                    }
                });
            }
        }

        @Override
        public void onLikeClick(ListSingleGoods data) {
            if (getContext() instanceof SearchActivity) {
                // The event name depends on whether the product is already liked, shown by islike
                // equal to 1.
                final String dotEvent = data.getIslike() == 1 ? "已收藏" : "收藏";
                new BaseDotBuilder().clickDot(dotEvent, new DotParamsCallback() {
                    @Override
                    public void fillParams(Map<String, String> props) {
                        super.fillParams(props);
                        props.put("ID", mDotKey);
                        props.put("zone", "列表");
                        props.put("Structure", "蒙层-" + data.getGoodsId() + "-找相似");
                        props.put("trackid", mSrId);
                    }
                });
            }
        }

        @Override
        public void onFindSimilarClick(ListSingleGoods data) {
            if (getContext() instanceof SearchActivity && null != data) {
                // Anything not equal to the stored left data is reported as the right side, index
                // 1.
                onSimilarLayerVisible(data, data.equals(mLeftData) ? 0 : 1);
            }
        }
    };

    public View getTourView() {
        return mTourView;
    }

    /**
     * Records the target and its side for needShowTour and showTourGuide.
     */
    private void setTourView(final View targetView, final boolean isLeft) {
        mTourView = targetView;
        mIsLeft = isLeft;
    }

    /**
     * 展示提示
     */
    public void showTourGuide(View targetView, final boolean isOnBottom) {
        // Uses the left arrow drawable when the tour view is on the left and the up arrow
        // otherwise, and places the tip below or above by isOnBottom. The context cast and the
        // show call sit in the try, so any exception, including a non-Activity context, is caught
        // and printed. The guide key matches the one needShowTour checks.
        if (targetView != null) {
            try {
                int iconTourResId = R.drawable.new_guide_left;
                if (!mIsLeft) {
                    iconTourResId = R.drawable.new_up_guide;
                }
                int gravity = isOnBottom ? Gravity.BOTTOM : Gravity.TOP;
                TourGuideManager.show(targetView, (Activity) mContext, mContext.getString(R.string.search_tour_guide), gravity, iconTourResId, "tour_guide_search", Overlay.Style.Rectangle);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.e.printStackTrace();
            }
        }
    }
}
