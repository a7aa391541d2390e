/*
 * Shows a paged, sortable list of goods for a coupon search. The list is driven by a SortParams
 * object read from the launching intent. onCreate builds the views and starts the first load.
 * loadGoods sends one request, and its callback fills the adapter, rebuilds the sort buttons,
 * shows the empty or footer brand views and advances pageNo. Filter, stock, sort and clear actions
 * change the shared state (couponFilters, isGoodsEnough, sortType, sortOrder), reset pageNo to 1,
 * zero the store counters and then call loadGoods. Scrolling near the end loads the next page.
 * buildSearchJson turns that state into the request body. A loadSeq counter makes sure only the
 * newest response is applied.
 */
package com.quanoto.spring.ui.coupon;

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
import com.quanoto.framework.ui.DragRefreshListView;
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.framework.ui.TitleBar;
import com.quanoto.framework.ui.TouchLinerLayout;
import com.quanoto.base.util.ObjectUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.meta.coupon.CouponFilter;
import com.quanoto.spring.helper.BrandFilterApi;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.spring.model.search.Filter;
import com.quanoto.spring.model.search.SearchResult;
import com.quanoto.spring.model.search.SearchSortType;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.brands.GoodsAdapter;
import com.quanoto.spring.ui.category.widget.BrandLinkView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SortActivity extends BaseActivity implements View.OnClickListener, CouponFilterPopup.FilterChangeListener {

    private TitleBar titleBar;
    private TextView filterButton;
    private TouchLinerLayout sortContainer;
    private LoadingView loadingView;

    private DragRefreshListView resultListView;

    private View filterContainer;
    private View noGoodsView;
    private BrandLinkView footerBrandLink;
    private BrandLinkView recommendView;
    /**
     * Back-to-top button, shown by the scroll listener once the list has moved past its first
     * screenful.
     */
    ImageView backTopView;
    private GoodsAdapter goodsAdapter;
    /**
     * Built from the intent extra and supplies the request URL, title, tracking data, top tip and
     * view flags; loadGoods and buildSearchJson dereference it without a null check.
     */
    private SortParams sortParams;
    /**
     * Selected filters, null until the popup first reports a choice; onFilterChanged keeps at most
     * one entry per filterType by replacing the entry with a matching type.
     */
    private List<CouponFilter> couponFilters;

    private View districtsView;
    private LinearLayout districtsContainer;
    /**
     * Stock-only toggle; sent as isActivity and shown as a tag at the front of the tag row.
     */
    private boolean isGoodsEnough = false;
    /**
     * Filter options from the last response that carried goods, handed to the popup when it opens.
     */
    private List<Filter> filterList;
    /**
     * Dismissed and set to null by back, onStop, the filter button and any sort button, so a
     * non-null value normally means a popup was opened and not yet closed.
     */
    CouponFilterPopup filterPopup;

    TextView rangeDescView;

    /**
     * Taken from the last response: true only when it reported hasMore as 1; the scroll listener
     * loads further pages only while this is true.
     */
    boolean hasMore;
    boolean isLoading;
    /**
     * Incremented for every request sent; callbacks compare their captured value against it so
     * only the latest request's response is applied.
     */
    private int loadSeq;
    /**
     * Next page to request. After a success it is set to the page number the server returned and
     * then incremented, so a response for page 3 makes the next request ask for page 4.
     */
    int pageNo = 1;
    /**
     * Server sort type id of the selected sort button, 0 when none has been picked; sortOrder is
     * -1 until a sort is chosen, then 0 or 1 and sent as isDesc.
     */
    int sortType = 0;
    int sortOrder = -1;
    /**
     * Counts echoed from the previous response into the next request; they are zeroed whenever
     * loading restarts from page 1.
     */
    int storeCount;
    int noStoreCount;
    /**
     * True only for the first load from onCreate; sent as 1 or 0, and when false the request also
     * carries changeContent.
     */
    boolean isNavigation;
    /**
     * Kind of the last change: sortType, type- plus the filter type, or stock. Loads that do not
     * set it send the last value; if it is still null, JSONObject.put removes the key.
     */
    String changeContent;
    /**
     * Tracking label and attribute map taken from sortParams and used for every click event on
     * this page.
     */
    String dotLabel;
    Map<String, String> dotMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort);

        // Keeps the soft keyboard hidden when the page opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        filterButton = (TextView) findViewById(R.id.category_second_filter);
        sortContainer = (TouchLinerLayout) findViewById(R.id.category_second_sort_container);
        loadingView = (LoadingView) findViewById(R.id.category_second_loading);
        filterContainer = findViewById(R.id.category_second_filter_container);
        noGoodsView = findViewById(R.id.category_second_no_goods);
        recommendView = (BrandLinkView) findViewById(R.id.category_second_recommend);
        backTopView = (ImageView) findViewById(R.id.category_second_back_top);
        // Lets the sort row take at least the screen width minus 60dp.
        sortContainer.setMinimumWidth(DensityUtils.getScreenWidth() - DensityUtils.dpToPx(60));

        resultListView = (DragRefreshListView) findViewById(R.id.category_second_result_listview);
        // The adapter starts with no list; setGoodsList fills it after each response.
        goodsAdapter = new GoodsAdapter(this, null);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Header holding the filter tag row and the range description; it is inflated without a
        // parent so that it scrolls with the results as a list header.
        View headerView = inflater.inflate(R.layout.filter_conditions, null);

        districtsView = headerView.findViewById(R.id.category_second_districts);
        rangeDescView = (TextView) headerView.findViewById(R.id.tv_range_desc);
        resultListView.addHeaderView(headerView);
        districtsContainer = (LinearLayout) districtsView.findViewById(R.id.category_second_districts_container);
        // Footer brand link wrapped in its own LinearLayout and hidden until a last page qualifies
        // for it.
        footerBrandLink = new BrandLinkView(this);
        LinearLayout footerView = new LinearLayout(this);
        footerBrandLink.setLayoutParams(new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        footerView.addView(footerBrandLink);
        footerBrandLink.setVisibility(View.GONE);
        resultListView.addFooterView(footerView);
        // Header and footer are added before setAdapter, which older ListView versions require.
        resultListView.setAdapter(goodsAdapter);

        titleBar = (TitleBar) findViewById(R.id.category_second_title);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SortActivity.this.back();
            }
        });

        filterButton.setOnClickListener(this);
        backTopView.setOnClickListener(this);
        districtsView.findViewById(R.id.category_second_clear_district).setOnClickListener(this);

        resultListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Positions count the header. With 6 rows visible, the button appears once the
                // first visible position is 6 or more, that is, after one screenful has been
                // scrolled.
                if (firstVisibleItem > visibleItemCount - 1) {
                    backTopView.setVisibility(View.VISIBLE);
                } else {
                    backTopView.setVisibility(View.GONE);
                }
                // Prefetches when three or fewer rows remain below the visible ones. Example:
                // total 40, first 30, visible 8 gives 40 - 30 - 8 - 3 = -1, so the next page
                // loads.
                if (!isLoading && hasMore && (totalItemCount - firstVisibleItem - visibleItemCount - 3 <= 0)) {
                    isNavigation = false;
                    loadGoods();
                }
            }
        });

        Intent intent = getIntent();
        districtsView.setVisibility(View.GONE);
        dotMap = new HashMap<String, String>();
        // The first load counts as navigation; resetFilters puts sort, paging and counters at
        // their defaults before any request.
        isNavigation = true;
        resetFilters();
        if (!ObjectUtils.isEmpty(intent)) {
            // Reads the parameters stored under the key sort_bulid; without them no title is set
            // and nothing loads.
            sortParams = (SortParams) intent.getSerializableExtra("sort_bulid");
            if (ObjectUtils.isNotEmpty(sortParams)) {
                dotLabel = sortParams.getDotLable();
                dotMap = sortParams.getDotMap();
                // Gives the adapter the tracking label and map so that item clicks are reported
                // with the page's attributes.
                goodsAdapter.setDotInfo(dotLabel, "商品点击", "", dotMap);
                titleBar.setTitle(sortParams.getTitle());
                loadGoods();
            }
        }
    }

    /**
     * Closes an open filter popup on the first back press; otherwise reports the back click and
     * finishes. Both the title bar back button and the system back key come here.
     */
    final void back() {
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
            filterPopup = null;
        } else {
            TrackUtils.trackClick(dotLabel, "返回", null, dotMap);
            finish();
        }
    }

    /**
     * Builds one removable tag with a close icon and puts it in the tag row. The stock tag is put
     * at the front only if the first tag's trimmed text differs from its name, which stops a
     * second stock tag from appearing. Every other tag is appended at the end. Tapping a tag
     * removes it and its state, then reloads from page 1. The parameter isGoodsEnough hides the
     * field, so the field is reached through SortActivity.this.
     */
    private void addFilterTag(String filterName, final boolean isGoodsEnough) {
        int horizontalPadding = DensityUtils.dpToPx(10);
        int verticalPadding = DensityUtils.dpToPx(5);

        Drawable closeDrawable = this.getResources().getDrawable(R.drawable.search_key_close);
        closeDrawable.setBounds(0, 0, closeDrawable.getMinimumWidth(), closeDrawable.getMinimumHeight());
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, DensityUtils.dpToPx(5), 0);

        final TextView oneDistrictView = new TextView(this.getApplicationContext());
        oneDistrictView.setBackgroundResource(R.drawable.round_corner_grey_px_border);
        oneDistrictView.setTextColor(this.getResources().getColor(R.color.text_color_gray));
        oneDistrictView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // The trailing space keeps the text off the close icon, which is why later comparisons
        // trim the text first.
        oneDistrictView.setText(filterName + " ");
        oneDistrictView.setCompoundDrawables(null, null, closeDrawable, null);
        oneDistrictView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        if (isGoodsEnough && districtsContainer.getChildCount() > 0) {
            TextView textView = (TextView) districtsContainer.getChildAt(0);
            if (textView.getText() != null && !textView.getText().toString().trim().equals(filterName)) {
                districtsContainer.addView(oneDistrictView, 0, layoutParams);
            }
        } else {
            districtsContainer.addView(oneDistrictView, layoutParams);
        }
        oneDistrictView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                districtsContainer.removeView(v);
                if (isGoodsEnough) {
                    SortActivity.this.isGoodsEnough = false;
                } else {
                    // Removes the first selected filter whose name equals the tag's trimmed text;
                    // the loop breaks at once, so removing from the list inside the for-each does
                    // not continue the iteration.
                    String filterName = ((TextView) v).getText().toString();
                    if (StringUtils.isNotBlank(filterName) && couponFilters != null) {
                        for (CouponFilter couponFilter : couponFilters) {
                            if (filterName.trim().equals(couponFilter.filterName)) {
                                couponFilters.remove(couponFilter);
                                break;
                            }
                        }
                    }
                }

                // When the last tag is gone, the whole tag row is hidden.
                if (districtsContainer.getChildCount() == 0) {
                    districtsView.setVisibility(View.GONE);
                }

                pageNo = 1;
                noStoreCount = 0;
                storeCount = 0;
                isNavigation = false;
                loadGoods();
            }
        });
    }

    /**
     * Sends one search request for pageNo with a fixed page size of 20 and the body from
     * buildSearchJson. The request number is captured so its callbacks can tell whether a newer
     * request has since been sent.
     */
    final void loadGoods() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View v = getCurrentFocus();
                if (v != null) {
                    IBinder binder = v.getWindowToken();
                    if (binder != null) {
                        imm.hideSoftInputFromWindow(binder, 0);
                    }
                }
            }
        });
        // The keyboard is hidden on every call. A later page waits while a request runs, but a
        // first-page load supersedes it and the older response is then ignored. isLoading is
        // cleared in both onSuccess and onFail, so a request that never calls back blocks all
        // further next-page loads.
        if (isLoading && pageNo != 1) {
            return;
        }
        isLoading = true;
        final int seq = ++loadSeq;
        // A first-page load resets the list view and clears the adapter at once, so old results
        // never show beside the new ones.
        if (pageNo == 1) {
            resultListView.reset();
            goodsAdapter.setGoodsList(null);
        }
        // Set to true for the duration of the request and set back to false in both callbacks.
        sortContainer.setIsDispatch(true);
        noGoodsView.setVisibility(View.GONE);
        recommendView.setVisibility(View.GONE);
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("search", buildSearchJson());
        parameters.put("pageNo", String.valueOf(pageNo));
        parameters.put("pageSize", String.valueOf(20));
        BrandFilterApi.requestSearch(sortParams.getUrl(), parameters, new ResponseCallbacks.ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                // A response that belongs to an older request is dropped before it can touch any
                // state, isLoading included.
                if (seq != loadSeq) {
                    return;
                }
                SearchResult result = (SearchResult) obj;
                loadingView.setVisibility(View.GONE);
                isLoading = false;
                if (result != null) {
                    hasMore = result.getHasMore() == 1;
                    if (result.getGoodsList() != null && result.getGoodsList().size() > 0) {
                        // For a later page, the new goods are appended in place to the adapter's
                        // own list. For page 1, the response's list replaces it, and finishRefresh
                        // or finishLoad(false) is called depending on whether more pages exist.
                        List<ListSingleGoods> goodsList = goodsAdapter.goodsList;
                        if (pageNo > 1 && goodsList != null) {
                            goodsList.addAll(result.getGoodsList());
                            resultListView.finishLoad(!hasMore);
                        } else {
                            goodsList = result.getGoodsList();
                            if (!hasMore) {
                                resultListView.finishRefresh();
                            } else {
                                resultListView.finishLoad(false);
                            }
                        }
                        // The sort buttons are rebuilt from every response that carries goods, so
                        // each response fully defines the sort options that are offered.
                        List<SearchSortType> list = result.getSortTypeList();
                        if (list != null && list.size() > 0) {
                            int horizontalPadding = DensityUtils.dpToPx(20);
                            int verticalPadding = DensityUtils.dpToPx(5);
                            filterContainer.setVisibility(View.VISIBLE);
                            sortContainer.removeAllViews();
                            // The loop variable sortType hides the field of the same name; inside
                            // the loop the field is reached through SortActivity.this.
                            for (final SearchSortType sortType : list) {
                                final TextView sortTextView = new TextView(getApplicationContext());
                                sortTextView.setText(sortType.getName());
                                sortTextView.setTextColor(getResources().getColor(R.color.text_color_gray));
                                sortTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                                sortTextView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                                sortTextView.setGravity(Gravity.CENTER);
                                sortTextView.setTag(sortType);

                                // Options with hasDesc 1 can be reversed and start with the
                                // neutral arrow; the selected one gets its up or down arrow
                                // further below.
                                if (sortType.getHasDesc() == 1) {
                                    Drawable drawable = getResources().getDrawable(R.drawable.price_normal);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    sortTextView.setCompoundDrawables(null, null, drawable, null);
                                }

                                sortTextView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        changeContent = "sortType";
                                        isNavigation = false;
                                        if (filterPopup != null && filterPopup.isShowing()) {
                                            filterPopup.dismiss();
                                            filterPopup = null;
                                        }
                                        // Tapping the selected option flips the order only if it
                                        // can be reversed: sortOrder 0 becomes 1 and 1 becomes 0,
                                        // and the value is also written back into the option.
                                        // Tapping a different option selects it in ascending order
                                        // (0). Either change reloads from page 1. Tapping the
                                        // selected option when it cannot be reversed reloads
                                        // nothing but is still tracked.
                                        if (SortActivity.this.sortType == sortType.getSortType()) {
                                            if (sortType.getHasDesc() == 1) {
                                                int hasDesc = sortOrder == 0 ? 1 : 0;
                                                sortType.setHasDesc(hasDesc);
                                                sortOrder = sortType.getHasDesc();
                                                pageNo = 1;
                                                noStoreCount = 0;
                                                storeCount = 0;
                                                loadGoods();
                                            }
                                        } else {
                                            SortActivity.this.sortType = sortType.getSortType();
                                            sortOrder = 0;
                                            pageNo = 1;
                                            noStoreCount = 0;
                                            storeCount = 0;
                                            loadGoods();
                                        }
                                        // Reports the click with the order that is now in effect,
                                        // one label when sortOrder is 0 and the other label
                                        // otherwise.
                                        String orderValue = sortOrder == 0 ? "低-高" : "高-低";
                                        TrackUtils.trackClick(dotLabel, sortType.getName(), orderValue, dotMap);
                                    }
                                });
                                // With fewer than four options, each button gets MATCH_PARENT size
                                // with weight 1, so they share the row equally, and the negative
                                // drawable padding pulls the arrow toward the text. With four or
                                // more, each button keeps its own width.
                                if (list.size() < 4) {
                                    LinearLayout.LayoutParams boxLayoutParams =
                                            new LinearLayout.LayoutParams(-1, -1, 1);
                                    sortTextView.setLayoutParams(boxLayoutParams);
                                    sortTextView.setCompoundDrawablePadding(-DensityUtils.dpToPx(10));
                                }
                                sortContainer.addView(sortTextView);
                            }
                            // The first button is highlighted while sortType is 0. Otherwise the
                            // button whose tag matches sortType is highlighted; if none matches,
                            // the loop ends on the last button and that one is highlighted. Any
                            // exception here is printed, and the row stays as it was built.
                            try {
                                if (sortContainer.getChildCount() > 0) {
                                    TextView sortBox = (TextView) sortContainer.getChildAt(0);
                                    if (sortType > 0) {
                                        for (int i = 0; i < sortContainer.getChildCount(); i++) {
                                            sortBox = (TextView) sortContainer.getChildAt(i);
                                            if (((SearchSortType) sortBox.getTag()).getSortType() == sortType) {
                                                break;
                                            }
                                        }
                                    }
                                    sortBox.setTextColor(getResources().getColor(R.color.light_red_yellow));
                                    if (((SearchSortType) sortBox.getTag()).getHasDesc() == 1) {
                                        int image;
                                        // Up arrow for ascending (0), down arrow for any other
                                        // value. On the first load sortOrder is -1, so a
                                        // reversible first option shows the down arrow.
                                        if (sortOrder == 0) {
                                            image = R.drawable.price_up;
                                        } else {
                                            image = R.drawable.price_down;
                                        }
                                        Drawable drawable = getResources().getDrawable(image);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        sortBox.setCompoundDrawables(null, null, drawable, null);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            filterContainer.setVisibility(View.GONE);
                        }
                        // Filter options are updated only from responses that carry goods.
                        filterList = result.getFilterList();
                        goodsAdapter.setGoodsList(goodsList);

                        // The brand footer appears only on the last page, when the view map's
                        // is_bottom_bar_show entry is true and at least one filter is selected.
                        // The cast unboxes that entry, so the key must map to a Boolean. The first
                        // type-0 filter is bound to the footer, and the no-data view is hidden.
                        if (!hasMore && (Boolean) sortParams.getView().get("is_bottom_bar_show")
                                && couponFilters != null && couponFilters.size() > 0) {
                            for (CouponFilter couponFilter : couponFilters) {
                                if (couponFilter.filterType == 0) {
                                    Map<String, String> parameters = new HashMap<String, String>();
                                    parameters.put("目标品牌", String.valueOf(couponFilter.filterTypeId));
                                    footerBrandLink.bindBrand(couponFilter.logoURL, couponFilter.filterName,
                                            couponFilter.filterTypeId, "搜索结果页", parameters);
                                    footerBrandLink.setVisibility(View.VISIBLE);
                                    resultListView.hideNoData();
                                    break;
                                } else {
                                    footerBrandLink.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            footerBrandLink.setVisibility(View.GONE);
                        }
                    } else if (pageNo == 1) {
                        filterContainer.setVisibility(isGoodsEnough || (couponFilters != null && couponFilters.size() > 0) ? View.VISIBLE : View.GONE);
                        backTopView.setVisibility(View.GONE);
                        noGoodsView.setVisibility(View.VISIBLE);
                        footerBrandLink.setVisibility(View.GONE);
                        if (couponFilters != null && couponFilters.size() > 0) {
                            for (CouponFilter couponFilter : couponFilters) {
                                if (couponFilter.filterType == 0) {
                                    Map<String, String> parameters = new HashMap<String, String>();
                                    parameters.put("目标品牌", String.valueOf(couponFilter.filterTypeId));
                                    recommendView.bindBrand(couponFilter.logoURL, couponFilter.filterName,
                                            couponFilter.filterTypeId, "搜索结果页", parameters);
                                    break;
                                }
                            }
                            footerBrandLink.setShowAllVisible(pageNo > 1);
                        }
                    } else {
                        // An empty later page ends paging; the footer rules are the same as for a
                        // page with goods.
                        resultListView.finishLoad(true);
                        if (!hasMore && (Boolean) sortParams.getView().get("is_bottom_bar_show")
                                && couponFilters != null && couponFilters.size() > 0) {
                            for (CouponFilter couponFilter : couponFilters) {
                                if (couponFilter.filterType == 0) {
                                    Map<String, String> parameters = new HashMap<String, String>();
                                    parameters.put("目标品牌", String.valueOf(couponFilter.filterTypeId));
                                    footerBrandLink.bindBrand(couponFilter.logoURL, couponFilter.filterName,
                                            couponFilter.filterTypeId, "搜索结果页", parameters);
                                    footerBrandLink.setVisibility(View.VISIBLE);
                                    resultListView.hideNoData();
                                    break;
                                } else {
                                    footerBrandLink.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            footerBrandLink.setVisibility(View.GONE);
                        }
                    }
                    // The server's counts are kept for the next page request of the same query.
                    storeCount = result.getStoreCount();
                    noStoreCount = result.getNoStoreCount();
                } else {
                    // A null result is treated as an empty page whatever pageNo is, but pageNo is
                    // not taken from the server and is only incremented below.
                    filterContainer.setVisibility(isGoodsEnough || (couponFilters != null && couponFilters.size() > 0) ? View.VISIBLE : View.GONE);
                    backTopView.setVisibility(View.GONE);
                    noGoodsView.setVisibility(View.VISIBLE);
                    footerBrandLink.setVisibility(View.GONE);
                    if (couponFilters != null && couponFilters.size() > 0) {
                        for (CouponFilter couponFilter : couponFilters) {
                            if (couponFilter.filterType == 0) {
                                Map<String, String> parameters = new HashMap<String, String>();
                                parameters.put("目标品牌", String.valueOf(couponFilter.filterTypeId));
                                recommendView.bindBrand(couponFilter.logoURL, couponFilter.filterName,
                                        couponFilter.filterTypeId, "搜索结果页", parameters);
                                break;
                            }
                        }
                        footerBrandLink.setShowAllVisible(pageNo > 1);
                    }
                }
                if (result != null) {
                    pageNo = result.getPageNo();
                }

                // The range description is shown only while the adapter holds goods.
                rangeDescView.setVisibility(!ObjectUtils.isEmpty(goodsAdapter.goodsList) ? View.VISIBLE : View.GONE);
                if (!ObjectUtils.isEmpty(sortParams)) {
                    sortParams.getView();
                    // The middle part of the top tip is highlighted
                    String[] topTip = sortParams.getTopTip();
                    Spanned spanned = Html.fromHtml(topTip[0] + "<font color=\"#D22147\">" + topTip[1] + " </font>"
                            + topTip[2]);
                    rangeDescView.setText(spanned);
                }
                // Releases the flag set when the request began; pageNo++ makes pageNo point at the
                // next page to fetch.
                sortContainer.setIsDispatch(false);
                pageNo++;
            }

            @Override
            public void onFail(int code, String msg) {
                if (seq != loadSeq) {
                    return;
                }
                // Clears isLoading on failure, so scrolling can start a next-page load again.
                isLoading = false;
                resultListView.finishLoad(false);
                sortContainer.setIsDispatch(false);
                // Codes from -1 down to -89999 hide the loading view and show the message as a
                // toast, so -1 gives a toast. Code 0, positive codes and codes of -90000 or lower
                // show the loading view with a retry that calls loadGoods again with the same
                // pageNo.
                if ((code < 0 && code > -90000)) {
                    loadingView.setVisibility(View.GONE);
                    ToastUtils.show(msg);
                } else {
                    loadingView.showLoading();
                    loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
                        @Override
                        public void onRetry() {
                            loadGoods();
                        }
                    });
                }
            }
        });

    }

    /**
     * Builds the request body. One key named by sortParams.getSortType() holds bulidSortFilter().
     * filterTypeList always appears, even when empty. Then come sortType, the store counters,
     * isActivity, isNavigation as 1 or 0 and source 1, plus changeContent on loads that are not
     * navigation. One filter of type 2 with id 15 and an ascending sort of type 3 give
     * filterTypeList [{"type":2,"id":[15]}] and sortType {"type":3,"isDesc":0}. Any exception is
     * printed and null is returned.
     */
    private String buildSearchJson() {
        String searchString = null;
        try {
            JSONObject searchObject = new JSONObject();
            JSONArray array = new JSONArray();
            searchObject.put(sortParams.getSortType(), sortParams.bulidSortFilter());
            if (couponFilters != null && couponFilters.size() > 0) {
                for (int i = 0; i < couponFilters.size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("type", couponFilters.get(i).filterType);
                    JSONArray idsArray = new JSONArray();
                    idsArray.put(couponFilters.get(i).filterTypeId);
                    object.put("id", idsArray);
                    array.put(object);
                }
            }
            searchObject.put("filterTypeList", array);
            JSONObject sortObject = new JSONObject();
            sortObject.put("type", sortType);
            sortObject.put("isDesc", sortOrder);
            searchObject.put("sortType", sortObject);
            searchObject.put("noStoreCount", noStoreCount);
            searchObject.put("storeCount", storeCount);
            searchObject.put("isActivity", isGoodsEnough);
            searchObject.put("isNavigation", isNavigation == true ? 1 : 0);
            searchObject.put("source", 1);
            if (!isNavigation) {
                searchObject.put("changeContent", changeContent);
            }
            searchString = searchObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return searchString;
    }

    /**
     * Restores defaults for stock, sort, paging and counters, and empties couponFilters in place
     * so the list object stays the same. It touches no views and leaves isNavigation and
     * changeContent alone; callers update the tag row and flags themselves.
     */
    private void resetFilters() {
        isGoodsEnough = false;
        sortType = 0;
        sortOrder = -1;
        hasMore = false;
        pageNo = 1;
        noStoreCount = 0;
        storeCount = 0;
        if (couponFilters != null) {
            couponFilters.clear();
        }
    }

    /**
     * Called by the popup when a filter is picked. An existing entry of the same filterType is
     * overwritten; otherwise a new entry is appended. The tag row is then rebuilt from scratch,
     * stock tag first and then filters in list order, and the page reloads from page 1. Picking
     * type 2, for example, sends changeContent type-2.
     */
    @Override
    public final void onFilterChanged(String filterName, int filterTypeId, int filterType, String logoURL,
                                      boolean isGoodsEnough) {
        districtsView.setVisibility(View.VISIBLE);
        boolean modified = false;
        if (couponFilters != null) {
            for (CouponFilter couponFilter : couponFilters) {
                if (filterType == couponFilter.filterType) {
                    couponFilter.filterTypeId = filterTypeId;
                    couponFilter.filterName = filterName;
                    couponFilter.logoURL = logoURL;
                    modified = true;
                    break;
                }
            }
        } else {
            couponFilters = new ArrayList<CouponFilter>();
        }
        if (!modified) {
            CouponFilter couponFilter = new CouponFilter();
            couponFilter.filterName = filterName;
            couponFilter.filterType = filterType;
            couponFilter.filterTypeId = filterTypeId;
            couponFilter.logoURL = logoURL;
            couponFilters.add(couponFilter);
        }
        this.isGoodsEnough = isGoodsEnough;
        districtsContainer.removeAllViews();
        if (this.isGoodsEnough) {
            addFilterTag(getResources().getString(R.string.goods_enough), true);
        }
        for (CouponFilter couponFilter : couponFilters) {
            addFilterTag(couponFilter.filterName, false);
        }
        pageNo = 1;
        noStoreCount = 0;
        storeCount = 0;
        changeContent = "type-" + filterType;
        isNavigation = false;
        loadGoods();
    }

    @Override
    public final void onStockChanged(boolean isGoodsEnough) {
        this.isGoodsEnough = isGoodsEnough;
        if (isGoodsEnough) {
            addFilterTag(getResources().getString(R.string.goods_enough), true);
            districtsView.setVisibility(View.VISIBLE);
        } else if (couponFilters != null && couponFilters.size() > 0) {
            districtsContainer.removeViewAt(0);
        } else {
            districtsContainer.removeAllViews();
            districtsView.setVisibility(View.GONE);
        }
        pageNo = 1;
        noStoreCount = 0;
        storeCount = 0;
        isNavigation = false;
        changeContent = "stock";
        loadGoods();
    }

    @Override
    public final String getPageName() {
        return "couponGoodsPage";
    }

    @Override
    public final boolean isPageTrackable() {
        if (ObjectUtils.isNotEmpty(getNextPageId())) {
            dotBuilder.commAttributeMap.put("ID", getNextPageId());
        }
        return super.isPageTrackable();
    }

    @Override
    public final String getNextPageId() {
        if (ObjectUtils.isNotEmpty(sortParams) && ObjectUtils.isNotEmpty(sortParams.getDotMap()) && ObjectUtils.isNotEmpty(sortParams.getDotMap().get("优惠券"))) {
            return sortParams.getDotMap().get("优惠券");
        }
        return "";
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles the filter popup. On opening it receives the stock flag, the options and the
            // couponFilters list itself, since it is assigned and not copied. It then opens on a
            // filter type, marks every selected type and scrolls the field list to the selected
            // id. Any exception from that lookup is printed and the popup still opens.
            case R.id.category_second_filter:
                if (filterPopup != null && filterPopup.isShowing()) {
                    filterPopup.dismiss();
                    filterPopup = null;
                } else {
                    filterPopup = new CouponFilterPopup(getApplicationContext(), this.isGoodsEnough, this);
                    CouponFilterPopup popup = filterPopup;
                    List<Filter> filters = this.filterList;
                    List<CouponFilter> selectedFilters = couponFilters;
                    popup.isGoodsEnough = this.isGoodsEnough;
                    popup.goodsEnoughCheckBox.setChecked(popup.isGoodsEnough);
                    popup.selectedFilters = selectedFilters;
                    popup.filterList = filters;
                    popup.filterTypeAdapter.notifyDataSetChanged();
                    if (filters != null && filters.size() > 0) {
                        if (selectedFilters != null && selectedFilters.size() > 0) {
                            // With filters already selected, the popup opens on the type of the
                            // first selected filter and preselects its id; fieldList becomes that
                            // of the last matching type.
                            popup.currentFilterType = selectedFilters.get(0).filterType;
                            popup.selectedFieldId = selectedFilters.get(0).filterTypeId;
                            for (Filter filter : filters) {
                                if (filter.getFilterType() == popup.currentFilterType) {
                                    popup.fieldList = filter.getFieldList();
                                }
                            }
                        } else {
                            // With no selection, the popup opens on the first option's type and
                            // field list.
                            popup.currentFilterType = filters.get(0).getFilterType();
                            popup.fieldList = filters.get(0).getFieldList();
                        }
                        popup.fieldAdapter.notifyDataSetChanged();
                    }
                    if (selectedFilters != null) {
                        for (CouponFilter couponFilter : selectedFilters) {
                            popup.selectedFilterTypes.add(Integer.valueOf(couponFilter.filterType));
                        }
                    }
                    popup.filterTypeAdapter.notifyDataSetChanged();
                    popup.fieldAdapter.notifyDataSetChanged();
                    try {
                        for (int i = 0; i < popup.fieldList.size(); i++) {
                            if (popup.selectedFieldId == popup.fieldList.get(i).getId()) {
                                popup.fieldListView.setSelection(i);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Height runs from the filter line's top to the bottom of the screen, and the
                    // scroll panel is 130dp shorter. Example: a 1920px screen with the line at y
                    // 400 gives a height of 1520, and at density 3 the panel is 1520 - 390 = 1130.
                    filterPopup.trackable = true;
                    filterPopup.dotMap = dotMap;
                    int[] location = new int[2];
                    View view = findViewById(R.id.category_second_filter_line);
                    view.getLocationOnScreen(location);
                    int height = DensityUtils.getScreenHeight() - location[1];
                    filterPopup.setHeight(height);
                    int panelHeight = height - DensityUtils.dpToPx(130);
                    filterPopup.scrollPanel.setLayoutParams(new LinearLayout.LayoutParams(-1, panelHeight));
                    filterPopup.showAsDropDown(view);
                }
                break;
            // Clearing all tags resets every filter and sort, then reloads from page 1;
            // changeContent is left as it was.
            case R.id.category_second_clear_district:
                districtsContainer.removeAllViews();
                districtsView.setVisibility(View.GONE);
                resetFilters();
                isNavigation = false;
                loadGoods();
                break;
            case R.id.category_second_back_top:
                // Jumps to the header position; the button hides at once instead of waiting for
                // the next scroll callback.
                resultListView.setSelection(0);
                backTopView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        // Closes a showing popup when the page stops, so that it does not stay attached to a
        // window that is no longer visible.
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
            filterPopup = null;
        }
        super.onStop();
    }
}
