/*
 * A two-cell row for a search result list, where each cell shows a goods card, a keyword-recommend
 * panel or an activity card, chosen from the item's goods id. setData first calls getView to reuse
 * or rebuild each cell's child view, then bindViewData to fill it. A child view is reused when its
 * Integer tag matches the needed type. Clicks write tracking values into the shared static
 * BaseDotBuilder.jumpAttributeMap before opening a goods detail, album or URL page; they use
 * mIndex, mDotKey, mSrId and the refer fields, which must be set beforehand. An activity cell of
 * type 1 becomes the tour view that needShowTour and showTourGuide can highlight.
 */
package com.quanoto.modules.search.widget.searchitem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.ui.tourguideview.Overlay;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.TourGuideManager;
import com.quanoto.modules.brick.goods.goodsview.two.TwoGoodsWithActionView;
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

/**
 * Implementing KeyButtonListener lets recommend panels report keyword taps back here, because
 * setRecommendData passes this widget as their listener.
 */
public class SearchItemNewWidget extends LinearLayout implements SearchItemRecommend.KeyButtonListener {
    private static final String TAG = SearchItemNewWidget.class.getSimpleName();
    private static final int NORMAL_GOODS_TYPE = 1;
    private static final int RECOMMEND_GOODS_TYPE = 2;
    private static final int ACTIVITY_GOODS_TYPE = 3;
    /**
     * Minimum keyword count for a recommend panel; with fewer keywords the panel is hidden.
     */
    private static final int RECOMMEND_SIZE = 8;
    private Context mContext;
    /**
     * Current left and right child views, each tagged with its Integer view type. The set*View
     * methods replace them when the needed type changes.
     */
    private View mLeftView;
    private View mRightView;
    /**
     * Cleared on every setData and set only when an activity of type 1 is bound, so it always
     * refers to the current binding.
     */
    private View mTourView;
    private int mImageSize;
    private LinearLayout.LayoutParams mRecommendLayoutParams;
    private LinearLayout.LayoutParams mGoodsLayoutParams;
    /**
     * List position of the row's first item; the left cell adds 0 and the right cell adds 1 when
     * positions are reported.
     */
    private int mIndex;
    private String mReferId;
    private String mReferPage;
    /**
     * Records which side the tour view is on, so showTourGuide can pick the matching guide image.
     */
    private boolean mIsLeft;
    private SearchItemListener mListener;
    private String mDotKey;
    private String mSrId;
    private String mAbStatus;
    /**
     * Kept so onFindSimilarClick can tell, through equals, whether the goods came from the left
     * cell.
     */
    private ListSingleGoods mLeftData;

    public SearchItemNewWidget(Context context) {
        super(context);
        init(context);
    }

    public SearchItemNewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchItemNewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(HORIZONTAL);
        // Three 5dp gaps (left padding plus each cell's right margin) take 15dp, and the rest is
        // split in two. Example: a 1080px screen at density 3 gives (1080 - 45) / 2 = 517px, so 45
        // + 1034 = 1079px is used.
        mImageSize = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(15)) / 2;
        int dotSize = DensityUtils.dpToPx(5);
        // Only left and top padding are set; the right edge gap comes from each cell's right
        // margin.
        setPadding(dotSize, dotSize, 0, 0);
        mGoodsLayoutParams = new LinearLayout.LayoutParams(mImageSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        mGoodsLayoutParams.rightMargin = dotSize;
        // Recommend and activity cells use MATCH_PARENT height so they fill the row's height,
        // while goods cells wrap their content.
        mRecommendLayoutParams = new LinearLayout.LayoutParams(mImageSize, ViewGroup.LayoutParams.MATCH_PARENT);
        mRecommendLayoutParams.rightMargin = dotSize;
        // Read once at construction and later sent as "status" with each goods click.
        mAbStatus = SearchAbConfig.getAbStatus();
    }

    private void setActivityData(SearchAlbumItem searchRecommendView, SearchItemDataProvider dataProvider, final boolean isLeft) {
        // When the provider returns null, nothing is bound and the view keeps its previous content
        // and listener.
        final ActivityRecommend recommend = dataProvider.getActivityRecommend(isLeft);
        if (recommend != null) {
            searchRecommendView.setData(recommend);
            // Type 1 activities open an album on click (see onActivityClick) and also become the
            // tour-guide target.
            if (recommend.getActivityType() == 1) {
                setTourView(searchRecommendView, isLeft);
            }
            searchRecommendView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onActivityClick(recommend, isLeft ? 0 : 1);
                }
            });
        }
    }

    private void setRecommendData(SearchItemRecommend recommendView, SearchItemDataProvider dataProvider, final boolean isLeft) {
        List<String> recommendList = dataProvider.getRecommendList(isLeft);
        String recommendTitle = dataProvider.getRecommendTitle(isLeft);
        // Either null or too short hides the panel. For example, 7 keywords is below
        // RECOMMEND_SIZE, so the panel goes GONE.
        if (recommendList == null || recommendList.size() < RECOMMEND_SIZE) {
            recommendView.setVisibility(GONE);
        } else {
            recommendView.setData(recommendList, recommendTitle, this);
            recommendView.setVisibility(VISIBLE);
        }
    }

    private void setGoodsData(final TwoGoodsWithActionView goodsView, ListSingleGoods data, final boolean isLeft) {
        goodsView.setData(data, mImageSize, mImageSize);
        // The card is square at mImageSize, and that same size is passed to onGoodsClick for the
        // detail page preload.
        goodsView.setOnClickListener(view -> onGoodsClick(view, data, isLeft ? 0 : 1, mImageSize, mImageSize));
        // Lets the "find similar" overlay report display, favorite and find-similar events to
        // mDisplayListener.
        goodsView.setSimilarLayoutDisplayable(true, mDisplayListener);
    }

    private void setTourView(View tourView, boolean isLeft) {
        mTourView = tourView;
        mIsLeft = isLeft;
    }

    private void setGoodsView(View itemView, int viewType, boolean isLeft) {
        // A view is reused only when its tag unboxes to the wanted type. Otherwise it is removed
        // and a new view is created. A left view is inserted at index 0 so it stays first; a right
        // view is appended.
        if (itemView == null || ((Integer) itemView.getTag()) != viewType) {
            if (itemView != null) {
                removeView(itemView);
            }
            TwoGoodsWithActionView searchView = new TwoGoodsWithActionView(mContext);
            searchView.setTag(viewType);
            if (isLeft) {
                mLeftView = searchView;
                addView(searchView, 0, mGoodsLayoutParams);
            } else {
                mRightView = searchView;
                addView(searchView, mGoodsLayoutParams);
            }
        }
    }

    private void setRecommendView(View itemView, int viewType, boolean isLeft) {
        if (itemView == null || ((Integer) itemView.getTag()) != RECOMMEND_GOODS_TYPE) {
            if (itemView != null) {
                removeView(itemView);
            }
            SearchItemRecommend searchView = new SearchItemRecommend(mContext);
            searchView.setBackgroundResource(R.drawable.corner_4dp_solid_ffffff);
            searchView.setTag(viewType);
            if (isLeft) {
                mLeftView = searchView;
                addView(searchView, 0, mRecommendLayoutParams);
            } else {
                mRightView = searchView;
                addView(searchView, mRecommendLayoutParams);
            }
        }
    }

    private void setActivityView(View itemView, int viewType, boolean isLeft) {
        if (itemView == null || ((Integer) itemView.getTag()) != ACTIVITY_GOODS_TYPE) {
            if (itemView != null) {
                removeView(itemView);
            }
            SearchAlbumItem searchView = new SearchAlbumItem(mContext);
            searchView.setBackgroundResource(R.drawable.corner_4dp_solid_ffffff);
            // The same half-width formula as mImageSize. The recommend width is a quarter of the
            // screen minus 55dp: at 1080px and density 3 that is (1080 - 165) / 4 = 228px.
            searchView.setImageWidth((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(15)) / 2);
            searchView.setRecommendWidth((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(55)) / 4);
            searchView.setTag(viewType);
            if (isLeft) {
                mLeftView = searchView;
                addView(searchView, 0, mRecommendLayoutParams);
            } else {
                mRightView = searchView;
                addView(searchView, mRecommendLayoutParams);
            }
        }
    }

    /**
     * Fills the shared static jumpAttributeMap for the next page before the goods jump, and does
     * nothing when the map is null. Position is mIndex + index; for example, mIndex 6 with the
     * right cell gives "7". ID and trackid are added only when they are not blank.
     */
    private void dotInfo(long goodsId, int index) {
        if (BaseDotBuilder.jumpAttributeMap != null) {
            BaseDotBuilder.jumpAttributeMap.put("nextId", String.valueOf(goodsId));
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
     * Same filling as dotInfo, but nextType and Structure describe the similar-goods overlay
     * target.
     */
    private void onSimilarLayerVisible(ListSingleGoods goods, int index) {
        if (BaseDotBuilder.jumpAttributeMap != null) {
            BaseDotBuilder.jumpAttributeMap.put("nextId", String.valueOf(goods.getGoodsId()));
            BaseDotBuilder.jumpAttributeMap.put("nextType", "similarGoodsPage");
            BaseDotBuilder.jumpAttributeMap.put("Structure", "蒙层-" + goods.getGoodsId() + "-找相似");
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
     * Sends a fresh click event to "searchPage", where nextId joins the dot key and keyword with a
     * space, then forwards the tap to mListener if one is set.
     */
    @Override
    public void onKeyButtonListener(String keyword, int itemId) {
        BaseDotBuilder baseDotBuilder = new BaseDotBuilder();
        baseDotBuilder.attributeMap.put("actionType", "点击");
        baseDotBuilder.attributeMap.put("zone", "联想词");
        baseDotBuilder.attributeMap.put("nextId", mDotKey + " " + keyword);
        baseDotBuilder.attributeMap.put("ID", mDotKey);
        baseDotBuilder.attributeMap.put("content", mSrId);
        baseDotBuilder.attributeMap.put("position", String.valueOf(itemId));
        baseDotBuilder.clickDot("searchPage");
        if (mListener != null) {
            mListener.onKeyButtonClick(keyword, itemId);
        }
    }

    /**
     * Each callback reports only when the widget's context is a SearchActivity, so other hosts
     * send no events.
     */
    TwoGoodsWithActionView.SimilarLayerListener mDisplayListener = new TwoGoodsWithActionView.SimilarLayerListener() {
        @Override
        public void onLayerDisplay(final ListSingleGoods li) {
            if (SearchItemNewWidget.this.getContext() instanceof SearchActivity) {
                new BaseDotBuilder().responseDot("searchPage", new DotParamsCallback() {
                    @Override
                    public void fillParams(Map<String, String> propertyMap) {
                        super.fillProperties(propertyMap);
                        propertyMap.put("ID", mDotKey);
                        propertyMap.put("zone", "列表");
                        propertyMap.put("Structure", "蒙层-" + li.getGoodsId());
                        propertyMap.put("trackid", mSrId);
                    }
                });
            }
        }

        @Override
        public void onFavoriteClick(final ListSingleGoods li) {
            if (SearchItemNewWidget.this.getContext() instanceof SearchActivity) {
                // The action name depends on whether the goods is already liked (islike == 1).
                final String actionType = (li.getIslike() == 1) ? "已收藏" : "收藏";
                new BaseDotBuilder().clickDot(actionType, new DotParamsCallback() {
                    @Override
                    public void fillParams(Map<String, String> propertyMap) {
                        super.fillProperties(propertyMap);
                        propertyMap.put("ID", mDotKey);
                        propertyMap.put("zone", "列表");
                        propertyMap.put("Structure", "蒙层-" + li.getGoodsId() + "-找相似");
                        propertyMap.put("trackid", mSrId);
                    }
                });
            }
        }

        @Override
        public void onFindSimilarClick(final ListSingleGoods li) {
            if (SearchItemNewWidget.this.getContext() instanceof SearchActivity) {
                if (li != null) {
                    // A goods that equals the bound left data gets position offset 0; any other
                    // goods gets 1.
                    onSimilarLayerVisible(li, li.equals(mLeftData) ? 0 : 1);
                }
            }
        }
    };

    private void onActivityClick(final ActivityRecommend recommend, final int i) {
        // Position, trackid, ID and zone are written first. Then type 1 records nextId and opens
        // an album, and any other type records nextUrl and opens the URL.
        BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(mIndex + i));
        if (StringUtils.isNotBlank(mSrId)) {
            BaseDotBuilder.jumpAttributeMap.put("trackid", mSrId);
        }
        if (StringUtils.isNotBlank(mDotKey)) {
            BaseDotBuilder.jumpAttributeMap.put("ID", mDotKey);
        }
        BaseDotBuilder.jumpAttributeMap.put("zone", "列表");
        if (recommend.getActivityType() == 1) {
            BaseDotBuilder.jumpAttributeMap.put("nextId", recommend.getActivityUrl());
            com.quanoto.modules.albums.AlbumJumper.startAlbumActivity(mContext, recommend.getActivityUrl(), recommend.getAlbumType());
        } else {
            BaseDotBuilder.jumpAttributeMap.put("nextUrl", recommend.getActivityUrl());
            ActivityUtils.startActivityByUrl(mContext, recommend.getActivityUrl());
        }
    }

    /**
     * Records jump attributes, builds a refer JSON string, then preloads and launches the goods
     * detail page. The JSON is built only when both referId and referPage are set; otherwise refer
     * stays "". If a put throws, refer also stays "", because toString runs only after every put
     * succeeds.
     */
    private void onGoodsClick(final View goodsView, final ListSingleGoods goods, int i, int goodsWidth, int goodsHeight) {
        dotInfo(goods.getGoodsId(), i);
        String refer = "";
        if (StringUtils.isNotBlank(mReferId) && StringUtils.isNotBlank(mReferPage)) {
            try {
                JSONObject object = new JSONObject();
                object.put("referPage", mReferPage);
                object.put("referId", mReferId);
                object.put("referPosition", mIndex + i);
                if (StringUtils.isNotBlank(mSrId)) {
                    object.put("srId", mSrId);
                }
                // A refer page of "brandPage" also gets referType "product".
                if (mReferPage.equals("brandPage")) {
                    object.put("referType", "product");
                }
                refer = object.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        BaseDotBuilder.jumpAttributeMap.put("status", mAbStatus);
        // Structure marks whether the goods has a video detail or a plain one.
        if (goods.isHasVideoDetail()) {
            BaseDotBuilder.jumpAttributeMap.put("Structure", "商品-" + goods.getGoodsId() + "-视频");
        } else {
            BaseDotBuilder.jumpAttributeMap.put("Structure", "商品-" + goods.getGoodsId() + "-普通");
        }
        // The id and price are passed as strings, together with the image, title and card size for
        // the preloaded layout.
        GoodsDetailActivity.preloadLaunchGoodsActivity(mContext, goods.getSpecialGoodsType(), goods.getGoodsId() + "",
                refer, goods.getImgUrl(), goods.getTitle(), goods.getCurrentPrice() + "", goodsWidth, goodsHeight);
    }

    public View needShowTour() {
        // Returns the tour view only while the "tour_guide_search" guide has not been shown yet.
        return (mTourView != null && !TourGuideManager.hasShownGuide("tour_guide_search")) ? mTourView : null;
    }

    public void showTourGuide(View targetView, boolean isDown) {
        if (targetView != null) {
            try {
                // The image depends on which side the tour view is on, and the gravity depends on
                // isDown. The mContext cast to Activity and any guide error are caught and
                // printed.
                int imageId = mIsLeft ? R.drawable.new_guide_left : R.drawable.new_up_guide;
                int gravity = isDown ? Gravity.BOTTOM : Gravity.TOP;
                TourGuideManager.showGuide(targetView, (Activity) mContext, mContext.getString(R.string.search_tour_guide), gravity, imageId, "tour_guide_search", Overlay.Style.Rectangle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setDotKey(String dotKey) {
        mDotKey = dotKey;
    }

    /**
     * Does nothing when leftData or dataProvider is null, and then mListener is not updated
     * either. getView runs before bindViewData because it may replace mLeftView or mRightView, and
     * binding must read the new field.
     */
    public void setData(ListSingleGoods leftData, ListSingleGoods rightData, SearchItemListener listener, SearchItemDataProvider dataProvider) {
        mTourView = null;
        if (leftData != null && dataProvider != null) {
            mLeftData = leftData;
            getView(mLeftView, leftData, true);
            bindViewData(mLeftView, leftData, dataProvider, true);
            if (rightData != null) {
                // Shown again because an earlier row with no right item may have hidden it.
                if (mRightView != null) {
                    mRightView.setVisibility(VISIBLE);
                }
                getView(mRightView, rightData, false);
                bindViewData(mRightView, rightData, dataProvider, false);
            } else {
                if (mRightView != null) {
                    mRightView.setVisibility(GONE);
                }
            }
            mListener = listener;
        }
    }

    public void getView(View view, Object data, boolean isLeft) {
        // The Object overloads cast straight to ListSingleGoods, so other data types throw
        // ClassCastException.
        getView(view, (ListSingleGoods) data, isLeft);
    }

    public void getView(View itemView, ListSingleGoods data, boolean isLeft) {
        // getViewType only returns the three known types, so the default case is just a fallback
        // to a goods card.
        switch (getViewType(data)) {
            case NORMAL_GOODS_TYPE:
                setGoodsView(itemView, NORMAL_GOODS_TYPE, isLeft);
                break;
            case RECOMMEND_GOODS_TYPE:
                setRecommendView(itemView, RECOMMEND_GOODS_TYPE, isLeft);
                break;
            case ACTIVITY_GOODS_TYPE:
                setActivityView(itemView, ACTIVITY_GOODS_TYPE, isLeft);
                break;
            default:
                setGoodsView(itemView, NORMAL_GOODS_TYPE, isLeft);
                break;
        }
    }

    public void bindViewData(View itemView, Object data, SearchItemDataProvider dataProvider, boolean isLeft) {
        bindViewData(itemView, (ListSingleGoods) data, dataProvider, isLeft);
    }

    public void bindViewData(View itemView, ListSingleGoods data, SearchItemDataProvider dataProvider, boolean isLeft) {
        // A null view is skipped, which happens for the right cell when no view was created.
        if (itemView != null) {
            switch (getViewType(data)) {
                case NORMAL_GOODS_TYPE:
                    setGoodsData((TwoGoodsWithActionView) itemView, data, isLeft);
                    break;
                case RECOMMEND_GOODS_TYPE:
                    setRecommendData((SearchItemRecommend) itemView, dataProvider, isLeft);
                    break;
                case ACTIVITY_GOODS_TYPE:
                    setActivityData((SearchAlbumItem) itemView, dataProvider, isLeft);
                    break;
                default:
                    setGoodsData((TwoGoodsWithActionView) itemView, data, isLeft);
                    break;
            }
        }
    }

    public int getViewType(Object data) {
        return getViewType((ListSingleGoods) data);
    }

    // Placeholder items carry a non-positive goods id: -1 marks a recommend item, -2 an activity item.
    public int getViewType(ListSingleGoods data) {
        int type = NORMAL_GOODS_TYPE;
        // Any other non-positive id, such as -3 or 0, stays a normal goods item.
        if (data.getGoodsId() <= 0) {
            if (data.getGoodsId() == -1) {
                type = RECOMMEND_GOODS_TYPE;
            } else if (data.getGoodsId() == -2) {
                type = ACTIVITY_GOODS_TYPE;
            }
        }
        return type;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    /**
     * Must be called before clicks happen: the refer JSON needs both page and id, and srId is also
     * sent as trackid.
     */
    public void setStaticsRefer(String referPage, String referId, String srId) {
        mReferId = referId;
        mReferPage = referPage;
        mSrId = srId;
    }

    /**
     * Returns the same field as needShowTour, but without checking whether the guide was already
     * shown.
     */
    public View getTourView() {
        return mTourView;
    }
}
