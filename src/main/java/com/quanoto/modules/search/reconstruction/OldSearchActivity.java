/*
 * Runs a keyword search results page. initData reads the query, referral extras and title-bar
 * chips from the Intent, then getData asks a SearchViewModel to load a request built by
 * createSearchParams and getSearchParams. The LiveData reply comes back through handleSearchData
 * to onSuccess or onFail, and onSuccess passes the result to refreshGoodsList and showSearchResult
 * to build the adapter list. Fields such as mKey, mCurrentPage, mSortType, mIsSearch, the referral
 * fields, typeList and headerCount carry state from one request to the next: mIsSearch true
 * rebuilds headers for a new keyword, false refreshes the same keyword after a filter or coupon
 * change. Chip removal, recommend words, bottom keys and category nodes pack the current fields
 * into a SearchPageParam through openNewSearchPage, while event-bus handlers drive the coupon
 * filter, smart filter, cart animation and red-envelope removal.
 */
package com.quanoto.modules.search.reconstruction;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProviders;

import com.quanoto.R;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.modules.brick.coupon.SlideCouponAbsView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.event.BaseEvent;
import com.quanoto.modules.init.TitleBarPromotionConfig;
import com.quanoto.modules.init.TitleBarPromotionManager;
import com.quanoto.modules.search.CloseRedEnvelopeEvent;
import com.quanoto.modules.search.SearchType;
import com.quanoto.modules.search.model.DropCouponDetail;
import com.quanoto.modules.search.model.Field;
import com.quanoto.modules.search.model.FilterInfo;
import com.quanoto.modules.search.model.KeyRecommend;
import com.quanoto.modules.footprint.model.RecGoodsView;
import com.quanoto.modules.search.model.SearchResult;
import com.quanoto.modules.search.model.ShortCutFilterNode;
import com.quanoto.modules.search.model.activity.SearchPageParam;
import com.quanoto.modules.search.model.activity.ShowKey;
import com.quanoto.modules.search.model.event.AddCartEvent;
import com.quanoto.modules.search.model.filter.PromotionListData;
import com.quanoto.modules.search.model.list.BottomKeyModel;
import com.quanoto.modules.search.model.list.CategoryNavList;
import com.quanoto.modules.search.model.list.CouponFilterModel;
import com.quanoto.modules.search.model.list.SearchListSingleGoods;
import com.quanoto.modules.search.model.list.SmartFilterModel;
import com.quanoto.modules.search.model.redpackage.RedPacketInfo;
import com.quanoto.modules.search.model.shop.StrollShop;
import com.quanoto.modules.search.model.shop.StrollShopItem;
import com.quanoto.modules.search.mvvm.SearchData;
import com.quanoto.modules.search.reconstruction.eventbus.BottomKeyHolderEvent;
import com.quanoto.modules.search.reconstruction.eventbus.CouponFilterHolderEvent;
import com.quanoto.modules.search.reconstruction.eventbus.FinishSearchPageEvent;
import com.quanoto.modules.search.reconstruction.eventbus.SmartFilterEvent;
import com.quanoto.modules.search.widget.SearchBottomKeyLayout;
import com.quanoto.modules.search.widget.SegmentParabolaView;
import com.quanoto.modules.search.widget.seed.SearchSeedArticleView;
import com.quanoto.modules.search.widget.seed.SeedAvatarView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.cart.CartService;
import account.ServiceRegistry;
import app.coupon.dialog.CouponDialogView;
import app.core.base.util.AnimationHelper;
import app.util.DensityUtils;
import app.util.KeyboardUtils;
import app.util.NumberFormatUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import app.util.TimeUtils2;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util2.MapUtils;
import com.quanoto.base.util.json.JsonUtils;
import app.log2.ErrorReporter;
import app.ui.corner.ListItem;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.component.callback.ResultCallback;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.search.RecommendClickableSpan;
import search.SearchConfigHelper;
import com.quanoto.modules.search.key.SearchHistoryHelper;
import com.quanoto.modules.search.key.SearchKeyNavigator;
import app.search3.SearchResultPresenter;
import app.search3.SimilarGoodsPresenter;
import app.search3.SimilarGoodsView;
import app.search.api.SearchApi;
import search.pelrito.SearchDxConfig;
import app.search.track.SearchTrackHelper;
import app.search.track.SearchTrackUtils;
import app.search.track.SearchFilterHelper;
import immerse.TitleImmerseStyleHelper;
import com.quanoto.modules.search.mvvm.SearchViewModel;
import com.bradelor.title.TitleConfig;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OldSearchActivity extends OldSearchCategoryActivity implements RecommendClickableSpan.RecommendClickListener,
        SearchSeedArticleView.SearchSeedArticleListener, SimilarGoodsView {
    /**
     * Static, so every instance of this activity shares it. Set from the "oriQuery" extra, sent as
     * "oriQuery" in both the request params and the referral JSON, and cleared by resetRefer after
     * each successful response.
     */
    public static String mOriQuery;
    /**
     * When false, the next getData skips writing mKey to search history and sets the flag back to
     * true, so exactly one save is skipped.
     */
    private boolean mIsSaveKeys = true;
    public AddCartEvent mAddCartEvent;
    public ImageView mCartIv;
    private TextView mCartCountTv;
    private View mCartContainer;
    private View mFeedBackView;
    /**
     * Last scroll position reported by onListViewScroll; clickFeedBack divides it by mPageSize to
     * work out which loaded pages are on screen.
     */
    private int mFirstVisible;
    private int mVisibleItemCount;
    private SearchSeedArticleView mSeedArticleView;
    private SeedAvatarView mViewSeedAvatar;
    private SearchResult.CommunityArticleBean mArticleBean;
    /**
     * One-shot flag for each new search: resetView sets it true, and onListViewScroll clears it
     * the first time the seed article is shown.
     */
    private boolean mNeedShowSeedArticle = true;
    /**
     * Value of the "stickyTimes" Intent extra, read by initFactoryCount to seed the persisted
     * counter.
     */
    private int mFactorySearchCount;
    public SegmentParabolaView mParabolaView;
    /**
     * Read from the "market" extra in initView; a value of 1 makes getSearchParams send the plain
     * string "MarketSearchBar" as searchRefer in place of the referral JSON.
     */
    private int mMarket;
    /**
     * mShowType through mCouponScmInfo are copied from the result's DropCouponDetail by
     * bindSearchCouponData and are read later, when the matching BaseEvent arrives, to build the
     * CouponFilterModel header.
     */
    private int mShowType;
    private String mSchemeId;
    private boolean mShowFilterSwitch;
    private String mCouponNum;
    private float mDiscount;
    private String mCouponScmInfo;
    /**
     * True while the user has the coupon filter switched on; getSearchParams then adds
     * "couponSchemeId" whenever mSchemeId is not blank.
     */
    private boolean isDoCouponSelect = false;
    private ListItem mCouponType;
    /**
     * Stops the BaseEvent handler from creating the coupon filter header a second time;
     * addRemainHeaders also sets it when it places that header.
     */
    private boolean mIsCouponHeaderAdded;
    private SlideCouponAbsView mSlidePlanView;
    /**
     * True until the first response is handled. onFail uses it to choose between the no-network
     * view and a toast, and initSort uses it to keep a sort type that came from the Intent.
     */
    private boolean mIsFirst = true;
    private boolean smartFilterShow = false;
    private ListItem mSmartFilterType;
    private boolean mUseCurrentStyle;
    private String mDotKey;
    /**
     * Shop and brand ids already shown in the shop list (sort type 11). addShopIds fills them, and
     * getSearchParams sends them on pages after the first.
     */
    private List<Long> strollShopExposedShopIds = new ArrayList<>();
    private List<Long> strollShopExposedBrandIds = new ArrayList<>();
    private TitleBarPromotionManager.TitlePromotionConfigObserver mConfigObserver;
    /**
     * Category navigation entries from the latest result; when getData runs with keepCategory,
     * onSuccess copies them back into the new result.
     */
    private List<SearchResult.ShortCutNavBean> mCategoryInfoList;
    /**
     * Set by the AddCartEvent handler; while it is null the cart message handler returns without
     * showing the cart button or any animation.
     */
    private CartService.ParabolaResult mIsShowParabolaAnim;
    public String mRefer;
    public String mScmInfo;
    public String mClickZone;
    public String mNavDetail;
    public KeyRecommend.RecommendKeyWord mSelectedKeyword;
    public List<String> mKeyList;
    private SearchViewModel mSearchVM;
    public boolean mStandardGoods;
    private SimilarGoodsPresenter similarPresenter;
    private SearchResultPresenter dataPresenter;
    /**
     * Extra request fields parsed from the Intent by the presenter; getSearchParams copies them
     * into the JSON first, so any later put with the same key replaces them.
     */
    private Map<String, String> mOuterParams;
    /**
     * Opaque value taken from each new-search result and sent back unchanged as "passInfo".
     */
    private String mPassInfo;
    private String mRecommendKeyWord;
    private String mReferFirstKey;
    /**
     * mReferFirstKey through mReferSecondPos are filled only when mRefer is
     * "secondKeyWordSuggestion" (mIsSecondIntelligence); otherwise initData zeroes them.
     */
    private int mReferFirstPos;
    private int mReferPosition;
    private String mReferSecondKey;
    private int mReferSecondPos;
    private boolean mIsSecondIntelligence;
    /**
     * Chips shown in the title bar. Each ShowKey holds a name and a type tag ("search_bar_key",
     * "search_bar_recommend" or "search_bar_nav"), and onClick uses the tag to decide how mKey is
     * rebuilt when a chip is removed.
     */
    private ArrayList<ShowKey> mShowKeyList;
    /**
     * Sent as "spellCheck". onSuccess and onFail set it back to true, and keyword edits made by
     * the user set it to false before a new page is requested.
     */
    private boolean mSpellCheck;
    private String mStickGoods;

    static {
        // Runs once when the class loads, passing each fixed identifier to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(-948041757);
        ReportUtil.addClassCallTime(994474313);
        ReportUtil.addClassCallTime(-726684872);
        ReportUtil.addClassCallTime(-233247413);
        ReportUtil.addClassCallTime(-336118357);
    }

    /**
     * 运行动画，没有图片
     */
    private void runCartAnimation(final int count) {
        // Only the scale animation on the cart button and count runs; no product image is loaded
        // on this path.
        showCartButtonAnimation(count);
    }

    /**
     * 恢复举报按钮
     */
    private void enableFeedBackButton() {
        // Posted by clickFeedBack, which disables the view while it takes the screenshot and opens
        // feedback, so the button becomes tappable again afterwards.
        mFeedBackView.setEnabled(true);
    }

    private void onSearchBarClick(View v) {
        jumpToSearchKey(null);
    }

    private void onAllKeysClick(View v) {
        getAllKeysAndJumpBack2SearchKeyPage();
    }

    /**
     * Three outcomes: a result code of 20190131 goes to onSuccess with a null result, which leads
     * to showNoResult; any other non-zero code goes to onFail with the code and message; code 0,
     * or no result object at all, goes to onSuccess with whatever getResult returned, and a null
     * there also ends in showNoResult.
     */
    private void handleSearchData(SearchData data) {
        if (data == null) {
            return;
        }
        if (data.getResult() != null && data.getResult().code == 20190131) {
            onSuccess(data.getKeepCategory(), null);
        } else {
            if (data.getResult() != null && data.getResult().code != 0) {
                onFail(data.getResult().code, data.getResult().msg);
            } else {
                onSuccess(data.getKeepCategory(), data.getResult());
            }
        }
    }

    /**
     * 刷新整个页面
     */
    private void refreshAdapter() {
        // Skips the adapter once the activity is no longer alive, because the delayed posts in
        // onGoodsClick can fire after it has closed.
        if (!activityIsAlive()) {
            return;
        }
        mOneAdapter.notifyDataChanged();
    }

    /**
     * 刷新列表
     */
    private void refreshAdapterItems() {
        if (!activityIsAlive()) {
            return;
        }
        mOneAdapter.notifyDataChanged();
    }

    private void addCartAnimation(final AddCartEvent event, final int count, final boolean needShowParabola) {
        // mAddCartAnimating keeps a second add-to-cart animation from starting while one is
        // running; the end listener in showCartButtonAnimation clears it. A null event returns
        // before the flag is set.
        if (mAddCartAnimating || event == null) {
            return;
        }
        mAddCartAnimating = true;
        // 不需要抛物线动画时，只显示购物车按钮动画
        if (!needShowParabola) {
            // Waits 500 ms and then runs the button scale animation with the new count.
            mCartIv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runCartAnimation(count);
                }
            }, 500);
            return;
        }
        // 需要抛物线动画时，先加载商品图片再执行动画
        int width = DensityUtils.dpToPx(48);
        int height = DensityUtils.dpToPx(48);
        ImageLoader.loadBitmap(event.imgUrl, width, height, new AddCartAnimationListener(this, event, count));
    }

    /**
     * Rebuilds typeList with headers only and no goods, so that on an empty first page the smart
     * filter and promotion or coupon filters stay visible above the no-result view. The smart
     * filter comes first, then the shared promotion header.
     */
    private void addRemainHeaders() {
        if (typeList == null) {
            typeList = new ArrayList<>();
        }
        typeList.clear();
        if (smartFilterShow) {
            typeList.add(mSmartFilterType);
        }
        if (mIsNeedShowCouponSelectView || mPromotionFilterNeedShow) {
            typeList.add(mPromotionListType);
            if (mIsNeedShowCouponSelectView) {
                // Marks the coupon header as placed so the BaseEvent handler does not add it
                // again.
                mIsCouponHeaderAdded = true;
            }
        }
        mOneAdapter.setItems(typeList);
        mOneAdapter.notifyDataChanged();
    }

    /**
     * Each chip's tag is its ShowKey type, and its clicks go to this activity's onClick (the chip
     * layout is expected to carry R.id.nv). The scroll container is made visible when the first
     * chip arrives.
     */
    private void addSearchBarElement(String key, String type) {
        TextView tv = (TextView) View.inflate(this, R.layout.am_, null);
        tv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        tv.setText(key);
        tv.setTag(type);
        tv.setOnClickListener(this);
        mSearchKeyContainer.addView(tv);
        if (mSearchKeyScrollContainer.getVisibility() == View.GONE) {
            mSearchKeyScrollContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加店铺该品牌id到列表
     */
    private void addShopIds(boolean clearOld, List<StrollShopItem> strollShopListItemVOList) {
        if (strollShopExposedShopIds == null) {
            strollShopExposedShopIds = new ArrayList<>();
        }
        if (strollShopExposedBrandIds == null) {
            strollShopExposedBrandIds = new ArrayList<>();
        }
        if (clearOld) {
            strollShopExposedShopIds.clear();
            strollShopExposedBrandIds.clear();
        }
        if (CollectionUtils.isEmpty(strollShopListItemVOList)) {
            return;
        }
        for (StrollShopItem item : strollShopListItemVOList) {
            if (item == null) {
                continue;
            }
            if (item.type == 1) {
                strollShopExposedShopIds.add(item.shopId);
            } else {
                strollShopExposedBrandIds.add(item.brandId);
            }
        }
    }

    /**
     * Runs only for new searches. A null detail clears the slide view and mIsShowCoupon. popUpType
     * 2 opens the pop-up URL in place of the slide view; any other type builds a fresh slide
     * coupon view from the dialog service, bound to the current key.
     */
    private void bindSearchCouponData(SearchResult result) {
        if (!ObjectUtils.isNotNull(result)) {
            return ;
        }
        DropCouponDetail dropCouponDetail = result.getDropCouponDetail();
        if (dropCouponDetail != null) {
            mShowType = dropCouponDetail.getShowType();
            mSchemeId = dropCouponDetail.getSchemeId();
            mShowFilterSwitch = dropCouponDetail.isShowFilterSwitch();
            mCouponNum = NumberFormatUtils.formatNumber(dropCouponDetail.getFavourableNum());
            mDiscount = dropCouponDetail.discount;
            mCouponScmInfo = dropCouponDetail.scmInfo;
            mIsShowCoupon = true;
            if (dropCouponDetail.getPopUpType() == 2) {
                SearchTrackHelper.Companion.openUrl(this, dropCouponDetail.getPopUpUrl());
            } else {
                dropCouponDetail.setSearchKey(mKey);
                mSlidePlanView = ServiceRegistry.getService(CouponDialogView.class)
                        .createSlideCouponView(this);
                mSlidePlanView.buildAdapter(dropCouponDetail);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                if (mMainView.indexOfChild(mSlidePlanView) != -1) {
                    mMainView.removeView(mSlidePlanView);
                }
                // Added invisible; showCouponView is left to decide when it appears.
                mSlidePlanView.setVisibility(View.INVISIBLE);
                mMainView.addView(mSlidePlanView, params);
                mSlidePlanView.showCouponView();
            }
        } else {
            mSlidePlanView = null;
            mIsShowCoupon = false;
        }
    }

    /**
     * Sets the selected state on the first PromotionListData that carries a coupon filter and
     * stops there. Any exception is reported, not thrown, so a click never crashes the page.
     */
    private void changeCouponFilterStatus(boolean select) {
        try {
            if (CollectionUtils.isEmpty(mOneAdapter.items)) {
                return;
            }
            for (ListItem item : mOneAdapter.items) {
                if (!(item instanceof PromotionListData)) {
                    continue;
                }
                if (((PromotionListData) item).getCouponFilter() != null) {
                    ((PromotionListData) item).getCouponFilter().setSelected(select);
                    return;
                }
            }
        } catch (Throwable t) {
            ErrorReporter.reportError(t);
        }
    }

    /**
     * Outer request map: "search" holds the JSON string from getSearchParams with filterWilling
     * false, beside the paging fields. getData converts the map with
     * SearchApi.toJsonWithSearchParsed before loading.
     */
    private Map<String, String> createSearchParams() {
        Map<String, String> params = new HashMap<>();
        params.put("search", getSearchParams(mFilterInfoList, mIsActivity, mIsSelf, mIsStock, false,
                mIsTaxFree, mIsFactory, mIsBlackCard, mIsGeneral));
        params.put("pageNo", String.valueOf(mCurrentPage));
        params.put("pageSize", String.valueOf(mPageSize));
        if (StringUtils.isNotBlank(mRefer)) {
            params.put("searchRefer", mRefer);
        }
        if(mReferPosition > 0) {
            //角标从1开始，减1转换成0开始
            int refPos = mReferPosition - 1;
            params.put("referPos", String.valueOf(refPos));
        }
        if (StringUtils.isNotBlank(mOriQuery)) {
            params.put("oriQuery", mOriQuery);
        }
        if (StringUtils.isNotBlank(mRecommendKeyWord)) {
            params.put("recommendKeyWord", mRecommendKeyWord);
        }
        if(mIsSecondIntelligence) {
            params.put("referFirstPos", String.valueOf(mReferFirstPos));
            params.put("referSecondPos", String.valueOf(mReferSecondPos));
            params.put("firstKeyWord", mReferFirstKey);
            params.put("secondKeyWord", mReferSecondKey);
        }
        return params;
    }

    private void filterExposureDot() {
        SearchTrackUtils.Companion.filterExposure(this, getStatisticPageID());
    }

    /**
     * Takes only promotion nodes of type 1 that have a parameter string; getShortCutsJson takes
     * those of every other type, so each node ends up in exactly one of the two arrays.
     */
    private JSONArray getActivityJson() {
        JSONArray activityJson = new JSONArray();
        for (ShortCutFilterNode node : mSelectedPromotionFilters) {
            if (!TextUtils.isEmpty(node.getParamStr()) && node.type == 1) {
                activityJson.put(node.getParamStr());
            }
        }
        return activityJson;
    }

    /**
     * Joins the chip texts with single spaces, e.g. chips "shoes" and "red" give "shoes red", and
     * opens the keyword page prefilled with that text. Every child of the container is cast to
     * TextView.
     */
    private void getAllKeysAndJumpBack2SearchKeyPage() {
        StringBuilder keys = new StringBuilder();
        boolean isFirstKey = true;
        for (int i = 0; i < mSearchKeyContainer.getChildCount(); i++) {
            TextView keyView = (TextView) mSearchKeyContainer.getChildAt(i);
            if (!isFirstKey) {
                keys.append(" ");
            } else {
                isFirstKey = false;
            }
            keys.append(keyView.getText().toString());
        }
        jumpToSearchKey(keys.toString());
    }

    /**
     * Called only when mIsSearch is true, so filter lists, service filter, sort tabs and passInfo
     * are taken from the first response of a new keyword and kept through refreshes.
     * mNeedShowOldActivityImage becomes true when the result has no shortcut list.
     */
    private void getDataFromNewSearch(SearchResult result) {
        mFastFilterBrandMaxSize = result.getFastFilterBrandMaxNum();
        mNeedShowOldActivityImage = CollectionUtils.isEmpty(result.shortCutList);
        mPassInfo = result.passInfo;
        mFilterList = result.getFilterList();
        mQuanotoSearchServiceFilterModel = result.getQuanotoServiceSearch();
        mSearchSortTab = result.getSearchSortTab();
    }

    /**
     * Runs for every response. Each page's srId is appended to mSrIdList, so index 0 belongs to
     * page 1; clickFeedBack relies on that. The district code is also saved to preferences and
     * sent in the next request.
     */
    private void getDataFromResult(SearchResult result) {
        dataPresenter.bindResult(result);
        mHasMore = result.getHasMore() == 1;
        mCurrentPage = result.getPageNo();
        mTotalGoodsNum = result.getTotal();
        mSrId = result.getSrId();
        mSrIdList.add(mSrId);
        mAddress = result.getAddressInfo();
        mDefaultAddressId = result.getAddressId();
        mDistrictCode = result.getDistrictCode();
        PreferenceUtils.saveString("search_district_code_for_multigoods", mDistrictCode);
        mShowActivityImage = result.getShouldUsePromotionLogo() != 0;
    }

    /**
     * A filterType of 2 sends its price ranges; any other type sends the ids of its selected
     * fields, and one with no fields is skipped. For example, type 3 with fields 11 and 12 becomes
     * {"type":3,"id":[11,12]}. A null or empty input gives an empty array.
     */
    private JSONArray getFilterJson(List<FilterInfo> filterInfoList) throws JSONException {
        JSONArray filterJson = new JSONArray();
        if (filterInfoList != null && filterInfoList.size() > 0) {
            for (int i = 0; i < filterInfoList.size(); i++) {
                JSONObject filterObject = new JSONObject();
                FilterInfo info = filterInfoList.get(i);
                if (info.filterType == 2) {
                    filterObject.put("priceRanges", info.getPriceRanges());
                    filterObject.put("type", info.filterType);
                } else {
                    List<Field> fieldList = info.fieldList;
                    if (fieldList == null || fieldList.size() <= 0) {
                        continue;
                    }
                    filterObject.put("type", info.filterType);
                    JSONArray ids = new JSONArray();
                    for (int j = 0; j < info.fieldList.size(); j++) {
                        ids.put(info.fieldList.get(j).getId());
                    }
                    filterObject.put("id", ids);
                }
                filterJson.put(filterObject);
            }
        }
        return filterJson;
    }

    private void getGuideKey(String key) {
        // Fetches guide keywords for the current query and places them under the list when the
        // result ran out of goods.
        SearchApi.fetchGuideKeys(key, new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<List<String>>() {
            @Override
            public void onSuccess(List<String> keyList) {
                // A new search that already shows the no-result view ignores the keys.
                if (mIsSearch && mNoResultView.getVisibility() == View.VISIBLE) {
                    return;
                }
                mKeyList = keyList;
                if (!CollectionUtils.isEmpty(keyList)) {
                    mBottomView.setVisibility(View.GONE);
                    mOneAdapter.hideLoadMore();
                    // Hides the load-more footer and appends the keys as the last list item.
                    mOneAdapter.addItem(new BottomKeyModel(keyList));
                    // The bottom key layout is created and added to mNoResultView once; later
                    // calls only refresh its data.
                    if (mKeyListLayout2 == null) {
                        mKeyListLayout2 = new SearchBottomKeyLayout(OldSearchActivity.this);
                        mKeyListLayout2.setPadding(DensityUtils.dpToPxInt(10), DensityUtils.dpToPxInt(10),
                                DensityUtils.dpToPxInt(10), 0);
                        mKeyListLayout2.setOnKeyClickListener(new SearchBottomKeyLayout.OnKeyClickListener() {
                            @Override
                            public void onKeyClick(String clickedKey, int position) {
                                mSelectedKeyword = null;
                                mNavDetail = null;
                                mClickZone = "底部关键词";
                                mRefer = "bottomSearch";
                                mKey = clickedKey;
                                mScmInfo = null;
                                changeShowKeyList();
                                openNewSearchPage("", "bottomSearch");
                            }
                        });
                        mNoResultView.addView(mKeyListLayout2);
                    }
                    mKeyListLayout2.setData(mKeyList, getString(R.string.old_search_activity_text_1));
                    // The layout inside the no-result view is made visible only on refreshes
                    // (mIsSearch false) while that view is showing.
                    if (!mIsSearch && mNoResultView.getVisibility() == View.VISIBLE) {
                        mKeyListLayout2.setVisibility(View.VISIBLE);
                    }
                    SearchTrackUtils.Companion.bottomKeyExposure(OldSearchActivity.this, mKey, mSrId);
                } else {
                    // An empty key list or a failed request hides the key layout and restores the
                    // normal bottom view.
                    resetBottom();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                resetBottom();
            }
        }, this));
    }

    /**
     * With exactly two chips, returns the text of the chip whose tag differs from the removed
     * one's, and clears mSelectedKeyword and mNavDetail. For example, chips "shoes"
     * (search_bar_key) and "nike" (search_bar_recommend): removing "nike" returns "shoes". It
     * returns null when both chips share a tag or for any other count.
     */
    private String getLeftKey(int count, String tag) {
        String leftKey = null;
        if (count == 2) {
            for (int i = 0; i < count; i++) {
                TextView keyView = (TextView) mSearchKeyContainer.getChildAt(i);
                if (tag != null && keyView != null && !tag.equals(keyView.getTag())) {
                    leftKey = keyView.getText().toString();
                    break;
                }
            }
            mSelectedKeyword = null;
            mNavDetail = null;
        }
        return leftKey;
    }

    /**
     * While chips are visible, joins their trimmed texts with spaces; otherwise uses mKey. The
     * result is trimmed and used as the query for getGuideKey.
     */
    private String getOrikey() {
        StringBuilder oriKey = new StringBuilder();
        if (mSearchKeyScrollContainer.getVisibility() == View.VISIBLE && mSearchKeyContainer.getChildCount() > 0) {
            for (int i = 0; i < mSearchKeyContainer.getChildCount(); i++) {
                if (mSearchKeyContainer.getChildAt(i) instanceof TextView) {
                    oriKey.append(((TextView) mSearchKeyContainer.getChildAt(i)).getText().toString().trim());
                    oriKey.append(" ");
                }
            }
        } else {
            oriKey = new StringBuilder(mKey);
        }
        return oriKey.toString().trim();
    }

    /**
     * Empty unless mRefer is set. getSearchParams nests this object as "searchRefer", with the
     * same position conversion and second-suggestion fields as createSearchParams, but values kept
     * as numbers.
     */
    private JSONObject getReferJson() throws JSONException {
        JSONObject referJson = new JSONObject();
        if (StringUtils.isNotBlank(mRefer)) {
            referJson.put("searchRefer", mRefer);
            if (mReferPosition > 0) {
                //角标从1开始，减1转换成0开始
                int refPos = mReferPosition - 1;
                referJson.put("referPos", refPos);
            }
            if (StringUtils.isNotBlank(mOriQuery)) {
                referJson.put("oriQuery", mOriQuery);
            }
            if (StringUtils.isNotBlank(mRecommendKeyWord)) {
                referJson.put("recommendKeyWord", mRecommendKeyWord);
            }
            if (mIsSecondIntelligence) {
                referJson.put("referFirstPos", mReferFirstPos);
                referJson.put("referSecondPos", mReferSecondPos);
                referJson.put("firstKeyWord", mReferFirstKey);
                referJson.put("secondKeyWord", mReferSecondKey);
            }
        }
        return referJson;
    }

    /**
     * Collects the parameter strings of selected cached shortcut nodes that are not flagged as
     * service filters, then of selected promotion nodes whose type is not 1.
     */
    private JSONArray getShortCutsJson() {
        JSONArray shortCutsJson = new JSONArray();
        if (mSingleShortCutFilterCache != null && !mSingleShortCutFilterCache.isEmpty()) {
            for (Map.Entry<String, ShortCutFilterNode> entry : mSingleShortCutFilterCache.entrySet()) {
                if (!entry.getValue().isQuanotoService() && entry.getValue().isSelected()) {
                    shortCutsJson.put(entry.getValue().getParamStr());
                }
            }
        }
        if (!CollectionUtils.isEmpty(mSelectedPromotionFilters)) {
            for (ShortCutFilterNode node : mSelectedPromotionFilters) {
                if (!TextUtils.isEmpty(node.getParamStr()) && node.type != 1) {
                    shortCutsJson.put(node.getParamStr());
                }
            }
        }
        return shortCutsJson;
    }

    /**
     * Only when the active recommend word used recallStrategy 3, which onKeywordClick appended to
     * mKey, is mKey rebuilt from the remaining chips minus the tapped one and any category chip.
     * The trailing space is left in place and trimmed later by getSearchParams. The selected word
     * is always cleared.
     */
    private void handleRecommendKey(View view, int count) {
        if (mSelectedKeyword != null && mSelectedKeyword.recallStrategy == 3) {
            StringBuilder keys = new StringBuilder();
            for (int i = 0; i < count; i++) {
                TextView keyView = (TextView) mSearchKeyContainer.getChildAt(i);
                if (keyView != null && keyView != view && !"search_bar_nav".equals(keyView.getTag())) {
                    keys.append(keyView.getText().toString());
                    keys.append(" ");
                }
            }
            mKey = keys.toString();
        }
        mSelectedKeyword = null;
    }

    /**
     * Removing the base keyword chip leaves only the recommend chips as the query, e.g. "shoes"
     * (key), "red" and "nike" (recommend) becomes "red nike".
     */
    private void handleSearchKey(int count) {
        mKey = "";
        for (int i = 0; i < count; i++) {
            TextView keyView = (TextView) mSearchKeyContainer.getChildAt(i);
            if (keyView != null && "search_bar_recommend".equals(keyView.getTag())) {
                mKey = mKey + keyView.getText().toString() + " ";
            }
        }
        mKey = mKey.trim();
    }

    /**
     * A positive extra is stored plus one, and then the stored counter is reduced by one for this
     * page. For example, extra 1 stores 2 and then 1, so getSearchParams sees a value above 0 and
     * marks the request "FactorySearchBar". A later page opened without the extra keeps counting
     * the stored value down.
     */
    private void initFactoryCount() {
        int factoryCount = mFactorySearchCount;
        if (factoryCount > 0) {
            factoryCount++;
            PreferenceUtils.saveInt("stickyTimes", factoryCount);
        }
        int stickyTimes = PreferenceUtils.getInt("stickyTimes", 0);
        if (stickyTimes > 0) {
            stickyTimes--;
            PreferenceUtils.saveInt("stickyTimes", stickyTimes);
        }
    }

    /**
     * Restores the recommend word, chip list and category detail passed by the page that opened
     * this one; each may be absent and left null.
     */
    private void initJumpData() {
        mSelectedKeyword = (KeyRecommend.RecommendKeyWord) getIntent().getSerializableExtra("search_recommend_word");
        mShowKeyList = (ArrayList<ShowKey>) getIntent().getSerializableExtra("search_show_key_list");
        mNavDetail = getIntent().getStringExtra("search_nav_detail");
    }

    private void initRightViews() {
        mFeedBackView = findViewById(R.id.co8);
        mViewSeedAvatar = (SeedAvatarView) findViewById(R.id.chz);
        mCartContainer = findViewById(R.id.tv_3);
        mCartIv = (ImageView) findViewById(R.id.co2);
        mCartCountTv = (TextView) findViewById(R.id.co3);
        // The parabola view is added to the main view but stays hidden until an add-to-cart
        // animation uses it.
        mParabolaView = new SegmentParabolaView(this);
        mParabolaView.setVisibility(View.GONE);
        mMainView.addView(mParabolaView);
        mFeedBackView.setOnClickListener(this);
        mViewSeedAvatar.setOnClickListener(this);
        mCartIv.setOnClickListener(this);
        mCartCountTv.setOnClickListener(this);
    }

    /**
     * On the first load, a sort type supplied by the Intent is kept and only -1 is replaced from
     * the result; every later load takes the sort type from the result.
     */
    private void initSort(SearchResult result) {
        if (!mIsFirst) {
            initSortType(result);
        } else {
            mIsFirst = false;
            if (mSortType == -1) {
                initSortType(result);
            }
        }
    }

    /**
     * initData calls this before getData, because getData loads through mSearchVM; each delivered
     * value goes to handleSearchData.
     */
    private void initViewModel() {
        mSearchVM = ViewModelProviders.of(this).get(SearchViewModel.class);
        mSearchVM.getSearchData().observe(this, data -> handleSearchData(data));
    }

    private void jumpToSearchKey(String key) {
        // Closes the end drawer and the condition pop-up before leaving, then opens the keyword
        // page with the Intent's "form" value plus "SearchActivity" as its source and the key as
        // prefill.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END);
        }
        closeConditionPopWindow();
        SearchKeyNavigator.jumper.openWithHotKey(this, getIntent().getStringExtra("form") + "SearchActivity", key, 100, null);
    }

    private void leafResponseDot() {
        SearchTrackUtils.Companion.leafCategoryExposure(this, getStatisticPageID(), mCategoryInfoList, mSrId);
    }

    /**
     * Clears loading state and marks the presenter's request status as -1. On the first load, a
     * positive code or one below -90000 shows the no-network view with a retry that calls
     * getData(); every other case hides loading and shows the message. For example, code -1 on the
     * first load gives a toast.
     */
    private void onFail(int code, String msg) {
        mOneAdapter.hideLoadMore();
        mBottomView.setVisibility(View.GONE);
        mSpellCheck = true;
        mIsLoadingData = false;
        dataPresenter.requestStatus = -1;
        SearchTrackUtils.Companion.requestFailed(this, code, msg);
        if (mIsFirst && (code > 0 || code < -90000)) {
            mLoadingView.noNetworkShow();
            showSortView(View.GONE);
            mLoadingView.setOnNetWrongRefreshListener(this::getData);
            return;
        }
        mLoadingView.setVisibility(View.GONE);
        ToastUtils.show(msg);
    }

    /**
     * A result with a redirect URL is tracked and the page finishes. Otherwise the referral fields
     * are reset, so only the first request of a page carries them, and counters are zeroed before
     * refreshGoodsList fills them again.
     */
    private void onSuccess(boolean keepCategory, SearchResult result) {
        mOneAdapter.hideLoadMore();
        mLoadingView.setLoadingTransLate();
        mLoadingView.setVisibility(View.GONE);
        if (result != null && StringUtils.isNotBlank(result.getRedirectUrl())) {
            SearchTrackHelper.Companion.trackSearchBarClick(this, result.getRedirectUrl(), result.scmInfo, result.getQuery());
            finish();
            return;
        }
        mSpellCheck = true;
        mIsLoadingData = false;
        resetRefer();
        mTotalGoodsNum = 0;
        dataPresenter.shownActivityNum = 0;
        dataPresenter.requestStatus = -1;
        if (result != null) {
            mRecommendType = result.getRecommendType();
            if (keepCategory) {
                result.shortCutNavDtoList = mCategoryInfoList;
            }
            refreshGoodsList(result);
        } else {
            showNoResult(mKey);
        }
        // Rounds up: 45 goods at a page size of 20 give 2 full pages plus a remainder, so 3 pages.
        // A null result leaves the total at 0, giving 0 pages.
        int remainder = mTotalGoodsNum % mPageSize;
        int pageCount = mTotalGoodsNum / mPageSize;
        mTotalPageNum = remainder != 0 ? pageCount + 1 : pageCount;
        showHeader();
        // Incremented after handling, so the next getData asks for the following page.
        mCurrentPage++;
        if (CollectionUtils.isEmpty(mOneAdapter.items)) {
            mHasFloatAdvertise = false;
        }
        mIsFirst = false;
        initialDrawerLayout();
        // getData locks the drawer before every request; after initialDrawerLayout, brand and shop
        // sorts (7 and 11) lock it again.
        if (mSortType == 7 || mSortType == 11) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        responseDotForShowVideoIcon(result);
    }

    /**
     * New searches reset height, sort, filters, headers and the seed/cart views; refreshes reuse
     * the sort tabs saved from the first response and restore the previous header height.
     */
    private void refreshGoodsList(SearchResult result) {
        getDataFromResult(result);
        if (mIsSearch) {
            resetHeight();
            initSort(result);
            getDataFromNewSearch(result);
            showHeaderView(result);
            resetView(result);
        } else {
            result.setSearchSortTab(mSearchSortTab);
            mNestedSL.setHeaderRetainHeight(mPreHeaderRetainHeight);
        }
        showSwitchButtonState(result);
        quickFilterShow();
        setSortType(result.getSearchSortTab());
        boolean isFirstPage = mCurrentPage == 1;
        // A result counts as empty when it has no goods, no recommended notes, and is not a
        // brand-sort result with brand items. The shop sort then still shows a non-empty shop
        // list; anything else hides the bottom view and, on page 1 only, keeps the filter headers
        // and shows the no-result view.
        if (CollectionUtils.isEmpty(result.typeList) && CollectionUtils.isEmpty(result.getRecNoteList())
                && (mSortType != 7 || result.getStrollBrand() == null
                || CollectionUtils.isEmpty(result.getStrollBrand().getStrollBrandItemVos()))) {
            StrollShop strollShop = result.strollShopResultVO;
            if (mSortType == 11 && strollShop != null
                    && !CollectionUtils.isEmpty(strollShop.strollShopListItemVOList)) {
                showSearchResult(result);
            } else {
                mBottomView.setVisibility(View.GONE);
                if (isFirstPage) {
                    addRemainHeaders();
                    showNoResult(mKey);
                }
            }
        } else {
            showSearchResult(result);
        }
        if (mIsSearch) {
            bindSearchCouponData(result);
        }
        // Guide keys are fetched only for a recommendation result (mRecommendType not 0) that has
        // no further pages; otherwise any earlier key layout is hidden.
        if (mRecommendType != 0 && !mHasMore) {
            getGuideKey(getOrikey());
        } else if (mKeyListLayout2 != null) {
            mKeyListLayout2.setVisibility(View.GONE);
        }
        mStoreCount = result.getStoreCount();
        mNoStoreCount = result.getNoStoreCount();
        // A corrected or recommended query from the server replaces mKey, so later pages search
        // that query; the presenter's searchType is cleared with it.
        if (StringUtils.isNotBlank(result.getRecommendQuery())) {
            mKey = result.getRecommendQuery();
            dataPresenter.searchType = null;
        } else if (result.getResultType() == 1 && !TextUtils.isEmpty(result.getRecQuery())) {
            mKey = result.getRecQuery();
            dataPresenter.searchType = null;
        }
        // The feedback button is hidden while a floating advert is showing.
        onShowFeedBack(result.isFeedBackOpen() && !mHasFloatAdvertise);
    }

    /**
     * Removes every ShowKey whose type and name both match the tapped chip and returns the chip's
     * tag. The view must carry a non-null tag.
     */
    private String removeClickItem(View view) {
        String tag = view.getTag().toString();
        String name = String.valueOf(((TextView) view).getText());
        if (!CollectionUtils.isEmpty(mShowKeyList) && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(name)) {
            Iterator<ShowKey> iterator = mShowKeyList.iterator();
            while (iterator.hasNext()) {
                ShowKey showKey = iterator.next();
                if (tag.equals(showKey.getType()) && name.equals(showKey.getName())) {
                    iterator.remove();
                }
            }
        }
        return tag;
    }

    /**
     * Drops the smart filter header and its flag, but only while the page is alive and the adapter
     * already has items.
     */
    private void removeSmartFilterHeader() {
        if (activityIsAlive() && mSmartFilterType != null && !CollectionUtils.isEmpty(mOneAdapter.items)) {
            smartFilterShow = false;
            mOneAdapter.items.remove(mSmartFilterType);
            mOneAdapter.notifyDataChanged();
        }
    }

    private void resetFactoryCount() {
        PreferenceUtils.saveInt("stickyTimes", 0);
    }

    /**
     * Clears every referral field, including the static mOriQuery.
     */
    private void resetRefer() {
        mRefer = null;
        mReferSecondPos = 0;
        mReferSecondKey = null;
        mReferFirstKey = null;
        mReferFirstPos = 0;
        mReferPosition = 0;
        mOriQuery = null;
        mIsSecondIntelligence = false;
        mRecommendKeyWord = null;
    }

    /**
     * Each new search hides the seed avatar, seed article and cart views and takes the new
     * community article; the cart views come back when the cart message handler receives a count.
     */
    private void resetView(SearchResult result) {
        mNeedShowSeedArticle = true;
        mViewSeedAvatar.setVisibility(View.GONE);
        if (mSeedArticleView != null) {
            mSeedArticleView.setVisibility(View.GONE);
        }
        mArticleBean = result.communityArticle;
        if (mCartIv != null) {
            mCartIv.setVisibility(View.GONE);
        }
        if (mCartCountTv != null) {
            mCartCountTv.setVisibility(View.GONE);
        }
        if (mCartContainer != null) {
            mCartContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Zero or less hides the badge, 1 to 99 shows the number, and 100 or more shows "99+".
     */
    private void setCartCount(int count) {
        if (count <= 0) {
            mCartCountTv.setVisibility(View.GONE);
        } else if (count < 100) {
            mCartCountTv.setVisibility(View.VISIBLE);
            mCartCountTv.setText(String.valueOf(count));
        } else {
            mCartCountTv.setVisibility(View.VISIBLE);
            mCartCountTv.setText("99+");
        }
    }

    /**
     * Page 1 replaces the adapter items with brand items and later pages append; a result without
     * brand data leaves the list unchanged.
     */
    private void showBrandList(SearchResult result) {
        mStandardGoods = result.getStandardGoods();
        if (result.getStrollBrand() != null) {
            if (mCurrentPage > 1) {
                mOneAdapter.addAll(result.getStrollBrand().getStrollBrandItemVos());
            } else {
                mOneAdapter.replaceItems(result.getStrollBrand().getStrollBrandItemVos());
            }
        }
    }

    private void showHeaderView(SearchResult result) {
        showShortCutProperty(result.getShortCutFilterNodes());
        showActivity(result.activityBannerVo);
        showPopShop(result.getGoodsPopShopView());
        showBrandsView(result.getBrandBannerView());
    }

    /**
     * Rebuilds the chips from mShowKeyList; an empty or null list becomes a new empty list so
     * later adds do not fail.
     */
    private void showKeyList() {
        mSearchKeyContainer.removeAllViews();
        if (!CollectionUtils.isEmpty(mShowKeyList)) {
            for (ShowKey showKey : mShowKeyList) {
                addSearchBarElement(showKey.getName(), showKey.getType());
            }
        } else {
            mShowKeyList = new ArrayList<>();
        }
    }

    /**
     * Appends the next page's goods to the typeList built for page 1 and re-sets the adapter
     * items; it expects typeList to be non-null from that first page.
     */
    private void showMoreList(SearchResult result) {
        if (mOneAdapter.items == null) {
            mOneAdapter.setItems(new ArrayList<>());
        }
        typeList.addAll(result.typeList);
        // Goods positions need no marking: the holders count them from headerCount and their adapter position.
        mOneAdapter.setItems(typeList);
        mOneAdapter.notifyDataChanged();
    }

    /**
     * Builds page 1 from scratch. headerCount counts every item placed ahead of the result goods
     * and is used to turn an adapter index into a 1-based goods position: with a smart filter and
     * a promotion header, headerCount is 2 and index 2 is position 1.
     */
    private void showNormalList(SearchResult result, List<ListItem> recList, ListItem recHeader) {
        if (typeList == null) {
            typeList = new ArrayList<>();
        }
        typeList.clear();
        headerCount = 0;
        // The smart filter header is recomputed only on new searches; refreshes keep the previous
        // choice and model.
        if (mIsSearch && !CollectionUtils.isEmpty(result.filterMemory)) {
            smartFilterShow = true;
            mSmartFilterType = new SmartFilterModel(result.filterMemory, false, null);
            SearchTrackUtils.Companion.smartFilterExposure(this, getStatisticPageID());
        } else if (mIsSearch) {
            smartFilterShow = false;
        }
        if (smartFilterShow) {
            typeList.add(mSmartFilterType);
            headerCount++;
        }
        mCategoryInfoList = result.shortCutNavDtoList;
        leafResponseDot();
        // Recommended notes with no recommended goods take the header slot in place of category
        // navigation and promotion filters.
        if (!CollectionUtils.isEmpty(result.getRecNoteList()) && recHeader != null
                && CollectionUtils.isEmpty(result.getRecGoodsList())) {
            typeList.add(recHeader);
            headerCount++;
        } else {
            // Category navigation is shown only with at least 5 entries.
            if (!CollectionUtils.isEmpty(mCategoryInfoList) && mCategoryInfoList.size() >= 5) {
                typeList.add(new CategoryNavList(mCategoryInfoList));
                headerCount++;
            }
            if (CollectionUtils.isNotEmpty(result.shortCutList) && mIsSearch) {
                mPromotionFilterNeedShow = true;
                mPromotionListType = new PromotionListData();
                ((PromotionListData) mPromotionListType).setPromotionFilterList(result.shortCutList);
                SearchTrackUtils.Companion.promotionFilterExposure(this, mKey, result.getScmListJson());
            } else if (mIsSearch) {
                mPromotionFilterNeedShow = false;
            }
            if (mPromotionFilterNeedShow && mPromotionListType != null) {
                typeList.add(mPromotionListType);
                headerCount++;
            }
            // The coupon filter shares the promotion header object, and the contains check keeps
            // that object from being added twice.
            if (mIsNeedShowCouponSelectView) {
                if (mPromotionListType == null) {
                    mPromotionListType = new PromotionListData();
                }
                ((PromotionListData) mPromotionListType).setCouponFilter((CouponFilterModel) mCouponType);
                if (!typeList.contains(mPromotionListType)) {
                    typeList.add(mPromotionListType);
                    headerCount++;
                }
            }
        }
        RedPacketInfo redPacketInfo = result.redPacketInfo;
        if (redPacketInfo != null) {
            typeList.add(redPacketInfo);
            headerCount++;
        }
        // 红包关闭一天后再展示
        if (result.cashbackInfo != null
                && TimeUtils2.now() - PreferenceUtils.getLong("keyRedEnvelopeCloseTime", 0L) > 86400000L) {
            typeList.add(result.cashbackInfo);
            headerCount++;
        }
        typeList.addAll(result.typeList);
        // recList is filled by buildRecommendHeader; when it is non-empty the recommend header and
        // recommended goods go after the results, and each goods item records the list size after
        // the header as beforeCount.
        if (!CollectionUtils.isEmpty(recList)) {
            typeList.add(recHeader);
            int beforeCount = typeList.size();
            for (SearchListSingleGoods goods : result.getRecGoodsList()) {
                goods.fromRecGoods = true;
                goods.beforeCount = beforeCount;
                ((List) typeList).add(goods);
            }
        }
        // Goods positions need no marking: the holders count them from headerCount and their adapter position.
        mOneAdapter.setItems(typeList);
        mOneAdapter.notifyDataChanged();
    }

    /**
     * Brand sort (7) and shop sort (11) use their own lists. Otherwise page 1 builds the full list
     * with headers and later pages append; mCurrentPage 0 or below shows nothing.
     */
    private void showSearchResult(SearchResult result) {
        ArrayList<ListItem> recList = new ArrayList<>();
        if (mSortType == 7) {
            showBrandList(result);
        } else if (mSortType == 11) {
            showShopList(result);
        } else if (mCurrentPage == 1) {
            showNormalList(result, recList, SearchFilterHelper.Companion.buildRecommendHeader(result, recList));
        } else if (mCurrentPage > 1) {
            showMoreList(result);
        }
    }

    /**
     * Like showBrandList, but also records exposed shop and brand ids, starting a new record on
     * page 1.
     */
    private void showShopList(SearchResult result) {
        StrollShop strollShop = result.strollShopResultVO;
        if (strollShop != null) {
            if (mCurrentPage > 1) {
                addShopIds(false, strollShop.strollShopListItemVOList);
                mOneAdapter.addAll(result.strollShopResultVO.strollShopListItemVOList);
            } else {
                addShopIds(true, strollShop.strollShopListItemVOList);
                mOneAdapter.replaceItems(result.strollShopResultVO.strollShopListItemVOList);
            }
        }
    }

    /**
     * Style switch type 1 locks the layout: changeStyle runs unless the list is already
     * single-line, and the column switch is disabled. Otherwise, on new searches, the size code
     * passed to SearchDxConfig is 1100 or 1000 for a single-line default (depending on
     * app4130ListStyleSwitch) and 2000 for any other, and the style follows the server default
     * unless mUseCurrentStyle is set.
     */
    private void showSwitchButtonState(SearchResult result) {
        mShowNewStyle = result.app4130ListStyleSwitch;
        if (result.getGoodsStyleSwitchType() == 1) {
            mUseCurrentStyle = false;
            if (!mIsSingleLine) {
                changeStyle();
            } else {
                setSwitchStyle();
            }
            mColumnImage.setEnabled(false);
        } else {
            mColumnImage.setEnabled(true);
            if (mIsSearch) {
                int style = result.getGoodsStyleSwitch() == 1 ? (result.app4130ListStyleSwitch ? 1100 : 1000) : 2000;
                SearchDxConfig.Companion.setMaxSize(style);
                if (mIsSingleLine != (result.getGoodsStyleSwitch() == 1) && !mUseCurrentStyle) {
                    changeStyle();
                } else {
                    setSwitchStyle();
                }
            }
        }
        // Brand and shop sorts always disable the column switch.
        if (mSortType == 7 || mSortType == 11) {
            mColumnImage.setEnabled(false);
        }
    }

    /**
     * Deselects the first promotion filter when the coupon filter is turned on. An empty filter
     * list makes get(0) throw, and that is reported, not thrown on.
     */
    private void syncCouponPromotion() {
        try {
            if (mPromotionListType != null && ((PromotionListData) mPromotionListType).getPromotionFilterList() != null) {
                ((PromotionListData) mPromotionListType)
                        .getPromotionFilterList().get(0).selected = false;
            }
        } catch (Throwable t) {
            ErrorReporter.reportError(t);
        }
    }

    /**
     * Resets each filter's condition in the filter UI, then applies the merged list and flags
     * through onFilterChange.
     */
    private void syncFilter() {
        for (FilterInfo info : mFilterInfoList) {
            resetFilterCondition(info.filterType, info.fieldList);
        }
        onFilterChange(mFilterInfoList, mIsActivity, mIsSelf, mIsStock, mIsTaxFree, mIsFactory, mIsBlackCard,
                mIsGeneral);
    }

    /**
     * Collapses the chips to one "search_bar_key" chip holding the current mKey.
     */
    public void changeShowKeyList() {
        if (mShowKeyList == null) {
            mShowKeyList = new ArrayList<>();
        }
        mShowKeyList.clear();
        mShowKeyList.add(new ShowKey(mKey, "search_bar_key"));
    }

    /**
     * Takes a screenshot under a request id of "search" plus the current time in milliseconds,
     * then picks the srIds of the pages on screen. With a page size of 20, first visible 35 and 10
     * visible, the pages are 35/20 = 1 and 45/20 = 2, so srIds at indexes 1 and 2 are sent when
     * more than 2 are stored; otherwise only the current srId is sent.
     */
    public void clickFeedBack(boolean brief) {
        mFeedBackView.setEnabled(false);
        String requestId = "search" + System.currentTimeMillis();
        DensityUtils.takeScreenshot(this, requestId);
        ArrayList<String> srIds = new ArrayList<>();
        if (mSrIdList != null) {
            if (mSrIdList.size() > (mFirstVisible + mVisibleItemCount) / mPageSize) {
                srIds.add(mSrIdList.get(mFirstVisible / mPageSize));
                if (mFirstVisible / mPageSize != (mFirstVisible + mVisibleItemCount) / mPageSize) {
                    srIds.add(mSrIdList.get((mFirstVisible + mVisibleItemCount) / mPageSize));
                }
            } else {
                srIds.add(mSrId);
            }
        } else {
            srIds.add(mSrId);
        }
        // brief opens the short feedback form with only key and srId; the full form also gets the
        // page srIds and screenshot request id.
        if (brief) {
            SearchTrackHelper.Companion.openSearchFeedback(this, mKey, mSrId);
        } else {
            SearchTrackHelper.Companion.openFeedbackMainActivity(this, srIds, requestId, mKey, mSrId);
        }
        mFeedBackView.post(new Runnable() {
            @Override
            public void run() {
                enableFeedBackButton();
            }
        });
    }

    @Override
    public void filterClickDot() {
        SearchTrackUtils.Companion.filterClick(this, getStatisticPageID());
    }

    /**
     * Zeroes the stored sticky counter so later searches are not marked as coming from the factory
     * channel, then plays the closing transition after super.finish().
     */
    @Override
    public void finish() {
        resetFactoryCount();
        super.finish();
        overridePendingTransition(R.anim.bb, R.anim.ba);
    }

    /**
     * Saves the keyword to history unless a category click asked to skip one save. Page size is 4
     * for brand and shop sorts and 20 otherwise. Page 1 shows loading, removes the slide coupon
     * view on new searches and, for brand or shop sorts without keepCategory, clears the kept
     * categories. The reply arrives through handleSearchData.
     */
    @Override
    public void getData(boolean keepCategory) {
        // 保存搜索词
        if (mIsSaveKeys && !StringUtils.isBlank(mKey)) {
            SearchHistoryHelper.saveHistory(mKey, SearchType.COMMON_SEARCH);
        } else {
            mIsSaveKeys = true;
        }
        if (mSortType == 7 || mSortType == 11) {
            mPageSize = 4;
        } else {
            mPageSize = 20;
        }
        removeSimilarLayout();
        KeyboardUtils.hideKeyboard(this);
        // 禁止右拉界面侧滑
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mNoResultView.setVisibility(View.GONE);
        if (mCurrentPage == 1) {
            mLoadingView.setVisibility(View.VISIBLE);
            if (mIsSearch && mSlidePlanView != null && mSlidePlanView.getParent() != null) {
                ((ViewGroup) mSlidePlanView.getParent()).removeView(mSlidePlanView);
            }
            if (!keepCategory &&(mSortType == 7 || mSortType == 11)) {
                if (mCategoryInfoList != null) {
                    mCategoryInfoList.clear();
                }
            }
        }
        mSearchVM.loadSearchData(keepCategory, SearchApi.toJsonWithSearchParsed(createSearchParams()).toString());
    }

    /**
     * Builds the "search" JSON string. Outer params go in first so fixed fields overwrite them. A
     * positive sticky counter also overwrites mRefer with "FactorySearchBar". filterWilling true
     * zeroes the store counts, isSearch and recommend offset and leaves out sortType. Any failure
     * is reported and null is returned.
     */
    @Override
    public String getSearchParams(List<FilterInfo> list, boolean onlyActivity, boolean selfSale, boolean onlyInStock,
            boolean filterWilling, boolean filterTaxFree,
            boolean factoryGoods, boolean curPriceMember, boolean isCommonSort) {
        String result = null;
        try {
            JSONObject object = new JSONObject();
            if (!MapUtils.isEmpty(mOuterParams)) {
                for (Map.Entry<String, String> entry : mOuterParams.entrySet()) {
                    object.put(entry.getKey(), entry.getValue());
                }
            }
            int factoryType = PreferenceUtils.getInt("stickyTimes", 0);
            if (factoryType > 0) {
                //说明从工厂搜索频道过来的
                mRefer = "FactorySearchBar";
            }
            if (!TextUtils.isEmpty(mStickGoods)) {
                object.put("stickGoods", mStickGoods);
            }
            object.put("passInfo", mPassInfo);
            object.put("key", mKey.trim());
            object.put("isActivity", onlyActivity);
            object.put("taxFree", filterTaxFree);
            object.put("factoryGoods", factoryGoods);
            object.put("isMemberCurrentPrice", curPriceMember);
            object.put("isSelfSales", selfSale);
            // Stock goes out as the string "1" or "0" while the other flags are booleans.
            object.put("stock", onlyInStock ? "1" : "0");
            object.put("navDetail", mNavDetail);
            object.put("isCommonSort", isCommonSort);
            object.put("shownActivityNum", dataPresenter.shownActivityNum);
            if (StringUtils.isNotBlank(mDistrictCode)) {
                object.put("districtCode", mDistrictCode);
            }
            object.put("isFilter", mIsFilter);
            object.put("spellCheck", mSpellCheck);
            if (StringUtils.isNotBlank(dataPresenter.searchType)) {
                object.put("searchType", dataPresenter.searchType);
            }
            // 如果是品牌列表 则默认上传strollBrand
            if (mSortType == 7) {
                object.put("strollBrand", true);
            } else if(mSortType==11 && mCurrentPage > 1){
                object.put("strollShopExposedShopIds",new JSONArray(strollShopExposedShopIds));
                object.put("strollShopExposedBrandIds",new JSONArray(strollShopExposedBrandIds));
            }
            if (isDoCouponSelect && !StringUtils.isBlank(mSchemeId)) {
                object.put("couponSchemeId", mSchemeId);
            }
            if (!filterWilling) {
                object.put("storeCount", mStoreCount);
                object.put("noStoreCount", mNoStoreCount);
                object.put("isSearch", mIsSearch ? 1 : 0);
                if (mCurrentPage != 1) {
                    object.put("recommendNumberOffset", dataPresenter.recommendNumberOffset);
                }
            } else {
                object.put("storeCount", 0);
                object.put("noStoreCount", 0);
                object.put("isSearch", 0);
                object.put("recommendNumberOffset", 0);
            }
            // Market mode sends a plain string; otherwise a non-blank mRefer sends the nested
            // object from getReferJson.
            if (mMarket == 1) {
                object.put("searchRefer", "MarketSearchBar");
            } else if (StringUtils.isNotBlank(mRefer)) {
                object.put("searchRefer", getReferJson());
            }
            // The sort object is left out while the sort type is still -1.
            if (!filterWilling && mSortType != -1) {
                JSONObject sortType = new JSONObject();
                sortType.put("isDesc", mIsDesc);
                // 排序 sortType
                sortType.put("type", mSortType);
                object.put("sortType", sortType);
            }
            object.put("filterTypeList", getFilterJson(list));
            JSONArray shortCutsJson = getShortCutsJson();
            if (shortCutsJson.length() > 0) {
                object.put("shortCutFilterParamList", shortCutsJson);
            }
            if (!CollectionUtils.isEmpty(mSelectedPromotionFilters)) {
                JSONArray activityShortCutJsons = getActivityJson();
                if (activityShortCutJsons.length() > 0) {
                    object.put("activityShortCutFilterParamList", activityShortCutJsons);
                }
            }
            if (mSelectedKeyword != null) {
                object.put("silkBagWordItemVO", new JSONObject(JsonUtils.toJSONString(mSelectedKeyword)));
            }
            result = object.toString();
        } catch (Throwable e) {
            ErrorReporter.reportError(e);
        }
        return result;
    }

    /**
     * Both statistics hooks report mDotKey, which is the decoded key from initData or the last
     * recommend key.
     */
    @Override
    public Map<String, String> getStatisticExtraMap() {
        Map<String, String> map = new HashMap<>();
        map.put("page_id", mDotKey);
        return map;
    }

    @Override
    public String getStatisticPageID() {
        return mDotKey;
    }

    @Override
    public String getStatisticPageType() {
        return "searchPage";
    }

    /**
     * isSelected is the state before the tap, so the filter flips. Switching it on clears
     * promotion filters, turns off the activity-only flag without reloading, and deselects the
     * first promotion entry. The reload then runs as a page-1 refresh (mIsSearch false), which
     * keeps the headers.
     */
    public void handleClickCouponView(boolean isSelected) {
        isDoCouponSelect = !isSelected;
        changeCouponFilterStatus(isDoCouponSelect);
        mIsSearch = false;
        mCurrentPage = 1;
        if (isDoCouponSelect) {
            mSelectedPromotionFilters = null;
            //还原是否筛选条件
            onFilterChangeWithoutRefresh(mFilterInfoList, false, mIsSelf,
                    mIsStock, mIsTaxFree, mIsFactory, mIsBlackCard,mIsGeneral);
            syncCouponPromotion();
        }
        getData();
    }

    /**
     * Resets per-search state and reads the Intent. initPresenter must already have run because
     * the presenter is used here, and initViewModel must run before getData.
     */
    @Override
    public void initData(Intent intent) {
        mIsSearch = true;
        isDoCouponSelect = false;
        mIsNeedShowCouponSelectView = false;
        mPromotionFilterNeedShow = false;
        mSpellCheck = intent.getBooleanExtra("search_spell_check", true);
        mIsFilter = false;
        mShowTopStyle = -1;
        mSelectedFilterBaby = null;
        if (mSrIdList == null) {
            mSrIdList = new ArrayList<>();
        } else {
            mSrIdList.clear();
        }
        String key = intent.getStringExtra("key");
        mKey = key;
        // A key that fails to URL-decode is kept as received.
        try {
            mKey = URLDecoder.decode(key, "UTF-8");
        } catch (Exception e) {
            // 解码失败时保留原始搜索词
        }
        mDotKey = mKey;
        mRefer = intent.getStringExtra("searchRefer");
        mReferPosition = intent.getIntExtra("referPos", 0);
        mOriQuery = intent.getStringExtra("oriQuery");
        // Second-suggestion fields are read only when the refer is exactly
        // "secondKeyWordSuggestion"; any other refer zeroes them.
        mIsSecondIntelligence = StringUtils.isNotBlank(mRefer) && "secondKeyWordSuggestion".equals(mRefer);
        mIsStock = SearchConfigHelper.isStockOpen();
        dataPresenter.searchType = null;
        if(mIsSecondIntelligence) {
            mReferFirstKey = intent.getStringExtra("firstKeyWord");
            mReferSecondKey = intent.getStringExtra("secondKeyWord");
            mReferFirstPos = intent.getIntExtra("referFirstPos", 0);
            mReferSecondPos = intent.getIntExtra("referSecondPos", 0);
        } else {
            mReferFirstKey = null;
            mReferSecondKey = null;
            mReferFirstPos = 0;
            mReferSecondPos = 0;
        }
        initJumpData();
        // With no chips passed in, the page starts with a single chip for the key.
        if (CollectionUtils.isEmpty(mShowKeyList)) {
            mShowKeyList = new ArrayList<>();
            mShowKeyList.add(new ShowKey(mKey, "search_bar_key"));
        }
        showKeyList();
        mStickGoods = intent.getStringExtra("stickGoods");
        mSortType = intent.getIntExtra("sortType", -1);
        mIsDesc = 0;
        mFactorySearchCount = intent.getIntExtra("stickyTimes", 0);
        initFactoryCount();
        mOuterParams = dataPresenter.parseIntentParams(getIntent());
        resetCondition();
        initViewModel();
        getData();
        getFooterInfo();
        filterExposureDot();
    }

    /**
     * Super first, then the presenters; the similar-goods presenter reports back through
     * onSimilarLoaded and onSimilarFailed.
     */
    @Override
    public void initPresenter() {
        super.initPresenter();
        similarPresenter = new SimilarGoodsPresenter();
        similarPresenter.attachView(this);
        dataPresenter = new SearchResultPresenter();
    }

    @Override
    public void initTitleLayout() {
        // Flags are added before assembleTitle and super.initTitleLayout, then the custom title
        // view is found by tag and its chip container, hint and click targets are set up.
        TitleConfig titleConfig = mTitleLayout.getTitleConfig();
        titleConfig.addFlag(32768);
        titleConfig.addFlag(524288);
        mTitleLayout.assembleTitle();
        super.initTitleLayout();
        View customTitle = mTitleLayout.findViewWithTag(8388608);
        customTitle.setPadding(DensityUtils.dpToPx(7), customTitle.getPaddingTop(), customTitle.getPaddingRight(), customTitle.getPaddingBottom());
        mSearchKeyContainer = (LinearLayout) customTitle.findViewById(R.id.nw);
        mSearchKeyScrollContainer = (HorizontalScrollView) customTitle.findViewById(R.id.cx5);
        mSearchKeyContainer.removeAllViews();
        mSearchKeyScrollContainer.setVisibility(View.VISIBLE);
        EditText editText = (EditText) customTitle.findViewById(R.id.dfi);
        editText.setHint(null);
        customTitle.findViewById(R.id.cqw).setOnClickListener(this::onSearchBarClick);
        customTitle.findViewById(R.id.deq).setOnClickListener(this::onAllKeysClick);
        initTitlePromotion();
    }

    @Override
    public void initView() {
        super.initView();
        mMarket = getIntent().getIntExtra("market", 0);
        initRightViews();
    }

    @Override
    public int getPageType() {
        return 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A successful result for request 257 opens feedback through checkLoginThenFeedback.
        if (requestCode == 257 && resultCode == Activity.RESULT_OK) {
            SearchTrackHelper.Companion.checkLoginThenFeedback(this, mKey, mSrId);
        }
    }

    /**
     * Cart, seed avatar and feedback views are tracked or acted on; a chip tap removes that chip.
     * With fewer than two chips, the keyword page opens instead.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.co2 || view.getId() == R.id.co3) {
            SearchTrackHelper.Companion.trackCartPageClick(this, getStatisticPageID(), mSrId);
        } else if (view.getId() == R.id.chz) {
            //种子用户头像
            SearchTrackHelper.Companion goodsTrackHelper = SearchTrackHelper.Companion;
            SearchResult.CommunityArticleBean articleBean = mArticleBean;
            FrameLayout currentShowView = mSeedArticleView;
            boolean isCurrentShowSeedArticle = currentShowView != null && currentShowView.isShown();
            goodsTrackHelper.onSeedAvatarClick(this, articleBean, isCurrentShowSeedArticle, mSrId);
        } else if (view.getId() == R.id.co8) {
            resetFactoryCount();
            clickFeedBack(false);
        } else {
            if (view.getId() != R.id.nv) {
                return;
            }
            int size = mSearchKeyContainer.getChildCount();
            if (size < 2) {
                jumpToSearchKey(null);
            } else {
                // 按顺序要先获取 删除的关键字、剩在的最右关键字、 然后在设置当前关键字
                String tag = removeClickItem(view);
                String deleteLeft = getLeftKey(size, tag);
                if ("search_bar_recommend".equals(tag)) {
                    handleRecommendKey(view, size);
                } else if ("search_bar_nav".equals(tag)) {
                    mNavDetail = null;
                } else if ("search_bar_key".equals(tag)) {
                    handleSearchKey(size);
                }
                // 当还剩下两个词时 删除一个后只剩一个词
                if (size == 2) {
                    mKey = deleteLeft;
                }
                mSpellCheck = false;
                mClickZone = "";
                mScmInfo = null;
                openNewSearchPage("", "");
            }
        }
    }

    @Override
    public void onClose() {
        SearchTrackUtils.Companion.seedArticleClose(this, getStatisticPageID(), mSrId, mArticleBean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.bc, R.anim.bb);
        super.onCreate(savedInstanceState);
    }

    /**
     * A BaseEvent whose payload equals mSchemeId, with the filter switch allowed and not a brand
     * or shop sort, adds the coupon filter header once: inserted at position 0 if no promotion
     * header exists, otherwise attached to it. Any other BaseEvent clears the coupon selection
     * flag.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event == null) {
            return;
        }
        if (event.getEvent() != null && event.getEvent() instanceof String &&
                event.getEvent().equals(mSchemeId) && mShowFilterSwitch &&
                mSortType != 7 && mSortType != 11) {
            SearchTrackUtils.Companion.couponFilterExposure(this, mKey, mCouponScmInfo);
            mIsNeedShowCouponSelectView = true;
            if (!mIsCouponHeaderAdded) {
                mIsCouponHeaderAdded = true;
                mCouponType = new CouponFilterModel(false, mShowType, mSchemeId, mCouponNum, mDiscount);
                if (mPromotionListType == null) {
                    mPromotionListType = new PromotionListData();
                    ((PromotionListData) mPromotionListType).setCouponFilter ((CouponFilterModel) mCouponType);
                    mOneAdapter.insertItem(mPromotionListType, 0);
                } else {
                    ((PromotionListData) mPromotionListType).setCouponFilter ((CouponFilterModel) mCouponType);
                    mOneAdapter.notifyDataChanged();
                }
            }
        } else {
            isDoCouponSelect = false;
        }
    }

    /**
     * Continues only when the presenter's find-similar flag is TRUE. Similar data is cleared from
     * every other goods item, and with a valid index the ids of goods within 10 list positions are
     * collected; index 15 covers positions 5 to 25, headers included in the count. The refresh is
     * delayed 200 ms.
     */
    @Override
    public void onGoodsClick(ListSingleGoods item, int index) {
        super.onGoodsClick(item, index);
        //发现相似项目未开放，不用计算前端后续逻辑
        if (dataPresenter.showFindSimilarDot == null || !dataPresenter.showFindSimilarDot) {
            return;
        }
        List<Long> goodsIdList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(typeList)) {
            boolean needRefresh = false;
            boolean needGetGoodsIds = index != -1;
            int i = 0;
            for (ListItem itemModel : typeList) {
                if (itemModel instanceof ListSingleGoods) {
                    ListSingleGoods goods = (ListSingleGoods) itemModel;
                    if (goods.similarData != null && index != i) {
                        goods.similarData = null;
                        goods.showSimilarText = false;
                        needRefresh = true;
                    }
                    if (needGetGoodsIds && i >= index - 10 && i <= index + 10) {
                        goodsIdList.add(goods.getGoodsId());
                    }
                }
                i++;
            }
            if (needRefresh) {
                mMainView.postDelayed(() -> refreshAdapter(), 200);
            }
        }
        if (item != null && item.getGoodsId() > 0) {
            getSimilarData(item, index, goodsIdList);
        }
    }

    /**
     * Asks the presenter for similar goods; the reply comes to onSimilarLoaded with the same
     * index.
     */
    private void getSimilarData(ListSingleGoods item, int index, List<Long> goodsIdsInScreen) {
        if (item != null) {
            similarPresenter.loadSimilar(mKey, goodsIdsInScreen, item.getGoodsId(), item.scmInfo, 1, 1, index);
        }
    }

    /**
     * Clearing the float-ad flag lets onListViewScroll reach the seed article check and lets the
     * next refreshGoodsList show feedback.
     */
    public void onHideFenmeNix() {
        mHasFloatAdvertise = false;
    }

    /**
     * Recall strategy 3 appends the word to mKey and adds a recommend chip; with other strategies
     * mKey stays as it is and the word travels only as mSelectedKeyword.
     */
    @Override
    public void onKeywordClick(KeyRecommend.RecommendKeyWord model, int position) {
        if (model == null) {
            return;
        }
        mSpellCheck = false;
        mSelectedKeyword = model;
        if (model.recallStrategy == 3) {
            mKey = mKey + " " + model.name;
            mShowKeyList.add(new ShowKey(model.name, "search_bar_recommend"));
        }
        mClickZone = "列表-坑位词";
        mScmInfo = model.scmInfo;
        openNewSearchPage(model.getUtScm(), "list-pit_words");
    }

    /**
     * Records the scroll position for feedback. While a floating advert or the slide coupon is
     * showing, nothing else happens. Past two pages (firstVisible over 40 at a page size of 20),
     * the seed article is shown once for each search.
     */
    @Override
    public void onListViewScroll(int firstVisible, int visibleItemCount) {
            mFirstVisible = firstVisible;
            mVisibleItemCount = visibleItemCount;
            //广告位不可见 && 券框不可见
            boolean isShowSlideCoupon = (mSlidePlanView != null && mSlidePlanView.isShown());
            if (mHasFloatAdvertise || isShowSlideCoupon) {
                return;
            }
            if (firstVisible > mPageSize * 2 && mNeedShowSeedArticle && mArticleBean != null) {
                mNeedShowSeedArticle = false;
                mViewSeedAvatar.setData(mArticleBean.headImgUrl);
                if (mSeedArticleView == null) {
                    mSeedArticleView = new SearchSeedArticleView(this);
                    mSeedArticleView.setListener(this);
                    // measure(0, 0) uses UNSPECIFIED specs to get the natural height, and the
                    // bottom margin is 91dp minus half that height.
                    mSeedArticleView.measure(0, 0);
                    FrameLayout.LayoutParams params =
                            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.BOTTOM;
                    params.setMargins(DensityUtils.dpToPx(25), 0, DensityUtils.dpToPx(55),
                            DensityUtils.dpToPx(91) - mSeedArticleView.getMeasuredHeight() / 2);
                    mMainView.addView(mSeedArticleView, params);
                }
                mSeedArticleView.setData(mKey, mArticleBean, mSrId);
            }
    }

    /**
     * Scrolling a whole page lets the slide coupon view hide itself.
     */
    @Override
    public void onListViewScrollOnePage() {
        super.onListViewScrollOnePage();
        if(mSlidePlanView != null) {
            mSlidePlanView.autoHideCouponView();
        }
    }

    public void onShowCart() {
    }

    /**
     * SimilarGoodsView and FootprintView both declare this lifecycle callback; the page needs no
     * work on lifecycle events.
     */
    @Override
    public void onEvent(androidx.lifecycle.LifecycleOwner owner, androidx.lifecycle.Lifecycle.Event event) {
    }

    public void onShowFeedBack(boolean show) {
        if (mFeedBackView != null) {
            mFeedBackView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Any non-null URL hides the footer view.
     */
    public void onShowFenmeNix(String url) {
        if (null != url && null != mFooterView) {
            mFooterView.setVisibility(View.GONE);
        }
    }

    /**
     * Collects goods ids within 10 list positions of the tap and tracks the click. The position is
     * 1-based after headers (index minus headerCount plus 1), and the zone falls back to "发现相似"
     * when the goods item has none.
     */
    @Override
    public void onSimilarClick(ListSingleGoods item, int index) {
        if (item == null) {
            return;
        }
        List<Long> goodsIdList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(typeList)) {
            int i = 0;
            for (ListItem itemModel : typeList) {
                if (itemModel instanceof ListSingleGoods && i >= index - 10 && i <= index + 10) {
                    ListSingleGoods goods = (ListSingleGoods) itemModel;
                    goodsIdList.add(goods.getGoodsId());
                }
                i++;
            }
        }
        ListSingleGoods.SimilarData similarData = new ListSingleGoods.SimilarData();
        similarData.currentPageGoodsIdList = goodsIdList;
        similarData.query = mKey;
        similarData.srId = item.scmInfo;
        similarData.goodsId = item.getGoodsId();
        String zone = null;
        if (item instanceof SearchListSingleGoods) {
            zone = ((SearchListSingleGoods) item).getDotZone();
        }
        if (TextUtils.isEmpty(zone)) {
            zone = "发现相似";
        }
        SearchTrackHelper.Companion.trackSimilarGoodsClick(this, item, similarData,
                String.valueOf(index - headerCount + 1), mKey, mSrId, zone);
    }

    /**
     * Refreshing redraws the item so nothing stays in a loading state after a failure.
     */
    @Override
    public void onSimilarFailed() {
        if (mOneAdapter != null) {
            mOneAdapter.notifyDataChanged();
        }
    }

    /**
     * An empty reply just refreshes. Otherwise, if the index still points to a goods item in the
     * adapter list, similar data is attached with the same 1-based position and a redraw follows
     * after 200 ms.
     */
    @Override
    public void onSimilarLoaded(RecGoodsView view, List<Long> goodsIdList, long goodsId, String scmInfo, int index) {
        if (view == null || CollectionUtils.isEmpty(view.getRecGoodsListItems())) {
            mOneAdapter.notifyDataChanged();
            return;
        }
        List<ListItem> listItemModelList = mOneAdapter.items;
        if (index >= 0 && !CollectionUtils.isEmpty(listItemModelList) && index < listItemModelList.size()) {
            ListItem itemModel = listItemModelList.get(index);
            if (itemModel instanceof ListSingleGoods) {
                ListSingleGoods.SimilarData similarData = new ListSingleGoods.SimilarData();
                //需要上传的数据
                similarData.currentPageGoodsIdList = goodsIdList;
                similarData.query = mKey;
                similarData.srId = scmInfo;
                similarData.similarGoodsList = view.getRecGoodsListItems();
                //渲染数据要用的数据
                similarData.scmInfo = scmInfo;
                similarData.position = String.valueOf(index - headerCount + 1);
                similarData.goodsId = goodsId;
                ListSingleGoods item = (ListSingleGoods) itemModel;
                item.similarData = similarData;
                item.showSimilarText = true;
                mMainView.postDelayed(() -> refreshAdapterItems(), 200);
            }
        }
    }

    /**
     * Packs the current key, chips, referral, category detail and click fields into a
     * SearchPageParam and passes it to trackSearchPage, so callers set those fields first.
     */
    public void openNewSearchPage(String stUtScm, String srcModule) {
        SearchPageParam searchPageParam = new SearchPageParam(
                mKey,
                mSelectedKeyword,
                mShowKeyList,
                Integer.valueOf(mReferPosition),
                mRefer,
                mOriQuery,
                Integer.valueOf(mReferFirstPos),
                mReferFirstKey,
                Integer.valueOf(mReferSecondPos),
                mReferSecondKey,
                getIntent().getStringExtra("form"),
                mSpellCheck,
                mClickZone,
                mNavDetail,
                mScmInfo);
        SearchTrackHelper.Companion.trackSearchPage(this, searchPageParam, stUtScm, srcModule);
    }

    @Override
    public void priceRangeDot() {
        super.priceRangeDot();
        SearchTrackUtils.Companion.priceRangeClick(this, getStatisticPageID(), mSrId);
    }

    /**
     * Marks the refer as "brandRecommend" with no position, tracks the click and searches the word
     * in place.
     */
    @Override
    public void recommendClick(String key) {
        mRefer = "brandRecommend";
        mReferPosition = 0;
        SearchTrackUtils.Companion.trackRecommendedWordsClick(this, getStatisticPageID(), key, mSrId);
        searchRecommend(key);
    }

    /**
     * The normal bottom view comes back only when the no-result view is gone.
     */
    public void resetBottom() {
        if (mKeyListLayout2 != null) {
            mKeyListLayout2.setVisibility(View.GONE);
        }
        if (mNoResultView.getVisibility() == View.GONE) {
            showBottomView();
        }
    }

    /**
     * Also zeroes the presenter's count of activities already shown, which is sent as
     * shownActivityNum.
     */
    @Override
    public void resetCondition() {
        super.resetCondition();
        dataPresenter.shownActivityNum = 0;
    }

    /**
     * Clears the coupon selection and prepares a page-1 refresh; unlike handleClickCouponView it
     * does not load.
     */
    @Override
    public void resetCouponFilter() {
        isDoCouponSelect = false;
        mIsSearch = false;
        mCurrentPage = 1;
        changeCouponFilterStatus(false);
    }

    /**
     * Starts a fresh search for the word inside this page. A blank word is ignored. The district
     * code, filters, coupon state, recommend word and category are cleared, sort type and mIsDesc
     * go to -1, and getData loads page 1 as a new search.
     */
    public void searchRecommend(String recommendKey) {
        if (StringUtils.isNotBlank(recommendKey)) {
            mKey = recommendKey;
            mDotKey = recommendKey;
            //清除保存的districtCode
            mDistrictCode = null;
            dataPresenter.searchType = null;
            changeShowKeyList();
            showKeyList();
            resetCondition();
            mSortType = -1;
            mIsDesc = -1;
            mSpellCheck = false;
            mIsSearch = true;
            isDoCouponSelect = false;
            mIsNeedShowCouponSelectView = false;
            mPromotionFilterNeedShow = false;
            mIsFilter = false;
            mSelectedKeyword = null;
            mNavDetail = null;
            mIsStock = SearchConfigHelper.isStockOpen();
            onFilterWindowDismiss();
            getData();
        }
    }

    /**
     * Picks one of four icons from the single-line state and the white title style.
     */
    public void setSwitchStyle() {
        //设置列表展示样式图标状态
        if (mIsSingleLine) {
            if (mNeedShowWhiteStyle){
                mColumnImage.setImageResource(R.drawable.cvj);
            }else {
                mColumnImage.setImageResource(R.drawable.cvi);
            }
        } else {
            if (mNeedShowWhiteStyle){
                mColumnImage.setImageResource(R.drawable.cvh);
            }else {
                mColumnImage.setImageResource(R.drawable.cvg);
            }
        }
    }

    /**
     * 执行购物车按钮动画
     */
    public void showCartButtonAnimation(int count) {
        setCartCount(count);
        AnimationHelper.playScaleAnimation(mCartIv, 500L, null);
        AnimationHelper.playScaleAnimation(mCartCountTv, 500L, new AnimationHelper.AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAddCartAnimating = false;
                mAddCartEvent = null;
            }
        });
    }


    /**
     * The helper's answer decides the smart filter header: 1 refreshes it and 2 removes it.
     */
    @Override
    public void syncFilterWindow(List<FilterInfo> oringinFilterList) {
        super.syncFilterWindow(oringinFilterList);
        int opt =  SearchFilterHelper.Companion.matchSelectedFilters(mSmartFilterType, oringinFilterList);
        operationWhenSyncFilter(opt);
    }

    /**
     * An exception from matching leaves opt at 0, which changes nothing.
     */
    @Override
    public void syncSmartFilter(int filterType, List<Field> selectedFields) {
        super.syncSmartFilter(filterType, selectedFields);
        int opt = 0;
        try {
            opt = SearchFilterHelper.Companion.matchFilterByType(mSmartFilterType, filterType, selectedFields);
        } catch (Throwable t) {
            ErrorReporter.reportError(t);
        }
        operationWhenSyncFilter(opt);
    }

    /**
     * 根据筛选窗的操作来操作智能筛选
     */
    private void operationWhenSyncFilter(int index) {
        if (index == 1) {
            mOneAdapter.notifyDataChanged();
        } else if (index == 2) {
            removeSmartFilterHeader();
        }
    }



    /**
     * Passes the current selection so handleClickCouponView flips it, then tracks the click.
     */
    public void onEventMainThread(CouponFilterHolderEvent event) {
        handleClickCouponView(isDoCouponSelect);
        SearchTrackUtils.Companion.trackCouponSelectionClick(this, mKey, mCouponScmInfo);
    }

    /**
     * A plain reload does not keep the category navigation.
     */
    @Override
    public void getData() {
        getData(false);
    }

    public void onEventMainThread(FinishSearchPageEvent event) {
        finish();
    }

    /**
     * Type 1 merges changed filters and reapplies them. Type 2 removes a filter, dropping the
     * smart header when nothing is left selected and resyncing when the filter was active. Type 3
     * removes the header. Types 1 and 2 are ignored once the page has closed.
     */
    public void onEventMainThread(SmartFilterEvent event) {
        if (event == null) {
            return;
        }
        if (event.getEventType() == 1) {
            if (!activityIsAlive()) {
                return;
            }
            mFilterInfoList = SearchFilterHelper.Companion.mergeFilterLists(event.getChangeFilterList(), mFilterInfoList);
            syncFilter();
        }

        if (event.getEventType() == 2) {
            if (!activityIsAlive()) {
                return;
            }
            if (event.getFilter() != null && event.getFilter().getFiled() != null) {
                if (CollectionUtils.isEmpty(event.getFilter().getSelectedFilterList())
                        && mSmartFilterType != null && !CollectionUtils.isEmpty(mOneAdapter.items)) {
                    smartFilterShow = false;
                    mOneAdapter.items.remove(mSmartFilterType);
                    mOneAdapter.notifyDataChanged();
                }
                if (event.getFilter().getActive()) {
                    SearchFilterHelper.Companion.removeFilter(event.getFilter(), mFilterInfoList);
                    syncFilter();
                }
            }
        }
        if (event.getEventType() == 3) {
            removeSmartFilterHeader();
        }
    }

    /**
     * Click on the seed article itself; it is tracked with whether the article view is on screen.
     */
    @Override
    public void onClick() {
        SearchTrackHelper.Companion goodsTrackHelper = SearchTrackHelper.Companion;
        SearchResult.CommunityArticleBean articleBean = mArticleBean;
        FrameLayout currentShowView = mSeedArticleView;
        boolean isCurrentShowSeedArticle = currentShowView != null && currentShowView.isShown();
        goodsTrackHelper.onSeedArticleClick(this, articleBean, isCurrentShowSeedArticle, mSrId);
    }

    /**
     * A category node adds a category chip, stores its navDetail and passes the state on.
     * mIsSaveKeys stays false until the next getData, which then skips saving once. The tracked
     * position is the node's index plus 1, or 0 when it is not in the stored list.
     */
    public void onEventMainThread(SearchResult.ShortCutNavBean item) {
        if (item == null || !activityIsAlive()) {
            return;
        }
        //通过类目进行搜索，本次不保存搜索词
        mIsSaveKeys = false;
        mSpellCheck = false;
        mShowKeyList.add(new ShowKey(item.showName, "search_bar_nav"));
        mNavDetail = item.navDetail;
        mClickZone = "叶子类目";
        mScmInfo = item.scmInfo;
        openNewSearchPage(mScmInfo, "leaf_category");
        if (!CollectionUtils.isEmpty(mCategoryInfoList)) {
            SearchTrackUtils.Companion.trackLeafCategoryClick(this, getStatisticPageID(),
                    mCategoryInfoList.indexOf(item) + 1, item.scmInfo, mSrId, item.utScm);
        }
    }

    /**
     * Same steps as tapping a key in the bottom key layout, for keys shown as a list item.
     */
    public void onEventMainThread(BottomKeyHolderEvent event) {
        if (event == null) {
            return;
        }
        if (!TextUtils.isEmpty(event.getSearchKey())) {
            mSelectedKeyword = null;
            mNavDetail = null;
            mRefer = "bottomSearch";
            mKey = event.getSearchKey();
            mClickZone = "底部关键词";
            mScmInfo = null;
            changeShowKeyList();
            openNewSearchPage("", "bottomSearch");
        }
    }

    /**
     * Stores the event for the cart message that follows and asks the cart service whether a
     * parabola animation should run for this goods id.
     */
    public void onEventMainThread(AddCartEvent event) {
        mAddCartEvent = event;
        mIsShowParabolaAnim = ServiceRegistry.getService(CartService.class).queryParabolaAnim(this, event.goodsId);
    }

    /**
     * Removes the closed red envelope card and redraws the list.
     */
    public void onEventMainThread(CloseRedEnvelopeEvent event) {
        mOneAdapter.items.remove(event.model);
        mOneAdapter.notifyDataChanged();
    }

    /**
     * Only messages with mWhat 1 and a pending parabola answer are handled; mArg1 is the new cart
     * count. The cart button is shown and its exposure tracked the first time; addCartAnimation
     * then ignores a null stored event.
     */
    @Override
    public void onEventMainThread(QuanotoMessage message) {
        super.onEventMainThread(message);
        if (message == null || message.mWhat != 1) {
            return;
        }
        if (mIsShowParabolaAnim == null) {
            // 不展示抛物线动画
            return;
        }

        if (!mCartIv.isShown()) {
            mCartIv.setVisibility(View.VISIBLE);
            mCartContainer.setVisibility(View.VISIBLE);
            SearchTrackUtils.Companion.cartExposure(this, getStatisticPageID(), mSrId);
        }
        addCartAnimation(mAddCartEvent, message.mArg1, mIsShowParabolaAnim.getResult());
    }

    /**
     * The observer is created once, but addObserver runs on every call. An element colour of 2
     * switches the title to the immersive white style and the column icon to its white variant;
     * any other config restores the normal style. The background is updated in both cases.
     */
    private void initTitlePromotion() {
        if (mConfigObserver == null) {
            mConfigObserver = new TitleBarPromotionManager.TitlePromotionConfigObserver(this, "search", null,
                    new TitleBarPromotionManager.EmptyPromotionListener() {
                @Override
                public void onRefreshed(TitleBarPromotionConfig config) {
                    super.onRefreshed(config);
                    if (config != null && config.getElementColor() != null && config.getElementColor().intValue() == 2) {
                        mNeedShowWhiteStyle = true;
                        TitleImmerseStyleHelper.INSTANCE.applyImmerseStyle(mTitleLayout);
                        setSwitchStyle();
                    } else {
                        mNeedShowWhiteStyle = false;
                        TitleImmerseStyleHelper.INSTANCE.applyNormalStyle(mTitleLayout);
                        setSwitchStyle();
                    }
                    TitleBarPromotionManager.applyBackgroundDefault(mSearchBarBgView, config);
                }
            });
        }
        getLifecycle().addObserver(mConfigObserver);
    }

}
