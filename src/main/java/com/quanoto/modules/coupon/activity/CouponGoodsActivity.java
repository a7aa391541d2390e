/*
 * Shows the goods a coupon can be used on, built on the inherited search and category screen.
 * initData reads a sort builder, coupon id and scheme id from the intent, then getData sends the
 * JSON from getSearchParams, with pageNo, couponId and schemeId, to the builder's URL. On success
 * refreshGoodsList copies paging, filter and style state from the SearchResult into inherited
 * fields and replaces or extends the adapter's list; then the page counter advances and the header
 * tip is redrawn. getGoodsCount reuses the same parameter builder in its simple form to fetch only
 * a count for the filter window.
 */
package com.quanoto.modules.coupon.activity;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.search.model.FilterInfo;
import com.quanoto.modules.search.model.SearchResult;
import com.quanoto.modules.search.model.ShortCutFilterNode;
import com.quanoto.modules.search.reconstruction.OldSearchCategoryActivity;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.component.CallbackHolder;
import app.search.api.SearchApi;
import search.SearchConfigHelper;
import search.pelrito.SearchDxConfig;
import com.quanoto.modules.coupon.SortFilterBuilder;
import com.quanoto.modules.coupon.model.CouponSortBuilder;
import app.util.DensityUtils;
import app.util.KeyboardUtils;
import app.util.ObjectUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.bradelor.title.TitleConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.quanoto.R;

public class CouponGoodsActivity extends OldSearchCategoryActivity {
    /**
     * Sent with both the list and count requests, and also returned as the statistic page id.
     */
    private String mCouponId;
    private EditText mSearchEditView;
    private TextView mHeaderView;
    /**
     * Chooses the request URL, the JSON key for its sort filter and the header tip strings. It
     * must be non-null before getSearchParams or getData runs, and initData only assigns it when
     * it receives an intent.
     */
    public SortFilterBuilder mSortBulider;
    private String mSchemeId;
    /**
     * Set from the search field on the keyboard search action. It feeds the "key" request field
     * and the no-result message, and is written back into the field each time the title is
     * rebuilt.
     */
    public String mSearchKey;// 搜索关键字

    static {
        ReportUtil.addClassCallTime(-210802415);
    }

    @Override
    public int getPageType() {
        return 4;
    }

    /**
     * Only the IME search action is handled. The key and flags are stored before getData because
     * getSearchParams reads them while building the request. Returning false leaves the editor
     * action unconsumed, so the default handling still runs.
     */
    private boolean handleSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (mSearchEditView.getText() != null) {
                String searchKey = mSearchEditView.getText().toString();
                mSearchKey = searchKey;
                mIsStock = SearchConfigHelper.isStockOpen();
                mIsSearch = true;
                resetCondition();
                getData();
            }
            // The title is switched back and the keyboard hidden even when the field's text is
            // null, so no search is made in that case.
            showColumnIcon();
            cancelSearch();
        }
        return false;
    }

    private void onCancelClick(View v) {
        showColumnIcon();
        cancelSearch();
    }

    /**
     * Only hides the keyboard; the stored key and the results are kept.
     */
    private void cancelSearch() {
        KeyboardUtils.hideKeyboard(this);
    }

    /**
     * Called after each assembleTitle in this class, so the field reference, its styling and its
     * listener are bound to whatever view the title layout returns now.
     */
    private void setEvent() {
        mSearchEditView = (EditText) mTitleLayout.getSearchView();
        mSearchEditView.setHint(getResources().getString(R.string.after_sale_activity_text_25));
        mSearchEditView.setPadding(DensityUtils.dpToPx(12.0F), mSearchEditView.getPaddingTop(), mSearchEditView.getPaddingRight(), mSearchEditView.getPaddingBottom());
        mSearchEditView.setBackgroundResource(R.drawable.bid);
        mSearchEditView.setHintTextColor(ContextCompat.getColor(this, R.color.e_));
        mSearchEditView.setTextColor(ContextCompat.getColor(this, R.color.pay_bridger_color_1));
        mSearchEditView.setOnEditorActionListener((v, actionId, event) -> handleSearchEditorAction(v, actionId, event));
    }

    /**
     * Swaps the column-icon flag for the cancel flag, rebuilds the title and wires the cancel
     * button to go back. The text is restored from mSearchKey because setEvent only styles the
     * field.
     */
    private void showCancelText() {
        TitleConfig config = mTitleLayout.getTitleConfig();
        config.removeFlag(131072);
        config.addFlag(524288);
        mTitleLayout.assembleTitle();
        mCancelButton = mTitleLayout.findViewWithTag(524288);
        mCancelButton.setOnClickListener(v -> onCancelClick(v));

        setEvent();
        mSearchEditView.setText(mSearchKey);
    }

    /**
     * Reverse of showCancelText: swaps the flags back, takes the column image from the rebuilt
     * title and refills the search text.
     */
    private void showColumnIcon() {
        TitleConfig config = mTitleLayout.getTitleConfig();
        config.removeFlag(524288);
        config.addFlag(131072);
        mTitleLayout.assembleTitle();
        mColumnImage = (ImageView) mTitleLayout.findViewWithTag(131072);
        setEvent();
        mSearchEditView.setText(mSearchKey);
    }

    @Override
    public void getData(boolean refresh) {
        getData();
    }

    @Override
    public void getGoodsCount(List<FilterInfo> filterInfoList,
                              boolean activityFilter,
                              boolean selfFilter,
                              boolean stockFilter,
                              boolean taxFree, boolean factory,
                              boolean quanotoVip,
                              boolean generalSort) {
        // Uses the simple form of the parameters, so store counts and navigation go out as zero.
        // The count only reaches the filter window if one exists, and failures are ignored.
        Map<String, String> param = new HashMap<>();
        param.put("search", getSearchParams(filterInfoList, activityFilter, selfFilter, stockFilter, true, taxFree, factory, quanotoVip, generalSort));
        param.put("couponId", mCouponId);
        param.put("schemeId", mSchemeId);
        SearchApi.requestCount("/api/coupon/countV380", param, new CallbackHolder.Callback2<Integer>() {
            @Override
            public void onSuccess(Integer result) {

                if (mFilterWindow != null) {
                    mFilterWindow.setGoodsNum(result);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
            }
        });
    }

    @Override
    public String getSearchParams(List<FilterInfo> filterInfoList, boolean activityFilter, boolean selfFilter, boolean stockFilter, boolean simpleParam, boolean taxFree, boolean factory, boolean quanotoVip, boolean generalSort) {
        String param = null;
        try {
            JSONObject jsonparam = new JSONObject();
            JSONArray jsonFilterArray = new JSONArray();
            // 构建排序
            jsonparam.put(mSortBulider.getSortType(), mSortBulider.bulidSortFilter());

            // A price entry (type 2) carries its price ranges. Any other type is skipped when it
            // has no selected fields; otherwise its field ids become an array, for example type 5
            // with fields a and b gives {"type":5,"id":["a","b"]}.
            if (filterInfoList != null && filterInfoList.size() > 0) {
                for (int i = 0; i < filterInfoList.size(); i++) {
                    JSONObject j = new JSONObject();
                    FilterInfo info = filterInfoList.get(i);
                    if (info.filterType == 2) { // 价格筛选
                        j.put("priceRanges", info.getPriceRanges());
                        j.put("type", info.filterType);
                    } else {
                        if (info.fieldList == null || info.fieldList.size() <= 0) {
                            continue;
                        }
                        j.put("type", info.filterType);
                        JSONArray fliedIdJArray = new JSONArray();
                        for (int k = 0; k < info.fieldList.size(); k++) {
                            fliedIdJArray.put(info.fieldList.get(k).getId());
                        }
                        j.put("id", fliedIdJArray);
                    }
                    jsonFilterArray.put(j);
                }
            }

            jsonparam.put("filterTypeList", jsonFilterArray);
            // The full form used by getData sends the current sort type, direction and store
            // counts. The simple form used for counting sends zeros instead.
            if (!simpleParam) {
                JSONObject jSort = new JSONObject();
                jSort.put("type", mSortType);
                jSort.put("isDesc", mIsDesc);

                jsonparam.put("sortType", jSort);
                jsonparam.put("noStoreCount", mNoStoreCount);
                jsonparam.put("storeCount", mStoreCount);
                jsonparam.put("isNavigation", mIsSearch ? 1 : 0);
                jsonparam.put("source", 1);
            } else {
                jsonparam.put("noStoreCount", 0);
                jsonparam.put("storeCount", 0);
                jsonparam.put("isNavigation", 0);
                jsonparam.put("source", 1);
            }
            // 是否活动
            jsonparam.put("isActivity", activityFilter);
            jsonparam.put("taxFree", taxFree);
            jsonparam.put("factoryGoods", factory);
            jsonparam.put("isMemberCurrentPrice", quanotoVip);
            jsonparam.put("isSelfSales", selfFilter);
            // Stock is sent as the string "1" or "0", while the other toggles are sent as JSON
            // booleans.
            jsonparam.put("stock", stockFilter ? "1" : "0");
            jsonparam.put("isFilter", mIsFilter);
            jsonparam.put("isCommonSort", generalSort);
            if (StringUtils.isNotEmpty(mDistrictCode)) {
                jsonparam.put("districtCode", mDistrictCode);
            }
            // 搜索关键字
            if (StringUtils.isNotEmpty(mSearchKey)) {
                jsonparam.put("key", mSearchKey);
            }
            // Only nodes that are selected and are not service nodes go into the list, and the
            // field is left out when no node qualifies.
            if (mSingleShortCutFilterCache != null && !mSingleShortCutFilterCache.isEmpty()) {
                JSONArray shortCutFilterArray = new JSONArray();
                Iterator<Map.Entry<String, ShortCutFilterNode>> it = mSingleShortCutFilterCache.entrySet().iterator();

                while (it.hasNext()) {
                    Map.Entry<String, ShortCutFilterNode> entry = it.next();
                    if (!entry.getValue().isQuanotoService() && entry.getValue().isSelected()) {
                        shortCutFilterArray.put(entry.getValue().getParamStr());
                    }
                }
                if (shortCutFilterArray.length() > 0) {
                    jsonparam.put("shortCutFilterParamList", shortCutFilterArray);
                }
            }
            param = jsonparam.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }

    @Override
    public void initData(Intent intent) {
        // Starts as a fresh search with no filter, sort type 0 and direction -1, before anything
        // is requested.
        mIsSearch = true;
        mIsFilter = false;
        mSortType = 0;
        mIsDesc = -1;
        resetCondition();
        mIsStock = SearchConfigHelper.isStockOpen();
        LinearLayout mLinearLayout = new LinearLayout(this);
        // Built hidden; updateHeader makes it visible once results and tip text are present.
        mHeaderView = new TextView(this);
        mHeaderView.setTextColor(ContextCompat.getColor(this, R.color.ware_house_view_holder_color_1));
        mHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mHeaderView.setHeight(DensityUtils.dipToPx(40));
        mHeaderView.setPadding(DensityUtils.dipToPx(10), 0, 0, 0);
        mHeaderView.setGravity(Gravity.CENTER_VERTICAL);
        mLinearLayout.addView(mHeaderView);
        mHeaderView.setVisibility(View.GONE);
        // With a null intent no builder is set and no request is made.
        if (intent != null) {
            mSortBulider = (SortFilterBuilder) intent.getSerializableExtra("sort_bulid");
            mCouponId = intent.getStringExtra("couponId");
            mSchemeId = intent.getStringExtra("schemeId");
            if (ObjectUtils.isNotNull(mSortBulider)) {
                getData();
            } else {
                // The fallback builder puts its sort filter under "couponSearchTypeList" and shows
                // the top title and sort bar but not the bottom bar.
                mSortBulider = new CouponSortBuilder();
                mSortBulider.setSortType("couponSearchTypeList");
                Map<String, Boolean> viewMap = new HashMap<>();
                viewMap.put("is_top_title_show", true);
                viewMap.put("is_sort_bar_show", true);
                viewMap.put("is_bottom_bar_show", false);
                mSortBulider.setView(viewMap);
                getData();
            }
        }
        // Runs after the first request is started, so the search field gets its hint, colours and
        // action listener.
        setEvent();
    }

    @Override
    public void initTitleLayout() {
        // The title flags are adjusted and the title rebuilt before the parent's setup runs on the
        // new layout.
        TitleConfig config = mTitleLayout.getTitleConfig();
        config.removeFlag(1048576);
        config.removeFlag(32768);
        config.removeFlag(8388608);
        config.removeFlag(524288);
        config.addFlag(4194304);
        mTitleLayout.assembleTitle();
        super.initTitleLayout();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the soft keyboard from staying open while the screen is in the background.
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public String getStatisticPageID() {
        // Null if the intent had no couponId.
        return mCouponId;
    }

    @Override
    public void onListViewScroll(int scrollY, int deltaY) {

    }

    @Override
    public String getStatisticPageType() {
        return "couponGoodsPage";
    }

    /**
     * Copies paging, address and style state from the response into inherited fields, then fills
     * the adapter. Page 1 replaces the list; later pages append to it.
     */
    public void refreshGoodsList(SearchResult result) {
        mHasMore = result.getHasMore() == 1;
        mTotalGoodsNum = result.getTotal();
        mCurrentPage = result.getPageNo();
        mSrId = result.getSrId();
        mShowActivityImage = result.getShouldUsePromotionLogo() != 0;
        mAddress = result.getAddressInfo();
        mDefaultAddressId = result.getAddressId();
        mShowNewStyle = result.app4130ListStyleSwitch;
        // Sort tabs, filters, banners and list style are taken from the response only on a new
        // search. Paging responses reuse the saved sort tab and header height.
        if (mIsSearch) {
            resetHeight();
            if (result.getSearchSortTab() != null && !CollectionUtils.isEmpty(result.getSearchSortTab().getSearchSortTabItems())) {
                // If the first tab's type is 0, that becomes the sort type. Otherwise the second
                // tab's type is used when there is one, for example tabs [3, 7] give 7.
                if (result.getSearchSortTab().getSearchSortTabItems().get(0).getSortTabItemType() == 0) {
                    mSortType = result.getSearchSortTab().getSearchSortTabItems().get(0).getSortTabItemType();
                } else {
                    if (result.getSearchSortTab().getSearchSortTabItems().size() > 1) {
                        mSortType = result.getSearchSortTab().getSearchSortTabItems().get(1).getSortTabItemType();
                    }
                }
            }
            mFilterList = result.getFilterList();
            mQuanotoSearchServiceFilterModel = result.getQuanotoServiceSearch();
            showShortCutProperty(result.getShortCutFilterNodes());
            {
                showActivity(result.activityBannerVo);
            }
            showPopShop(result.getGoodsPopShopView());
            showBrandsView(result.getBrandBannerView());
            // With goodsStyleSwitch 1 the size is 1100 when app4130ListStyleSwitch is set and 1000
            // otherwise; any other switch value gives 2000.
            int styleFrom = result.getGoodsStyleSwitch() == 1 ? (result.app4130ListStyleSwitch ? 1100 : 1000) : 2000;
            SearchDxConfig.Companion.setMaxSize(styleFrom);

            boolean isSingleLine = result.getGoodsStyleSwitch() == 1;
            // The layout is only rebuilt when the single-line setting actually changes.
            if (mIsSingleLine != isSingleLine) {
                changeStyle();
            }
            mSearchSortTab = result.getSearchSortTab();
        } else {
            result.setSearchSortTab(mSearchSortTab);
            mNestedSL.setHeaderRetainHeight(mPreHeaderRetainHeight);
        }
        mFastFilterBrandMaxSize = result.getFastFilterBrandMaxNum();
        mDistrictCode = result.getDistrictCode();

        // Read before the list update; getData increments mCurrentPage only after this method
        // returns.
        boolean isFirst = mCurrentPage == 1;

        if (!CollectionUtils.isEmpty(result.typeList)) {
            // On later pages typeList is kept and added to. On page 1 it is created if needed and
            // cleared, so the new results replace the old ones.
            if (mCurrentPage > 1) {
                if (mOneAdapter.items == null) {
                    mOneAdapter.setItems(new ArrayList<>());
                }
            } else {
                if (typeList == null) {
                    typeList = new ArrayList<>();
                }
                typeList.clear();
            }
            typeList.addAll(result.typeList);
            mOneAdapter.setItems(typeList);
            mOneAdapter.notifyDataChanged();
            setSortType(result.getSearchSortTab());
        } else {
            setSortType(result.getSearchSortTab());
            // An empty response only shows the no-result view on the first page; an empty later
            // page leaves the list as it is.
            if (isFirst) {
                showNoResult(null);
            }
        }

        mStoreCount = result.getStoreCount();
        mNoStoreCount = result.getNoStoreCount();
    }

    @Override
    public void getData() {
        removeSimilarLayout();
        KeyboardUtils.hideKeyboard(this);
        mNoResultView.setVisibility(View.GONE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The full-screen loader is shown only for the first page; later pages rely on the
        // adapter's load-more footer.
        if (mCurrentPage == 1) {
            mLoadingView.setLoadingTransLate();
            mLoadingView.setVisibility(View.VISIBLE);
        }
        Map<String, String> param = new HashMap<>();
        param.put("search", getSearchParams(mFilterInfoList, mIsActivity, mIsSelf, mIsStock, false, mIsTaxFree, mIsFactory, mIsBlackCard, mIsGeneral));
        param.put("pageNo", String.valueOf(mCurrentPage));
        param.put("couponId", mCouponId);
        param.put("schemeId", mSchemeId);
        SearchApi.requestSearch(mSortBulider.getUrl(), param, new CallbackHolder.Callback2<SearchResult>() {
            @Override
            public void onSuccess(SearchResult result) {
                // Responses that arrive after the activity is gone are dropped.
                if (!activityIsAlive()) {
                    return;
                }
                if (result == null) {
                    mOneAdapter.hideLoadMore();
                    mLoadingView.setVisibility(View.GONE);
                    return;
                }
                mOneAdapter.hideLoadMore();
                mLoadingView.setVisibility(View.GONE);
                // A keyword search with no goods shows the keyword message and returns before the
                // page counter moves, so the next request asks for the same page.
                if (StringUtils.isNotEmpty(mSearchKey) && CollectionUtils.isEmpty(result.typeList)) {
                    showNoSearchResult();
                    return;
                }
                mRecommendType = result.getRecommendType();
                mIsFirst = false;
                mIsLoadingData = false;
                mTotalGoodsNum = 0;
                refreshGoodsList(result);
                // Falls back to 10 when the server gives no positive page size. Total pages round
                // up: 25 goods at 10 per page give 3 pages, and 20 give 2.
                int pageSize = result.getPageSize() > 0 ? result.getPageSize() : 10;
                mPageSize = pageSize;
                if (mTotalGoodsNum % pageSize != 0) {
                    mTotalPageNum = (mTotalGoodsNum / pageSize) + 1;
                } else {
                    mTotalPageNum = (mTotalGoodsNum / pageSize);
                }
                showHeader();
                // Advanced only after the list is filled, so the next call asks for the following
                // page.
                mCurrentPage++;
                initialDrawerLayout();
                CouponGoodsActivity.this.updateHeader(mSortBulider, result.getCouponUsageTips());
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if (!activityIsAlive()) {
                    return;
                }
                mOneAdapter.hideLoadMore();
                mIsLoadingData = false;
                // On the first load, codes above 0 or below -90000 show the network error view
                // with a retry that calls getData again. Any other failure only hides the loader
                // and shows the message in a toast.
                if (mIsFirst && (errCode > 0 || errCode < -90000)) {
                    mLoadingView.noNetworkShow();
                    showSortView(View.GONE);
                    mLoadingView.setOnNetWrongRefreshListener(
                            new LoadingView.NetWrongRefreshListener() {
                                @Override
                                public void onReloading() {
                                    getData();
                                }
                            }
                    );
                } else {
                    mLoadingView.setVisibility(View.GONE);
                    ToastUtils.show(errMsg);
                }
            }
        });
    }

    /**
     * Inserts the key into the resource's format string, highlights it in colour, shows the
     * no-result view and keeps the filter drawer locked.
     */
    public void showNoSearchResult() {
        String content = getResources().getString(R.string.permiss_title);
        content = String.format(content, mSearchKey);
        mNoResultText.setText(StringUtils.highlightKeyword(content, mSearchKey, ContextCompat.getColor(this, R.color.factory_banner_group_bg)));
        mNoResultView.setVisibility(View.VISIBLE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * The header is visible only while the adapter has items. The text is tip 0, then a red middle
     * part, then tip 2, where the middle is descStr when given and tip 1 otherwise; for example
     * descStr "X" gives tip 0 + red "X " + tip 2. The builder's tips need at least three entries.
     */
    public void updateHeader(final SortFilterBuilder builder, String descStr) {
        if (!CollectionUtils.isEmpty(mOneAdapter.items)) {
            mHeaderView.setVisibility(View.VISIBLE);
            if (!ObjectUtils.isNull(builder)) {
                String[] topTips = builder.getTopTip();
                Spanned s = null;
                if (ObjectUtils.isNotNull(descStr)) {
                    s = Html.fromHtml(topTips[0] + "<font color=\"#FF0000\">" + descStr + " </font>" + topTips[2]);
                } else if (ObjectUtils.isNotNull(topTips[1])) {
                    s = Html.fromHtml(topTips[0] + "<font color=\"#FF0000\">" + topTips[1] + " </font>" + topTips[2]);
                } else {
                    // Neither a usage description nor a builder tip is available, so the header is
                    // hidden.
                    mHeaderView.setVisibility(View.GONE);
                }
                mHeaderView.setText(s);
            }
        } else {
            mHeaderView.setVisibility(View.GONE);
        }
    }
}
