/*
 * Shows a paged list of goods fetched from a search URL that a serializable SortFilterBuilder
 * supplies in the launching intent, with sort buttons, a filter popup and a row of removable
 * filter tags in the list header. onCreate wires the views and calls initData, which reads the
 * builder and makes the first request. Each user change (sort tap, filter pick, stock toggle, tag
 * removal, clear) resets the paging fields and calls requestGoods. requestGoods builds the search
 * JSON from the shared fields sortType, sortDesc, selectedFilters, isActivity, the two store
 * counts, isNavigation and changeContent. Its callback appends or replaces the adapter data,
 * redraws the sort bar and sets up the next page number; a sequence counter makes it drop
 * responses that a newer request has superseded.
 */
package com.quanoto.modules.coupon.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.ui.TitleBar;
import com.quanoto.base.ui.listview.DragRefreshListView;
import com.quanoto.base.ui.loading.TouchLinerLayout;
import com.quanoto.modules.brands.branddetail.ui.BrandGoodsAdapter;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.coupon.SortFilterBuilder;
import com.quanoto.modules.coupon.arch.CouponFilter;
import com.quanoto.modules.coupon.widget.CouponFilterPopup;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.search.model.Filter;
import com.quanoto.modules.search.model.SearchResult;
import com.quanoto.modules.search.model.SearchSortType;
import com.quanoto.modules.statistics.StatisticsTracker;
import com.quanoto.spring.ui.category.widget.BrandLinkView;

import app.search.api.SearchApi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SortActivity extends BaseActivity implements View.OnClickListener, CouponFilterPopup.OnFilterChangedListener {
    private TextView filterButton;
    private TouchLinerLayout sortContainer;
    private LoadingView loadingView;
    private View filterContainer, districtsView, noGoodsView;
    private DragRefreshListView resultListView;
    private TitleBar titleBar;
    private ImageView backTopView;
    private LinearLayout districtsContainer;
    private BrandGoodsAdapter adapter;
    /**
     * isRequesting blocks overlapping later-page loads. isNavigation is true only for the request
     * made from initData; every user-driven request sets it false before calling requestGoods.
     * hasMore comes from the last response and gates scroll loading.
     */
    boolean isRequesting, isNavigation, hasMore;
    CouponFilterPopup filterPopup;
    String changeContent;
    /**
     * sortDesc stays -1 until a sort button is tapped, then is 0 for low-to-high or 1 for
     * high-to-low. pageNo is the page the next request asks for. The two counts are copied from
     * each response and sent back in the next request, and they are reset to 0 whenever paging
     * restarts at page 1.
     */
    int sortType = 0, sortDesc = -1, pageNo = 1, noStoreCount, storeCount;
    /**
     * Raised once per issued request; each callback compares it with the value it captured, so
     * only the newest request's response is applied.
     */
    private int requestSeq;
    /**
     * The stock-only toggle. It is sent as "isActivity" in the search JSON and shown as a tag
     * placed first in the tag row.
     */
    private boolean isActivity = false;
    /**
     * Filter groups from the last response that had goods; copied into the popup each time it
     * opens.
     */
    private List<Filter> filterList;
    /**
     * Holds at most one entry per filterType, because onFilterSelected updates an entry of the
     * same type instead of adding a second one. It is null until the first selection, and the same
     * list object is handed to the popup.
     */
    private List<CouponFilter> selectedFilters;
    private SortFilterBuilder sortBuild;
    private String dotLabel;
    /**
     * Tracking attributes, replaced by the builder's map in initData and passed to the adapter,
     * the popup and every trackEvent call.
     */
    Map<String, String> dotMap;
    TextView rangeDescText;

    private BrandLinkView recommendBrandLinkView;
    private BrandLinkView footerBrandLinkView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        filterButton = (TextView) findViewById(R.id.category_second_filter);
        sortContainer = (TouchLinerLayout) findViewById(R.id.category_second_sort_container);
        loadingView = (LoadingView) findViewById(R.id.category_second_loading);
        filterContainer = findViewById(R.id.category_second_filter_container);
        noGoodsView = findViewById(R.id.category_second_no_goods);
        recommendBrandLinkView = (BrandLinkView) findViewById(R.id.category_second_recommend);
        backTopView = (ImageView) findViewById(R.id.category_second_back_top);
        // Keeps the sort bar at least as wide as the screen less 60dp. For example, on a 1080px
        // screen at 3x density it is at least 1080 - 180 = 900px.
        sortContainer.setMinimumWidth(DensityUtils.getScreenWidth() - DensityUtils.dpToPx(60));
        resultListView = (DragRefreshListView) findViewById(R.id.category_second_result_listview);
        // The adapter starts with no data; requestGoods fills it through setData.
        adapter = new BrandGoodsAdapter(this, null);
        LayoutInflater factory = LayoutInflater.from(this);
        // The header is inflated without a parent and added as a list header, so the tag row and
        // range text scroll with the goods.
        View headerView = factory.inflate(R.layout.filter_conditions, null);
        districtsView = headerView.findViewById(R.id.category_second_districts);
        rangeDescText = (TextView) headerView.findViewById(R.id.tv_range_desc);
        resultListView.addHeaderView(headerView);
        districtsContainer = (LinearLayout) districtsView.findViewById(R.id.category_second_districts_container);

        // footer view
        footerBrandLinkView = new BrandLinkView(this);
        // The footer link is wrapped in a container and starts hidden; only updateBrandLink shows
        // it once the last page has loaded.
        LinearLayout footerViewContainer = new LinearLayout(this);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        footerBrandLinkView.setLayoutParams(layoutParams);
        footerViewContainer.addView(footerBrandLinkView);
        footerBrandLinkView.setVisibility(View.GONE);
        resultListView.addFooterView(footerViewContainer);

        // The header and footer are added before setAdapter, an order older Android releases
        // require.
        resultListView.setAdapter(adapter);
        titleBar = (TitleBar) findViewById(R.id.category_second_title);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        filterButton.setOnClickListener(this);
        backTopView.setOnClickListener(this);
        districtsView.findViewById(R.id.category_second_clear_district).setOnClickListener(this);

        // 由于DrawListView头部有个单独的view，这样在Scroll，因此需要判断是否显示"返回顶部"按钮
        resultListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The button appears once the first visible position passes the number of visible
                // rows, that is after about one screen of scrolling. For example, with 8 rows
                // visible it shows from position 8 onward.
                if (firstVisibleItem > visibleItemCount - 1) {
                    backTopView.setVisibility(View.VISIBLE);
                } else {
                    backTopView.setVisibility(View.GONE);
                }
                if (!isRequesting && hasMore) {
                    // totalItemCount is the total item count, header and footer included. With 42 items, the
                    // first visible at 30 and 10 visible, the distance is 2, so the next page is
                    // requested once three or fewer rows remain below the screen.
                    int arrivedToBottomDistance = totalItemCount - firstVisibleItem - visibleItemCount;
                    if (arrivedToBottomDistance - 3 <= 0) {
                        // Scroll-driven page loads count as user requests, so they send the
                        // changeContent left by the last change.
                        isNavigation = false;
                        requestGoods();
                    }
                }
            }
        });

        initData(getIntent());
    }

    private void initData(Intent intent) {
        // Hides the tag row and makes sure dotMap is non-null even if the intent carries no
        // builder.
        districtsView.setVisibility(View.GONE);
        dotMap = new HashMap<>();
        isNavigation = true;
        resetQueryState();
        if (!ObjectUtils.isEmpty(intent)) {
            // Without a builder under this key nothing is requested and the list stays empty;
            // requestGoods needs sortBuild to get its URL.
            sortBuild = (SortFilterBuilder) intent.getSerializableExtra("sort_bulid");
            if (ObjectUtils.isNotEmpty(sortBuild)) {
                dotLabel = sortBuild.getDotLable();
                dotMap = sortBuild.getDotMap();
                adapter.setDotInfo(dotLabel, "商品点击", "", dotMap);
                titleBar.setTitle(sortBuild.getTitle());
                requestGoods();
            }
        }
    }

    /**
     * Restores the default sort, stock flag and paging. It clears selectedFilters in place, so the
     * popup sees the same cleared list, but it leaves the tag views alone; callers remove those.
     */
    private void resetQueryState() {
        isActivity = false;
        sortType = 0;
        sortDesc = -1;
        hasMore = false;
        pageNo = 1;
        noStoreCount = 0;
        storeCount = 0;
        if (selectedFilters != null) {
            selectedFilters.clear();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.category_second_back_top:
                resultListView.setSelection(0);// 返回到顶部
                backTopView.setVisibility(View.GONE);
                break;
            case R.id.category_second_filter:
                // A second tap on the filter button closes the open popup. Otherwise a new popup
                // is built each time and the current filter state is copied into it.
                if (filterPopup != null && filterPopup.isShowing()) {
                    filterPopup.dismiss();
                    filterPopup = null;
                } else {
                    filterPopup = new CouponFilterPopup(getApplicationContext(), isActivity, this);
                    // 把当前的筛选状态传给弹窗
                    filterPopup.isActivity = isActivity;
                    filterPopup.stockCheckBox.setChecked(filterPopup.isActivity);
                    // The popup gets this activity's own list object, not a copy, so both work on
                    // the same selections.
                    filterPopup.selectedFilters = selectedFilters;
                    filterPopup.filterList = filterList;
                    filterPopup.typeAdapter.notifyDataSetChanged();
                    if (filterList != null && filterList.size() > 0) {
                        if (selectedFilters != null && selectedFilters.size() > 0) {
                            // With selections present, the popup opens on the type of the first
                            // selected filter and shows the field list of the matching group;
                            // otherwise it opens on the first group.
                            filterPopup.currentFilterType = selectedFilters.get(0).filterType;
                            filterPopup.selectedFieldId = selectedFilters.get(0).filterTypeId;
                            for (Filter filter : filterList) {
                                if (filter.getFilterType() == filterPopup.currentFilterType) {
                                    filterPopup.fieldList = filter.getFieldList();
                                }
                            }
                        } else {
                            filterPopup.currentFilterType = filterList.get(0).getFilterType();
                            filterPopup.fieldList = filterList.get(0).getFieldList();
                        }
                        filterPopup.fieldAdapter.notifyDataSetChanged();
                    }
                    // Marks every selected type in the popup so its type list can show which
                    // groups are in use.
                    if (selectedFilters != null) {
                        for (CouponFilter filter : selectedFilters) {
                            filterPopup.selectedTypes.add(filter.filterType);
                        }
                    }
                    filterPopup.typeAdapter.notifyDataSetChanged();
                    filterPopup.fieldAdapter.notifyDataSetChanged();
                    // Scrolls the field list to the selected field. Any exception here is logged
                    // and the popup still opens.
                    try {
                        for (int i = 0; i < filterPopup.fieldList.size(); i++) {
                            if (filterPopup.selectedFieldId == filterPopup.fieldList.get(i).getId()) {
                                filterPopup.fieldListView.setSelection(i);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    filterPopup.trackEnabled = true;
                    filterPopup.dotMap = dotMap;
                    int[] location = new int[2];
                    View categorySecondFilterLine = findViewById(R.id.category_second_filter_line);
                    categorySecondFilterLine.getLocationOnScreen(location);
                    // The popup fills the space from the divider line down to the bottom of the
                    // screen, and its scroll view leaves 130dp for the rest. For example, on a
                    // 1920px screen with the line at y = 400, the popup is 1520px tall and the
                    // scroll view 1520 minus 130dp.
                    int height = DensityUtils.getScreenHeight() - location[1];
                    filterPopup.setHeight(height);
                    int height2 = height - DensityUtils.dpToPx(130);
                    filterPopup.scrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, height2));
                    filterPopup.showAsDropDown(categorySecondFilterLine);
                }
                break;
            case R.id.category_second_clear_district:
                // Clearing drops all tags, filters, the stock flag and the sort choice, then
                // reloads from page 1.
                districtsContainer.removeAllViews();
                districtsView.setVisibility(View.GONE);
                resetQueryState();
                isNavigation = false;
                requestGoods();
                break;
        }
    }

    /**
     * Rebuilds the sort bar from the response each time a page with goods arrives, then highlights
     * the active sort. An empty or null list hides the whole filter bar.
     */
    private static void showSortTypes(SortActivity activity, List<SearchSortType> sortList) {
        if (sortList != null && sortList.size() > 0) {
            int paddingH = DensityUtils.dpToPx(20);
            int paddingV = DensityUtils.dpToPx(5);
            activity.filterContainer.setVisibility(View.VISIBLE);
            activity.sortContainer.removeAllViews();
            for (SearchSortType type : sortList) {
                TextView sortType = new TextView(activity.getApplicationContext());
                sortType.setText(type.getName());
                sortType.setTextColor(activity.getResources().getColor(R.color.text_color_gray));
                sortType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                sortType.setPadding(paddingH, paddingV, paddingH, paddingV);
                sortType.setGravity(Gravity.CENTER);
                sortType.setTag(type);
                // Sort types with hasDesc 1 get the neutral price arrow, which marks them as able
                // to switch between ascending and descending.
                if (type.getHasDesc() == 1) {
                    int priceRes = R.drawable.price_normal;
                    Drawable priceDrawable = activity.getResources().getDrawable(priceRes);
                    priceDrawable.setBounds(0, 0, priceDrawable.getMinimumWidth(), priceDrawable.getMinimumHeight());
                    sortType.setCompoundDrawables(null, null, priceDrawable, null);
                }
                sortType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.changeContent = "sortType";
                        activity.isNavigation = false;
                        if (activity.filterPopup != null && activity.filterPopup.isShowing()) {
                            activity.filterPopup.dismiss();
                            activity.filterPopup = null;
                        }
                        // Tapping the active sort again reloads only when that type can reverse;
                        // otherwise nothing is requested, though the tap is still tracked.
                        if (activity.sortType == type.getSortType()) {
                            // 再次点击同一排序项时切换升降序
                            if (type.getHasDesc() == 1) {
                                // Flips the direction: sortDesc 0 becomes 1, and 1 or -1 becomes
                                // 0. The new value is stored on the type and then copied back into
                                // sortDesc.
                                type.setHasDesc(activity.sortDesc == 0 ? 1 : 0);
                                activity.sortDesc = type.getHasDesc();
                                activity.pageNo = 1;
                                activity.noStoreCount = 0;
                                activity.storeCount = 0;
                                activity.requestGoods();
                            }
                        } else {
                            // Switching to another sort type always starts ascending (sortDesc 0)
                            // from page 1.
                            activity.sortType = type.getSortType();
                            activity.sortDesc = 0;
                            activity.pageNo = 1;
                            activity.noStoreCount = 0;
                            activity.storeCount = 0;
                            activity.requestGoods();
                        }
                        // The tracked order label reads sortDesc after the change, so it names the
                        // order just requested.
                        String order = activity.sortDesc == 0 ? "低-高" : "高-低";
                        StatisticsTracker.trackEvent(activity.dotLabel, type.getName(), order, activity.dotMap);
                    }
                });
                // With fewer than four options the buttons get equal weight and share the bar's
                // width, and their arrow padding is pulled in by 10dp. With four or more, each
                // keeps its natural width.
                if (sortList.size() < 4) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, -1, 1);
                    sortType.setLayoutParams(params);
                    sortType.setCompoundDrawablePadding(-DensityUtils.dpToPx(10));
                }
                activity.sortContainer.addView(sortType);
            }
            try {
                // The first button is highlighted by default. When sortType is above 0 the loop
                // looks for the matching button; if none matches, the loop ends on the last button
                // and that one is highlighted.
                if (activity.sortContainer.getChildCount() > 0) {
                    TextView selectedName = (TextView) activity.sortContainer.getChildAt(0);
                    if (activity.sortType > 0) {
                        for (int i = 0; i < activity.sortContainer.getChildCount(); i++) {
                            selectedName = (TextView) activity.sortContainer.getChildAt(i);
                            if (((SearchSortType) selectedName.getTag()).getSortType() == activity.sortType) {
                                break;
                            }
                        }
                    }
                    selectedName.setTextColor(activity.getResources().getColor(R.color.light_red_yellow));
                    if (((SearchSortType) selectedName.getTag()).getHasDesc() == 1) {
                        int res;
                        // A sortDesc of 0 shows the up arrow; any other value, including the
                        // initial -1, shows the down arrow.
                        if (activity.sortDesc == 0) {// 低到高
                            res = R.drawable.price_up;
                        } else {// 高到低
                            res = R.drawable.price_down;
                        }
                        Drawable priceDrawable = activity.getResources().getDrawable(res);
                        priceDrawable.setBounds(0, 0, priceDrawable.getMinimumWidth(), priceDrawable.getMinimumHeight());
                        selectedName.setCompoundDrawables(null, null, priceDrawable, null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            activity.filterContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        // Closes the popup when the screen stops, so it does not stay attached after the activity
        // is no longer visible.
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
            filterPopup = null;
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * The first back press only closes an open popup; the next one is tracked and finishes the
     * activity.
     */
    final void back() {
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
            filterPopup = null;
        } else {
            StatisticsTracker.trackEvent(dotLabel, "返回", null, dotMap);
            finish();
        }
    }

    @Override
    public void onFilterSelected(String filterName, int filterId, int type, String logoUrl, boolean isAll) {
        districtsView.setVisibility(View.VISIBLE);
        boolean isAdjusted = false;// 是否存在相同的类型
        if (selectedFilters != null) {
            for (CouponFilter filter : selectedFilters) {
                if (type == filter.filterType) {
                    filter.filterTypeId = filterId;
                    filter.filterName = filterName;
                    filter.logoURL = logoUrl;
                    isAdjusted = true;
                    break;
                }
            }
        } else {
            selectedFilters = new ArrayList<>();
        }
        if (!isAdjusted) {// 不存在，则添加
            CouponFilter filter = new CouponFilter();
            filter.filterName = filterName;
            filter.filterType = type;
            filter.filterTypeId = filterId;
            filter.logoURL = logoUrl;
            selectedFilters.add(filter);
        }
        isActivity = isAll;
        districtsContainer.removeAllViews();
        if (isActivity) {
            // The row was just cleared, so addFilterTag appends this tag and it ends up first.
            addFilterTag(getResources().getString(R.string.goods_enough), true);
        }
        for (CouponFilter filter : selectedFilters) {
            addFilterTag(filter.filterName, false);
        }
        pageNo = 1;
        noStoreCount = 0;
        storeCount = 0;
        // Tells the server which filter group changed; for example, type 2 gives "type-2".
        changeContent = "type-" + type;
        isNavigation = false;
        requestGoods();
    }

    @Override
    public void onStockFilterChanged(boolean isActivity) {
        this.isActivity = isActivity;
        // Enabling inserts the stock tag at the front, unless the first tag already has the same
        // text. Disabling removes the first tag, where the stock tag is placed, or clears the row
        // and hides it when no other filters remain.
        if (isActivity) {
            addFilterTag(getResources().getString(R.string.goods_enough), true);
            districtsView.setVisibility(View.VISIBLE);
        } else {
            if (selectedFilters != null && selectedFilters.size() > 0) {
                districtsContainer.removeViewAt(0);
            } else {
                districtsContainer.removeAllViews();
                districtsView.setVisibility(View.GONE);
            }
        }

        pageNo = 1;
        noStoreCount = 0;
        storeCount = 0;
        isNavigation = false;
        changeContent = "stock";
        requestGoods();
    }

    /**
     * Builds one removable tag. The text gets a trailing space before the close icon, so
     * comparisons trim it back to the bare name.
     */
    private void addFilterTag(String name, final boolean isActivity) {
        int tagPaddingH = DensityUtils.dpToPx(10);
        int tagPaddingV = DensityUtils.dpToPx(5);
        int tagCloseRes = R.drawable.search_key_close;
        Drawable tagClose = getResources().getDrawable(tagCloseRes);
        tagClose.setBounds(0, 0, tagClose.getMinimumWidth(), tagClose.getMinimumHeight());
        LinearLayout.LayoutParams tagLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tagLayout.setMargins(0, 0, DensityUtils.dpToPx(5), 0);
        final TextView tag = new TextView(getApplicationContext());
        tag.setBackgroundResource(R.drawable.round_corner_grey_px_border);
        tag.setTextColor(getResources().getColor(R.color.text_color_gray));
        tag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tag.setText(name + " ");
        tag.setCompoundDrawables(null, null, tagClose, null);
        tag.setPadding(tagPaddingH, tagPaddingV, tagPaddingH, tagPaddingV);
        // A stock tag goes to the front only when the row already has tags and the first one is
        // not already the same stock tag; if the first tag matches, nothing is added. Any other
        // tag is appended.
        if (isActivity && districtsContainer.getChildCount() > 0) {
            TextView firstView = (TextView) districtsContainer.getChildAt(0);
            if (firstView.getText() != null && !firstView.getText().toString().trim().equals(name)) {
                districtsContainer.addView(tag, 0, tagLayout);
            }
        } else {
            districtsContainer.addView(tag, tagLayout);
        }
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a tag removes it and the condition behind it, then reloads from page 1.
                districtsContainer.removeView(view);

                if (isActivity) {
                    SortActivity.this.isActivity = false;
                } else {
                    // A filter tag is matched to its entry by trimmed text, and the first entry
                    // with that name is removed.
                    String filterName = ((TextView) view).getText().toString();
                    if (StringUtils.isNotBlank(filterName)) {
                        if (selectedFilters != null) {
                            for (CouponFilter filter : selectedFilters) {
                                if (filterName.trim().equals(filter.filterName)) {
                                    selectedFilters.remove(filter);
                                    // Stopping right after the removal is needed, because
                                    // continuing the for-each over a list just changed would throw
                                    // ConcurrentModificationException.
                                    break;
                                }
                            }
                        }
                    }
                }

                // The tag row hides once its last tag is gone.
                if (districtsContainer.getChildCount() == 0) {
                    districtsView.setVisibility(View.GONE);
                }
                pageNo = 1;
                noStoreCount = 0;
                storeCount = 0;
                isNavigation = false;
                requestGoods();
            }
        });
    }

    /**
     * 无商品时的处理：有筛选条件时显示筛选栏，有品类筛选时显示推荐。
     */
    private static void showEmptyState(SortActivity activity) {
        // With no goods, the filter bar stays visible only while a stock or type filter is active,
        // so the user can still change or remove it.
        activity.filterContainer.setVisibility(activity.isActivity || (activity.selectedFilters != null && activity.selectedFilters.size() > 0) ? View.VISIBLE : View.GONE);
        activity.backTopView.setVisibility(View.GONE);
        activity.noGoodsView.setVisibility(View.VISIBLE);
        activity.footerBrandLinkView.setVisibility(View.GONE);
        if (null != activity.selectedFilters && activity.selectedFilters.size() > 0) {
            for (CouponFilter filter : activity.selectedFilters) {
                // The first selected filter with type 0 is bound to the recommendation view.
                if (filter.filterType == 0) {
                    Map<String, String> dotMap = new HashMap<>();
                    dotMap.put("目标品牌", String.valueOf(filter.filterTypeId));
                    activity.recommendBrandLinkView.bindBrand(filter.logoURL, filter.filterName, filter.filterTypeId, "搜索结果页", dotMap);
                    break;
                }
            }
            // setShowAllVisible gets true only when pageNo is above 1.
            activity.footerBrandLinkView.setShowAllVisible(activity.pageNo > 1);
        }
    }

    /**
     * 推荐样式处理，当全部都加载完之后，检索条用是品类，则显示推荐样式（当有结果的时候）
     */
    private static void updateBrandLink(SortActivity activity) {
        // The footer link is considered only when no pages remain, the builder's view map says so
        // and filters are selected. Because of the && order, the is_bottom_bar_show value is read
        // only when hasMore is false, and it must then be a Boolean, since the cast unboxes it.
        if (!activity.hasMore && (boolean) activity.sortBuild.getView().get("is_bottom_bar_show") &&
                (activity.selectedFilters != null && activity.selectedFilters.size() > 0)) {
            for (CouponFilter filter : activity.selectedFilters) {
                // Each non-zero type hides the footer, and the first type-0 filter shows it and
                // stops. For example, filters [type 2, type 0] leave it shown.
                if (filter.filterType == 0) {
                    Map<String, String> dotMap = new HashMap<>();
                    dotMap.put("目标品牌", String.valueOf(filter.filterTypeId));
                    activity.footerBrandLinkView.bindBrand(filter.logoURL, filter.filterName, filter.filterTypeId, "搜索结果页", dotMap);
                    activity.footerBrandLinkView.setVisibility(View.VISIBLE);
                    activity.resultListView.hideShowAll();
                    break;
                } else {
                    activity.footerBrandLinkView.setVisibility(View.GONE);
                }
            }
        } else {
            activity.footerBrandLinkView.setVisibility(View.GONE);
        }
    }

    final void requestGoods() {
        // Hides the soft keyboard using the focused view's window token before loading.
        // runOnUiThread runs this at once when already on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View v = getCurrentFocus();
                if (v != null) {
                    IBinder binder = v.getWindowToken();
                    if (null != binder) {
                        imm.hideSoftInputFromWindow(binder, InputMethodManager.RESULT_UNCHANGED_SHOWN);
                    }
                }
            }
        });
        // A later page is dropped while a request runs, but a first-page request supersedes it
        // and the older response is then ignored. Both onFail and onSuccess clear the flag, so
        // every exit path must keep doing so or loading stops for good.
        if (!isRequesting || pageNo == 1) {
            isRequesting = true;
            // The callbacks capture this value so they can tell whether a newer request was issued
            // after them.
            final int seq = ++requestSeq;
            if (pageNo == 1) {
                // A first-page load empties the list and resets the list's show-all state before
                // the response arrives.
                resultListView.resetHasShowAll();
                adapter.setData(null);
            }
            // The sort bar gets setIsDispatch(true) while the request runs, and both callbacks set
            // it back to false.
            sortContainer.setIsDispatch(true);
            noGoodsView.setVisibility(View.GONE);
            recommendBrandLinkView.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            params.put("search", buildSearchJson());
            params.put("pageNo", String.valueOf(pageNo));
            // A fixed page size of 20; the server's hasMore flag decides whether more pages
            // follow.
            params.put("pageSize", "20");
            final String url = sortBuild.getUrl();
            CallbackHolder.Callback2 lis = new CallbackHolder.Callback2() {

                @Override
                public void onFail(int code, String message) {
                    if (seq != requestSeq) {
                        return;
                    }
                    isRequesting = false;
                    resultListView.onRefreshComplete(false);
                    sortContainer.setIsDispatch(false);
                    // Codes from -1 down to -89999 show the message as a toast. Any other code (0,
                    // positive or -90000 and below) shows the no-network view, whose retry calls
                    // requestGoods again with the same pageNo. For example, code -1 gives a toast
                    // and code 500 gives the retry view.
                    if (code < 0 && code > -90000) {
                        loadingView.setVisibility(View.GONE);
                        ToastUtils.show(message);
                    } else {
                        loadingView.noNetworkShow();
                        loadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
                            @Override
                            public void onReloading() {
                                requestGoods();
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(Object dataStruct) {
                    if (seq != requestSeq) {
                        return;
                    }
                    SearchResult searchResult = (SearchResult) dataStruct;
                    loadingView.setVisibility(View.GONE);
                    isRequesting = false;
                    if (searchResult != null) {
                        // Only a hasMore of exactly 1 lets scrolling load another page.
                        hasMore = searchResult.getHasMore() == 1;
                        // This is the adapter's current list, so appending to it adds the new page
                        // to what is shown.
                        List<ListSingleGoods> disData = adapter.goodsList;
                        if (searchResult.getGoodsList() != null && searchResult.getGoodsList().size() > 0) {
                            // Later pages are appended to the shown list; page 1, or a missing
                            // list, replaces the data. onRefreshComplete gets true when no more
                            // pages remain.
                            if (pageNo > 1 && disData != null) {
                                disData.addAll(searchResult.getGoodsList());
                                resultListView.onRefreshComplete(!hasMore);
                            } else {
                                disData = searchResult.getGoodsList();
                                if (!hasMore) {
                                    resultListView.onRefreshComplete(true);
                                } else {
                                    resultListView.onRefreshComplete(false);
                                }
                            }
                            // The sort bar and filter groups are refreshed only from responses
                            // that carry goods.
                            showSortTypes(SortActivity.this, searchResult.getSortTypeList());
                            filterList = searchResult.getFilterList();
                            adapter.setData(disData);

                            // 1.当加载更多检索结果时，但最后一页还有数据时
                            // 2.当无更多&无筛选品类品牌
                            // 以上两种状态都不显示品牌品类推荐
                            updateBrandLink(SortActivity.this);
                        } else if (pageNo == 1) {
                            showEmptyState(SortActivity.this);
                        } else {
                            resultListView.onRefreshComplete(true);
                            updateBrandLink(SortActivity.this);
                        }
                        // Copied back into the next request's JSON, so the server gets the counts
                        // it reported last.
                        storeCount = searchResult.getStoreCount();
                        noStoreCount = searchResult.getNoStoreCount();
                    } else {
                        showEmptyState(SortActivity.this);
                    }
                    if (searchResult != null) {
                        // The next page comes from the server's own page number plus one. For
                        // example, a response with pageNo 1 makes the next request ask for page 2;
                        // a null response just increments the current value.
                        pageNo = searchResult.getPageNo();
                    }
                    // The range text shows only while the adapter holds goods.
                    rangeDescText.setVisibility(!ObjectUtils.isEmpty(adapter.goodsList) ? View.VISIBLE : View.GONE);
                    SortFilterBuilder provider = sortBuild;
                    if (!ObjectUtils.isEmpty(provider)) {
                        provider.getView();
                        // getTopTip must return at least three parts; the middle part is shown in
                        // red between the first and the last.
                        String[] topTip = provider.getTopTip();
                        // 中间一段用红色突出显示
                        Spanned rangeDesc = Html.fromHtml(topTip[0] + "<font color=\"#D22147\">" + topTip[1] + " </font>"
                                + topTip[2]);
                        rangeDescText.setText(rangeDesc);
                    }
                    sortContainer.setIsDispatch(false);
                    pageNo++;
                }
            };
            SearchApi.requestSearch(url, params, lis);
        }
    }

    /**
     * Builds the "search" parameter. It holds the builder's sort filter under the key the builder
     * names, a filterTypeList of {type, id:[filterTypeId]} per selection, the sort object, the
     * store counts and the flags. For example, a single filter of type 0 with id 12 gives
     * [{"type":0,"id":[12]}]. Any exception is logged and null is returned.
     */
    private String buildSearchJson() {
        String jsonString = null;
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            jsonObject.put(sortBuild.getSortType(), sortBuild.bulidSortFilter());

            if (selectedFilters != null && selectedFilters.size() > 0) {
                // Each selected filter contributes one entry with a one-element id array.
                for (int i = 0; i < selectedFilters.size(); i++) {
                    JSONObject jsonTag = new JSONObject();
                    jsonTag.put("type", selectedFilters.get(i).filterType);
                    JSONArray tagIDs = new JSONArray();
                    tagIDs.put(selectedFilters.get(i).filterTypeId);
                    jsonTag.put("id", tagIDs);
                    jsonArray.put(jsonTag);
                }
            }
            jsonObject.put("filterTypeList", jsonArray);

            JSONObject sortTypeJson = new JSONObject();
            sortTypeJson.put("type", sortType);
            sortTypeJson.put("isDesc", sortDesc);
            jsonObject.put("sortType", sortTypeJson);

            jsonObject.put("noStoreCount", noStoreCount);
            jsonObject.put("storeCount", storeCount);

            jsonObject.put("isActivity", isActivity);
            // isNavigation is sent as 1 or 0, while isActivity is sent as a JSON boolean.
            jsonObject.put("isNavigation", isNavigation ? 1 : 0);
            jsonObject.put("source", 1);
            if (!isNavigation) {
                // Only user-driven requests carry changeContent; org.json's put with a null value
                // removes the key, so a null changeContent sends nothing.
                jsonObject.put("changeContent", changeContent);
            }
            jsonString = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    @Override
    public final String getStatisticPageType() {
        // A fixed page type for statistics.
        return "couponGoodsPage";
    }

    @Override
    public final Map<String, String> getStatisticExtraMap() {
        // The map has an "ID" entry only when getStatisticPageID returns a non-empty value.
        Map<String, String> commAttributeMap = new HashMap<>();
        if (ObjectUtils.isNotEmpty(getStatisticPageID())) {
            commAttributeMap.put("ID", getStatisticPageID());
        }
        return commAttributeMap;
    }

    /** The coupon id doubles as the page id. */
    @Override
    public final String getStatisticPageID() {
        // Returns "" unless the builder, its tracking map and the coupon entry are all non-empty;
        // the entry is cast to String.
        return ObjectUtils.isNotEmpty(sortBuild)
                && ObjectUtils.isNotEmpty(sortBuild.getDotMap())
                && ObjectUtils.isNotEmpty(sortBuild.getDotMap().get("优惠券"))
                ? (String) sortBuild.getDotMap().get("优惠券") : "";
    }
}
