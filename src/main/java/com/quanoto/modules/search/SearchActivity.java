package com.quanoto.modules.search;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import account.ServiceRegistry;

import app.coupon.dialog.CouponDialogView;
import app.json.TimedJson;
import app.log.KLog;
import app.log2.ErrorReporter;
import app.search.api.SearchApi;
import app.search.track.SearchFilterHelper;
import app.search.track.SearchTrackHelper;
import app.search.track.SearchTrackUtils;
import app.search3.LifecycleView;
import app.search3.SearchResultPresenter;
import app.search3.SimilarGoodsPresenter;
import app.search3.SimilarGoodsView;
import app.share4.NativeShareDataProvider;
import app.tracing.SearchTracer;
import app.tracing.SpanTimestamps;
import app.ui.corner.ListItem;
import app.util.DensityUtils;
import app.util.KeyboardUtils;
import app.util.NumberFormatUtils;
import app.util.ObjectUtils;
import app.util.PreferenceUtils;
import app.util.StringHelper;
import app.util.TimeUtils2;
import app.util.ToastUtils;
import app.util.ViewUtils3;
import app.util2.ListUtils;
import router.RouterInitializer;
import search.SearchConfigHelper;
import search.pelrito.SearchDxConfig;
import track.SearchFilterTrack;
import track.TemplateTrack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bradelor.title.TitleConfig;
import com.quanoto.modules.brick.coupon.SlideCouponAbsView;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.event.BaseEvent;
import com.quanoto.modules.search.holder.one.RedEnvelopeHolder;
import com.quanoto.modules.search.key.SearchHistoryHelper;
import com.quanoto.modules.search.key.SearchKeyNavigator;
import com.quanoto.modules.search.model.DropCouponDetail;
import com.quanoto.modules.search.model.Field;
import com.quanoto.modules.search.model.FilterInfo;
import com.quanoto.modules.search.model.KeyRecommend;
import com.quanoto.modules.footprint.model.RecGoodsView;
import com.quanoto.modules.search.model.SearchResult;
import com.quanoto.modules.search.model.activity.SearchPageParam;
import com.quanoto.modules.search.model.activity.ShowKey;
import com.quanoto.modules.search.model.filter.PromotionListData;
import com.quanoto.modules.search.model.list.BottomKeyModel;
import com.quanoto.modules.search.model.list.CategoryNavList;
import com.quanoto.modules.search.model.list.CouponFilterModel;
import com.quanoto.modules.search.model.list.SearchListSingleGoods;
import com.quanoto.modules.search.model.list.SmartFilterModel;
import com.quanoto.modules.search.model.shop.StrollShop;
import com.quanoto.modules.search.model.shop.StrollShopItem;
import com.quanoto.modules.search.mvvm.SearchData;
import com.quanoto.modules.search.mvvm.SearchViewModel;
import com.quanoto.modules.search.reconstruction.eventbus.BottomKeyHolderEvent;
import com.quanoto.modules.search.reconstruction.eventbus.CouponFilterHolderEvent;
import com.quanoto.modules.search.reconstruction.eventbus.FinishSearchPageEvent;
import com.quanoto.modules.search.reconstruction.eventbus.SmartFilterEvent;
import com.quanoto.modules.search.reconstruction.model.SearchDxGoodsCardInfo;
import com.quanoto.modules.search.reconstruction.model.SearchListSearchParamsInfo;
import com.quanoto.modules.search.widget.SearchBottomKeyLayout;
import com.quanoto.preload.PreRequestCallerInfo;
import com.quanoto.preload.PreRequestManager;
import com.quanoto.preload.PreRequestResult;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.monitor.impl.processor.IReceivePerformResult;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 一级搜索页
 */
public class SearchActivity extends SearchCategoryActivity
        implements RecommendClickableSpan.RecommendClickListener, LifecycleView, SimilarGoodsView, NativeShareDataProvider, IReceivePerformResult {
    //购物车角标
    private View mCartContainer;
    /**
     * Cart icon and count views are looked up in initRightViews; resetView hides them together
     * with mCartContainer, and onClick reports a cart click when either one is tapped.
     */
    private ImageView mCartIv;
    private TextView mCartCountTv;
    //反馈
    private View mFeedBackView;

    /**
     * True until the first response has been handled. onSuccess uses it to finish the tracing span
     * only for the first load and then sets it false; onFail shows the retry page only while it is
     * still true; initSort also clears it on the first original search.
     */
    private boolean mIsFirst = true;
    /**
     * Sticky search count taken from the stickyTimes extra; initFactoryCount writes it back to
     * preferences when it is above zero.
     */
    private int mFactorySearchCount;

    @Deprecated
    public boolean mStandardGoods;

    /**
     * Chips shown in the search bar, in display order. Each ShowKey carries the text and a type
     * tag: search_bar_key for the query, search_bar_recommend for an appended pit word,
     * search_bar_nav for a category navigation pick. showKeyList renders it, removeClickItem and
     * changeShowKeyList edit it, and openNewSearchPage passes it on.
     */
    private ArrayList<ShowKey> mShowKeyList;
    //智能筛选
    private boolean smartFilterShow = false;
    /**
     * Smart filter header row built from filterMemory on an original search. showNormalList and
     * addRemainHeaders insert it while smartFilterShow is true; removeSmartFilterHeader and
     * SmartFilterEvent take it out of the adapter list, and filter sync matches selections against
     * it.
     */
    private ListItem mSmartFilterType;
    /**
     * Category navigation entries of the last page-1 result. onSuccess puts them back on a result
     * when keepCategory is set, showNormalList shows them as a row only when there are at least
     * five, and the navigation click event uses their index for tracking.
     */
    private List<SearchResult.ShortCutNavBean> mCategoryInfoList;

    /**
     * First visible position and visible count reported by onListViewScroll; clickFeedBack divides
     * them by the page size to find which result pages are on screen.
     */
    private int mFirstVisible;

    private int mVisibleItemCount;
    /**
     * Click zone and scm values for the next openNewSearchPage call; each entry point sets or
     * clears them just before calling it.
     */
    private String mClickZone;
    private String mScmInfo;

    /**
     * Set once the coupon filter header has been placed, by addRemainHeaders or by the BaseEvent
     * handler, which skips building the header again while it is true.
     */
    @Deprecated
    private boolean mIsCouponHeaderAdded;
    /**
     * Coupon filter model built by the BaseEvent handler from the coupon fields bound in
     * bindSearchCouponData; showNormalList casts it to CouponFilterModel and hangs it on the
     * promotion filter row.
     */
    private ListItem mCouponType;
    /**
     * Query reported as the statistics page id and page_id; set from the decoded key or the
     * category name and by searchRecommend, and cleared by setInitState.
     */
    private String mDotKey = "";
    /**
     * While false, showSwitchButtonState lets the server's goodsStyleSwitch change the row layout
     * on an original search; setInitState and a forced switch type set it back to false.
     */
    @Deprecated
    private boolean mUseCurrentStyle;
    /**
     * True when the page was opened with refer secondKeyWordSuggestion; initData then copies the
     * first and second keyword and their positions, and resetRefer clears all of it after a
     * response.
     */
    private boolean mIsSecondIntelligence;
    /**
     * Slide coupon view created by bindSearchCouponData and added to rootView. getData and
     * onNewIntent detach it before a new page-1 original search, and onListViewScrollOnePage asks
     * it to hide.
     */
    private SlideCouponAbsView mSlidePlanView;
    /**
     * Loads similar goods for a clicked card; initPresenter attaches this activity so
     * onSimilarLoaded or onSimilarFailed receive the result.
     */
    private SimilarGoodsPresenter similarPresenter;
    private SearchViewModel mSearchVM;
    /**
     * Handshake between the data path and UI setup: a response that arrives while uiInitReady is
     * false is kept in netWorkResponse, a later one replacing an earlier one, and idleInitStep
     * sets the flag and replays the kept response once.
     */
    private volatile boolean uiInitReady = false;
    private volatile SearchData netWorkResponse = null;
    private boolean isFirstFullUsable = true;
    /**
     * Open mode from getOpenMode: 1 standard search, 2 opened with brand filter info, 3 opened
     * with category filter info. Mode 2 changes the back, right icon and single-chip taps; mode 3
     * uses the category name as the query.
     */
    private int OPEN_MODE = 1;
    /**
     * Tracing span read from the launch Intent. onFail, the redirect exit in onSuccess and onStop
     * set it to null after closing it; onSuccess on the first load finishes it without clearing
     * the field.
     */
    private FalcoBusinessSpan mBusinessSpan;

    @Override
    public boolean shouldExposure() {
        return true;
    }

    @Override
    public void idleInitView() {
        // Runs the base idle setup, then binds the feedback and cart views so their clicks reach
        // onClick.
        super.idleInitView();
        initRightViews();
    }

    @Override
    public void initData(Intent intent) {
        // Turns Intent extras into request and page state. onNewIntent calls setIntent before
        // this, so the parameter and getIntent() are the same Intent there. Brand and category
        // filter info must be stored before OPEN_MODE is computed, because getOpenMode reads them.
        String brandFilterInfo = getIntent().getStringExtra("brand_filter_info");
        if (!TextUtils.isEmpty(brandFilterInfo)) {
            KLog.infoFormatted("Search", "SearchRC", "open searchActivity with brandInfo  ---->%s", brandFilterInfo);
            // The brand filter JSON becomes a FilterInfo; the brand id extra defaults to -1 when
            // missing.
            searchActivityPageInfo.setBrandFilterInfo(
                    JSON.parseObject(brandFilterInfo, com.quanoto.modules.search.reconstruction.model.FilterInfo.class));
            searchActivityPageInfo.setBrandFilterInfoBrandId(getIntent().getLongExtra("brand_filter_brand_id", -1L));
        }
        String categoryFilterInfo = getIntent().getStringExtra("category_filter_info");
        if (!TextUtils.isEmpty(categoryFilterInfo)) {
            KLog.infoFormatted("Search", "SearchRC", "open searchActivity with categoryFilterInfo  ---->%s",
                    categoryFilterInfo);
            searchActivityPageInfo.setCategoryFilterInfo(
                    JSON.parseObject(categoryFilterInfo, com.quanoto.modules.search.reconstruction.model.FilterInfo.class));
        }
        OPEN_MODE = getOpenMode();
        // An is_stock of -1 or a missing extra falls back to the configured stock switch; 1 turns
        // stock on and any other value turns it off, e.g. 0 gives false.
        if (intent.getIntExtra("is_stock", -1) == -1) {
            searchListRequestInfo.setStock(SearchConfigHelper.isStockOpen());
        } else {
            searchListRequestInfo.setStock(intent.getIntExtra("is_stock", -1) == 1);
        }
        mBusinessSpan = SearchTracer.SearchSpanHelper.getSpanFromIntent(intent);
        searchListRequestInfo.getSearch().setFrom(getIntent().getStringExtra("search_open_from_track"));
        searchActivityPageInfo.setMarketShopSearchMark(getIntent().getIntExtra("market", 0));
        // Marks this as an original search, so refreshGoodsList rebuilds sort, headers and coupon
        // data; filter and coupon changes set it back to false so only the list is refreshed.
        searchListRequestInfo.setUserOriSearch(true);
        isDoCouponSelect = false;
        searchActivityPageInfo.setShowIndependentCouponFilter(false);
        searchActivityPageInfo.setIndependentPromotionFilterExist(false);
        searchListRequestInfo.getSearch().setSpellCheck(intent.getBooleanExtra("search_spell_check", true));
        // A fresh presenter per call, so search type and offset state from an earlier Intent are
        // not carried over.
        dataPresenter = new SearchResultPresenter();
        searchListRequestInfo.getSearch().setFilter(false);
        // One srId is appended per loaded page in refreshPageInfoFromResult; clearing here keeps
        // index 0 as page one of this search, which clickFeedBack relies on.
        if (searchActivityPageInfo.getmSrIdList() == null) {
            searchActivityPageInfo.setmSrIdList(new ArrayList<String>());
        } else {
            searchActivityPageInfo.getmSrIdList().clear();
        }
        String key = intent.getStringExtra("key");
        // URLDecoder turns escapes back into text, e.g. a%20b and a+b both become a b. If decoding
        // throws, the error is logged and the key is left as it was.
        try {
            searchListRequestInfo.getSearch().setKey(URLDecoder.decode(key, "UTF-8"));
        } catch (Exception e) {
            KLog.error("Search", "SearchRC", "decode search key witch exception ---->" + e.getMessage());
        }
        mDotKey = searchListRequestInfo.getSearch().getKey();
        mRefer = intent.getStringExtra("searchRefer");
        searchActivityPageInfo.setOuterReferString(mRefer);
        mReferPosition = intent.getIntExtra("referPos", 0);
        searchListRequestInfo.setOriQuery(intent.getStringExtra("oriQuery"));
        mIsSecondIntelligence = StringHelper.isNotEmpty(mRefer) && "secondKeyWordSuggestion".equals(mRefer);
        dataPresenter.searchType = null;
        // 二级联想指标
        if (mIsSecondIntelligence) {
            searchListRequestInfo.setInnerFirstKeyWord(intent.getStringExtra("firstKeyWord"));
            searchListRequestInfo.setInnerSecondKeyWord(intent.getStringExtra("secondKeyWord"));
            searchListRequestInfo.setInnerReferFirstPos(intent.getIntExtra("referFirstPos", 0));
            searchListRequestInfo.setInnerReferSecondPos(intent.getIntExtra("referSecondPos", 0));
        }
        // The chip list is only seeded from the key when empty; in onNewIntent setInitState
        // empties it first, so chips passed through search_show_key_list by initJumpData take
        // precedence.
        if (ListUtils.isEmptyCollection(mShowKeyList)) {
            mShowKeyList = new ArrayList<>();
            if (!TextUtils.isEmpty(searchListRequestInfo.getSearch().getKey())) {
                mShowKeyList.add(new ShowKey(searchListRequestInfo.getSearch().getKey(), "search_bar_key"));
            }
        }
        // Category mode: the name comes from category_name, else categoryName, else stays empty;
        // it is appended as a query chip and also used as the search key and the statistics key.
        if (OPEN_MODE == 3) {
            String categoryName = "";
            if (!TextUtils.isEmpty(intent.getExtras().getString("category_name"))) {
                categoryName = intent.getExtras().getString("category_name");
            } else if (!TextUtils.isEmpty(intent.getExtras().getString("categoryName"))) {
                categoryName = intent.getExtras().getString("categoryName");
            }
            mShowKeyList.add(new ShowKey(categoryName, "search_bar_key"));
            mDotKey = categoryName;
            searchListRequestInfo.getSearch().setKey(categoryName);
        }
        // Only logged; initData carries on with the empty key.
        if (TextUtils.isEmpty(searchListRequestInfo.getSearch().getKey()) && OPEN_MODE != 3) {
            KLog.errorFormatted("Search", "SearchRC", "open searchActivity with empty key and empty category filter info,brandInfo --->%s,categoryInfo ---> %s", brandFilterInfo, categoryFilterInfo);
        }
        searchListRequestInfo.getSearch().setStickGoods(intent.getStringExtra("stickGoods"));
        searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().setIsDesc(0);
        //粘性搜索次数
        mFactorySearchCount = intent.getIntExtra("stickyTimes", 0);
        mOuterParams = dataPresenter.parseIntentParams(getIntent());
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        similarPresenter = new SimilarGoodsPresenter();
        similarPresenter.attachView(this);
    }

    @Override
    public void initTitleLayout() {
        // The two flags are added before assembleTitle builds the title and before the base title
        // setup runs; the content view is then found by tag 8388608 and given a 7dp left padding.
        TitleConfig config = mTitleLayout.getTitleConfig();
        config.addFlag(32768);
        config.addFlag(524288);
        mTitleLayout.assembleTitle();
        super.initTitleLayout();

        View contentView = mTitleLayout.findViewWithTag(8388608);
        contentView.setPadding(DensityUtils.dpToPx(7f), contentView.getPaddingTop(),
                contentView.getPaddingRight(), contentView.getPaddingBottom());

        mSearchKeyContainer = (LinearLayout) contentView.findViewById(R.id.s_key_container);
        mSearchKeyScrollContainer = (HorizontalScrollView) contentView.findViewById(R.id.s_create_view_container);
        // Clears chips from any earlier build; showKeyList fills the container later, in
        // idleInitStep and after each new Intent. The edit text hint is removed so the chips are
        // the only query text shown.
        mSearchKeyContainer.removeAllViews();
        mSearchKeyScrollContainer.setVisibility(View.VISIBLE);

        EditText editText = (EditText) contentView.findViewById(R.id.edt_search);
        editText.setHint(null);

        // Back arrow: brand mode closes the page; other modes open the keyword page with no key
        // prefilled.
        contentView.findViewById(R.id.fl_title_back).setOnClickListener(view -> {
            if (OPEN_MODE == 2) {
                finish();
            } else {
                jumpToSearchKey(null, checkStickyParams());
            }
        });


        // Right icon: brand mode hides the title and opens brandDetailSearchPage with request code
        // 8763, and onActivityResult shows the title again for that code; other modes open the
        // keyword page prefilled with all chip texts.
        contentView.findViewById(R.id.fl_title_right_icon).setOnClickListener(view -> {
            if (OPEN_MODE == 2) {
                mTitleLayout.setVisibility(View.INVISIBLE);
                RouterInitializer.createRouter(this).path("brandDetailSearchPage")
                        .putExtra("extra_brand_id", searchActivityPageInfo.getBrandFilterInfoBrandId())
                        .putExtra("extra_search_key", searchListRequestInfo.getSearch().getKey())
                        .putExtra("extra_trigger", -1).startForResult(8763, null);
            } else {
                getAllKeysAndJumpBack2SearchKeyPage();
            }
        });
    }

    @Override
    public void prepareNetWorkParams() {
        super.prepareNetWorkParams();
        initViewModel();
    }

    private void initViewModel() {
        // The ViewModel is scoped to this activity and the observer to its lifecycle. Null
        // emissions are ignored; while UI setup has not finished the response is parked for
        // idleInitStep instead of being rendered.
        mSearchVM = ViewModelProviders.of(this).get(SearchViewModel.class);

        mSearchVM.getSearchData().observe(this, response -> {
            if (response == null) {
                return;
            }
            if (!uiInitReady) {
                netWorkResponse = response;
                KLog.error("Search", "SearchRC", "use normal response but ui not ready");
                return;
            }
            KLog.error("Search", "SearchRC", "use normal response finish");
            handleNetWorkResponse(response);
        });
    }

    private void getAllKeysAndJumpBack2SearchKeyPage() {
        // Joins chip texts with single spaces, e.g. chips phone and case give phone case; every
        // child is cast to TextView, which holds for the views added by addSearchBarElement.
        StringBuilder stringBuilder = new StringBuilder();
        boolean isFirst = true;
        for (int i = 0; i < mSearchKeyContainer.getChildCount(); i++) {
            TextView textView = (TextView) mSearchKeyContainer.getChildAt(i);
            if (!isFirst) {
                stringBuilder.append(" ");
            } else {
                isFirst = false;
            }
            stringBuilder.append(textView.getText().toString());
        }
        jumpToSearchKey(stringBuilder.toString(), checkStickyParams());
    }

    private void initRightViews() {
        //初始化反馈按钮
        mFeedBackView = findViewById(R.id.feedback);
        //初始化购物车数量
        mCartContainer = findViewById(R.id.cart_layout);
        mCartIv = (ImageView) findViewById(R.id.cart_iv);
        mCartCountTv = (TextView) findViewById(R.id.cart_count);
        mFeedBackView.setOnClickListener(this);
        mCartIv.setOnClickListener(this);
        mCartCountTv.setOnClickListener(this);
    }

    private void jumpToSearchKey(String key, String checkParams) {
        // Closes the end drawer and the condition popup first so neither stays open behind the
        // keyword page. The referer is the form extra plus SearchActivity; with no extra, Java
        // string concatenation gives nullSearchActivity.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        }
        closeConditionPopWindow();
        SearchKeyNavigator.openSearchKeyWithReferer(this, getIntent().getStringExtra("form") + "SearchActivity", key, -1, null, checkParams);
    }

    private void idleInitStep() {
        // Called from onPostCreate. Footer, chips and sticky count are set up before uiInitReady
        // turns true; the flag is set before the replay so responses arriving afterwards go
        // straight to handleNetWorkResponse, and the kept response is cleared after use.
        KLog.error("Search", "SearchRC", "SearchActivity idleInitStep start");
        getFooterInfo();
        showKeyList();
        initFactoryCount();
        uiInitReady = true;
        if (netWorkResponse != null) {
            KLog.error("Search", "SearchRC", "SearchActivity ui ready use pre_request netWorkData");
            handleNetWorkResponse(netWorkResponse);
            netWorkResponse = null;
        }
        KLog.error("Search", "SearchRC", "SearchActivity idleInitStep finish");
    }

    private void initFactoryCount() {
        // Net effect on the stored stickyTimes: with an extra of 2 it stores 3 and then decrements
        // to 2, so the store matches the extra. With no extra and a stored 4 it becomes 3; a
        // stored 0 stays 0.
        if (mFactorySearchCount > 0) {
            int temp = mFactorySearchCount + 1;
            PreferenceUtils.putInt("stickyTimes", temp);
        }
        //工厂直供上部标签的搜索次数：若不为0，则本次tab搜索次数-1，并保存；若为0，则不变。
        int stickyTimes = PreferenceUtils.getInt("stickyTimes", 0);
        if (stickyTimes > 0) {
            stickyTimes = stickyTimes - 1;
            PreferenceUtils.putInt("stickyTimes", stickyTimes);
        }
    }

    private void handleNetWorkResponse(SearchData searchData) {
        // Three outcomes: result code 20190131 is rendered as a success with no result, which
        // leads to the no-result view; any other non-zero code goes to onFail with the server
        // message; a zero code or a null result goes to onSuccess with the result as is, so a null
        // result also shows no result.
        if (searchData.getResult() != null && searchData.getResult().code == 20190131) {
            onSuccess(searchData.getKeepCategory(), null);
        } else if (searchData.getResult() != null && searchData.getResult().code != 0) {
            onFail(searchData.getResult().code, searchData.getResult().msg);
        } else {
            onSuccess(searchData.getKeepCategory(), searchData.getResult());
        }
    }

    private void onFail(int code, String msg) {
        // The span is failed and cleared so onStop does not close it again. Spell check is turned
        // back on for the next request and requestStatus is reset to -1, as in onSuccess.
        SearchTracer.SearchSpanHelper.failSpan(mBusinessSpan, code, msg);
        mBusinessSpan = null;
        mOneAdapter.clearItems();
        searchListRequestInfo.getSearch().setSpellCheck(true);
        searchActivityPageInfo.setLoadingMoreData(false);
        dataPresenter.requestStatus = -1;
        // Only the first load with a code above 0 or below -90000 shows the no-network page with
        // getData as retry, e.g. 500 does; -1 from an empty pre-request falls through to a toast.
        // mIsFirst is not cleared here, so a later success still counts as the first load.
        if (mIsFirst && (code > 0 || code < -90000)) {
            mLoadingView.noNetworkShow();
            showSortView(View.GONE);
            mLoadingView.setOnNetWrongRefreshListener(this::getData);
            return;
        }
        mLoadingView.setVisibility(View.GONE);
        ToastUtils.show(msg);
    }

    private void onSuccess(boolean keepCategory, SearchResult searchResult) {
        KLog.error("Search", "SearchRC", "request finish");
        // The span is finished only on the first load. DX templates listed in the result are
        // downloaded before rows are bound, and the adapter is emptied for every path, including
        // the redirect exit below.
        if (mIsFirst) {
            SearchTracer.SearchSpanHelper.finishSpan(mBusinessSpan);
        }
        if (searchResult != null && searchResult.getDxTemplateItems() != null && searchResult.getDxTemplateItems().size() > 0) {
            pelriToEngine.downLoadTemplates(searchResult.getDxTemplateItems());
        }
        mOneAdapter.clearItems();
        // An evneLor url is opened as an extra page without stopping this one.
        if (searchResult != null && !TextUtils.isEmpty(searchResult.getEvneLorUrl())) {
            RouterInitializer.createRouter(this).url(searchResult.getEvneLorUrl())
                    .putExtra("com_quanoto_modules_track_ut_ignore", "EvneLor").start();
        }
        // Redirect: after tracking, any path other than /goods/search.html closes this page,
        // cancelling the span on the first load; for that path the page stays open but nothing is
        // rendered from this result.
        if (searchResult != null && StringHelper.isNotEmpty(searchResult.getRedirectUrl())) {
            SearchTrackHelper.Companion.trackSearchBarClick(this, searchResult.getRedirectUrl(), searchResult.scmInfo,
                    searchResult.getQuery());
            if (!Uri.parse(searchResult.getRedirectUrl()).getPath().equals("/goods/search.html")) {
                if (mIsFirst) {
                    SearchTracer.SearchSpanHelper.cancelSpan(mBusinessSpan);
                    mBusinessSpan = null;
                }
                finish();
            }
            return;
        }
        mLoadingView.setVisibility(View.GONE);
        searchListRequestInfo.getSearch().setSpellCheck(true);
        searchActivityPageInfo.setLoadingMoreData(false);
        // Refer and second-level suggestion data are cleared once a response comes back, so later
        // requests from this page do not repeat them unless they are set again.
        resetRefer();
        // The total count is reset here; refreshGoodsList sets it again from the result, and a
        // null result leaves it at 0.
        searchActivityPageInfo.setmTotalGoodsNum(0);
        dataPresenter.recommendNumberOffset = 0;
        dataPresenter.requestStatus = -1;
        if (searchResult != null) {
            searchActivityPageInfo.setmRecommendType(searchResult.getRecommendType());
            // keepCategory puts the cached category entries back on the result so the category row
            // survives this response.
            if (keepCategory) {
                searchResult.shortCutNavDtoList = mCategoryInfoList;
            }
            refreshGoodsList(searchResult);
        } else {
            showNoResult(searchListRequestInfo.getSearch().getKey());
        }
        // The page count is the ceiling of total over page size: 45 goods at 20 per page gives 2
        // plus a remainder page, 3; 40 gives exactly 2; 0 gives 0, and then neither branch below
        // changes the pager or back-to-top views.
        searchActivityPageInfo.setmTotalPageNum(searchActivityPageInfo.getmTotalGoodsNum()
                % searchListRequestInfo.getPageSize() == 0
                ? searchActivityPageInfo.getmTotalGoodsNum() / searchListRequestInfo.getPageSize()
                : searchActivityPageInfo.getmTotalGoodsNum() / searchListRequestInfo.getPageSize() + 1);
        showHeader();
        // refreshPageInfoFromResult copied the server page number and refreshGoodsList has already
        // used it for its page-1 checks; incrementing afterwards makes the next load request the
        // following page.
        searchListRequestInfo.setPageNo(searchListRequestInfo.getPageNo() + 1);
        mIsFirst = false;
        if (searchActivityPageInfo.getmTotalPageNum() == 1) {
            pageNumberWidget.setVisibility(View.GONE);
            mBackTopContainer.setVisibility(View.INVISIBLE);
        } else if (searchActivityPageInfo.getmTotalPageNum() > 1) {
            pageNumberWidget.setVisibility(View.VISIBLE);
            mBackTopContainer.setVisibility(View.VISIBLE);
        }
        // initialDrawerLayout runs once when the main queue goes idle; returning false removes the
        // handler after that run.
        Looper.myQueue().addIdleHandler(() -> {
            initialDrawerLayout();
            return false;
        });
        // Sort types 7 and 11, which showSearchResult renders through showBrandList and
        // showShopList, keep the filter drawer locked closed; they also use a page size of 4
        // instead of 20.
        if (searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType() == 7
                || searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType() == 11) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    private void showKeyList() {
        // Rebuilds the chip row from mShowKeyList in order; an empty or null list leaves the row
        // empty and replaces the field with a new list so later add calls have one.
        mSearchKeyContainer.removeAllViews();
        if (!ListUtils.isEmptyCollection(mShowKeyList)) {
            for (ShowKey showKey : mShowKeyList) {
                addSearchBarElement(showKey.getName(), showKey.getType());
            }
        } else {
            mShowKeyList = new ArrayList<>();
        }
    }

    private void addSearchBarElement(String value, String type) {
        // Each chip is a 21dp high TextView whose tag is its ShowKey type; onClick,
        // removeClickItem, getLeftKey and the key helpers read that tag. The scroll container is
        // shown again if it was hidden.
        TextView tv = (TextView) View.inflate(this, R.layout.s_search_key_item, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(21f));
        params.gravity = Gravity.CENTER_VERTICAL;
        tv.setLayoutParams(params);
        tv.setText(value);
        tv.setTag(type);
        tv.setOnClickListener(this);
        mSearchKeyContainer.addView(tv);
        if (mSearchKeyScrollContainer.getVisibility() == View.GONE) {
            mSearchKeyScrollContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getData() {
        getData(false);
    }

    /**
     * @param isLoadMore 是否是加载更多
     */
    @Override
    public void getData(boolean isLoadMore) {
        // The page size follows the sort type, 4 for types 7 and 11 and 20 otherwise, and is set
        // on every request. A page-1 request shows the loading view, detaches the slide coupon
        // view on an original search and, unless loading more, drops cached category entries in
        // types 7 and 11.
        if (searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType() == 7
                || searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType() == 11) {
            searchListRequestInfo.setPageSize(4);
        } else {
            searchListRequestInfo.setPageSize(20);
        }
        if (searchListRequestInfo.getPageNo() == 1) {
            mLoadingView.setVisibility(View.VISIBLE);
            if (searchListRequestInfo.isUserOriSearch() && mSlidePlanView != null) {
                if (mSlidePlanView.getParent() != null) {
                    ((ViewGroup) mSlidePlanView.getParent()).removeView(mSlidePlanView);
                }
            }
            if (!isLoadMore) {
                if (searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType() == 7
                        || searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType() == 11) {
                    if (mCategoryInfoList != null) {
                        mCategoryInfoList.clear();
                    }
                }
            }
        }
        KLog.error("Search", "SearchRC", "request start");
        // The request goes through the ViewModel, whose observer from initViewModel delivers the
        // response; the drawer is locked closed while it is out and the no-result view hidden.
        mSearchVM.loadSearchData(isLoadMore, prepareMainSearchParams());
        //存历史接口
        if (!StringHelper.isEmptyChars(searchListRequestInfo.getSearch().getKey())) {
            SearchHistoryHelper.saveHistory(searchListRequestInfo.getSearch().getKey(), SearchType.COMMON_SEARCH);
        }
        removeSimilarLayout();
        KeyboardUtils.hideKeyboardOnUiThread(this);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mNoResultView.setVisibility(View.GONE);
    }

    @Override
    public void getInitNetWorkData() {
        // First load: conditions are reset and the sort type is taken from the sortType extra, -1
        // when absent, before the page size is chosen from it.
        super.getInitNetWorkData();
        resetCondition();
        //初始化排序
        searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().setType(getIntent().getIntExtra("sortType", -1));
        if (searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType() == 7
                || searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType() == 11) {
            searchListRequestInfo.setPageSize(4);
        } else {
            searchListRequestInfo.setPageSize(20);
        }
        KLog.error("Search", "SearchRC", "getInitData request start");
        // The span is marked as a normal request before the pre-request check.
        SpanTimestamps.markNormalRequest(mBusinessSpan, mDotKey);
        getDataWithPreRequest();
        if (!StringHelper.isEmptyChars(searchListRequestInfo.getSearch().getKey())) {
            SearchHistoryHelper.saveHistory(searchListRequestInfo.getSearch().getKey(), SearchType.COMMON_SEARCH);
        }
    }

    private void getDataWithPreRequest() {
        // A PRE_REQUEST_QUERY_RESPONSE_TAG extra lets the page reuse a request started before it
        // opened. With no tag, or when the tag has no LiveData, the failure is tracked and a
        // normal ViewModel request is sent instead.
        if (mNoResultView != null) {
            mNoResultView.setVisibility(View.GONE);
        }
        String preRequestTag = getIntent().getStringExtra("PRE_REQUEST_QUERY_RESPONSE_TAG");
        if (!TextUtils.isEmpty(preRequestTag)) {
            if (!checkPreRequest(preRequestTag)) {
                KLog.error("Search", "SearchRC", "SearchActivity no pre request start");
                TemplateTrack.trackPreRequestFail(getActivity(), "main_search", "");
                mSearchVM.loadSearchData(false, prepareMainSearchParams());
            }
        } else {
            KLog.error("Search", "SearchRC", "SearchActivity no pre request start");
            TemplateTrack.trackPreRequestFail(getActivity(), "main_search", "");
            mSearchVM.loadSearchData(false, prepareMainSearchParams());
        }
    }

    private boolean checkPreRequest(String preRequestTag) {
        // Returns true as soon as an observer is attached to the pre-request LiveData; the
        // response is handled later in the observer, so the caller only learns that no fallback
        // request is needed.
        LiveData preLiveData = PreRequestManager.getInstance().getSingleLiveData(preRequestTag);
        if (preLiveData != null) {
            preLiveData.observe(this, response -> {
                // A null emission is turned into a failure with code -1 and a local message, which
                // onFail shows as a toast.
                if (response == null) {
                    SearchData data = new SearchData();
                    SearchResult result = new SearchResult();
                    result.code = -1;
                    result.msg = getString(R.string.health_web_view_data_exception);
                    data.setResult(result);
                    data.setKeepCategory(false);
                    handleNetWorkResponse(data);
                    return;
                }
                SearchData searchData;
                PreRequestResult result = (PreRequestResult) response;
                // A failed pre-request becomes a SearchData carrying the error code and message,
                // so handleNetWorkResponse treats it like a server error.
                if (result.success) {
                    searchData = (SearchData) result.data;
                } else {
                    searchData = new SearchData();
                    SearchResult errorResult = new SearchResult();
                    errorResult.code = result.error.getCode();
                    errorResult.msg = result.error.getMsg();
                    searchData.setResult(errorResult);
                    searchData.setKeepCategory(false);
                }
                SearchTracer.SearchSpanHelper.markDataParseStart(mBusinessSpan, searchData.getPreParseTime());
                PreRequestCallerInfo callerInfo = result.callerInfo;
                // The tracked url is host, path and params joined in that order, each skipped when
                // empty; with no caller info it stays empty.
                String url = "";
                if (callerInfo != null) {
                    if (!TextUtils.isEmpty(result.callerInfo.getHost())) {
                        url += result.callerInfo.getHost();
                    }
                    if (!TextUtils.isEmpty(result.callerInfo.getUrlPath())) {
                        url += result.callerInfo.getUrlPath();
                    }
                    if (!TextUtils.isEmpty(result.callerInfo.getUrlParams())) {
                        url += result.callerInfo.getUrlParams();
                    }
                }
                // Same parking rule as the ViewModel observer: before idleInitStep has run, the
                // data waits in netWorkResponse.
                if (!uiInitReady) {
                    netWorkResponse = searchData;
                    TemplateTrack.trackPreRequestSuccess(getActivity(), "main_search", url);
                    KLog.error("Search", "SearchRC", "use pre_request response but ui not ready");
                    return;
                }
                KLog.error("Search", "SearchRC", "SearchActivity use pre_request response");
                TemplateTrack.trackPreRequestSuccess(getActivity(), "main_search", url);
                handleNetWorkResponse(searchData);
            });
            return true;
        }
        return false;
    }

    /**
     * 成功之后刷新数据
     *
     * @param searchResult 结果
     */
    private void refreshGoodsList(SearchResult searchResult) {
        // Page info is updated from the result first so the checks below see the server page
        // number. An original search rebuilds sort, filter data, header views and cart state; a
        // filter refresh puts the saved sort tab on the result so the sort bar keeps its local
        // order.
        KLog.error("Search", "SearchRC", "refreshGoodsList start");
        refreshPageInfoFromResult(searchResult);
        if (searchListRequestInfo.isUserOriSearch()) {
            //排序刷新title栏，筛选后不刷
            resetHeight();
            initSort(searchResult);
            getDataFromNewSearch(searchResult);
            showHeaderView(searchResult);
            resetView(searchResult);
        } else {
            //筛选时沿用本地的排序tab
            searchResult.setSearchSortTab(searchActivityPageInfo.getmSearchSortTab());
        }
        showSwitchButtonState(searchResult);
        quickFilterShow();
        //排序修改
        setSortType(searchResult.getSearchSortTab());
        //无商品、无笔记且无品牌结果
        if (ListUtils.isEmptyCollection(searchResult.typeList) && ListUtils.isEmptyCollection(searchResult.getRecNoteList())
                && (searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType() != 7
                || searchResult.getStrollBrand() == null || ListUtils.isEmptyCollection(searchResult.getStrollBrand().getStrollBrandItemVos()))) {
            // Reached when there are no goods, no notes, and either not sort type 7 or no brand
            // items. Type 11 with shops still renders the shop list; otherwise page 1 shows the
            // remaining filter headers and the no-result view, and later pages add nothing.
            StrollShop strollShop;
            if (searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType() == 11
                    && (strollShop = searchResult.strollShopResultVO) != null
                    && !ListUtils.isEmptyCollection(strollShop.strollShopListItemVOList)) {
                showSearchResult(searchResult);
            } else if (searchListRequestInfo.getPageNo() == 1) {
                addRemainHeaders();
                showNoResult(searchListRequestInfo.getSearch().getKey());
            }
        } else {
            showSearchResult(searchResult);
        }
        if (searchListRequestInfo.isUserOriSearch()) {
            //初始化抵扣券结果页信息
            bindSearchCouponData(searchResult);
        }
        // Guide keywords are fetched only for a recommend-type result with no more pages;
        // otherwise the bottom key layout is hidden.
        if (searchActivityPageInfo.getmRecommendType() != 0 && !searchActivityPageInfo.isHasMoreDataToShow()) {
            getGuideKey(getOrikey());
        } else {
            if (mKeyListLayout2 != null) {
                mKeyListLayout2.setVisibility(View.GONE);
            }
        }
        searchListRequestInfo.getSearch().getSearchInnerRequestInfo().setInnerStoreCount(searchResult.getStoreCount());
        searchListRequestInfo.getSearch().getSearchInnerRequestInfo().setInnerNoStoreCount(searchResult.getNoStoreCount());
        // A recommend query, or a recQuery when resultType is 1, replaces the search key so
        // following page requests use it; e.g. a key of phon with recommend query phone continues
        // as phone.
        if (StringHelper.isNotEmpty(searchResult.getRecommendQuery())) {
            searchListRequestInfo.getSearch().setKey(searchResult.getRecommendQuery());
            dataPresenter.searchType = null;
        } else if (searchResult.getResultType() == 1 && !TextUtils.isEmpty(searchResult.getRecQuery())) {
            searchListRequestInfo.getSearch().setKey(searchResult.getRecQuery());
            dataPresenter.searchType = null;
        }
        KLog.error("Search", "SearchRC", "refreshGoodsList finish");
    }

    private void refreshPageInfoFromResult(SearchResult searchResult) {
        // A null result leaves all state untouched. hasMore of 1 means more pages; the srId of
        // every page is appended to the list used by clickFeedBack, and the district code is also
        // written to preferences under search_district_code_for_multigoods.
        if (searchResult == null) {
            return;
        }
        searchListRequestInfo.getSearch().setSearchType(searchResult.getSearchType());
        searchListRequestInfo.getSearch().getSearchInnerRequestInfo()
                .setInnerRecommendNumberOffset(searchResult.getRecommendNumberOffset());
        dataPresenter.bindResult(searchResult);
        searchActivityPageInfo.setHasMoreDataToShow(searchResult.getHasMore() == 1);
        searchListRequestInfo.setPageNo(searchResult.getPageNo());
        searchActivityPageInfo.setmTotalGoodsNum(searchResult.getTotal());
        searchActivityPageInfo.setmSrId(searchResult.getSrId());
        searchActivityPageInfo.getmSrIdList().add(searchActivityPageInfo.getmSrId());
        searchActivityPageInfo.setmAddress(searchResult.getAddressInfo());
        searchActivityPageInfo.setmDefaultAddressId(searchResult.getAddressId());
        searchListRequestInfo.getSearch().setDistrictCode(searchResult.getDistrictCode());
        PreferenceUtils.putString("search_district_code_for_multigoods", searchListRequestInfo.getSearch().getDistrictCode());
        searchActivityPageInfo.setShowPromoteLogoInFilter(searchResult.getShouldUsePromotionLogo() != 0);
        searchListRequestInfo.getSearch().setShowedItemCount(searchResult.getCurrentItemCount());
    }

    private void initSort(SearchResult searchResult) {
        // On the first original search the Intent's sort type is kept unless it is -1, in which
        // case it is taken from the result; later original searches always take it from the
        // result. This call also clears mIsFirst.
        if (!mIsFirst) {
            initSortType(searchResult);
        } else {
            mIsFirst = false;
            if (searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType() == -1) {
                initSortType(searchResult);
            }
        }
    }

    private void resetView(SearchResult searchResult) {
        // Cart views are hidden on every original search; the null checks cover a call before
        // initRightViews has found them.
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

    private void resetRefer() {
        // Refers from the direct-mail and factory search bars survive, so checkStickyParams can
        // still pass directMailSearchBar on; any other refer and all second-level suggestion
        // fields are cleared.
        if (!"directMailSearchBar".equals(mRefer) && !"FactorySearchBar".equals(mRefer)) {
            mRefer = null;
        }
        searchListRequestInfo.setInnerReferSecondPos(0);
        searchListRequestInfo.setInnerReferFirstPos(0);
        searchListRequestInfo.setInnerFirstKeyWord("");
        searchListRequestInfo.setOriQuery("");
        searchListRequestInfo.setInnerSecondKeyWord("");
        mReferPosition = 0;
        mIsSecondIntelligence = false;
        mRecommendKeyWord = null;
    }

    private String getOrikey() {
        // With chips showing, non-empty chip texts are trimmed and joined with spaces, e.g. phone
        // and case give phone case; without chips the current key is used, or an empty string.
        StringBuilder builder = new StringBuilder();
        if (mSearchKeyScrollContainer.getVisibility() == View.VISIBLE && mSearchKeyContainer.getChildCount() > 0) {
            for (int i = 0; i < mSearchKeyContainer.getChildCount(); i++) {
                if (mSearchKeyContainer.getChildAt(i) instanceof TextView
                        && !TextUtils.isEmpty(((TextView) mSearchKeyContainer.getChildAt(i)).getText())) {
                    builder.append(((TextView) mSearchKeyContainer.getChildAt(i)).getText().toString().trim());
                    builder.append(" ");
                }
            }
        } else {
            builder = new StringBuilder(TextUtils.isEmpty(searchListRequestInfo.getSearch().getKey()) ? ""
                    : searchListRequestInfo.getSearch().getKey());
        }
        return builder.toString().trim();
    }

    private void getDataFromNewSearch(SearchResult searchResult) {
        // Only original searches refresh these. The old activity banner is shown only when the
        // result has no shortCutList, and the server sort tab order is saved so filter refreshes
        // can reuse it.
        searchActivityPageInfo.setmFastFilterBrandMaxSize(searchResult.getFastFilterBrandMaxNum());
        //老首页活动banner
        searchActivityPageInfo.setShowOldActivityPromoter(ListUtils.isEmptyCollection(searchResult.shortCutList));
        searchListRequestInfo.getSearch().setPassInfo(searchResult.passInfo);
        searchActivityPageInfo.setmFilterList(searchResult.getFilterList());
        searchActivityPageInfo.setQuanotoSearchServiceFilterModel(searchResult.getQuanotoServiceSearch());
        //更新排序顺序
        searchActivityPageInfo.setmSearchSortTab(searchResult.getSearchSortTab());
    }

    private void bindSearchCouponData(SearchResult searchResult) {
        // Coupon fields are copied for the BaseEvent handler that later builds the coupon filter
        // header. popUpType 2 opens the popup url instead of building a slide view.
        if (ObjectUtils.notEmpty(searchResult)) {
            DropCouponDetail data = searchResult.getDropCouponDetail();
            if (data != null) {
                mShowType = data.getShowType();
                mSchemeId = data.getSchemeId();
                mShowFilterSwitch = data.isShowFilterSwitch();
                mCouponNum = NumberFormatUtils.formatNumber(data.getFavourableNum());
                mDiscount = data.discount;
                mCouponScmInfo = data.scmInfo;
                searchActivityPageInfo.setDropDownCouponShowed(true);
                if (data.getPopUpType() == 2) {
                    SearchTrackHelper.Companion.openUrl(SearchActivity.this, data.getPopUpUrl());
                } else {
                    data.setSearchKey(searchListRequestInfo.getSearch().getKey());
                    mSlidePlanView = ServiceRegistry.getService(CouponDialogView.class).createSlideCouponView(SearchActivity.this);
                    mSlidePlanView.buildAdapter(data);
                    ViewGroup.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mSlidePlanView.setPadding(mSlidePlanView.getPaddingLeft(), mSlidePlanView.getPaddingTop(), mSlidePlanView.getPaddingRight(), 0);
                    // A view can have only one parent, so the slide view is removed from rootView
                    // first if it is already a child; it is added invisible and then
                    // showCouponView is asked to display it.
                    if(rootView.indexOfChild(mSlidePlanView) != -1){
                        rootView.removeView(mSlidePlanView);
                    }
                    mSlidePlanView.setVisibility(View.INVISIBLE);
                    rootView.addView(mSlidePlanView, mLayoutParams);
                    mSlidePlanView.showCouponView();
                    SearchFilterTrack.trackPageExposure(mSlidePlanView, data.getUtSpm(), data.getUtScm());
                }
            } else {
                // No coupon detail: the slide view reference is dropped and the page is marked as
                // not showing a drop-down coupon.
                mSlidePlanView = null;
                searchActivityPageInfo.setDropDownCouponShowed(false);
            }
        }
    }

    @Override
    public String getStatisticPageID() {
        // Falls back to 分类搜索 when no query is known, e.g. after setInitState empties mDotKey.
        if (TextUtils.isEmpty(mDotKey)) {
            return "分类搜索";
        } else {
            return mDotKey;
        }
    }

    @Override
    public String getStatisticPageType() {
        // Recomputes the open mode from the current filter info instead of reading OPEN_MODE,
        // logging on each call.
        if (getOpenMode() == 2) {
            return "brandSearchPage";
        } else if (getOpenMode() == 3) {
            return "categoryPage";
        } else {
            return "searchPage";
        }
    }

    @Override
    public Map<String, String> getStatisticExtraMap() {
        Map<String, String> map = new HashMap<>();
        map.put("page_id", mDotKey);
        return map;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 8763 is the brand detail search started from the title's right icon, whose title
        // was hidden; 257 with RESULT_OK continues to the login-checked feedback flow with the
        // current key and srId. Other codes are ignored.
        if (requestCode != 257) {
            if (requestCode == 8763) {
                mTitleLayout.setVisibility(View.VISIBLE);
            }
        } else if (resultCode == RESULT_OK) {
            SearchTrackHelper.Companion.checkLoginThenFeedback(this, searchListRequestInfo.getSearch().getKey(),
                    searchActivityPageInfo.getmSrId());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Reuses this page for a new search: all state is reset, jump data and then Intent extras
        // are read, chips redrawn, and the request goes through getDataWithPreRequest so a
        // pre-request tag in the new Intent is honoured. A null Intent is ignored.
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        setIntent(intent);
        setInitState();
        initJumpData();
        initData(getIntent());
        showKeyList();

        if (searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType() == 7
                || searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType() == 11) {
            searchListRequestInfo.setPageSize(4);
        } else {
            searchListRequestInfo.setPageSize(20);
        }
        // setInitState sets the page to 1 and nothing since changes it, so this block always runs
        // here; unlike getData it clears cached category entries for types 7 and 11 without a
        // load-more check.
        if (searchListRequestInfo.getPageNo() == 1) {
            mLoadingView.setVisibility(View.VISIBLE);
            if (searchListRequestInfo.isUserOriSearch() && mSlidePlanView != null) {
                if (mSlidePlanView.getParent() != null) {
                    ((ViewGroup) mSlidePlanView.getParent()).removeView(mSlidePlanView);
                }
            }
            if (searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType() == 7
                    || searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType() == 11) {
                if (mCategoryInfoList != null) {
                    mCategoryInfoList.clear();
                }
            }
        }
        getDataWithPreRequest();
        //存历史接口
        if (!StringHelper.isEmptyChars(searchListRequestInfo.getSearch().getKey())) {
            SearchHistoryHelper.saveHistory(searchListRequestInfo.getSearch().getKey(), SearchType.COMMON_SEARCH);
        }
        removeSimilarLayout();
        KeyboardUtils.hideKeyboardOnUiThread(this);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mNoResultView.setVisibility(View.GONE);
    }

    /**
     * 设置拿数据之前的初始状态
     */
    private void setInitState() {
        // Returns request and page state to a blank search before initData reads the new Intent.
        // The key is cleared before changeShowKeyList, which therefore empties the chip list.
        searchListRequestInfo.setPageNo(1);
        searchListRequestInfo.getSearch().setKey("");
        mDotKey = null;
        searchListRequestInfo.getSearch().setDistrictCode("");
        dataPresenter.searchType = null;
        changeShowKeyList();
        //重置筛选条件
        resetCondition();
        //排序重置为-1
        searchListRequestInfo.getSearch().getSearchInnerRequestInfo().setInnerSortType(new
                SearchListSearchParamsInfo.SortType(-1, -1));
        //重置纠错
        searchListRequestInfo.getSearch().setSpellCheck(false);
        // Original search and spell check end up false here; initData then turns original search
        // on and sets spell check from search_spell_check.
        searchListRequestInfo.setUserOriSearch(false);
        isDoCouponSelect = false;
        searchActivityPageInfo.setShowIndependentCouponFilter(false);
        searchActivityPageInfo.setIndependentPromotionFilterExist(false);
        searchListRequestInfo.getSearch().setFilter(false);
        mSelectedKeyword = null;
        searchListRequestInfo.setRecommendKeyWord("");
        searchListRequestInfo.getSearch().setNavDetail("");
        searchActivityPageInfo.setShowPromoteLogoInFilter(false);
        searchActivityPageInfo.setSingleLine(false);
        searchActivityPageInfo.setmIsShowNewGoodsInCategory(false);
        mShowType = 0;
        mSchemeId = "";
        mCouponNum = "";
        mCouponScmInfo = "";
        mDiscount = 0.0f;
        mShowFilterSwitch = false;
        mFirstVisible = 0;
        mVisibleItemCount = 0;
        mUseCurrentStyle = false;
        mClickZone = "";
        mDotKey = "";
        mScmInfo = "";
        // Stock follows the configured switch until initData applies is_stock. The filter window
        // is dismissed and the title shown again, since brand mode may have hidden it.
        searchListRequestInfo.setStock(SearchConfigHelper.isStockOpen());
        onFilterWindowDismiss();
        mTitleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 读取跳转传入的数据
     */
    private void initJumpData() {
        // A recommend word extra is stored as JSON. search_show_key_list may be a JSON string,
        // which is parsed and appended to the chips with parse errors printed and ignored, or a
        // serialized list that replaces the chip list.
        if (getIntent().getSerializableExtra("search_recommend_word") != null) {
            searchListRequestInfo.setRecommendKeyWord(TimedJson.toJsonString(getIntent().getSerializableExtra("search_recommend_word")));
        }
        if (getIntent().getSerializableExtra("search_show_key_list") != null) {
            if (getIntent().getSerializableExtra("search_show_key_list") instanceof String) {
                try {
                    List<ShowKey> list = TimedJson.parseList((String) getIntent().getSerializableExtra("search_show_key_list"), ShowKey.class);
                    mShowKeyList.addAll(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mShowKeyList = (ArrayList<ShowKey>) getIntent().getSerializableExtra("search_show_key_list");
            }
        }
        searchListRequestInfo.getSearch().setNavDetail(getIntent().getStringExtra("search_nav_detail"));
    }

    private String removeClickItem(View view) {
        // Removes every ShowKey whose type and text both match the tapped chip, so duplicates go
        // too, and returns the chip's type tag. The view itself stays in the container until the
        // next redraw.
        String type = view.getTag().toString();
        String text = String.valueOf(((TextView) view).getText());
        if (!ListUtils.isEmptyCollection(mShowKeyList) && !TextUtils.isEmpty(type) && !TextUtils.isEmpty(text)) {
            Iterator<ShowKey> iterator = mShowKeyList.iterator();
            while (iterator.hasNext()) {
                ShowKey temp = iterator.next();
                if (type.equals(temp.getType()) && text.equals(temp.getName())) {
                    iterator.remove();
                }
            }
        }
        return type;
    }

    private void showSearchResult(SearchResult searchResult) {
        ArrayList<ListItem> goodTypeList = new ArrayList<>();
        // Sort types 7 and 11 are checked before paging; otherwise page 1 builds the full list
        // with headers and later pages are appended. goodTypeList is handed to
        // buildRecommendHeader, whose return value becomes the recommendation header row.
        if (searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType() == 7) {
            showBrandList(searchResult);
        } else if (searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType() == 11) {
            showShopList(searchResult);
        } else if (searchListRequestInfo.getPageNo() == 1) {
            showNormalList(searchResult, goodTypeList, SearchFilterHelper.Companion.buildRecommendHeader(searchResult, goodTypeList));
        } else if (searchListRequestInfo.getPageNo() > 1) {
            showMoreList(searchResult);
        }
    }

    /**
     * 展示第一页列表
     *
     * @param searchResult     result
     * @param goodTypeList     推荐商品列表
     * @param recNoteTypeList  推荐头部条目
     */
    private void showNormalList(SearchResult searchResult, List<ListItem> goodTypeList, ListItem recNoteTypeList) {
        // Rebuilds page 1 from scratch: old rows are removed with a range notification, then
        // headers are added one by one, each raising headerCount, then goods. headerCount turns
        // adapter positions into 1-based goods positions in the similar-goods handlers.
        KLog.error("Search", "SearchRC", "showNormalList start");
        if (searchActivityPageInfo.getTypeList() == null) {
            searchActivityPageInfo.setTypeList(new ArrayList<ListItem>());
        } else {
            int num = searchActivityPageInfo.getTypeList().size();
            searchActivityPageInfo.getTypeList().clear();
            mOneAdapter.notifyItemRangeRemoved(0, num);
        }
        searchActivityPageInfo.setHeaderCount(0);
        //先加筛选 用于判断headerCount
        if (searchListRequestInfo.isUserOriSearch() && !ListUtils.isEmptyCollection(searchResult.filterMemory)) {
            // On an original search the smart filter row follows filterMemory; on a filter refresh
            // the previous smartFilterShow and row are kept.
            smartFilterShow = true;
            mSmartFilterType = new SmartFilterModel(searchResult.filterMemory, false, null);
        } else if (searchListRequestInfo.isUserOriSearch()) {
            smartFilterShow = false;
        }
        if (smartFilterShow) {
            searchActivityPageInfo.getTypeList().add(mSmartFilterType);
            searchActivityPageInfo.setHeaderCount(searchActivityPageInfo.getHeaderCount() + 1);
        }
        mCategoryInfoList = searchResult.shortCutNavDtoList;
        // The notes header replaces the category and promotion rows when there are recommended
        // notes, a header row exists and goodTypeList is empty. Otherwise the category row appears
        // only with at least five entries, e.g. four entries give no row.
        if (!ListUtils.isEmptyCollection(searchResult.getRecNoteList()) && recNoteTypeList != null && ListUtils.isEmptyCollection(goodTypeList)) {
            searchActivityPageInfo.getTypeList().add(recNoteTypeList);
            searchActivityPageInfo.setHeaderCount(searchActivityPageInfo.getHeaderCount() + 1);
        } else {
            if (!ListUtils.isEmptyCollection(mCategoryInfoList) && mCategoryInfoList.size() >= 5) {
                searchActivityPageInfo.getTypeList().add(new CategoryNavList(mCategoryInfoList));
                searchActivityPageInfo.setHeaderCount(searchActivityPageInfo.getHeaderCount() + 1);
            } else if (!searchListRequestInfo.isUserOriSearch()) {
                //筛选时不做处理，直接使用
            }
            // Promotion filter data is rebuilt only on original searches; a filter refresh reuses
            // the saved row while the flag is still set.
            if (ListUtils.isNotEmpty(searchResult.shortCutList) && searchListRequestInfo.isUserOriSearch()) {
                searchActivityPageInfo.setIndependentPromotionFilterExist(true);
                searchActivityPageInfo.setPromotionFilterData(new PromotionListData());
                ((PromotionListData) searchActivityPageInfo.getPromotionFilterData()).setPromotionFilterList(searchResult.shortCutList);
            } else if (searchListRequestInfo.isUserOriSearch()) {
                searchActivityPageInfo.setIndependentPromotionFilterExist(false);
            }
            if (searchActivityPageInfo.isIndependentPromotionFilterExist() && searchActivityPageInfo.getPromotionFilterData() != null) {
                //不存在是拿历史的值直接复用
                searchActivityPageInfo.getTypeList().add(searchActivityPageInfo.getPromotionFilterData());
                searchActivityPageInfo.setHeaderCount(searchActivityPageInfo.getHeaderCount() + 1);
            }
            // The coupon filter shares the PromotionListData row; the contains check keeps it from
            // being added and counted twice when the promotion row is already in the list.
            if (searchActivityPageInfo.isShowIndependentCouponFilter()) {
                if (searchActivityPageInfo.getPromotionFilterData() == null) {
                    searchActivityPageInfo.setPromotionFilterData(new PromotionListData());
                }
                ((PromotionListData) searchActivityPageInfo.getPromotionFilterData()).setCouponFilter((CouponFilterModel) mCouponType);
                if (!searchActivityPageInfo.getTypeList().contains(searchActivityPageInfo.getPromotionFilterData())) {
                    searchActivityPageInfo.getTypeList().add(searchActivityPageInfo.getPromotionFilterData());
                    searchActivityPageInfo.setHeaderCount(searchActivityPageInfo.getHeaderCount() + 1);
                }
            }
        }
        if (searchResult.redPacketInfo != null) {
            searchActivityPageInfo.getTypeList().add(searchResult.redPacketInfo);
            searchActivityPageInfo.setHeaderCount(searchActivityPageInfo.getHeaderCount() + 1);
        }
        //24小时内关闭/无现金返，不展示
        if (searchResult.cashbackInfo != null && TimeUtils2.getServerTime() - PreferenceUtils.getLong3(RedEnvelopeHolder.keyRedEnvelopeCloseTime, 0L) > 24 * 60 * 60 * 1000L) {
            // Cashback is shown only when the last close, stored by RedEnvelopeHolder, is more
            // than 24 hours (86,400,000 ms) of server time ago; with no stored time the default 0
            // lets it show.
            searchActivityPageInfo.getTypeList().add(searchResult.cashbackInfo);
            searchActivityPageInfo.setHeaderCount(searchActivityPageInfo.getHeaderCount() + 1);
        }
        // Search goods follow all headers; the recommendation header and recommended goods come
        // after them when goodTypeList is not empty.
        searchActivityPageInfo.getTypeList().addAll(searchResult.typeList);
        if (!ListUtils.isEmptyCollection(goodTypeList)) {
            searchActivityPageInfo.getTypeList().add(recNoteTypeList);
            // In opt mode the prepared goodTypeList is appended; otherwise each recommended goods
            // item is flagged fromRecGoods and given beforeCount, the list size before the first
            // of them, e.g. 2 headers, 20 goods and the header row give 23.
            if (searchResult.isUseOptMode() && !ListUtils.isEmptyCollection(searchResult.getOptRecGoodsList())) {
                searchActivityPageInfo.getTypeList().addAll(goodTypeList);
            } else if (!ListUtils.isEmptyCollection(searchResult.getRecGoodsList())) {
                int count = searchActivityPageInfo.getTypeList().size();
                for (SearchListSingleGoods goods : searchResult.getRecGoodsList()) {
                    goods.fromRecGoods = true;
                    goods.beforeCount = count;
                    searchActivityPageInfo.getTypeList().add(goods);
                }
            }
        }
        // The adapter is pointed at the page-info list with the new headerCount and told every row
        // was inserted from position 0.
        mOneAdapter.headerCount = searchActivityPageInfo.getHeaderCount();
        mOneAdapter.items = searchActivityPageInfo.getTypeList();
        mOneAdapter.notifyItemRangeInserted(0, searchActivityPageInfo.getTypeList().size());
        KLog.error("Search", "SearchRC", "showNormalList finish");
    }

    private void showMoreList(SearchResult searchResult) {
        // Appends the next page after the existing rows and notifies only the new range, e.g. 30
        // existing rows and 20 new give an insert of 20 at 30; headerCount is unchanged.
        KLog.error("Search", "SearchRC", "showMoreList start");
        if (searchActivityPageInfo.getTypeList() == null) {
            searchActivityPageInfo.setTypeList(new ArrayList<ListItem>());
        }
        int start = searchActivityPageInfo.getTypeList().size();
        searchActivityPageInfo.getTypeList().addAll(searchResult.typeList);
        mOneAdapter.headerCount = searchActivityPageInfo.getHeaderCount();
        mOneAdapter.items = searchActivityPageInfo.getTypeList();
        mOneAdapter.notifyItemRangeInserted(start, searchResult.typeList.size());
        showBottomView();
        KLog.error("Search", "SearchRC", "showMoreList finish");
    }

    private void addRemainHeaders() {
        // Used for an empty page 1: the list is cleared and only the smart filter row and the
        // promotion or coupon filter row are put back above the no-result view, marking the coupon
        // header as placed when it is included.
        KLog.error("Search", "SearchRC", "addRemainHeaders start");
        if (searchActivityPageInfo.getTypeList() == null) {
            searchActivityPageInfo.setTypeList(new ArrayList<>());
        } else {
            int num = searchActivityPageInfo.getTypeList().size();
            searchActivityPageInfo.getTypeList().clear();
            mOneAdapter.notifyItemRangeRemoved(0, num);
        }
        if (smartFilterShow && mSmartFilterType != null) {
            searchActivityPageInfo.getTypeList().add(mSmartFilterType);
        }
        if (searchActivityPageInfo.isShowIndependentCouponFilter() || searchActivityPageInfo.isIndependentPromotionFilterExist()) {
            if (searchActivityPageInfo.getPromotionFilterData() != null) {
                searchActivityPageInfo.getTypeList().add(searchActivityPageInfo.getPromotionFilterData());
                if (searchActivityPageInfo.isShowIndependentCouponFilter()) {
                    mIsCouponHeaderAdded = true;
                }
            }
        }
        mOneAdapter.items = searchActivityPageInfo.getTypeList();
        mOneAdapter.notifyItemRangeInserted(0, searchActivityPageInfo.getTypeList().size());
        KLog.error("Search", "SearchRC", "addRemainHeaders finish");
    }

    /**
     * 品牌列表
     *
     * @param searchResult result
     */
    private void showBrandList(SearchResult searchResult) {
        // Later brand pages are appended; page 1 replaces the adapter items.
        mStandardGoods = searchResult.getStandardGoods();
        if (searchResult.getStrollBrand() != null) {
            if (searchListRequestInfo.getPageNo() > 1) {
                mOneAdapter.addItems(searchResult.getStrollBrand().getStrollBrandItemVos());
            } else {
                mOneAdapter.replaceItems(searchResult.getStrollBrand().getStrollBrandItemVos());
            }
        }
    }

    /**
     * 店铺列表
     *
     * @param searchResult result
     */
    private void showShopList(SearchResult searchResult) {
        // Shop pages update the exposed id lists before binding; page 1 clears them first.
        if (searchResult.strollShopResultVO != null) {
            if (searchListRequestInfo.getPageNo() > 1) {
                addShopIds(false, searchResult.strollShopResultVO.strollShopListItemVOList);
                mOneAdapter.addItems(searchResult.strollShopResultVO.strollShopListItemVOList);
            } else {
                addShopIds(true, searchResult.strollShopResultVO.strollShopListItemVOList);
                mOneAdapter.replaceItems(searchResult.strollShopResultVO.strollShopListItemVOList);
            }
        }
    }

    /**
     * 记录已曝光的店铺和品牌id
     */
    private void addShopIds(boolean clear, List<StrollShopItem> shopItems) {
        // The exposed shop and brand id lists live in the inner request info and are created on
        // first use. Items of type 1 add their shopId, every other non-null item adds its brandId;
        // e.g. a type 1 shop 10 and a type 2 item with brand 5 give shops [10] and brands [5].
        if (searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerStrollShopExposedBrandIds() == null) {
            searchListRequestInfo.getSearch().getSearchInnerRequestInfo()
                    .setInnerStrollShopExposedBrandIds(new ArrayList<>(3));
        }
        if (searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerStrollShopExposedShopIds() == null) {
            searchListRequestInfo.getSearch().getSearchInnerRequestInfo()
                    .setInnerStrollShopExposedShopIds(new ArrayList<>(3));
        }
        if (clear) {
            searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerStrollShopExposedShopIds().clear();
            searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerStrollShopExposedBrandIds().clear();
        }
        if (ListUtils.isEmptyCollection(shopItems)) {
            return;
        }
        for (StrollShopItem item : shopItems) {
            if (item != null) {
                if (item.type == 1) {
                    searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerStrollShopExposedShopIds()
                            .add(Long.valueOf(item.shopId));
                    continue;
                }
                searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerStrollShopExposedBrandIds()
                        .add(Long.valueOf(item.brandId));
            }
        }
    }

    private void showSwitchButtonState(SearchResult searchResult) {
        searchActivityPageInfo.setShowNewGoodsItemStyle(searchResult.app4130ListStyleSwitch);
        // Switch type 1 disables the column toggle and calls changeGoodsCardRow when isSingleLine
        // is false; otherwise only the icon is redrawn.
        if (searchResult.getGoodsStyleSwitchType() == 1) {
            mUseCurrentStyle = false;
            if (!searchActivityPageInfo.isSingleLine()) {
                changeGoodsCardRow();
            } else {
                setSwitchStyle();
            }
            mColumnImage.setEnabled(false);
        } else {
            mColumnImage.setEnabled(true);
            if (searchListRequestInfo.isUserOriSearch()) {
                // On an original search with the toggle enabled, the DX max size is 1100 or 1000
                // when goodsStyleSwitch is 1, depending on app4130ListStyleSwitch, and 2000
                // otherwise. The row layout changes only when the current single-line state
                // differs from goodsStyleSwitch == 1 and mUseCurrentStyle is false.
                int listStyle = searchResult.getGoodsStyleSwitch() == 1
                        ? (searchResult.app4130ListStyleSwitch ? 1100 : 1000) : 2000;
                SearchDxConfig.Companion.setMaxSize(listStyle);
                if (searchActivityPageInfo.isSingleLine() != (searchResult.getGoodsStyleSwitch() == 1)
                        && !mUseCurrentStyle) {
                    changeGoodsCardRow();
                } else {
                    setSwitchStyle();
                }
            }
        }
        // Sort types 7 and 11 always end with the column toggle disabled, whatever the branches
        // above chose.
        if (searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType() == 7
                || searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType() == 11) {
            mColumnImage.setEnabled(false);
        }
    }

    /**
     * 头部
     */
    private void showHeaderView(SearchResult searchResult) {
        //促销筛选项
        showShortCutProperty(searchResult.getShortCutFilterNodes());
        //老首页活动Banner
        showActivity(searchResult.activityBannerVo);
        // Header views for an original search: the pop shop first, then either the immersive DX
        // area or the ordinary brand banner, never both.
        showPopShop(searchResult.getGoodsPopShopView());
        //沉浸式顶部区域
        if (searchResult.getGiraffeImmersionData() != null && searchResult.getGiraffeImmersionData().get("template") != null) {
            // The template name, version and url from the immersion data become a DXTemplateItem;
            // the whole immersion object is passed along as its data.
            JSONObject node = searchResult.getGiraffeImmersionData().getJSONObject("template");
            DXTemplateItem dxTemplateItem = new DXTemplateItem();
            dxTemplateItem.name = node.getString("name");
            dxTemplateItem.version = node.getLong("version");
            dxTemplateItem.templateUrl = node.getString("url");
            showDxTopArea(dxTemplateItem, searchResult.getGiraffeImmersionData());
        } else {
            //沉浸式头部不显示，则展示普通的品牌头部
            hideDxBrandArea();
            showBrandsView(searchResult.getBrandBannerView());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Cart taps are only tracked. Feedback taps reset the sticky count before opening
        // feedback.
        if (v.getId() == R.id.cart_iv || v.getId() == R.id.cart_count) {
            SearchTrackHelper.Companion.trackCartPageClick(this, getStatisticPageID(),
                    searchActivityPageInfo.getmSrId());
        } else if (v.getId() == R.id.feedback) {
            resetFactoryCount();
            clickFeedBack(false);
        } else if (v.getId() == R.id.s_key_child_title) { //搜索条中的关键词
            int length = mSearchKeyContainer.getChildCount();
            // Chip taps: with fewer than two chips there is nothing to remove, so the page closes
            // in brand mode or returns to the keyword page.
            if (length < 2) {
                if (OPEN_MODE == 2) {
                    finish();
                } else {
                    jumpToSearchKey(null, checkStickyParams());
                }
                return;
            }
            // Example: chips phone (query) and red (pit word); tapping red removes it, getLeftKey
            // finds phone, and with length 2 the key becomes phone. The type branches below adjust
            // key and context first, and the two-chip case then overrides the key.
            String currentType = removeClickItem(v);
            //寻找可用的key
            String otherKey = getLeftKey(length, currentType);

            if ("search_bar_recommend".equals(currentType)) {
                handleRecommendKey(v, length);
            } else if ("search_bar_nav".equals(currentType)) {
                searchListRequestInfo.getSearch().setNavDetail("");
            } else if ("search_bar_key".equals(currentType)) {
                handleSearchKey(length);
            }

            //原来只有两个时，使用剩下的关键词
            if (length == 2) {
                searchListRequestInfo.getSearch().setKey(otherKey);
            }
            // Spell check is turned off and click zone and scm cleared for the follow-up search.
            searchListRequestInfo.getSearch().setSpellCheck(false);
            mClickZone = "";
            mScmInfo = null;
            openNewSearchPage("", "", "searchBar");
        }
    }

    private void openNewSearchPage(String utScm, String pageTag, String referer) {
        // Bundles key, pit word, chips, refer data, spell check, click zone, nav detail and scm
        // into a SearchPageParam; an empty referer falls back to the form extra. Handing the
        // param, utScm and pageTag to trackSearchPage is this method's only action.
        SearchPageParam searchPageParam = new SearchPageParam(searchListRequestInfo.getSearch().getKey(),
                searchListRequestInfo.getRCKeyWord(), mShowKeyList,
                mReferPosition, mRefer, searchListRequestInfo.getOriQuery(), searchListRequestInfo.getInnerReferFirstPos(),
                searchListRequestInfo.getInnerFirstKeyWord(), searchListRequestInfo.getInnerReferSecondPos(),
                searchListRequestInfo.getInnerSecondKeyWord(), TextUtils.isEmpty(referer) ? getIntent().getStringExtra("form") : referer,
                searchListRequestInfo.getSearch().isSpellCheck(), mClickZone, searchListRequestInfo.getSearch().getNavDetail(), mScmInfo);
        SearchTrackHelper.Companion.trackSearchPage(this, searchPageParam, utScm, pageTag);
    }

    private void handleRecommendKey(View currentView, int length) {
        // With recallStrategy 3 the pit word had been appended to the key, so the key is rebuilt
        // from the other non-nav chips, each followed by a space; e.g. phone, a tapped red and a
        // nav chip give phone with a trailing space. The pit word JSON is cleared in every case.
        KeyRecommend.RecommendKeyWord rcKeyWord = searchListRequestInfo.getRCKeyWord();
        if (rcKeyWord != null && rcKeyWord.recallStrategy == 3) {
            StringBuilder keyWord = new StringBuilder();
            for (int i = 0; i < length; i++) {
                TextView childElement = (TextView) mSearchKeyContainer.getChildAt(i);
                if (childElement != null && childElement != currentView && !"search_bar_nav".equals(childElement.getTag())) {
                    keyWord.append(childElement.getText().toString());
                    keyWord.append(" ");
                }
            }
            searchListRequestInfo.getSearch().setKey(keyWord.toString());
        }
        searchListRequestInfo.setRecommendKeyWord("");
    }

    private void handleSearchKey(int length) {
        // Removing the query chip leaves only pit-word chips as the key. The key is reassigned
        // inside the loop, so its final value is the trimmed join of all pit words, e.g. red
        // large; with none it stays empty.
        StringBuilder keyWord = new StringBuilder();
        searchListRequestInfo.getSearch().setKey("");
        for (int i = 0; i < length; i++) {
            TextView childElement = (TextView) mSearchKeyContainer.getChildAt(i);
            if (childElement != null && "search_bar_recommend".equals(childElement.getTag())) {
                keyWord.append(childElement.getText().toString());
                keyWord.append(" ");
            }
            searchListRequestInfo.getSearch().setKey(keyWord.toString().trim());
        }
    }

    private String getLeftKey(int length, String currentType) {
        // Only for exactly two chips: returns the text of the first chip whose type differs from
        // the tapped one, and clears pit word and nav detail since a single chip remains.
        // Otherwise returns null and changes nothing.
        String otherKey = null;
        if (length == 2) {
            for (int i = 0; i < length; i++) {
                TextView childElement = (TextView) mSearchKeyContainer.getChildAt(i);
                if (currentType != null && childElement != null && !currentType.equals(childElement.getTag())) {
                    otherKey = childElement.getText().toString();
                    break;
                }
            }
            searchListRequestInfo.setRecommendKeyWord("");
            searchListRequestInfo.getSearch().setNavDetail("");
        }
        return otherKey;
    }

    /**
     * 点击反馈
     */
    public void clickFeedBack(boolean isStaff) {
        // The button is disabled until the posted runnable re-enables it, which blocks a second
        // tap during the same handling. A screenshot named search plus the current millis is saved
        // and its name passed to the feedback page.
        mFeedBackView.setEnabled(false);
        //生成截图
        String screenShootName = "search" + System.currentTimeMillis();
        DensityUtils.saveScreenshot(SearchActivity.this, screenShootName);
        ArrayList<String> srIdList = new ArrayList<>();
        // Pages on screen are positions divided by page size. Example: size 20, first visible 18,
        // 5 visible: 18/20 = 0 and 23/20 = 1, so with at least two srIds both the page 0 and page
        // 1 ids are sent. If the list is too short, the current srId alone is used.
        if (searchActivityPageInfo.getmSrIdList() != null && searchActivityPageInfo.getmSrIdList().size() > (mFirstVisible + mVisibleItemCount) / searchListRequestInfo.getPageSize()) {
            //第一个可视条目所在的页数
            srIdList.add(searchActivityPageInfo.getmSrIdList().get(mFirstVisible / searchListRequestInfo.getPageSize()));
            if (mFirstVisible / searchListRequestInfo.getPageSize() != (mFirstVisible + mVisibleItemCount) / searchListRequestInfo.getPageSize()) {
                //最后一个可视条目所在的页数
                srIdList.add(searchActivityPageInfo.getmSrIdList().get((mFirstVisible + mVisibleItemCount) / searchListRequestInfo.getPageSize()));
            }
        } else {
            srIdList.add(searchActivityPageInfo.getmSrId());
        }
        // Staff feedback opens the search feedback page with only key and srId; other users get
        // the page with srIds and the screenshot.
        if (isStaff) {
            SearchTrackHelper.Companion.openSearchFeedback(this, searchListRequestInfo.getSearch().getKey(), searchActivityPageInfo.getmSrId());
        } else {
            SearchTrackHelper.Companion.openFeedbackMainActivity(this, srIdList, screenShootName, searchListRequestInfo.getSearch().getKey(), searchActivityPageInfo.getmSrId());
        }
        mFeedBackView.post(() -> mFeedBackView.setEnabled(true));
    }

    @Override
    public void recommendClick(String query) {
        //品牌联想词
        mRefer = "brandRecommend";
        // Brand recommend taps set refer brandRecommend at position 0, are tracked, and search in
        // place rather than opening a new page.
        mReferPosition = 0;
        SearchTrackUtils.Companion.trackRecommendedWordsClick(this, getStatisticPageID(), query, searchActivityPageInfo.getmSrId());
        searchRecommend(query);
    }

    public void searchRecommend(String query) {
        // An empty query does nothing. Otherwise the chips become the single query, filters, sort
        // (-1, -1), pit word and nav detail are reset, stock follows the config, and the list
        // reloads as an original search on this page.
        if (StringHelper.isNotEmpty(query)) {
            //品牌联想
            searchListRequestInfo.getSearch().setKey(query);
            mDotKey = query;

            searchListRequestInfo.getSearch().setDistrictCode("");
            dataPresenter.searchType = null;
            changeShowKeyList();
            showKeyList();
            resetCondition();
            searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().setType(-1);
            searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().setIsDesc(-1);
            //重置纠错
            searchListRequestInfo.getSearch().setSpellCheck(false);
            searchListRequestInfo.setUserOriSearch(true);
            isDoCouponSelect = false;
            searchActivityPageInfo.setShowIndependentCouponFilter(false);
            searchActivityPageInfo.setIndependentPromotionFilterExist(false);
            searchListRequestInfo.getSearch().setFilter(false);
            searchListRequestInfo.setRecommendKeyWord("");
            searchListRequestInfo.getSearch().setNavDetail("");
            searchListRequestInfo.getSearch().getSearchInnerRequestInfo().setInnerStock(SearchConfigHelper.isStockOpen() ? 1 : 0);
            onFilterWindowDismiss();
            getData();
        }
    }

    /**
     * 修改列表模式图标
     */
    @Override
    public void setSwitchStyle() {
        // The icon shows the current layout, one or two columns, in white or black depending on
        // mNeedShowWhiteStyle.
        if (searchActivityPageInfo.isSingleLine()) {
            if (mNeedShowWhiteStyle) {
                mColumnImage.setImageResource(R.drawable.s_one_column_white);
            } else {
                mColumnImage.setImageResource(R.drawable.s_one_column_black);
            }
        } else {
            if (mNeedShowWhiteStyle) {
                mColumnImage.setImageResource(R.drawable.s_two_column_white);
            } else {
                mColumnImage.setImageResource(R.drawable.s_two_column_black);
            }
        }
    }

    /**
     * Fetches guide keywords for the chip text, with the callback wrapped in SafeCallback together
     * with this activity.
     */
    private void getGuideKey(String searchKey) {
        //获取引导词列表
        SearchApi.fetchGuideKeys(searchKey, new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<List<String>>() {
            @Override
            public void onSuccess(List<String> guideKeyList) {
                // Skipped when an original search already shows the no-result view. Otherwise a
                // non-empty list replaces the adapter rows with one BottomKeyModel row and
                // refreshes the bottom key layout.
                if (searchListRequestInfo.isUserOriSearch() && mNoResultView.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (!ListUtils.isEmptyCollection(guideKeyList)) {
                    mOneAdapter.clearItems();
                    mOneAdapter.addItem(new BottomKeyModel(guideKeyList));
                    // The layout is created once and added to the no-result view; its key clicks
                    // follow the same steps as BottomKeyHolderEvent: clear pit word and nav
                    // detail, set the refer and key, rebuild the chips and open a new search page.
                    if (mKeyListLayout2 == null) {
                        mKeyListLayout2 = new SearchBottomKeyLayout(SearchActivity.this);
                        mKeyListLayout2.setPadding(DensityUtils.scaleInt(10), DensityUtils.scaleInt(10), DensityUtils.scaleInt(10), 0);
                        mKeyListLayout2.setOnKeyClickListener(new SearchBottomKeyLayout.OnKeyClickListener() {
                            @Override
                            public void onKeyClick(String key, int position) {
                                searchListRequestInfo.setRecommendKeyWord("");
                                searchListRequestInfo.getSearch().setNavDetail("");
                                mClickZone = "底部关键词";
                                mRefer = "bottomSearch";
                                searchListRequestInfo.getSearch().setKey(key);
                                mScmInfo = null;
                                changeShowKeyList();
                                openNewSearchPage("", "bottomSearch", "bottomSearch");
                            }
                        });
                        mNoResultView.addView(mKeyListLayout2);
                    }
                    mKeyListLayout2.setData(guideKeyList, getString(R.string.find_you_like));
                    // The layout is made visible only for a filter refresh whose no-result view is
                    // showing.
                    if (!searchListRequestInfo.isUserOriSearch() && mNoResultView.getVisibility() == View.VISIBLE) {
                        mKeyListLayout2.setVisibility(View.VISIBLE);
                    }
                    SearchTrackUtils.Companion.trackBannerClick(SearchActivity.this, searchListRequestInfo.getSearch().getKey(), searchActivityPageInfo.getmSrId());
                } else {
                    resetBottom();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                resetBottom();
            }
        }, this));
    }

    private void resetBottom() {
        // Hides the guide layout and, when the no-result view is gone, shows the list's bottom
        // view instead.
        if (mKeyListLayout2 != null) {
            mKeyListLayout2.setVisibility(View.GONE);
        }
        if (mNoResultView.getVisibility() == View.GONE) {
            showBottomView();
        }
    }

    @Override
    public void syncFilterWindow(List<FilterInfo> selectFilters) {
        super.syncFilterWindow(selectFilters);
        // After the base sync, the smart filter row is matched against the window's selection;
        // operationWhenSyncFilter redraws on status 1 and drops the row on status 2.
        operationWhenSyncFilter(SearchFilterHelper.Companion.matchSelectedFilters(mSmartFilterType, selectFilters));
    }

    @Override
    public void syncSmartFilter(int type, List<Field> selectFields) {
        super.syncSmartFilter(type, selectFields);
        int resolveStatus = 0;
        // A matching error is reported in debug builds and leaves status 0, which changes nothing.
        try {
            resolveStatus = SearchFilterHelper.Companion.matchFilterByType(mSmartFilterType, type, selectFields);
        } catch (Throwable throwable) {
            ErrorReporter.printIfDebug(throwable);
        }
        operationWhenSyncFilter(resolveStatus);
    }

    private void operationWhenSyncFilter(int status) {
        // Any status other than 1 or 2 is ignored.
        if (status == 1) {
            mOneAdapter.notifyDataChanged();
        } else if (status == 2) {
            removeSmartFilterHeader();
        }
    }

    private void removeSmartFilterHeader() {
        // Does nothing once the activity is gone or when there is no row or no items; otherwise
        // clearing smartFilterShow also keeps the row out of later rebuilds on filter refreshes.
        if (!activityIsAlive()) {
            return;
        }
        if (mSmartFilterType != null && !ListUtils.isEmptyCollection(mOneAdapter.items)) {
            //智能筛选去掉
            smartFilterShow = false;
            mOneAdapter.items.remove(mSmartFilterType);
            mOneAdapter.notifyDataChanged();
        }
    }

    /**
     * 切换抵扣券筛选状态
     *
     * @param isDoCouponSelect 当前是否已选中
     */
    public void handleClickCouponView(boolean isDoCouponSelect) {
        // The argument is the state before the tap, so passing false selects the coupon filter.
        // The reload is a filter refresh from page 1. Selecting clears promotion selections,
        // reapplies the quick filters without refreshing with the activity flag off, and unselects
        // the first promotion entry.
        this.isDoCouponSelect = !isDoCouponSelect;

        changeCouponFilterStatus(this.isDoCouponSelect);
        searchListRequestInfo.setUserOriSearch(false);
        searchListRequestInfo.setPageNo(1);
        if (this.isDoCouponSelect) {
            searchActivityPageInfo.setmSelectedPromotionFilters(null);
            onFilterChangeWithoutRefresh(searchActivityPageInfo.getmSelectedQuickFilterList(),
                    false,
                    searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsSelfSales(),
                    searchListRequestInfo.isStockOpen(),
                    searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerTaxFree(),
                    searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerFactoryGoods(),
                    searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsMemberCurrentPrice(),
                    searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsCommonSort());
            syncCouponPromotion();
        }
        backTop();
        getData();
    }

    private void syncCouponPromotion() {
        try {
            // Only the first promotion entry is touched; an empty list makes get(0) throw, which
            // is reported and otherwise ignored.
            if (searchActivityPageInfo.getPromotionFilterData() != null && ((PromotionListData) searchActivityPageInfo.getPromotionFilterData()).getPromotionFilterList() != null) {
                ((PromotionListData) searchActivityPageInfo.getPromotionFilterData()).getPromotionFilterList().get(0).selected = false;
            }
        } catch (Throwable throwable) {
            ErrorReporter.upload(throwable);
        }
    }

    private void changeCouponFilterStatus(boolean isDoCouponSelect) {
        try {
            // Sets the selection on the first PromotionListData row that has a coupon filter and
            // stops there; errors are reported.
            if (!ListUtils.isEmptyCollection(mOneAdapter.items)) {
                for (ListItem item : mOneAdapter.items) {
                    if (item instanceof PromotionListData && ((PromotionListData) item).getCouponFilter() != null) {
                        ((PromotionListData) item).getCouponFilter().setSelected(isDoCouponSelect);
                        break;
                    }
                }
            }
        } catch (Throwable throwable) {
            ErrorReporter.upload(throwable);
        }
    }

    /**
     * LifecycleView, SimilarGoodsView and FootprintView all declare this lifecycle callback; the
     * page needs no work on lifecycle events.
     */
    @Override
    public void onEvent(androidx.lifecycle.LifecycleOwner owner, androidx.lifecycle.Lifecycle.Event event) {
    }

    public void onEventMainThread(CouponFilterHolderEvent couponFilterModel) {
        // Each coupon holder event toggles the current coupon selection and tracks the click with
        // the coupon scm.
        handleClickCouponView(isDoCouponSelect);
        SearchTrackUtils.Companion.trackCouponSelectionClick(this, searchListRequestInfo.getSearch().getKey(), mCouponScmInfo);
    }

    private String checkStickyParams() {
        // Only the direct-mail search bar refer is carried to the keyword page; every other refer
        // gives an empty string.
        if ("directMailSearchBar".equals(mRefer)) {
            return "directMailSearchBar";
        }
        return "";
    }

    public void onEventMainThread(FinishSearchPageEvent event) {
        finish();
    }

    public void onEventMainThread(BaseEvent baseEvent) {
        if (baseEvent == null) {
            return;
        }
        // Opt type 20190312 with an event equal to the bound scheme id, the filter switch on, and
        // neither sort type 7 nor 11 turns the coupon filter on. The header is built once: a new
        // PromotionListData row is inserted at position 0, or an existing row gets the coupon
        // model and is redrawn, then the list scrolls to the top. A non-matching event of that
        // type clears isDoCouponSelect.
        if (baseEvent.getOptType() == 20190312) {
            if (baseEvent.getEvent() != null
                    && baseEvent.getEvent() instanceof String
                    && baseEvent.getEvent().equals(mSchemeId)
                    && mShowFilterSwitch
                    && searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType() != 7
                    && searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType() != 11) {
                searchActivityPageInfo.setShowIndependentCouponFilter(true);
                if (!mIsCouponHeaderAdded) {
                    mIsCouponHeaderAdded = true;
                    mCouponType = new CouponFilterModel(false, mShowType, mSchemeId, mCouponNum, mDiscount);
                    if (searchActivityPageInfo.getPromotionFilterData() == null) {
                        searchActivityPageInfo.setPromotionFilterData(new PromotionListData());
                        ((PromotionListData) searchActivityPageInfo.getPromotionFilterData()).setCouponFilter((CouponFilterModel) mCouponType);
                        mOneAdapter.addItemAt(searchActivityPageInfo.getPromotionFilterData(), 0);
                    } else {
                        ((PromotionListData) searchActivityPageInfo.getPromotionFilterData()).setCouponFilter((CouponFilterModel) mCouponType);
                        mOneAdapter.notifyDataChanged();
                    }
                    mDataRv.smoothScrollToPosition(0);
                }
            } else {
                isDoCouponSelect = false;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The span is finished on every stop and cleared, so later span calls receive null.
        SearchTracer.SearchSpanHelper.finishSpan(mBusinessSpan);
        mBusinessSpan = null;
    }

    @Override
    public void onSimilarFailed() {
        // Redraws the list when similar goods could not be loaded.
        if (mOneAdapter != null) {
            mOneAdapter.notifyDataChanged();
        }
    }

    @Override
    public void onSimilarLoaded(RecGoodsView recGoodsView, List<Long> longs, long goodsId, String scmInfo, int position) {
        // Results are attached only to a ListSingleGoods at a valid adapter position. The reported
        // position is 1-based without headers, e.g. position 5 with 2 headers gives 4. The redraw
        // is delayed 200 ms and skipped if the activity is gone.
        if (recGoodsView != null && !ListUtils.isEmptyCollection(recGoodsView.getRecGoodsListItems())) {
            List<ListItem> goodsViews = mOneAdapter.items;
            if (position < 0 || ListUtils.isEmptyCollection(goodsViews) || position >= goodsViews.size()) {
                return;
            }
            ListItem listItemWrapper = goodsViews.get(position);
            if (listItemWrapper instanceof ListSingleGoods) {
                ListSingleGoods.SimilarData similarData = new ListSingleGoods.SimilarData();
                similarData.currentPageGoodsIdList = longs;
                similarData.query = searchListRequestInfo.getSearch().getKey();
                similarData.srId = scmInfo;
                similarData.similarGoodsList = recGoodsView.getRecGoodsListItems();
                similarData.scmInfo = scmInfo;
                similarData.position = String.valueOf(position - searchActivityPageInfo.getHeaderCount() + 1);
                similarData.goodsId = goodsId;
                ((ListSingleGoods) listItemWrapper).similarData = similarData;
                ((ListSingleGoods) listItemWrapper).showSimilarText = true;
                mMainView.postDelayed(() -> {
                    if (activityIsAlive()) {
                        mOneAdapter.notifyDataChanged();
                    }
                }, 200);
            }
        } else {
            mOneAdapter.notifyDataChanged();
        }
    }

    @Override
    public void onSimilarClick(ListSingleGoods goods, int position) {
        // Collects goods ids from list indices within 10 of the position, header rows included in
        // the count, e.g. position 12 covers indices 2 to 22. The dot zone falls back to 发现相似.
        if (goods == null) {
            return;
        }
        List<Long> goodsIdList = new ArrayList<>();
        if (!ListUtils.isEmptyCollection(searchActivityPageInfo.getTypeList())) {
            int index = 0;
            for (ListItem listItemWrapper : searchActivityPageInfo.getTypeList()) {
                if (listItemWrapper instanceof ListSingleGoods && index >= position - 10 && index <= position + 10) {
                    goodsIdList.add(((ListSingleGoods) listItemWrapper).getGoodsId());
                }
                index = index + 1;
            }
        }
        ListSingleGoods.SimilarData similarData = new ListSingleGoods.SimilarData();
        similarData.currentPageGoodsIdList = goodsIdList;
        similarData.query = searchListRequestInfo.getSearch().getKey();
        similarData.srId = goods.scmInfo;
        similarData.goodsId = goods.getGoodsId();
        String dotZone = null;
        if (goods instanceof SearchListSingleGoods) {
            dotZone = ((SearchListSingleGoods) goods).getDotZone();
        }
        if (TextUtils.isEmpty(dotZone)) {
            dotZone = "发现相似";
        }
        SearchTrackHelper.Companion.trackSimilarGoodsClick(SearchActivity.this, goods,
                similarData,
                String.valueOf(position - searchActivityPageInfo.getHeaderCount() + 1),
                searchListRequestInfo.getSearch().getKey(), searchActivityPageInfo.getmSrId(), dotZone);
    }

    @Override
    public void onDxGoodsClick(SearchDxGoodsCardInfo goods, int position) {
        super.onDxGoodsClick(goods, position);
        // With find-similar enabled, similar data on every other native goods card is cleared so
        // only the clicked one keeps it, neighbour ids within 10 are collected unless the position
        // is -1, and the similar request starts for a positive goods id. The redraw after clearing
        // waits 200 ms.
        if (dataPresenter.showFindSimilarDot != null && dataPresenter.showFindSimilarDot) {
            List<Long> goodsIdList = new ArrayList<>();
            if (!ListUtils.isEmptyCollection(searchActivityPageInfo.getTypeList())) {
                int index = 0;
                boolean isClickAnySimilar = position != -1;
                boolean needReset = false;
                for (ListItem listItemWrapper : searchActivityPageInfo.getTypeList()) {
                    if (listItemWrapper instanceof ListSingleGoods) {
                        ListSingleGoods singleGoods = (ListSingleGoods) listItemWrapper;
                        if (singleGoods.similarData != null && position != index) {
                            singleGoods.similarData = null;
                            singleGoods.showSimilarText = false;
                            needReset = true;
                        }
                        if (isClickAnySimilar && index >= position - 10 && index <= position + 10) {
                            goodsIdList.add(singleGoods.getGoodsId());
                        }
                    }
                    index = index + 1;
                }
                if (needReset) {
                    mMainView.postDelayed(() -> {
                        if (activityIsAlive()) {
                            mOneAdapter.notifyDataChanged();
                        }
                    }, 200);
                }
            }
            if (goods != null && goods.getGoodsId() > 0) {
                getSimilarData(goods, position, goodsIdList);
            }
        }
    }

    @Override
    public void onGoodsClick(ListSingleGoods goods, int position) {
        super.onGoodsClick(goods, position);
        // Same clearing, neighbour collection and similar request as onDxGoodsClick, for native
        // goods cards.
        if (dataPresenter.showFindSimilarDot != null && dataPresenter.showFindSimilarDot) {
            List<Long> goodsIdList = new ArrayList<>();
            if (!ListUtils.isEmptyCollection(searchActivityPageInfo.getTypeList())) {
                int index = 0;
                boolean isClickAnySimilar = position != -1;
                boolean needReset = false;
                for (ListItem listItemWrapper : searchActivityPageInfo.getTypeList()) {
                    if (listItemWrapper instanceof ListSingleGoods) {
                        ListSingleGoods singleGoods = (ListSingleGoods) listItemWrapper;
                        if (singleGoods.similarData != null && position != index) {
                            singleGoods.similarData = null;
                            singleGoods.showSimilarText = false;
                            needReset = true;
                        }
                        if (isClickAnySimilar && index >= position - 10 && index <= position + 10) {
                            goodsIdList.add(singleGoods.getGoodsId());
                        }
                    }
                    index = index + 1;
                }
                if (needReset) {
                    mMainView.postDelayed(() -> {
                        if (activityIsAlive()) {
                            mOneAdapter.notifyDataChanged();
                        }
                    }, 200);
                }
            }
            if (goods != null && goods.getGoodsId() > 0) {
                getSimilarData(goods, position, goodsIdList);
            }
        }
    }

    @Override
    public void onKeywordClick(KeyRecommend.RecommendKeyWord keyWord, int position) {
        // A pit word is stored as JSON for the next page. With recallStrategy 3 it is also
        // appended to the key and added as a search_bar_recommend chip, e.g. phone plus case gives
        // phone case.
        if (keyWord != null) {
            searchListRequestInfo.getSearch().setSpellCheck(false);
            searchListRequestInfo.setRecommendKeyWord(TimedJson.toJsonString(keyWord));
            if (keyWord.recallStrategy == 3) {
                searchListRequestInfo.getSearch().setKey(searchListRequestInfo.getSearch().getKey() + " " + keyWord.name);
                mShowKeyList.add(new ShowKey(keyWord.name, "search_bar_recommend"));
            }
            mClickZone = "列表-坑位词";
            mScmInfo = keyWord.scmInfo;
            backTop();
            openNewSearchPage(keyWord.getUtScm(), "list-pit_words", "listPitWords");
        }
    }

    @Deprecated
    private void getSimilarData(ListSingleGoods goods, int position, List<Long> goodsIdList) {
        if (goods != null) {
            // Requests similar goods for the current key with the neighbour ids; the clicked
            // position is passed through and comes back in onSimilarLoaded.
            similarPresenter.loadSimilar(searchListRequestInfo.getSearch().getKey(), goodsIdList, goods.getGoodsId(), goods.scmInfo, 1, 1, position);
        }
    }

    @Override
    public JSONObject getNativeShareData(String shareImage) {
        // No data when the title layout is missing. SearchResultY is the usable height minus the
        // title's screen Y plus 12dp, e.g. 2000 - 150 + 36 = 1886 at 3x density.
        View titleView = findViewById(R.id.search_result_title_layout);
        if (titleView == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        // 内容区域到顶部之间的距离
        jsonObject.put("SearchResultY", DensityUtils.getUsableHeight(this) - ViewUtils3.getScreenY(titleView) + DensityUtils.dpToPx(12f));
        // 状态栏高度
        jsonObject.put("SearchResultStatusBarHeight", DensityUtils.getStatusBarHeight(this));
        return jsonObject;
    }

    private void getSimilarData(SearchDxGoodsCardInfo goods, int position, List<Long> goodsIdList) {
        if (goods != null) {
            // Same request as the native card version, with the scm taken from the card's track
            // info.
            similarPresenter.loadSimilar(searchListRequestInfo.getSearch().getKey(), goodsIdList, goods.getGoodsId(), goods.getTrackInfo().getScmInfo(), 1, 1, position);
        }
    }

    public void onHideFenmeNix() {
    }

    public void onShowFenmeNix(String url) {
    }
    public void onShowCart() {
    }

    private int getOpenMode() {
        // Brand filter info wins over category filter info when both are set; with neither, or
        // before page info exists, the mode is 1.
        if (searchActivityPageInfo != null) {
            if (searchActivityPageInfo.getBrandFilterInfo() != null) {
                KLog.info("com.quanoto.search", "SearchActivity", "OPEN_MODE_BRAND");
                return 2;
            } else if (searchActivityPageInfo.getCategoryFilterInfo() != null) {
                KLog.info("com.quanoto.search", "SearchActivity", "OPEN_MODE_CATEGORY");
                return 3;
            }
        }
        KLog.info("com.quanoto.search", "SearchActivity", "OPEN_MODE_STANDARD");
        return 1;
    }

    @Override
    public void filterClickDot() {
    }

    @Override
    public int getPageType() {
        return 1;
    }

    @Override
    public void onListViewScrollOnePage() {
        super.onListViewScrollOnePage();
        // Scrolling a full page asks the slide coupon view, when present, to hide itself.
        if (mSlidePlanView != null) {
            mSlidePlanView.autoHideCouponView();
        }
    }

    @Override
    public void onListViewScroll(int firstVisibleItem, int visibleItemCount) {
        // Only recorded here; clickFeedBack reads these values later.
        mFirstVisible = firstVisibleItem;
        mVisibleItemCount = visibleItemCount;
    }

    private void changeShowKeyList() {
        // Reduces the chips to one query chip from the current key, or none when the key is empty;
        // callers redraw with showKeyList or pass the list to openNewSearchPage.
        if (mShowKeyList == null) {
            mShowKeyList = new ArrayList<>();
        }
        mShowKeyList.clear();
        if (!TextUtils.isEmpty(searchListRequestInfo.getSearch().getKey())) {
            mShowKeyList.add(new ShowKey(searchListRequestInfo.getSearch().getKey(), "search_bar_key"));
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // idleInitStep runs after the base post-create, so responses arriving before this point
        // are parked and replayed there.
        idleInitStep();
    }

    @Override
    public void resetCondition() {
        super.resetCondition();
        // The recommend number offset is cleared together with the base conditions.
        dataPresenter.recommendNumberOffset = 0;
    }

    @Override
    public void resetCouponFilter() {
        // Unselects the coupon filter and prepares a page-1 filter refresh without loading.
        isDoCouponSelect = false;
        searchListRequestInfo.setUserOriSearch(false);
        searchListRequestInfo.setPageNo(1);
        changeCouponFilterStatus(isDoCouponSelect);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        KLog.error("Search", "SearchRC", "SearchActivity onCreate start");
        // Activity跳转动画
        overridePendingTransition(R.anim.s_anim_open_in, R.anim.s_anim_stay);
        // The open transition is set before the base onCreate; finish sets the matching close
        // transition.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReceiveData(long startTime, long endTime) {
        // Only the first report is recorded. endTime is on the uptime clock, so it is moved to
        // wall time as now minus (uptime now minus endTime); e.g. wall 1,000,000, uptime 50,000
        // and endTime 48,000 give 998,000.
        if (!isFirstFullUsable) {
            return;
        }
        isFirstFullUsable = false;
        long realEnvekopeTime = System.currentTimeMillis() - (SystemClock.uptimeMillis() - endTime);
        SpanTimestamps.recordApmTimes(mBusinessSpan, realEnvekopeTime, endTime - startTime);
    }

    @Override
    public void finish() {
        // The sticky count is cleared on every finish, and the close transition is applied after
        // super.finish.
        resetFactoryCount();
        super.finish();
        overridePendingTransition(R.anim.s_anim_stay, R.anim.s_anim_close_out);
    }

    private void resetFactoryCount() {
        //退出时tab搜索次数置为0
        PreferenceUtils.putInt("stickyTimes", 0);
    }

    public void onShowFeedBack(boolean showable) {
        // A missing feedback view, before initRightViews, makes this a no-op.
        if (mFeedBackView != null) {
            mFeedBackView.setVisibility(showable ? View.VISIBLE : View.GONE);
        }
    }

    public void onEventMainThread(SearchResult.ShortCutNavBean shortCutNavBean) {
        // A category navigation pick adds a nav chip and nav detail, then opens a new search page.
        // Tracking uses the 1-based index, so an entry not in the list reports 0.
        if (shortCutNavBean == null || !activityIsAlive()) {
            return;
        }
        searchListRequestInfo.getSearch().setSpellCheck(false);
        mShowKeyList.add(new ShowKey(shortCutNavBean.showName, "search_bar_nav"));
        searchListRequestInfo.getSearch().setNavDetail(shortCutNavBean.navDetail);
        mClickZone = "叶子类目";
        mScmInfo = shortCutNavBean.scmInfo;
        openNewSearchPage(shortCutNavBean.scmInfo, "leaf_category", "imageNavi");
        if (!ListUtils.isEmptyCollection(mCategoryInfoList)) {
            int index = mCategoryInfoList.indexOf(shortCutNavBean);
            SearchTrackUtils.Companion.trackLeafCategoryClick(this, getStatisticPageID(), index + 1, shortCutNavBean.scmInfo, searchActivityPageInfo.getmSrId(), shortCutNavBean.utScm);
        }
    }

    public void onEventMainThread(SmartFilterEvent event) {
        if (event == null) {
            return;
        }
        // Type 1 merges changed filters into the selection and syncs. Type 2 drops the smart
        // filter row when the filter has no selections left, and removes the filter and syncs only
        // if it is active. Type 3 only drops the row.
        if (event.getEventType() == 1) {
            if (!activityIsAlive()) {
                return;
            }
            searchActivityPageInfo.setmSelectedQuickFilterList(SearchFilterHelper.Companion.mergeFilterLists(event.getChangeFilterList(), searchActivityPageInfo.getmSelectedQuickFilterList()));
            syncFilter();
        }

        if (event.getEventType() == 2) {
            if (!activityIsAlive()) {
                return;
            }
            if (event.getFilter() != null && event.getFilter().getFiled() != null) {
                if (ListUtils.isEmptyCollection(event.getFilter().getSelectedFilterList()) && mSmartFilterType != null && !ListUtils.isEmptyCollection(mOneAdapter.items)) {
                    //智能筛选去掉
                    smartFilterShow = false;
                    mOneAdapter.items.remove(mSmartFilterType);
                    mOneAdapter.notifyDataChanged();
                }
                if (!event.getFilter().getActive()) {
                    return;
                }
                SearchFilterHelper.Companion.removeFilter(event.getFilter(), searchActivityPageInfo.getmSelectedQuickFilterList());
                syncFilter();
            }
        }
        if (event.getEventType() == 3) {
            removeSmartFilterHeader();
        }
    }

    private void syncFilter() {
        // Resets each selected quick filter's condition, then calls onFilterChange with the
        // current inner flags and stock switch.
        for (FilterInfo filterInfo : searchActivityPageInfo.getmSelectedQuickFilterList()) {
            resetFilterCondition(filterInfo.filterType, filterInfo.fieldList);
        }
        onFilterChange(searchActivityPageInfo.getmSelectedQuickFilterList(),
                searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsActivity(),
                searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsSelfSales(),
                searchListRequestInfo.isStockOpen(),
                searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerTaxFree(),
                searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerFactoryGoods(),
                searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsMemberCurrentPrice(),
                searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerIsCommonSort());
    }

    public void onEventMainThread(BottomKeyHolderEvent event) {
        // Same steps as a guide key click in the bottom layout; events with an empty key are
        // ignored.
        if (event != null && !TextUtils.isEmpty(event.getSearchKey())) {
            searchListRequestInfo.setRecommendKeyWord("");
            searchListRequestInfo.getSearch().setNavDetail("");
            mRefer = "bottomSearch";
            searchListRequestInfo.getSearch().setKey(event.getSearchKey());
            mClickZone = "底部关键词";
            mScmInfo = null;
            changeShowKeyList();
            openNewSearchPage("", "bottomSearch", "bottomSearch");
        }
    }

    public void onEventMainThread(CloseRedEnvelopeEvent event) {
        // Removes the closed red envelope row; if the row is not present the list stays as it is.
        mOneAdapter.items.remove(event.model);
        mOneAdapter.notifyDataChanged();
    }
}
