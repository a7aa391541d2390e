/*
 * Runs the keyword search results screen: it takes a query from an intent or from clicks on
 * recommended words, builds a JSON search request, sends it through SearchManager.searchGoods and
 * fills the list or grid adapter with the answer. handleIntent and searchKeyWord reset the query,
 * sort, filter and referral state and then call loadPage. The success callback clears the referral
 * fields and stores the paging offsets that buildSearchParams sends with the next page. It also
 * shows a spelling-correction or notice header whose clickable spans lead back to recommendClick.
 * A one-time tour guide is laid over a result row, guarded by tourGuideShown and GuideManager's
 * "tour_guide_search" flag.
 */
package com.quanoto.spring.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanoto.R;
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.base.ui.tourguideview.Overlay;
import com.quanoto.base.util.ActivityUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.manager.GuideManager;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.service.SearchManager;
import com.quanoto.modules.search.RecommendClickableSpan;
import com.quanoto.modules.search.SearchType;
import com.quanoto.modules.search.key.SearchHistoryHelper;
import com.quanoto.spring.model.advertise.FloatAdvertise;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.spring.model.search.ActivityRecommend;
import com.quanoto.spring.model.search.KeyRecommend;
import com.quanoto.spring.model.search.SearchResult;
import com.quanoto.spring.statistics.BaseDotBuilder;
import com.quanoto.spring.ui.home.widget.FloatAdvertiseView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The brand, keyword and header-span click callbacks implemented here all end in searchKeyWord, so
 * every kind of click starts a fresh search with reset sort, filters and paging state.
 */
public class SearchActivity extends SearchCategoryActivity implements SearchRecommendView.OnKeyClickCallback,
        RecommendClickableSpan.RecommendClickListener {
    /**
     * Builds the header line for a corrected query. With a recommendQuery it formats
     * search_correct around query and appends recommendQuery in quotes. Without one it shows only
     * query after the search_recommend text. An empty query gives null.
     */
    private SpannableString buildSuggestionText(String query, String recommendQuery) {
        if (StringUtils.isEmpty(query)) {
            return null;
        }
        SpannableString ss = null;
        try {
            if (StringUtils.isNotEmpty(recommendQuery)) {
                String msg = String.format(getString(R.string.search_correct), query) + " \"" + recommendQuery + "\"";
                // Both offsets are the first match inside msg, so each span covers the earliest
                // place its word appears in the whole message.
                int queryStart = msg.indexOf(query);
                int recommendStart = msg.indexOf(recommendQuery);
                ss = new SpannableString(msg);
                // The query span gets an empty word and no listener, while the span on
                // recommendQuery passes this, so a click on it reaches recommendClick with
                // recommendQuery.
                ss.setSpan(new RecommendClickableSpan(getApplicationContext(), "#e31436", "", null), queryStart, queryStart + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new RecommendClickableSpan(getApplicationContext(), "#ea6c20", recommendQuery, this), recommendStart, recommendStart + recommendQuery.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                String msg = getString(R.string.search_recommend) + " \"" + query + "\"";
                int queryStart = msg.indexOf(query);
                ss = new SpannableString(msg);
                // Here the query itself is the clickable word, so tapping it searches the query
                // again through recommendClick.
                ss.setSpan(new RecommendClickableSpan(getApplicationContext(), "#e31436", query, this), queryStart, queryStart + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            // If a word is not found, indexOf gives -1 and setSpan throws. The exception is
            // printed, and ss is returned as far as it was built: null if the throw came before
            // its creation, or a string with fewer spans.
            e.printStackTrace();
        }
        return ss;
    }

    /**
     * Shows the search tour guide over one result row. It waits 100 ms, resets the adapter and
     * scrolls the row into place, then waits 500 ms more for layout before looking for the tour
     * view. When top is true the tip is placed with Gravity.BOTTOM, so a row in the upper half
     * gets its tip below it.
     */
    private void showTourGuide(View view, boolean top) {
        if (tourGuideShown == false && view != null) {
            try {
                if (view instanceof SearchItemView) {
                    SearchItemView listItem = (SearchItemView) view;
                    final View guideView = listItem.guideView != null &&
                            !GuideManager.isGuideShown("tour_guide_search") ?
                            listItem.guideView : null;
                    // The row's tag must hold its Integer position. Any other tag throws, and the
                    // outer catch ends the attempt before anything is posted.
                    final int position = (Integer) view.getTag();
                    if (guideView != null) {
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again inside the runnable because scrollToTop may call
                                // this for several children and post several runnables. Only the
                                // first one to run sets the flag and shows a guide.
                                if (tourGuideShown == false) {
                                    tourGuideShown = true;
                                    // Resetting the adapter and selecting the row puts it at the
                                    // top. Header views come before adapter rows, so they are
                                    // added to the position: with 2 headers and tag 3, row 5 is
                                    // selected.
                                    listView.setAdapter(listAdapter);
                                    listView.setSelection(listView.getHeaderViewsCount() + position);
                                    // The second delay gives the list time to lay out its children
                                    // after setSelection, before getChildAt is read.
                                    uiHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                int count = listView.getChildCount();
                                                for (int i = 0; i < count; i++) {
                                                    // Each child is cast to SearchItemView; a child of
                                                    // another type throws, and the catch below ends the
                                                    // search for a tour view.
                                                    SearchItemView item = (SearchItemView) listView.getChildAt(i);
                                                    if (item != null && item.getTourView() != null) {
                                                        View temp = item.getTourView();
                                                        if (temp != null) {
                                                            try {
                                                                // leftGuide picks the arrow drawable that points
                                                                // left; other rows get the upward arrow.
                                                                int resId = item.leftGuide ? R.drawable.new_guide_left : R.drawable.new_up_guide;
                                                                int gravity = top ? Gravity.BOTTOM : Gravity.TOP;
                                                                GuideManager.showGuide(temp, (Activity) item.context, item.context.getString(R.string.search_tour_guide), gravity, resId, "tour_guide_search", Overlay.Style.Rectangle, null);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        // Stops after the first row that has a tour view,
                                                        // whether or not showGuide succeeded, so one run
                                                        // shows at most one guide.
                                                        break;
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, 500);
                                }
                            }
                        }, 100);
                    }
                } else if (view instanceof SearchCardView) {
                    // Card rows need no guideView of their own; only the GuideManager flag
                    // decides, and the grid adapter is reset instead of the list adapter.
                    if (!GuideManager.isGuideShown("tour_guide_search")) {
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                final int position = (Integer) view.getTag();
                                if (tourGuideShown == false) {
                                    tourGuideShown = true;
                                    listView.setAdapter(gridAdapter);
                                    listView.setSelection(listView.getHeaderViewsCount() + position);
                                    uiHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Falls back to the card view passed in when
                                            // gridAdapter has not recorded a tourView.
                                            View temp = gridAdapter.tourView != null ? gridAdapter.tourView : view;
                                            int gravity = top ? Gravity.BOTTOM : Gravity.TOP;
                                            GuideManager.showGuide(temp, SearchActivity.this, getString(R.string.search_tour_guide), gravity, R.drawable.new_up_guide, "tour_guide_search", Overlay.Style.Rectangle, null);
                                        }
                                    }, 500);
                                }
                            }
                        }, 100);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks which visible rows are offered the tour guide, and does not itself scroll. When
     * visibleEnd equals itemCount (the last row is in view), every child is tried: the upper half
     * with top=true, the rest with false. With 6 children, indexes 0–2 get true and 3–5 get false.
     * Otherwise only the first child is tried, with top=true.
     */
    private void scrollToTop() {
        if (tourGuideShown == false) {
            if (visibleEnd == itemCount) {
                int count = listView.getChildCount();
                for (int i = 0; i < count; i++) {
                    if (i < count / 2) {
                        showTourGuide(listView.getChildAt(i), true);
                    } else {
                        showTourGuide(listView.getChildAt(i), false);
                    }
                }
            } else {
                showTourGuide(listView.getChildAt(0), true);
            }
        }
    }

    /**
     * True when the image filter, the self-sales filter or any selected filter is active. Callers
     * use it to hide the header text and to keep the filter bar visible on an empty result.
     */
    private boolean updateFilterText() {
        if (imageFilterOn || selfFilterOn ||
                (selectedFilters != null && selectedFilters.size() > 0)) {
            return true;
        }
        return false;
    }

    /**
     * The query the user typed or clicked. searchKeyHint stands in whenever this is empty, both in
     * requests and in statistics IDs.
     */
    private String searchKey;
    private String searchKeyHint;

    /**
     * Adapter row count plus header and footer views after the last response, compared with
     * visibleEnd in scrollToTop.
     */
    private int itemCount;

    /**
     * Search type returned by the server and echoed in the next request. It is cleared whenever
     * the query changes.
     */
    private String searchType;

    /**
     * Referral data for the next request only: the success callback clears all of it, so it is
     * sent with exactly one response.
     */
    private String searchRefer;
    /**
     * Position of the clicked suggestion, one-based. 0 means no position, and a positive value is
     * sent minus one.
     */
    private int referPos;
    private String oriQuery;
    private String recommendKeyWord;

    private boolean secondKeyWordRefer;//是否从二级推荐词进入
    private String firstKeyWord;//一级推荐词
    private String secondKeyWord;//二级推荐词
    private int referFirstPos;//一级推荐词位置
    private int referSecondPos;//二级推荐词位置

    /**
     * The query the user had before the server replaced searchKey with its recommended query. It
     * is offered first when the search box reopens the key page.
     */
    private String previousQuery;

    /**
     * Asks the server for spelling correction. It is true by default, false for a search started
     * from a clicked word, and set back to true after every response.
     */
    private boolean spellCheck;

    /**
     * Set once the first guide runnable runs, so at most one tour guide is started per activity
     * instance.
     */
    private boolean tourGuideShown;

    private FloatAdvertiseView floatAdvertiseView;

    /**
     * Serializes the search request as JSON. With firstTIme the paging counters are zeros and no
     * sort is sent; otherwise the offsets from the previous response continue the paging. Any JSON
     * exception leaves the result null.
     */
    @Override
    public final String buildSearchParams(List<FilterInfo> selectedFilters, boolean activityFilterOn, boolean selfFilterOn, boolean firstTIme) {
        String result = null;
        try {
            JSONObject json = new JSONObject();
            // The hint is used when no key is set. If the key is empty and the hint is null, no
            // key is sent.
            String keyText = StringUtils.isNotEmpty(searchKey) ? searchKey : searchKeyHint;
            json.put("key", keyText != null ? keyText.trim() : null);
            json.put("isActivity", activityFilterOn);
            json.put("isSelfSales", selfFilterOn);
            json.put("spellCheck", spellCheck);
            if (StringUtils.isNotEmpty(searchType)) {
                json.put("searchType", searchType);
            }

            if (!firstTIme) {
                // storeCount and noStoreCount come from the previous response (pageNo and
                // itemOffset), and isSearch is 1 while a fresh search is refreshing.
                json.put("storeCount", pageNo);
                json.put("noStoreCount", itemOffset);
                json.put("isSearch", refreshing ? 1 : 0);
                // The recommendation offset is only sent after the first page, since it comes from
                // an earlier response.
                if (pageNum != 1) {
                    json.put("recommendNumberOffset", filterStep);
                }
            } else {
                json.put("storeCount", 0);
                json.put("noStoreCount", 0);
                json.put("isSearch", 0);
                json.put("recommendNumberOffset", 0);
            }

            if (StringUtils.isNotEmpty(searchRefer)) {
                JSONObject referJson = new JSONObject();
                referJson.put("searchRefer", searchRefer);

                if (referPos > 0) {
                    // The stored position is one-based: referPos 3 is sent as 2.
                    referJson.put("referPos", referPos - 1);
                }

                if (StringUtils.isNotEmpty(oriQuery)) {
                    referJson.put("oriQuery", oriQuery);
                }

                if (StringUtils.isNotEmpty(recommendKeyWord)) {
                    referJson.put("recommendKeyWord", recommendKeyWord);
                }

                // The four second-level suggestion fields are sent only when the search came from
                // a "secondKeyWordSuggestion" referral.
                if (secondKeyWordRefer) {
                    referJson.put("referFirstPos", referFirstPos);
                    referJson.put("referSecondPos", referSecondPos);
                    referJson.put("firstKeyWord", firstKeyWord);
                    referJson.put("secondKeyWord", secondKeyWord);
                }

                json.put("searchRefer", referJson);
            }

            // Sort is omitted while sortType is -1, which handleIntent and searchKeyWord set for
            // every new query.
            if (!firstTIme && sortType != -1) {
                JSONObject sortJson = new JSONObject();
                sortJson.put("isDesc", sortOrder);
                sortJson.put("type", sortType);

                json.put("sortType", sortJson);
            }

            JSONArray jsonArray = new JSONArray();

            if (selectedFilters != null && selectedFilters.size() > 0) {
                for (int i = 0; i < selectedFilters.size(); i++) {
                    JSONObject filterJsonObject = new JSONObject();
                    FilterInfo selectedFilter = selectedFilters.get(i);
                    // Filter type 2 carries price ranges instead of field ids.
                    if (selectedFilter.filterType == 2) {
                        filterJsonObject.put("priceRanges", selectedFilter.getPriceRanges());
                        filterJsonObject.put("type", selectedFilter.filterType);
                    } else {
                        if (selectedFilter.fieldList != null && selectedFilter.fieldList.size() > 0) {
                            filterJsonObject.put("type", selectedFilter.filterType);
                            JSONArray array = new JSONArray();
                            for (int j = 0; j < selectedFilter.fieldList.size(); j++) {
                                array.put(selectedFilter.fieldList.get(j).getId());
                            }
                            filterJsonObject.put("id", array);
                        } else {
                            // A non-price filter with no chosen fields is skipped, so it adds no
                            // entry to the list.
                            continue;
                        }
                    }
                    jsonArray.put(filterJsonObject);
                }
            }

            // filterTypeList is always present, as an empty array when nothing is selected.
            json.put("filterTypeList", jsonArray);
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public final String getNextPageId() {
        // The current query, or the hint when no query is set. It is used as the page ID in click
        // statistics.
        return StringUtils.isNotEmpty(searchKey) ? searchKey : searchKeyHint;
    }

    @Override
    protected final int getPageType() {
        return 1;
    }

    @Override
    public final String getPageName() {
        return "searchPage";
    }

    @Override
    protected final void initViews() {
        super.initViews();
        floatAdvertiseView = (FloatAdvertiseView) findViewById(R.id.right_bottom_advertise);
    }

    @Override
    protected final void onFirstVisibleChanged(int firstVisibleItem) {
        scrollToTop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is the key page started from the search box. A confirmed result
        // restarts the search from its returned intent.
        if (resultCode == RESULT_OK && requestCode == 100) {
            headerTextView.setVisibility(View.GONE);
            try {
                if (sortContainer.getChildCount() > 0) {
                    for (int i = 0; i < sortContainer.getChildCount(); i++) {
                        View tab = sortContainer.getChildAt(i);
                        ((TextView) tab.findViewById(R.id.sort_item_name)).setTextColor(getResources().getColor(R.color.text_color_gray));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            listView.setSelection(0);
            // The fresh-search flags are set before handleIntent, so loadPage sends them with the
            // new query.
            refreshing = true;
            filterStep = 0;
            searchType = null;
            handleIntent(data);
        }
    }

    @Override
    protected final void handleIntent(Intent intent) {
        // The category title and icon are hidden and the search box is shown, so this screen
        // always works from a text query.
        categoryIcon.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);

        searchEdit.setVisibility(View.VISIBLE);
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchActivity.this, SearchKeyActivity.class);
                // The box is prefilled first with the user's query from before any server
                // replacement, then with the current query, then with the hint.
                if (StringUtils.isNotEmpty(previousQuery)) {
                    intent.putExtra("search_key", previousQuery);
                } else if (StringUtils.isNotEmpty(searchKey)) {
                    intent.putExtra("search_key", searchKey);
                } else if (StringUtils.isNotEmpty(searchKeyHint)) {
                    intent.putExtra("search_key", searchKeyHint);
                }

                if (filterWindow != null && filterWindow.isShowing()) {
                    filterWindow.dismiss();
                }
                // The caller's "form" value is extended with this screen's name. If the current
                // intent has no such extra, Java string concatenation gives "nullSearchActivity".
                intent.putExtra("form", getIntent().getStringExtra("form") + "SearchActivity");
                startActivityForResult(intent, 100);
            }
        });
        refreshing = true;
        spellCheck = true;
        previousQuery = null;
        String key = intent.getStringExtra("search_key");
        String keyHint = intent.getStringExtra("search_key_hint");
        searchRefer = intent.getStringExtra("searchRefer");
        referPos = intent.getIntExtra("referPos", 0);
        oriQuery = intent.getStringExtra("oriQuery");
        // The second-level fields are read only for a "secondKeyWordSuggestion" referral;
        // otherwise they are zeroed so no stale values are sent.
        secondKeyWordRefer = StringUtils.isNotEmpty(searchRefer) && searchRefer.equals("secondKeyWordSuggestion");
        searchType = null;
        if (secondKeyWordRefer) {
            firstKeyWord = intent.getStringExtra("firstKeyWord");
            secondKeyWord = intent.getStringExtra("secondKeyWord");
            referFirstPos = intent.getIntExtra("referFirstPos", 0);
            referSecondPos = intent.getIntExtra("referSecondPos", 0);
        } else {
            firstKeyWord = null;
            secondKeyWord = null;
            referFirstPos = 0;
            referSecondPos = 0;
        }
        sortType = -1;
        sortOrder = -1;
        resetFilters();
        // An explicit key wins over the hint. A hint equal to the plain search label is ignored,
        // and when neither applies the previous key and hint stay as they were.
        if (StringUtils.isNotEmpty(key)) {
            searchKey = key.trim();
            searchEdit.setText(searchKey);
        } else if (StringUtils.isNotEmpty(keyHint) && (!keyHint.equals(getString(R.string.search)))) {
            searchKey = null;
            searchEdit.setText(null);
            searchKeyHint = keyHint.trim();
            searchEdit.setHint(searchKeyHint);
        }

        // The same ID goes to the shared jump statistics, this page's common statistics and both
        // adapters.
        String searchId = StringUtils.isNotEmpty(searchKey) ? searchKey : searchKeyHint;
        BaseDotBuilder.jumpAttributeMap.put("ID", searchId);
        dotBuilder.commAttributeMap.put("ID", searchId);
        listAdapter.setSearchKey(searchId);
        gridAdapter.setSearchKey(searchId);
        loadPage();
    }

    @Override
    public final void onBrandClick(String brandId) {
        // referPos 0 means no position is sent for a brand click.
        searchRefer = "brandRecommend";//品牌推荐
        referPos = 0;

        dotBuilder.attributeMap.put("actionType", "\u70b9\u51fb");
        dotBuilder.attributeMap.put("zone", "\u63a8\u8350\u8bcd");
        dotBuilder.attributeMap.put("nextId", brandId);
        dotBuilder.attributeMap.put("ID", getNextPageId());
        // content carries the srId of the last response, stored in keyword by the success
        // callback.
        dotBuilder.attributeMap.put("content", keyword);
        dotBuilder.clickDot("searchPage");
        searchKeyWord(brandId);
    }

    @Override
    public final void onKeyWordClick(String keyWord, int referPos) {
        // The given position is stored as it is and sent minus one when positive.
        searchRefer = "searchKeyWordRecommend";//推荐词关键词推荐
        this.referPos = referPos;
        // oriQuery is taken before searchKeyWord replaces searchKey, falling back to the hint. The
        // new query joins both with a space: "shoes" and "red" give "shoes red".
        String query = getNextPageId();
        this.oriQuery = query;
        this.recommendKeyWord = keyWord;
        searchKeyWord(StringUtils.isNotEmpty(query) ? query + " " + keyWord : keyWord);
    }

    /** A keyword span of the header line: searches its word. */
    @Override
    public final void recommendClick(String keyWord) {
        searchKeyWord(keyWord);
    }

    @Override
    public final void searchKeyWord(String searchKey) {
        // An empty keyword is ignored. Otherwise the state is reset as handleIntent does, but with
        // spellCheck false, so the server does not correct a word the user picked.
        if (StringUtils.isNotEmpty(searchKey)) {
            this.searchKey = searchKey;
            previousQuery = null;
            searchType = null;
            searchEdit.setText(searchKey);
            resetFilters();
            sortType = -1;
            sortOrder = -1;
            spellCheck = false;
            refreshing = true;
            headerTextView.setVisibility(View.GONE);
            // Each such search is saved to the history as a common search before the request is
            // sent.
            SearchHistoryHelper.saveHistory(this.searchKey, SearchType.COMMON_SEARCH);
            loadPage();
            Map statsMap = new HashMap();
            if (!statsMap.containsKey("\u76ee\u6807\u4f4d\u7f6e")) {
                statsMap.put("\u76ee\u6807\u63a8\u8350\u8bcd", searchKey);
            }
        }
    }

    @Override
    public final void loadPage() {
        hideKeyboard();
        noResultView.setVisibility(View.GONE);
        noResultRecommend.setVisibility(View.GONE);
        // Only the first page clears the list and shows the full loading view; later pages load
        // through the list footer.
        if (pageNum == 1) {
            listView.reset();
            loadingView.setVisibility(View.VISIBLE);
            syncLoadingMargin();
        }
        // firstTime is false here, so buildSearchParams sends the stored paging counters and any
        // chosen sort.
        boolean firstTime = false;
        Map<String, String> params = new HashMap<>();
        params.put("search", buildSearchParams(selectedFilters, imageFilterOn, selfFilterOn, firstTime));
        params.put("pageNo", String.valueOf(pageNum));
        // The page size of 20 matches the divisor used for pageCount in the success callback.
        params.put("pageSize", "20");
        // Referral fields are sent both inside the search JSON and as separate request parameters.
        if (StringUtils.isNotEmpty(searchRefer)) {
            params.put("searchRefer", searchRefer);
        }
        if (referPos > 0) {
            params.put("referPos", String.valueOf(referPos - 1));
        }
        if (StringUtils.isNotEmpty(oriQuery)) {
            params.put("oriQuery", oriQuery);
        }
        if (StringUtils.isNotEmpty(recommendKeyWord)) {
            params.put("recommendKeyWord", recommendKeyWord);
        }
        if (secondKeyWordRefer) {
            params.put("referFirstPos", String.valueOf(referFirstPos));
            params.put("referSecondPos", String.valueOf(referSecondPos));
            params.put("firstKeyWord", firstKeyWord);
            params.put("secondKeyWord", secondKeyWord);
        }
        ResponseCallbacks.ResultListener listener = new ResponseCallbacks.ResultListener() {
            @Override
            public void onFail(int type, String message) {
                // Callbacks that arrive after the activity has ended change nothing.
                if (!ActivityUtils.isActivityAlive(SearchActivity.this)) {
                    return;
                }
                listView.finishLoad(false);
                spellCheck = true;
                footLoading = false;
                // Before the first success, a failure whose type is positive or below -90000
                // empties the lists and shows the full-screen retry view. The retry calls loadPage
                // again with the same state.
                if (initialized && ((type > 0) || (type < -90000))) {
                    if (twoColumn) {
                        gridAdapter.replaceGoodsList((List) null);
                    } else {
                        listAdapter.replaceGoodsList((List) null);
                    }
                    loadingView.showLoading();
                    setFilterContainerVisible(View.GONE);
                    loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
                        @Override
                        public void onRetry() {
                            loadPage();
                        }
                    });
                    listView.setCanScroll(false);
                } else {
                    // Any other failure only hides loading and shows the message. Scrolling is
                    // blocked only when no goods are loaded.
                    loadingView.setVisibility(View.GONE);
                    ToastUtils.show(message);

                    if (twoColumn) {
                        if (gridAdapter.getGoodsList() == null || gridAdapter.getGoodsList().size() == 0) {
                            listView.setCanScroll(false);
                        }
                    } else {
                        if (listAdapter.getGoodsList() == null || listAdapter.getGoodsList().size() == 0) {
                            listView.setCanScroll(false);
                        }
                    }
                }
            }

            @Override
            public void onSuccess(Object data) {
                SearchResult resultDto = (SearchResult) data;
                if (!ActivityUtils.isActivityAlive(SearchActivity.this)) {
                    return;
                }
                loadingView.setVisibility(View.GONE);

                // The floating advert comes from a JSON string kept in preferences; with no string
                // saved the view is hidden.
                String floatStr = PreferenceUtils.getString("float_new_guide", null);
                if (TextUtils.isEmpty(floatStr)) {
                    floatAdvertiseView.setVisibility(View.GONE);
                } else {
                    FloatAdvertise floatAdvertise = JSON.parseObject(floatStr, FloatAdvertise.class);
                    if (floatAdvertise != null) {
                        floatAdvertiseView.setVisibility(View.VISIBLE);
                        floatAdvertiseView.setFloatAdvertise(floatAdvertise);
                    }
                }

                // After one success, initialized is false, so later failures take the toast branch
                // instead of the full-screen retry.
                initialized = false;
                listView.setCanScroll(true);
                spellCheck = true;
                footLoading = false;
                // Referral data is cleared here so it goes out only with the request that carried
                // it.
                searchRefer = null;
                referSecondPos = 0;
                secondKeyWord = null;
                firstKeyWord = null;
                referFirstPos = 0;
                referPos = 0;
                oriQuery = null;
                secondKeyWordRefer = false;
                recommendKeyWord = null;
                filterStep = 0;
                filterMode = 0;
                if (resultDto != null) {
                    int start = 0;
                    // endReached holds whether the server's hasMore is 1, and finishLoad gets its
                    // negation below.
                    endReached = resultDto.getHasMore() == 1;
                    searchType = resultDto.getSearchType();
                    // pageNum is taken from the server and incremented after this callback, so the
                    // next request asks for the following page.
                    pageNum = resultDto.getPageNo();
                    filterStep = resultDto.getRecommendNumberOffset();
                    // filterMode holds the server's total count and is used for pageCount further
                    // down.
                    filterMode = resultDto.getTotal();
                    String searchId = StringUtils.isNotEmpty(searchKey) ? searchKey : searchKeyHint;
                    keyword = resultDto.getSrId();
                    promotionEnabled = resultDto.getShouldUsePromotionLogo() != 0;
                    // Header, filters, quick filters, shop view and column style are replaced only
                    // for a fresh search, not when a further page arrives.
                    if (refreshing) {
                        resetHeader();
                        searchFilters = resultDto.getFilterList();
                        showConditions(resultDto.getFastFilterList());
                        showPopShop(resultDto.getGoodsPopShopView());
                        // The layout is switched to match the server's style flag, where 1 means
                        // two columns.
                        if (twoColumn != (resultDto.getGoodsStyleSwitch() == 1)) {
                            toggleColumn();
                        }
                    }
                    listAdapter.setDotParams("searchPage", searchId, keyword);
                    gridAdapter.setDotParams("searchPage", searchId, keyword);
                    if ((resultDto.getGoodsList() != null && resultDto.getGoodsList().size() > 0) || resultDto.isNeedRecommend()) {
                        List<ListSingleGoods> goodsList;
                        List activityList;
                        List keyList;
                        if (twoColumn) {
                            goodsList = gridAdapter.getGoodsList();
                            activityList = gridAdapter.getActivityRecommendList();
                            keyList = gridAdapter.getKeyRecommendList();
                        } else {
                            goodsList = listAdapter.getGoodsList();
                            activityList = listAdapter.getActivityRecommendList();
                            keyList = listAdapter.getKeyRecommendList();
                        }
                        // For a later page, recommendation positions in the response count from
                        // the start of that page. They are shifted by the goods already loaded
                        // before the new goods are appended: with 20 goods shown, a position of 3
                        // becomes 23.
                        if (pageNum > 1 && goodsList != null) {
                            List<ActivityRecommend> activityRecommends = resultDto.getActivityRecommendList();
                            if (activityRecommends != null) {
                                for (ActivityRecommend recommend : activityRecommends) {
                                    recommend.setPosition(recommend.getPosition() + goodsList.size());
                                }
                                activityList.addAll(activityRecommends);
                            }

                            List<KeyRecommend> keyRecommends = resultDto.getKeyRecommendList();
                            if (keyRecommends != null) {
                                for (KeyRecommend recommend : keyRecommends) {
                                    recommend.setPosition(recommend.getPosition() + goodsList.size());
                                }
                                keyList.addAll(keyRecommends);
                            }

                            if (resultDto.getGoodsList() != null) {
                                goodsList.addAll(resultDto.getGoodsList());
                            }
                            listView.finishLoad(!endReached);
                        } else {
                            // The first page replaces all three lists with the response's lists.
                            goodsList = resultDto.getGoodsList();
                            activityList = resultDto.getActivityRecommendList();
                            keyList = resultDto.getKeyRecommendList();

                            if (!endReached) {
                                listView.finishLoad(true);
                            } else {
                                listView.finishLoad(false);
                            }
                        }
                        showSortTypes(resultDto.getSortTypeList());

                        // Result type 1 is a spelling correction. Unless a filter is active, the
                        // box shows the server's query, the header links to the recommended query,
                        // and searchKey becomes the recommended query.
                        if (resultDto.getResultType() == 1) {
                            String recommended = resultDto.getRecQuery();
                            String suggest = resultDto.getQuery();
                            if (updateFilterText()) {
                                headerTextView.setVisibility(View.GONE);
                            } else if (StringUtils.isNotEmpty(recommended)) {
                                searchEdit.setText(suggest);
                                headerTextView.setMovementMethod(LinkMovementMethod.getInstance());
                                headerTextView.setText(buildSuggestionText(recommended, suggest));
                                headerTextView.setVisibility(View.VISIBLE);
                                searchKey = recommended;
                                previousQuery = null;
                                searchType = null;
                            }
                        } else {
                            if (resultDto.getSimilarKeyWordList() == null) {
                                if (updateFilterText()) {
                                    headerTextView.setVisibility(View.GONE);
                                }
                            } else {
                                if (updateFilterText() || resultDto == null) {
                                    headerTextView.setVisibility(View.GONE);
                                } else {
                                    // A non-empty server query moves the typed key into
                                    // previousQuery and makes the recommended query the current
                                    // key.
                                    if (!StringUtils.isEmpty(resultDto.getQuery())) {
                                        previousQuery = searchKey;
                                        searchKey = resultDto.getRecQuery();
                                        searchType = null;

                                        List tips = resultDto.getNoticeNoteList();
                                        List keys = resultDto.getNoticeParaList();
                                        if (tips != null && tips.size() != 0 && keys != null) {
                                            headerTextView.setMovementMethod(LinkMovementMethod.getInstance());
                                            headerTextView.setVisibility(View.VISIBLE);
                                            // The notice text interleaves tips with the keyword
                                            // texts: tips ["A","B"] and keys [k1] give "A"+k1+"B".
                                            String noticeStr = (String) tips.get(0);
                                            for (int i = 1; i < tips.size(); i++) {
                                                if (keys.size() >= i) {
                                                    noticeStr += ((RecommendMeta) keys.get(i - 1)).getText();
                                                }
                                                noticeStr += (String) tips.get(i);
                                            }
                                            // 补齐后续部分
                                            if (keys.size() >= tips.size()) {
                                                // Key texts left after the interleaving are
                                                // appended. With tips ["A","B"] and keys [k1,k2],
                                                // the loop above gives "Ak1B", and this loop starts
                                                // at index 1 and adds k2.
                                                for (int i = tips.size() - 1; i < keys.size(); i++) {
                                                    noticeStr += ((RecommendMeta) keys.get(i)).getText();
                                                }
                                            }
                                            SpannableString ss = new SpannableString(noticeStr);
                                            for (RecommendMeta keyWord : (List<RecommendMeta>) keys) {
                                                if (!StringUtils.isEmpty(keyWord.getText())) {
                                                    // The search starts after the previous span, so a
                                                    // repeated word gets each later occurrence in order.
                                                    // A missing word gives -1, setSpan throws, and the
                                                    // exception is printed.
                                                    start = noticeStr.indexOf(keyWord.getText(), start);
                                                    int length = keyWord.getText().length();
                                                    try {
                                                        ss.setSpan(new RecommendClickableSpan(getApplicationContext(), keyWord.getColor(), keyWord.getText(), SearchActivity.this), start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    start = start + length;
                                                }
                                            }
                                            headerTextView.setText(ss);
                                        } else {
                                            headerTextView.setText("");
                                        }
                                    }
                                }
                            }
                        }

                        // Both adapters get the same recommendation result and lists, so either
                        // layout can show them after a column switch.
                        if (resultDto.isNeedRecommend()) {
                            listAdapter.setRecommendResult(resultDto, SearchActivity.this);
                            gridAdapter.setRecommendResult(resultDto, SearchActivity.this);
                            setFilterContainerVisible(View.GONE);
                        } else {
                            listAdapter.setRecommendResult(null, null);
                            gridAdapter.setRecommendResult(null, null);
                        }
                        listAdapter.setActivityRecommendList(activityList);
                        listAdapter.setKeyRecommendList(keyList);
                        gridAdapter.setActivityRecommendList(activityList);
                        gridAdapter.setKeyRecommendList(keyList);
                        // Only the adapter for the current layout receives the goods; the other
                        // gets resetData.
                        if (twoColumn) {
                            gridAdapter.setGoodsList(goodsList, SearchActivity.this);
                            listAdapter.resetData(SearchActivity.this);
                        } else {
                            listAdapter.setGoodsList(goodsList, SearchActivity.this);
                            gridAdapter.resetData(SearchActivity.this);
                        }

                        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        listView.setLayoutParams(layoutParams);
                        updateBrandLink();
                        // The tour guide is only tried once there are goods to point at.
                        if (goodsList != null && goodsList.size() > 0) {
                            scrollToTop();
                        }
                    } else {
                        updateSortStyle();
                        // With no goods and no recommendation, the first page shows the empty
                        // view. A later page only finishes the footer load.
                        if (pageNum == 1) {
                            showEmptyResult(StringUtils.isNotEmpty(searchKey) ? searchKey : searchKeyHint);
                            setFilterContainerVisible(updateFilterText() ? View.VISIBLE : View.GONE);
                        } else {
                            listView.finishLoad(true);
                            updateBrandLink();
                        }
                    }
                    // These counters go back out as storeCount and noStoreCount in the next
                    // request.
                    pageNo = resultDto.getStoreCount();
                    itemOffset = resultDto.getNoStoreCount();
                } else {
                    // A null result shows the empty view on any page; the filter bar visibility is
                    // only set on the first page.
                    if (pageNum == 1) {
                        setFilterContainerVisible(updateFilterText() ? View.VISIBLE : View.GONE);
                        showEmptyResult(StringUtils.isNotEmpty(searchKey) ? searchKey : searchKeyHint);
                    } else {
                        showEmptyResult(StringUtils.isNotEmpty(searchKey) ? searchKey : searchKeyHint);
                    }
                }

                // The page count is the ceiling of the total over 20: 45 gives 3 and 40 gives 2. A
                // null result leaves filterMode at 0, which gives 0.
                pageCount = (filterMode % 20 == 0) ? (filterMode / 20) : (filterMode / 20 + 1);
                scheduleReset();
                pageNum++;
                if (twoColumn) {
                    itemCount = gridAdapter.getCount();
                } else {
                    itemCount = listAdapter.getCount();
                }

                // The floating advert is hidden whenever the active adapter has no rows.
                if (itemCount <= 0) {
                    floatAdvertiseView.setVisibility(View.GONE);
                } else {
                    floatAdvertiseView.setVisibility(View.VISIBLE);
                }

                // Header and footer views are added so the count matches list positions, which
                // scrollToTop compares with visibleEnd.
                itemCount += listView.getHeaderViewsCount() + listView.getFooterViewsCount();
            }
        };
        SearchManager.searchGoods(params, (ResponseCallbacks.ResultCallback) listener);
    }

}
