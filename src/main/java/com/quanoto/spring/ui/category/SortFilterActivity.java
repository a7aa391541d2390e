/*
 * Shows a category's goods list with a sort bar, a filter popup and removable condition tags, and
 * sends a new search whenever the sort or filter state changes. onCreate reads the category from
 * the launching intent, wires the list with its header and footer views, and requests the first
 * page. Every result load goes through loadSearchResult, which serializes the shared fields
 * (category ids, filterInfos, sortType/sortDesc, store counts, isActivity, navigationMode,
 * changeContent) into JSON via buildSearchJson and passes it to SearchManager with a callback
 * constructed with this activity. The filter popup calls onFilterChanged to apply a selection and
 * requestSearchCount to ask for counts with a filter-mode JSON. The sort bar, brand link, empty
 * view and filter button helpers redraw the screen from those same fields.
 */
package com.quanoto.spring.ui.category;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.framework.ui.AlphaAnimationView;
import com.quanoto.framework.ui.DragRefreshListView;
import com.quanoto.framework.ui.LoadingView;
import app.util.DensityUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.spring.helper.BrandFilterApi;
import com.quanoto.spring.service.SearchManager;
import com.quanoto.spring.model.category.CategoryItem;
import com.quanoto.spring.model.category.CategorySubItem;
import com.quanoto.spring.model.search.Field;
import com.quanoto.spring.model.search.Filter;
import com.quanoto.spring.model.search.SearchSortType;
import com.quanoto.spring.statistics.BaseDotBuilder;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.category.widget.BrandLinkView;
import com.quanoto.spring.ui.search.FilterInfo;
import com.quanoto.spring.ui.search.FilterPopup;
import com.quanoto.spring.ui.search.SearchKeyActivity;
import com.quanoto.spring.ui.search.SearchResultAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SortFilterActivity extends BaseActivity implements View.OnClickListener, FilterPopup.Listener {

    LoadingView loadingView;
    DragRefreshListView resultListView;
    SearchResultAdapter resultAdapter;
    View noGoodsView;
    BrandLinkView headerBrandLink;
    BrandLinkView footerBrandLink;
    ImageView backTopView;// 跳至顶端
    String categoryId;
    private String parentCategoryId;
    private String categoryName;
    TextView titleView;
    ImageView searchIcon;
    TextView searchEdit;
    /**
     * Sent as sortType.type in every non-filter-mode search and matched against
     * SearchSortType.getSortType() to pick the highlighted sort item; a negative value makes the
     * sort bar highlight the first item instead.
     */
    int sortType = 0;// 默认排序
    /**
     * Sent as isDesc; in the sort bar 0 shows the price_up arrow and any other value, including
     * this default -1, shows price_down.
     */
    int sortDesc = -1;// 默认排序
    /**
     * Currently applied filter selection, replaced by reference in onFilterChanged and emptied in
     * place by resetSearchState; null or empty means only the category condition is sent.
     */
    List<FilterInfo> filterInfos;
    List<Filter> filters;
    private TextView filterButton;
    View filterContainer;
    /**
     * While true, updateBrandLink hides the brand link without looking at the filters;
     * resetSearchState sets it back to false.
     */
    boolean filterPending;
    /**
     * Activity-only mode: it adds a head condition tag, keeps the filter button red and keeps the
     * filter bar visible on an empty result.
     */
    boolean isActivity = false;
    LinearLayout sortContainer;
    View districtsView;
    LinearLayout districtsContainer;// 筛选条件容器
    /**
     * Page 1 means a fresh query, for which loadSearchResult also resets the list and shows the
     * loading view; onFilterChanged and resetSearchState both return it to 1.
     */
    int pageNo = 1;
    /**
     * Every callback and message queued on it is removed in handleBack just before finish.
     */
    Handler handler = new Handler();
    LayoutInflater inflater;
    FilterPopup secondFilterPopup;
    int filterStyle;
    AlphaAnimationView pageNumView;
    /**
     * Holds the category level key set in onCreate and is passed to the popup and to every
     * trackEvent call on this page.
     */
    Map<String, String> trackParams;
    // 未售罄/售罄数量
    int noStoreCount;
    /**
     * Both counts go into normal searches and are zeroed whenever the query restarts in
     * onFilterChanged or resetSearchState; filter-mode requests always send 0 instead.
     */
    int storeCount;
    boolean spareFlag;
    int spareIndex;
    int spareCount;
    /**
     * True only from onCreate until the first filter change or clear; while true the request
     * carries isNavigation 1 and omits changeContent.
     */
    boolean navigationMode;
    /**
     * Set to "filter" by onFilterChanged; sent whenever navigationMode is false and in every
     * filter-mode request.
     */
    String changeContent;

    /**
     * Builds a new map on each call instead of returning trackParams; its only entry is ID, the
     * category id and name joined by a hyphen, e.g. id 42 and name Shoes give "42-Shoes".
     */
    public final Map<String, String> getTrackParams() {
        Map<String, String> tp = new HashMap<String, String>();
        tp.put("ID", categoryId + "-" + categoryName);
        return tp;
    }

    @Override
    public final String getPageName() {
        return "categoryPage";
    }

    public final String getCategoryId() {
        return categoryId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_second);
        // Hide soft keyboard on start
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        inflater = LayoutInflater.from(this);
        searchIcon = (ImageView) findViewById(R.id.category_search_icon);
        searchEdit = (TextView) findViewById(R.id.category_search_edit);
        searchEdit.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.category_second_title);
        filterButton = (TextView) findViewById(R.id.category_second_filter);
        sortContainer = (LinearLayout) findViewById(R.id.category_second_sort_container);
        loadingView = (LoadingView) findViewById(R.id.category_second_loading);
        filterContainer = findViewById(R.id.category_second_filter_container);
        noGoodsView = findViewById(R.id.category_second_no_goods);
        footerBrandLink = (BrandLinkView) findViewById(R.id.category_second_recommend);
        backTopView = (ImageView) findViewById(R.id.category_second_back_top);
        pageNumView = (AlphaAnimationView) findViewById(R.id.category_page_num);
        // The sort bar gets at least four fifths of the screen width and the filter button area
        // one fifth, e.g. 864 px and 216 px on a 1080 px wide screen.
        sortContainer.setMinimumWidth(DensityUtils.getScreenWidth() * 4 / 5);

        // 获取搜索结果容器
        resultListView = (DragRefreshListView) findViewById(R.id.category_second_result_listview);
        resultAdapter = new SearchResultAdapter(this);
        // inject filter condition view
        View mHeaderView = inflater.inflate(R.layout.filter_conditions, null);
        // The condition tag strip is a list header, so it scrolls with the results; it starts
        // hidden and is shown only while it holds tags.
        districtsView = mHeaderView.findViewById(R.id.category_second_districts);
        resultListView.addHeaderView(mHeaderView);
        districtsContainer = (LinearLayout) districtsView.findViewById(R.id.category_second_districts_container);

        // 分类品牌
        headerBrandLink = new BrandLinkView(this);

        // headerBrandLink is wrapped in a LinearLayout and added as a list footer below the
        // results; it stays GONE until updateBrandLink binds a single brand.
        LinearLayout tp = new LinearLayout(this);
        headerBrandLink.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tp.addView(headerBrandLink);
        headerBrandLink.setVisibility(View.GONE);
        resultListView.addFooterView(tp);

        // The adapter is set after addHeaderView and addFooterView, the order ListView requires on
        // older platform versions.
        resultListView.setAdapter(resultAdapter);
        findViewById(R.id.category_back).setOnClickListener(this);
        filterButton.setOnClickListener(this);
        backTopView.setOnClickListener(this);
        districtsView.findViewById(R.id.category_second_clear_district).setOnClickListener(this);
        resultListView.setOnScrollListener(new ScrollListener(this));
        // Pull-to-refresh reloads with the current pageNo and filter state; nothing is changed
        // before the reload.
        resultListView.setOnRefreshListener(new DragRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadSearchResult();
            }
        });
        resultListView.setOnActionUpListener(new ActionUpListener(this));
        // 设置筛选区域宽度
        View filterRoot = findViewById(R.id.category_second_filter_button);
        ViewGroup.LayoutParams tpp = filterRoot.getLayoutParams();
        tpp.width = DensityUtils.getScreenWidth() / 5;
        filterRoot.setLayoutParams(tpp);
        // 绑定数据
        Intent intent = getIntent();
        districtsView.setVisibility(View.GONE);

        // Search state starts from defaults: navigation mode on, sortType 0 and sortDesc -1, then
        // resetSearchState clears activity mode, paging and counts before the first load.
        trackParams = new HashMap<String, String>();
        navigationMode = true;
        sortType = 0;
        sortDesc = -1;
        resetSearchState();
        // Init title
        if (intent != null) {
            // The category source is chosen in order: a CategoryItem extra first, then a
            // CategorySubItem, then plain string extras; the first is tracked under the 一级分类 key,
            // the other two under 二级分类.
            CategoryItem item = (CategoryItem) intent.getSerializableExtra("category_item");
            CategorySubItem subItem = (CategorySubItem) intent.getSerializableExtra("category_sub_item");
            if (item != null) {
                this.categoryName = item.getCategoryName();
                // Numeric ids are turned into strings, the same form the string extras arrive in,
                // because buildSearchJson writes them into the request as strings.
                this.categoryId = String.valueOf(item.getCategoryId());
                this.parentCategoryId = String.valueOf(item.getParentId());
                trackParams.put("一级分类", categoryId);
            }
            else if (subItem != null) {
                this.categoryName = subItem.getCategoryName();
                this.categoryId = String.valueOf(subItem.getCategoryId());
                this.parentCategoryId = String.valueOf(subItem.getParentId());
                trackParams.put("二级分类", categoryId);
            }
            else {
                this.categoryName = intent.getStringExtra("category_name");
                this.categoryId = intent.getStringExtra("category_id");
                this.parentCategoryId = intent.getStringExtra("category_parent_id");
                trackParams.put("二级分类", categoryId);
            }
            // The title, the entry tracking event and the first page request all run only inside
            // the intent branch.
            titleView.setText(categoryName);
            resultAdapter.trackEvent("分类专区页", "内容点击", categoryName, trackParams);
            loadSearchResult();
        }
    }

    /**
     * Build search parameter string(JSON) from current filter condition.
     */
    private String buildSearchJson(List<FilterInfo> filterInfos, boolean activity, boolean filterMode) {
        // filterTypeList always starts with a type 1 entry for the current category, holding its
        // id array and categoryId/parentCategoryId, followed by one entry per usable filter.
        // filterMode true builds the count request used by requestSearchCount, with zeroed store
        // counts, isNavigation 0 and no sortType; false builds the full result query.
        try {
            JSONObject searchHolder = new JSONObject();
            JSONArray filterArr = new JSONArray();
            JSONObject category = new JSONObject();
            category.put("type", 1);
            JSONArray categoryIdArr = new JSONArray();
            categoryIdArr.put(categoryId);
            category.put("id", categoryIdArr);
            JSONObject cObj = new JSONObject();
            cObj.put("categoryId", categoryId);
            cObj.put("parentCategoryId", parentCategoryId);
            category.put("category", cObj);
            filterArr.put(category);
            // 增加筛选器条件
            if (filterInfos != null && filterInfos.size() > 0) {
                for (int i = 0; i < filterInfos.size(); i++) {
                    JSONObject filterItem = new JSONObject();
                    FilterInfo item = filterInfos.get(i);
                    // Type 2 is sent as priceRanges; any other type needs at least one selected
                    // field and sends the field ids, so a non-price filter with a null or empty
                    // fieldList is skipped rather than sent with an empty id array.
                    if (item.filterType == 2) {
                        filterItem.put("priceRanges", item.getPriceRanges());
                        filterItem.put("type", item.filterType);
                    }
                    else if (item.fieldList != null && item.fieldList.size() > 0) {
                        filterItem.put("type", item.filterType);
                        JSONArray idArray = new JSONArray();
                        for (int j = 0; j < item.fieldList.size(); j++) {
                            idArray.put(item.fieldList.get(j).getId());
                        }
                        filterItem.put("id", idArray);
                    }
                    else {
                        continue;
                    }
                    filterArr.put(filterItem);
                }
            }
            searchHolder.put("filterTypeList", filterArr);

            if (!filterMode) {
                JSONObject sortItem = new JSONObject();
                sortItem.put("type", this.sortType);
                sortItem.put("isDesc", this.sortDesc);
                searchHolder.put("sortType", sortItem);

                searchHolder.put("noStoreCount", noStoreCount);
                searchHolder.put("storeCount", storeCount);
                searchHolder.put("isActivity", isActivity);
                // isNavigation is 1 only for the initial category browse; once a filter has been
                // applied or cleared, changeContent is sent as well.
                searchHolder.put("isNavigation", navigationMode ? 1 : 0);
                searchHolder.put("source", 1);
                if (!navigationMode) {
                    searchHolder.put("changeContent", changeContent);
                }
            }
            else {
                searchHolder.put("noStoreCount", 0);
                searchHolder.put("storeCount", 0);
                searchHolder.put("isNavigation", 0);
                searchHolder.put("source", 1);
                searchHolder.put("changeContent", changeContent);
            }
            // 活动模式
            searchHolder.put("isActivity", activity);
            return searchHolder.toString();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPause() {
        // jumpAttributeMap is a static map shared through BaseDotBuilder; when it exists, pausing
        // this page records productList under Structure.
        if (BaseDotBuilder.jumpAttributeMap != null) {
            BaseDotBuilder.jumpAttributeMap.put("Structure", "productList");
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Back first closes an open filter popup and finishes the activity only when no popup is
     * showing, so a single press never does both.
     */
    private void handleBack() {
        if (secondFilterPopup != null && secondFilterPopup.isShowing()) {
            secondFilterPopup.dismiss();
            secondFilterPopup = null;
        }
        else {
            TrackUtils.trackEvent("分类专区页", "返回", null, trackParams);
            pageNumView.cancelHide();
            // Clears all work queued on handler so nothing posted to it runs after finish.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            finish();
        }
    }

    @Override
    protected void onStop() {
        // The popup is dismissed and its reference dropped when the activity stops, so the next
        // filter click builds a fresh popup.
        if (secondFilterPopup != null && secondFilterPopup.isShowing()) {
            secondFilterPopup.dismiss();
            secondFilterPopup = null;
        }
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.category_back:
                handleBack();
                break;
            // The filter button toggles: a showing popup is closed; otherwise the button turns red
            // and a new FilterPopup, built from the current filters and filterInfos, drops down
            // below the filter line view.
            case R.id.category_second_filter:
                if (secondFilterPopup != null && secondFilterPopup.isShowing()) {
                    secondFilterPopup.dismiss();
                    secondFilterPopup = null;
                }
                else {
                    filterButton.setTextColor(getResources().getColor(R.color.text_color_red));
                    Drawable upArrow = getResources().getDrawable(R.drawable.loudou_red);
                    upArrow.setBounds(0, 0, upArrow.getMinimumWidth(), upArrow.getMinimumHeight());
                    filterButton.setCompoundDrawables(null, null, upArrow, null);
                    // Created with the application context and this activity as listener, which
                    // receives onFilterChanged and requestSearchCount.
                    secondFilterPopup = new FilterPopup(getApplicationContext(), isActivity, false, true, this);
                    secondFilterPopup.setFilters(filters, filterInfos, isActivity, false);
                    secondFilterPopup.setup(2, trackParams);
                    View popupListLine = findViewById(R.id.category_second_filter_line);
                    secondFilterPopup.showAsDropDown(popupListLine);
                    secondFilterPopup.setOnDismissListener(new PopupDismissListener(this));
                }
                break;
            case R.id.category_search_icon:
            case R.id.category_search_edit:
                Intent i = new Intent(this, SearchKeyActivity.class);
                startActivity(i);
                break;
            case R.id.category_second_back_top:
                // Jumps to list position 0, the condition tag header, and hides the back-to-top
                // button.
                resultListView.setSelection(0);
                backTopView.setVisibility(View.GONE);
                break;
            // Clearing conditions restores the gray filter icon, empties and hides the tag strip,
            // resets paging, counts, activity mode and the filterInfos list, and leaves navigation
            // mode so the reload sends isNavigation 0 and changeContent.
            case R.id.category_second_clear_district:
                filterButton.setTextColor(getResources().getColor(R.color.text_color_black));
                Drawable upArrow = getResources().getDrawable(R.drawable.loudou_gray);
                upArrow.setBounds(0, 0, upArrow.getMinimumWidth(), upArrow.getMinimumHeight());
                filterButton.setCompoundDrawables(null, null, upArrow, null);
                // 清空筛选条件
                districtsContainer.removeAllViews();
                districtsView.setVisibility(View.GONE);
                resetSearchState();
                navigationMode = false;
                // 重新搜索
                loadSearchResult();
                TrackUtils.trackEvent("分类专区页", "筛选", "清空", trackParams);
                break;
        }
    }

    /**
     * Each call requests one page of 20 at the current pageNo; the caller decides the page. Page 1
     * also resets the list and shows the full loading view, while any page hides the empty view
     * and the footer brand link before the request.
     */
    final void loadSearchResult() {
        // runOnUiThread runs the SearchLoadingRunnable at once when already on the UI thread,
        // before the view changes below.
        runOnUiThread(new SearchLoadingRunnable(this));
        if (pageNo == 1) {
            resultListView.reset();
        }
        noGoodsView.setVisibility(View.GONE);
        footerBrandLink.setVisibility(View.GONE);
        if (pageNo == 1) {
            loadingView.setVisibility(View.VISIBLE);
        }
        Map<String, String> data = new HashMap<String, String>();
        data.put("search", buildSearchJson(filterInfos, isActivity, false));
        data.put("pageNo", String.valueOf(pageNo));
        data.put("pageSize", "20");
        // The page result goes to a SearchResultCallback constructed with this activity.
        SearchManager.searchGoods(data, new SearchResultCallback(this));
    }

    /**
     * Fills the sort bar with the given sort types and highlights the current one.
     */
    final void showSortTypes(List<SearchSortType> sortTypes) {
        // index 0 and the default first child cover a negative sortType, which leaves the first
        // item highlighted.
        int index = 0;
        // A null or empty list leaves the existing sort bar untouched.
        if (sortTypes != null && sortTypes.size() > 0) {
            sortContainer.removeAllViews();
            for (SearchSortType type : sortTypes) {
                View itemView = inflater.inflate(R.layout.sort_item_container, null);
                TextView nameView = (TextView) itemView.findViewById(R.id.sort_item_name);
                nameView.setText(type.getName());
                nameView.setTag(type);
                // Items with hasDesc 1 start with the neutral price_normal arrow; the selected one
                // is switched to up or down below.
                if (type.getHasDesc() == 1) {
                    Drawable arrow = getResources().getDrawable(R.drawable.price_normal);
                    arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
                    nameView.setCompoundDrawables(null, null, arrow, null);
                }
                nameView.setOnClickListener(new SortItemClickListener(this, type));
                // With fewer than five types each item gets weight 1 so the bar is split evenly;
                // with five or more the items keep their own width.
                if (sortTypes.size() < 5) {
                    itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
                }
                sortContainer.addView(itemView);
            }
            try {
                if (sortContainer.getChildCount() > 0) {
                    TextView selected = (TextView) sortContainer.getChildAt(0).findViewById(R.id.sort_item_name);
                    if (sortType >= 0) {
                        // Searches for the item whose tag matches sortType; if none matches, the
                        // loop ends with selected on the last item, e.g. sortType 3 with types 0,
                        // 1, 2 highlights the item for 2.
                        for (; index < sortContainer.getChildCount(); index++) {
                            selected = (TextView) sortContainer.getChildAt(index).findViewById(R.id.sort_item_name);
                            if (((SearchSortType) selected.getTag()).getSortType() == sortType) {
                                break;
                            }
                        }
                    }
                    selected.setTextColor(getResources().getColor(R.color.text_color_red));
                    if (((SearchSortType) selected.getTag()).getHasDesc() == 1) {
                        // sortDesc 0 picks price_up; any other value, including -1, picks
                        // price_down.
                        int arrowRes = sortDesc == 0 ? R.drawable.price_up : R.drawable.price_down;
                        Drawable arrow = getResources().getDrawable(arrowRes);
                        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
                        selected.setCompoundDrawables(null, null, arrow, null);
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Re-colors the sort bar items according to the current sort type and direction.
     */
    final void refreshSortSelection() {
        // Repaints every item: the match for sortType turns red with its direction arrow, every
        // other item turns gray with the neutral arrow, and items without hasDesc lose any
        // drawable. If no item matches, none is red.
        try {
            if (sortContainer.getChildCount() != 0) {
                TextView first = (TextView) sortContainer.getChildAt(0).findViewById(R.id.sort_item_name);
                if (sortType >= 0) {
                    for (int i = 0; i < sortContainer.getChildCount(); i++) {
                        TextView nameView = (TextView) sortContainer.getChildAt(i).findViewById(R.id.sort_item_name);
                        SearchSortType type = (SearchSortType) nameView.getTag();
                        if (type.getSortType() == sortType) {
                            nameView.setTextColor(getResources().getColor(R.color.text_color_red));
                            if (type.getHasDesc() == 1) {
                                int arrowRes = sortDesc == 0 ? R.drawable.price_up : R.drawable.price_down;
                                Drawable arrow = getResources().getDrawable(arrowRes);
                                arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
                                nameView.setCompoundDrawables(null, null, arrow, null);
                            }
                            else {
                                nameView.setCompoundDrawables(null, null, null, null);
                            }
                        }
                        else {
                            nameView.setTextColor(getResources().getColor(R.color.text_color_gray));
                            if (type.getHasDesc() == 1) {
                                Drawable arrow = getResources().getDrawable(R.drawable.price_normal);
                                arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
                                nameView.setCompoundDrawables(null, null, arrow, null);
                            }
                            else {
                                nameView.setCompoundDrawables(null, null, null, null);
                            }
                        }
                    }
                }
                else {
                    // With a negative sortType only the first item is changed, to red without an
                    // arrow; the other items keep their previous look.
                    first.setCompoundDrawables(null, null, null, null);
                    first.setTextColor(getResources().getColor(R.color.text_color_red));
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Title mode shows the search icon and title and hides the search text field; showSearchBar
     * below is the exact reverse.
     */
    final void showTitleBar() {
        searchEdit.setVisibility(View.GONE);
        searchIcon.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
    }

    final void showSearchBar() {
        searchEdit.setVisibility(View.VISIBLE);
        searchIcon.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
    }

    /**
     * Shows the brand link below the results when exactly one brand is filtered.
     */
    final void updateBrandLink() {
        // Only the first type 0 filter decides: exactly one selected field binds and shows the
        // brand link and calls finishLoad(true) on the list, while any other field count hides it.
        // Non-type-0 filters before it only hide the link, and nothing is shown while
        // filterPending is set or there are no filters.
        if (!filterPending && filterInfos != null && filterInfos.size() > 0) {
            for (FilterInfo info : filterInfos) {
                if (info.filterType != 0) {
                    headerBrandLink.setVisibility(View.GONE);
                    continue;
                }
                Map<String, String> brandParams = new HashMap<String, String>();
                if (info.fieldList != null && info.fieldList.size() == 1) {
                    Field field = info.fieldList.get(0);
                    brandParams.put("目标品牌", String.valueOf(field.getId()));
                    headerBrandLink.bindBrand(field.getLogoURL(), field.getName(), field.getId(), "搜索结果页",
                            brandParams);
                    headerBrandLink.setVisibility(View.VISIBLE);
                    resultListView.finishLoad(true);
                    return;
                }
                headerBrandLink.setVisibility(View.GONE);
                return;
            }
            // Reached only when no filter has type 0; the link was already hidden inside the loop.
            return;
        }
        headerBrandLink.setVisibility(View.GONE);
    }

    /**
     * Shows the empty result state.
     */
    final void showNoGoods() {
        // Clears the adapter data, shows the empty view and keeps the filter bar only when filters
        // or activity mode are set.
        resultAdapter.setData(null);
        boolean filtered = isActivity || (filterInfos != null && filterInfos.size() > 0);
        filterContainer.setVisibility(filtered ? View.VISIBLE : View.GONE);
        backTopView.setVisibility(View.GONE);
        noGoodsView.setVisibility(View.VISIBLE);
        headerBrandLink.setVisibility(View.GONE);
        // Each type 0 filter with exactly one field rebinds footerBrandLink, so with several such
        // filters the last one is shown.
        if (filterInfos != null && filterInfos.size() > 0) {
            for (FilterInfo info : filterInfos) {
                if (info.filterType == 0) {
                    Map<String, String> brandParams = new HashMap<String, String>();
                    if (info.fieldList != null && info.fieldList.size() == 1) {
                        Field field = info.fieldList.get(0);
                        brandParams.put("目标品牌", String.valueOf(field.getId()));
                        footerBrandLink.bindBrand(field.getLogoURL(), field.getName(), field.getId(), "搜索结果页",
                                brandParams);
                        footerBrandLink.setVisibility(View.VISIBLE);
                    }
                }
            }
            // headerBrandLink stays hidden here; only its show-all state is set, true when a page
            // after the first was requested.
            headerBrandLink.setShowAllVisible(pageNo > 1);
        }
    }

    /**
     * Colors the filter button according to whether any filter is active.
     */
    final void refreshFilterButton() {
        // Evaluates as (list non-null and non-empty) or isActivity, because && binds tighter than
        // ||; either gives black-to-red text with loudou_red, otherwise black text with
        // loudou_gray.
        if (filterInfos != null && filterInfos.size() > 0 || isActivity) {
            filterButton.setTextColor(getResources().getColor(R.color.text_color_red));
            Drawable upArrow = getResources().getDrawable(R.drawable.loudou_red);
            upArrow.setBounds(0, 0, upArrow.getMinimumWidth(), upArrow.getMinimumHeight());
            filterButton.setCompoundDrawables(null, null, upArrow, null);
        }
        else {
            filterButton.setTextColor(getResources().getColor(R.color.text_color_black));
            Drawable upArrow = getResources().getDrawable(R.drawable.loudou_gray);
            upArrow.setBounds(0, 0, upArrow.getMinimumWidth(), upArrow.getMinimumHeight());
            filterButton.setCompoundDrawables(null, null, upArrow, null);
        }
    }

    /**
     * add condition tags
     * 
     * @param keyword
     * @param insertHead
     */
    private void addConditionTag(String keyword, int id, boolean insertHead) {
        // Tag text is the keyword plus a trailing space before the close icon, and the view tag
        // stores id: a field id, -1 for price ranges, 0 for the activity tag.
        int paddingH = DensityUtils.dpToPx(10);
        int paddingV = DensityUtils.dpToPx(5);
        Drawable upArrow = getResources().getDrawable(R.drawable.search_key_close);
        upArrow.setBounds(0, 0, upArrow.getMinimumWidth(), upArrow.getMinimumHeight());
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setMargins(0, 0, DensityUtils.dpToPx(5), 0);
        TextView keywordView = new TextView(getApplicationContext());
        keywordView.setBackgroundResource(R.drawable.search_condition);
        keywordView.setTextColor(getResources().getColor(R.color.text_color_gray));
        keywordView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        keywordView.setText(keyword + " ");
        keywordView.setTag(id);
        keywordView.setCompoundDrawables(null, null, upArrow, null);
        keywordView.setPadding(paddingH, paddingV, paddingH, paddingV);
        // 处理筛选条件
        if (insertHead) {
            if (districtsContainer.getChildCount() > 0) {
                TextView existFirst = (TextView) districtsContainer.getChildAt(0);
                if (existFirst.getText() != null && !existFirst.getText().toString().trim().equals(keyword)) {
                    districtsContainer.addView(keywordView, 0, layout);
                }
            }
            else {
                districtsContainer.addView(keywordView, layout);
            }
        }
        else {
            districtsContainer.addView(keywordView, layout);
        }
        // ConditionRemoveListener receives this activity and whether the tag was a head insertion.
        keywordView.setOnClickListener(new ConditionRemoveListener(this, insertHead));
    }

    @Override
    public final void onFilterChanged(List<FilterInfo> selectedFilters, boolean activityOnly, boolean selfOnly) {
        refreshFilterButton();
        districtsView.setVisibility(View.VISIBLE);
        // Keeps the popup's list by reference, so a later resetSearchState clears that same list
        // object.
        this.filterInfos = selectedFilters;
        this.isActivity = activityOnly;
        // The tag strip is rebuilt from scratch: the activity tag first, then one tag per price
        // filter or selected field.
        districtsContainer.removeAllViews();
        if (isActivity) {
            String desc = getResources().getString(R.string.goods_enough);
            addConditionTag(desc, 0, true);
        }
        if (filterInfos != null) {
            // 筛选条件
            for (FilterInfo info : filterInfos) {
                // Price tags use the first field's bounds: equal bounds show one number, a high of
                // -1 is open-ended, e.g. 100 and -1 give "100以上" and 100 and 200 give "100-200".
                if (info.filterType == 2) {
                    // A price filter with a null or empty fieldList throws here and is caught,
                    // adding no tag.
                    try {
                        Field field = info.fieldList.get(0);
                        int l = field.getLowPrice();
                        int h = field.getHighPrice();
                        if (l == h) {
                            addConditionTag(String.valueOf(l), -1, false);
                        }
                        else {
                            if (h == -1) {
                                addConditionTag(l + "以上", -1, false);
                            }
                            else {
                                addConditionTag(l + "-" + h, -1, false);
                            }
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    for (Field field : info.fieldList) {
                        addConditionTag(field.getName(), field.getId(), false);
                    }
                }
            }
        }
        // The strip stays visible only when at least one tag was added.
        if (districtsContainer.getChildCount() == 0) {
            districtsView.setVisibility(View.GONE);
        }
        else {
            districtsView.setVisibility(View.VISIBLE);
        }
        // A new selection restarts at page 1 with zero counts, marks the change as filter and
        // leaves navigation mode before reloading.
        pageNo = 1;
        noStoreCount = 0;
        storeCount = 0;
        changeContent = "filter";
        navigationMode = false;
        loadSearchResult();
    }

    /**
     * Clears activity mode, the pending flag, paging and counts but leaves sortType and sortDesc
     * as they are; filterInfos is emptied in place, so any other holder of the same list sees it
     * empty, and a null list stays null.
     */
    private void resetSearchState() {
        isActivity = false;
        filterPending = false;
        pageNo = 1;
        noStoreCount = 0;
        storeCount = 0;
        if (filterInfos != null) {
            filterInfos.clear();
        }
    }

    /**
     * Request filter from server
     * 
     * @param filterPara
     * @param activityOnly
     */
    @Override
    public final void requestSearchCount(List<FilterInfo> filterPara, boolean activityOnly, boolean selfOnly) {
        // Builds a filter-mode JSON from the popup's tentative selection, leaving the applied
        // filterInfos and isActivity unchanged; the reply goes to a FilterResultCallback
        // constructed with this activity.
        Map<String, String> data = new HashMap<String, String>();
        data.put("search", buildSearchJson(filterPara, activityOnly, true));
        BrandFilterApi.getSearchCount(data, new FilterResultCallback(this));
    }
}
