/*
 * Shows a paged goods list for one category, reusing the search screen it extends. handleIntent
 * resets sort and filters, reads the category from the launching intent, starts the first loadPage
 * and fetches the hot search key for the search box. loadPage sends the JSON from
 * buildSearchParams, with pageNo and a pageSize of 20, to SearchManager.searchGoods. Its callback
 * appends to or replaces the adapter goods, stores the server's paging values for the next request
 * and advances pageNum. The refreshing flag, the inherited paging fields and the selected filters
 * are shared by these steps, so handleIntent must set categoryId before the first loadPage.
 */
package com.quanoto.spring.ui.search;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.quanoto.framework.ui.LoadingView;
import com.quanoto.base.util.ActivityUtils;
import app.util.ToastUtils;
import com.quanoto.spring.service.SearchManager;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.category.CategoryItem;
import com.quanoto.spring.model.category.CategorySubItem;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.spring.model.search.Field;
import com.quanoto.spring.model.search.SearchHotKey;
import com.quanoto.spring.model.search.SearchResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryDetailActivity extends SearchCategoryActivity {

    /** 分类名称 */
    private String categoryName;
    /** 分类ID */
    private String categoryId;
    /** 父分类的categoryId */
    private String parentCategoryId;
    /**
     * Last hot key returned by SearchManager.getHotKeys; it stays null until that call succeeds,
     * and while it is null the click listener opens a plain search screen instead.
     */
    SearchHotKey hotKey;
    /**
     * Time in milliseconds of the last handled scroll change, used to drop changes that arrive
     * within 50 ms of it.
     */
    private long lastClickTime;
    /**
     * 构造检索参数，子类实现继承此方法
     * 
     * @param filters 选中的过滤条件
     * @param imageFilterOn 是否只看活动商品
     * @param selfFilterOn 是否只看自营商品
     * @param isCount 为true时不带排序条件，商品数量传0
     * @return 检索参数，json字符串
     */
    @Override
    public final String buildSearchParams(List<FilterInfo> filters, boolean imageFilterOn, boolean selfFilterOn, boolean isCount) {
        // Stays null, and is returned as null, if building the JSON throws.
        String params = null;

        try {
            JSONObject json = new JSONObject();
            JSONArray filterTypeList = new JSONArray();

            // The category itself is always the first entry of filterTypeList: type 1, categoryId
            // as its only id, and a nested object carrying categoryId and parentCategoryId.
            JSONObject categoryJson = new JSONObject();
            categoryJson.put("type", 1);
            JSONArray categoryArray = new JSONArray();
            categoryArray.put(categoryId);
            categoryJson.put("id", categoryArray);

            JSONObject category = new JSONObject();
            category.put("categoryId", categoryId);
            category.put("parentCategoryId", parentCategoryId);
            categoryJson.put("category", category);
            filterTypeList.put(categoryJson);

            if (filters != null) {
                if (filters.size() > 0) {
                    int filterCount = filters.size();
                    for (int i = 0; i < filterCount; i++) {
                        JSONObject filterJson = new JSONObject();
                        FilterInfo filterInfo = filters.get(i);
                        // A price filter sends ranges instead of ids; with no fields
                        // getPriceRanges returns null, org.json then leaves priceRanges out, and
                        // only type is sent.
                        if (filterInfo.filterType == FilterInfo.FILTER_TYPE_PRICE) {
                            // 价格区间
                            filterJson.put("priceRanges", filterInfo.getPriceRanges());
                            filterJson.put("type", filterInfo.filterType);
                        } else {
                            // Other filters with no selected fields are skipped entirely rather
                            // than sent with an empty id array.
                            if (filterInfo.fieldList == null || filterInfo.fieldList.size() <= 0) {
                                continue;
                            }
                            filterJson.put("type", filterInfo.filterType);
                            JSONArray fieldArray = new JSONArray();
                            for (int j = 0; j < filterInfo.fieldList.size(); j++) {
                                Field field = filterInfo.fieldList.get(j);
                                fieldArray.put(field.getId());
                            }

                            filterJson.put("id", fieldArray);
                        }
                        filterTypeList.put(filterJson);
                    }
                }
            }

            json.put("filterTypeList", filterTypeList);

            // A count request sends no sort and zero paging values. A page request sends back the
            // values the previous response stored into itemOffset and pageNo, and sets
            // isNavigation to 1 while refreshing.
            if (!isCount) {
                JSONObject sort = new JSONObject();
                sort.put("type", sortType);
                sort.put("isDesc", sortOrder);
                json.put("sortType", sort);

                json.put("noStoreCount", itemOffset);
                json.put("storeCount", pageNo);
                json.put("isNavigation", refreshing ? 1 : 0);
                json.put("source", 1);
            } else {
                json.put("noStoreCount", 0);
                json.put("storeCount", 0);
                json.put("isNavigation", 0);
                json.put("source", 1);
            }

            json.put("isActivity", imageFilterOn);
            json.put("isSelfSales", selfFilterOn);

            params = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

    @Override
    protected final void onFirstVisibleChanged(int firstVisibledPosition) {
        // Changes within 50 ms of the last handled one are ignored: after a change handled at 1000
        // ms, one at 1030 ms is dropped and one at 1060 ms is applied.
        long curTime = System.currentTimeMillis();
        if (curTime - lastClickTime > 50) {
            lastClickTime = curTime;
            // At the top of the list the title and category icon show and the search box hides;
            // once scrolled away it is the reverse, and the visibility checks stop each switch
            // from repeating.
            if (firstVisibledPosition == 0) {
                if (searchEdit.getVisibility() == View.VISIBLE) {
                    searchEdit.setVisibility(View.GONE);
                    categoryIcon.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.VISIBLE);
                }
            } else {
                if (searchEdit.getVisibility() == View.GONE) {
                    searchEdit.setVisibility(View.VISIBLE);
                    categoryIcon.setVisibility(View.GONE);
                    titleView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected final void handleIntent(Intent intent) {
        // Each new intent starts a fresh first page: refreshing is set, sort goes back to type 0
        // with order -1, and filters are cleared before anything loads.
        refreshing = true;
        sortType = 0;
        sortOrder = -1;
        resetFilters();
        if (intent != null) {
            CategoryItem categoryItem = (CategoryItem) intent.getSerializableExtra("category_item");
            CategorySubItem subCategoryItem = (CategorySubItem) intent.getSerializableExtra("category_sub_item");
            // The category comes from a CategoryItem extra first, then from a CategorySubItem
            // extra, and only if both are absent from the three string extras, which can leave
            // categoryId null.
            if (categoryItem != null) {
                categoryName = categoryItem.getCategoryName();
                categoryId = String.valueOf(categoryItem.getCategoryId());
                parentCategoryId = String.valueOf(categoryItem.getParentId());
            } else if (subCategoryItem != null) {
                categoryName = subCategoryItem.getCategoryName();
                categoryId = String.valueOf(subCategoryItem.getCategoryId());
                parentCategoryId = String.valueOf(subCategoryItem.getParentId());
            } else {
                categoryName = intent.getStringExtra("category_name");
                categoryId = intent.getStringExtra("category_id");
                parentCategoryId = intent.getStringExtra("category_parent_id");
            }
            titleView.setText(categoryName);
            // The tracking ID and the list adapter key use categoryId joined with categoryName,
            // while the grid adapter key uses categoryId alone.
            dotBuilder.commAttributeMap.put("ID", getNextPageId());
            listAdapter.setSearchKey(getNextPageId());
            gridAdapter.setSearchKey(categoryId);
            // Loading happens only when an intent was supplied; the hot key request and the click
            // listeners below run either way.
            loadPage();
        }
        // A hot key fills the search box hint and is kept for the click listener; a failure or a
        // null result is only logged.
        SearchManager.getHotKeys(new ResponseCallbacks.ResultCallback() {

            @Override
            public final void onFail(int errorCode, String errorMessage) {
                Log.i("DebugLog", "get hotkey error code=" + errorCode + ",msg=" + errorMessage);
            }

            @Override
            public final void onSuccess(Object object) {
                SearchHotKey hot = (SearchHotKey) object;
                if (hot != null) {
                    searchEdit.setHint(hot.getKeyInBox());
                    hotKey = hot;
                } else {
                    Log.i("DebugLog", "hot key is null");
                }
            }
        });
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                // Opens the keyword search screen with the hot key's box text, link and display
                // text when one was loaded, otherwise a plain search screen; both pass
                // "CategoryFragment" as the source.
                if (hotKey != null) {
                    SearchKeyActivity.launch(CategoryDetailActivity.this, hotKey.getKeyInBox(), hotKey.getKeyUrlInBox(), hotKey.getKeyShowInBox(), "CategoryFragment");
                } else {
                    SearchKeyActivity.startSearchKey(CategoryDetailActivity.this, "CategoryFragment");
                }
            }
        };
        searchEdit.setOnClickListener(clickListener);
        categoryIcon.setOnClickListener(clickListener);
    }

    @Override
    public final void loadPage() {
        hideKeyboard();

        // Page 1 means a new result set, so the list is reset and the full loading view is shown;
        // later pages leave both as they are.
        if (pageNum == 1) {
            listView.reset();
        }

        noResultView.setVisibility(View.GONE);
        noResultRecommend.setVisibility(View.GONE);
        if (pageNum == 1) {
            loadingView.setVisibility(View.VISIBLE);
            syncLoadingMargin();
        }

        final Map<String, String> map = new HashMap<String, String>();
        map.put("search", buildSearchParams(selectedFilters, imageFilterOn, selfFilterOn, false));
        map.put("pageNo", String.valueOf(pageNum));
        // The page size of 20 is the same figure onSuccess divides the total by to get pageCount.
        map.put("pageSize", "20");

        SearchManager.searchGoods(map, new ResponseCallbacks.ResultCallback() {

            @Override
            public final void onFail(int errorCode, String errorMessage) {
                // Callbacks that arrive after the activity is gone are ignored.
                if (ActivityUtils.isAlive(CategoryDetailActivity.this)) {
                    footLoading = false;
                    listView.finishLoad(false);

                    // While initialized is set (onSuccess clears it), a positive code or one below
                    // -90000 clears the list and shows the full-screen view, whose retry calls
                    // loadPage again. Other failures, such as code -1, only toast the message and
                    // stop scrolling when nothing is listed.
                    if (initialized && (errorCode > 0 || errorCode < -90000)) {
                        if (twoColumn) {
                            gridAdapter.setGoodsList((List<ListSingleGoods>) null);
                        } else {
                            listAdapter.setGoodsList((List<ListSingleGoods>) null);
                        }
                        loadingView.showLoading();
                        setFilterContainerVisible(View.GONE);
                        loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {

                            @Override
                            public final void onRetry() {
                                loadPage();
                            }
                        });
                        listView.setCanScroll(false);
                    } else {
                        loadingView.setVisibility(View.GONE);
                        ToastUtils.show(errorMessage);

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

            }

            @Override
            public final void onSuccess(Object object) {
                SearchResult result = (SearchResult) object;
                if (ActivityUtils.isAlive(CategoryDetailActivity.this)) {
                    // With initialized cleared, later failures take the toast path instead of the
                    // retry screen.
                    initialized = false;
                    footLoading = false;
                    loadingView.setVisibility(View.GONE);
                    listView.setCanScroll(true);
                    filterMode = 0;

                    if (result != null) {
                        // endReached is true when hasMore is 1, and finishLoad below receives its
                        // negation.
                        endReached = result.getHasMore() == 1 ? true : false;
                        filterMode = result.getTotal();
                        // filterMode now holds the total count, and pageNum takes the server's
                        // page number before it is incremented at the end.
                        pageNum = result.getPageNo();
                        keyword = result.getSrId();
                        boolean usePromotion = result.getShouldUsePromotionLogo() != 0;
                        promotionEnabled = usePromotion;

                        // Filter lists, quick conditions, shop view and column layout are rebuilt
                        // only on a refresh, and the layout switches when the server's style
                        // switch differs from the current one.
                        if (refreshing) {
                            resetHeader();
                            searchFilters = result.getFilterList();
                            showConditions(result.getFastFilterList());
                            showPopShop(result.getGoodsPopShopView());

                            boolean bNeedTwoColumnTest = result.getGoodsStyleSwitch() == 1;
                            if (twoColumn != bNeedTwoColumnTest) {
                                toggleColumn();
                            }
                        }

                        listAdapter.setDotParams("categoryPage", categoryId, keyword);
                        gridAdapter.setDotParams("categoryPage", categoryId, keyword);

                        if (result.getGoodsList() != null && result.getGoodsList().size() > 0) {
                            List<ListSingleGoods> goods = null;
                            if (twoColumn)
                                goods = gridAdapter.getGoodsList();
                            else
                                goods = listAdapter.getGoodsList();

                            // A later page is appended to the list the active adapter already
                            // holds; page 1, or no existing list, replaces it with the server's
                            // list.
                            if (pageNum > 1 && goods != null) {
                                goods.addAll(result.getGoodsList());
                                listView.finishLoad(endReached ? false : true);
                            } else {
                                goods = result.getGoodsList();
                                if (!endReached) {
                                    listView.hideNoData();
                                } else {
                                    listView.finishLoad(false);
                                }
                            }

                            showSortTypes(result.getSortTypeList());

                            if (twoColumn) {
                                gridAdapter.setGoodsList(goods);
                            } else {
                                listAdapter.setGoodsList(goods);
                            }

                            updateBrandLink();
                        } else {
                            // 无搜索结果
                            updateSortStyle();
                            // An empty first page shows the empty-result view; an empty later page
                            // only ends the footer load.
                            if (pageNum == 1) {
                                showEmptyResult(null);
                            } else {
                                listView.finishLoad(true);
                                updateBrandLink();
                            }
                        }
                        // Stored so that the next buildSearchParams sends them back as storeCount
                        // and noStoreCount.
                        pageNo = result.getStoreCount();
                        itemOffset = result.getNoStoreCount();
                    } else {
                        showEmptyResult(null);
                    }

                    // pageCount rounds the total up to whole pages of 20, so a total of 45 gives 3
                    // and a total of 40 gives 2; pageNum then moves on to the next page.
                    pageCount = filterMode % 20 == 0 ? filterMode / 20 : filterMode / 20 + 1;
                    scheduleReset();
                    pageNum++;
                }
            }
        });
    }

    @Override
    protected final int getPageType() {
        return 2;
    }

    @Override
    public final String getPageName() {
        return "categoryPage";
    }

    @Override
    public final String getNextPageId() {
        // Gives categoryId and categoryName joined by a hyphen, such as "12-Shoes".
        return categoryId + "-" + categoryName;
    }
}
