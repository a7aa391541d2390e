/*
 * Shows one root category's goods in three levels: a tappable list of second-level categories, a
 * horizontal strip of third-level tabs, and a paged goods list with pull refresh and sorting.
 * onCreate reads the root category and the chosen second-level id from the Intent, then builds the
 * second level and then the third level, and the third level sends the first goods request. Tab
 * taps, sort choices and paging all change the shared query fields (categoryId, sortType,
 * sortDesc, pageNo, categoryDetailData) and then call requestGoods. That call turns those fields
 * into the search parameters, and CategoryDataCallback receives the results.
 */
package com.quanoto.spring.ui.category;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.framework.ui.DragRefreshListView;
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.base.ui.tourguideview.Overlay;
import app.util.DensityUtils;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.track.TrackUtils;
import app.util.ToastUtils;
import com.quanoto.spring.manager.GuideManager;
import com.quanoto.spring.model.category.CategoryDataItem;
import com.quanoto.spring.model.category.CategoryDetailData;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.brands.BrandGoodsAdapter;
import com.quanoto.spring.service.CategoryApi;
import com.quanoto.spring.ui.category.widget.CategoryThirdPopWindow;
import com.quanoto.spring.ui.category.widget.CategoryThirdTab;
import com.quanoto.spring.ui.category.widget.SortPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryDetailActivity extends BaseActivity implements CategoryThirdPopWindow.OnCategorySelectedListener,
        SortPopWindow.OnSortSelectedListener {

    // 一级菜单分类图片
    ImageView titleImage;

    // 一级菜单分类标题
    TextView titleView;

    // 二级分类容器
    LinearLayout secondContainer;

    // 三级分类容器
    LinearLayout thirdTabContainer;

    // 三级分类更多按钮
    ImageView thirdTabMoreButton;

    // 三级分类的横向滚动容器
    private HorizontalScrollView thirdTabScrollView;

    // 商品ListView
    DragRefreshListView listView;

    // Load容器
    LoadingView loadingView;

    // 商品数据
    List<ListSingleGoods> goodsList;

    // 二级列表
    List<TextView> secondCategoryViews;

    // 一级分类title
    CategoryDataItem rootCategory;

    // 当前的二级类目
    CategoryDataItem selectedSecondCategory;

    // 当前二级分类的ID
    int selectedSecondId;

    // 当前的二级类目其实Category id
    int parentCategoryId;

    // 当前三级分类的ID
    int categoryId;

    // 当前三级分类的name
    String categoryName;

    // 查询需要的顺序
    int sortType;

    // 查询需要的排序
    int sortDesc;

    // 查询商品的分页参数
    int pageNo;

    /**
     * Counts the second-level rows added by populateSecondCategories; it goes up by one per child
     * and is never reset here.
     */
    private int secondCategoryCount = 0;

    // 每个类别下的商品总数及售馨商品总数
    CategoryDetailData categoryDetailData;

    /**
     * Built with null data in onCreate; the reset paths pass null again to empty the list before a
     * new first page loads.
     */
    BrandGoodsAdapter adapter;

    // 返回顶部标识
    ImageView backTopButton;

    // 排序没有商品时候的展示
    View noGoodsView;

    // 标题的Container
    private LinearLayout titleContainer;

    /**
     * 填充第二级节点
     */
    private void populateSecondCategories() {
        // Needs rootCategory to be non-null, which onCreate checks before calling this method.
        List<CategoryDataItem> categoryDataList = rootCategory.getChildCategoryViewList();
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        if (null != categoryDataList && categoryDataList.size() > 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dpToPx(45));
            secondCategoryViews = new ArrayList<TextView>();
            for (CategoryDataItem item : categoryDataList) {
                View view = inflater.inflate(R.layout.second_category_item, null);
                TextView textView = (TextView) view.findViewById(R.id.second_category_text);
                textView.setText(item.getCategoryName());
                view.setTag(textView);
                // The row whose id matches the Intent's current_category becomes the selected
                // second level, so populateThirdCategories can use its children afterwards.
                if (item.getCategoryId() == parentCategoryId) {
                    selectedSecondCategory = item;
                    // When a second-level item's id equals its own parentId, the title shows the
                    // root category's name instead of the item's name.
                    if (item.getCategoryId() == item.getParentId()) {
                        titleView.setText(rootCategory.getCategoryName());
                    } else {
                        titleView.setText(item.getCategoryName());
                    }
                    textView.setTextColor(getResources().getColor(R.color.text_color_red));
                }
                secondCategoryViews.add(textView);
                // Set on every pass, so after the loop it always equals parentCategoryId, whether
                // or not any row matched.
                selectedSecondId = parentCategoryId;
                view.setOnClickListener(new SecondCategoryClickListener(this, item));
                secondContainer.addView(view, params);
                secondCategoryCount++;
            }
        } else {
            // An empty or null child list adds no rows and leaves selectedSecondCategory null.
            ToastUtils.showToast(getApplicationContext(), "category list is null");
        }
    }

    /**
     * 将选中的二级分类标红，其余恢复为黑色
     */
    static void highlightSecondCategory(CategoryDetailActivity activity, TextView selectedView) {
        if (activity.secondCategoryViews != null) {
            int color = activity.getResources().getColor(R.color.text_color_black);
            for (int i = 0; i < activity.secondCategoryViews.size(); i++) {
                TextView textView = activity.secondCategoryViews.get(i);
                // Compares by reference, so selectedView must be one of the TextViews stored in
                // secondCategoryViews for it to turn red; every other row turns black.
                if (textView != selectedView) {
                    textView.setTextColor(color);
                } else {
                    textView.setTextColor(activity.getResources().getColor(R.color.text_color_red));
                }
            }
        }
    }

    /**
     * 请求指定三级分类的的商品数据
     */
    private void requestGoods(boolean showRequestLoading) {
        // Hides the empty-result view before each request; the callback decides again whether it
        // should show.
        noGoodsView.setVisibility(View.GONE);
        Map<String, String> params = buildGoodsParams();
        // showRequestLoading is true for a fresh query or reload and false when loading the next
        // page.
        new CategoryApi().loadCategoryGoods(params, new CategoryDataCallback(this, showRequestLoading));
    }

    /**
     * 填充第三级节点
     */
    final void populateThirdCategories() {
        thirdTabMoreButton.setVisibility(View.GONE);
        // Looks up the same view id as thirdTabMoreButton.
        this.findViewById(R.id.category_third_tab_more).setVisibility(View.GONE);
        // Old tabs are removed first, so a second-level switch never leaves the previous tabs
        // behind.
        thirdTabContainer.removeAllViews();
        if (null != selectedSecondCategory) {
            List<CategoryDataItem> categoryDataList = selectedSecondCategory.getChildCategoryViewList();
            if (null == categoryDataList || 0 == categoryDataList.size()) {
                // An empty child list returns here, before the reset and request below, so the
                // goods list and query state stay as they were.
                return;
            }
            // 如果选中的二级分类和下面的三级分类一样的话，就隐藏掉排序
            boolean hasSort = false;
            // The sort button is hidden when the selected second level's id equals its parentId;
            // in that case the tabs also get weight 1 so they share the strip's width.
            if (selectedSecondCategory.getCategoryId() == selectedSecondCategory.getParentId()) {
                hasSort = true;
            }
            if (hasSort) {
                this.findViewById(R.id.category_sort).setVisibility(View.GONE);
            } else {
                this.findViewById(R.id.category_sort).setVisibility(View.VISIBLE);
            }
            // Starts with the first child. The loop below replaces it with any child flagged as
            // default, and if several are flagged, the last one wins. For example, with children
            // 7, 8 and 9 and only 8 flagged, the query uses 8.
            this.categoryId = categoryDataList.get(0).getCategoryId();
            this.categoryName = categoryDataList.get(0).getCategoryName();
            for (CategoryDataItem item : categoryDataList) {
                CategoryThirdTab tabView = new CategoryThirdTab(getApplicationContext());
                if (item.getIsDefault()) {
                    this.categoryId = item.getCategoryId();
                    this.categoryName = item.getCategoryName();
                }
                String categoryName = item.getCategoryName();
                boolean isDefault = item.getIsDefault();
                tabView.setData(categoryName, isDefault, item.getCategoryId());
                ThirdTabClickListener itemClickListener = new ThirdTabClickListener(this);
                tabView.setOnClickListener(itemClickListener);
                if (hasSort) {
                    tabView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
                }
                thirdTabContainer.addView(tabView);
            }
            // Scrolls the strip back to its start, so the default tab area is in view after a
            // rebuild.
            thirdTabScrollView.scrollTo(0, 0);
        }
        // A new category always starts unsorted on page 1 with no carried-over counts. This block
        // also runs when selectedSecondCategory is null, so a request still goes out with whatever
        // categoryId was already set.
        sortType = 0;
        sortDesc = 0;
        pageNo = 1;
        categoryDetailData = null;
        listView.reset();
        adapter.setData(null);
        listView.finishLoad(false);
        // The list stays invisible while the first page loads.
        listView.setVisibility(View.INVISIBLE);
        requestGoods(true);
        // The loading view is hidden as soon as the request is sent, so only the loading mode
        // chosen through the callback shows progress.
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 弹出不可取消的提示框
     */
    static void showErrorDialog(CategoryDetailActivity activity, String message) {
        // Nothing is shown once the activity is finishing, because showing a dialog on a closing
        // window would fail.
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(message);
            builder.setPositiveButton(activity.getString(R.string.del_order_sure), new DismissDialogListener(activity));
            // The user can close the dialog only with the positive button, which runs
            // DismissDialogListener.
            builder.setCancelable(false);
            builder.create().show();
        }
    }

    /**
     * 已有商品时加载下一页，否则标记列表加载结束
     */
    static void loadMoreGoods(CategoryDetailActivity activity) {
        // Another page is requested only when some goods are already loaded. An empty list means
        // the first page had no results, so loading stops. This method does not change pageNo.
        if (activity.goodsList != null && activity.goodsList.size() != 0) {
            activity.requestGoods(false);
        } else {
            activity.listView.finishLoad(true);
        }
    }

    /**
     * 构建请求参数
     *
     * @return 返回请求参数
     */
    private Map<String, String> buildGoodsParams() {
        Map<String, String> params = new HashMap<String, String>();
        try {
            // Builds a search object of this shape: with categoryId 12, parentCategoryId 5, an
            // unsorted query and no counts, the result is filterTypeList [{type 1, id [12],
            // category {categoryId 12, parentCategoryId 5}}], sortType {type 0, isDesc 0},
            // noStoreCount 0, storeCount 0, stock 0.
            org.json.JSONObject searchObj = new org.json.JSONObject();
            org.json.JSONArray filterTypeListArray = new org.json.JSONArray();

            org.json.JSONObject filterObj = new org.json.JSONObject();
            filterObj.put("type", 1);
            org.json.JSONArray idArray = new org.json.JSONArray();
            idArray.put(categoryId);
            filterObj.put("id", idArray);

            org.json.JSONObject categoryObj = new org.json.JSONObject();
            categoryObj.put("categoryId", categoryId);
            categoryObj.put("parentCategoryId", parentCategoryId);

            filterObj.put("category", categoryObj);
            filterTypeListArray.put(filterObj);
            searchObj.put("filterTypeList", filterTypeListArray);

            org.json.JSONObject sortTypeObj = new org.json.JSONObject();
            sortTypeObj.put("type", sortType);
            sortTypeObj.put("isDesc", sortDesc);
            searchObj.put("sortType", sortTypeObj);

            if (categoryDetailData != null) {
                searchObj.put("noStoreCount", categoryDetailData.getNoStoreCount());
                searchObj.put("storeCount", categoryDetailData.getStoreCount());
            } else {
                searchObj.put("noStoreCount", 0);
                searchObj.put("storeCount", 0);
            }

            // 库存过滤
            searchObj.put("stock", 0);
            // The whole search object goes as one JSON string under "search". Paging goes as
            // separate plain string parameters.
            params.put("search", searchObj.toString());
            params.put("pageNo", String.valueOf(pageNo));
            // The page size is fixed at 20 items.
            params.put("pageSize", "20");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * 重新请求商品数据
     */
    static void reloadGoods(CategoryDetailActivity activity) {
        // Keeps the current category, sort and page; it only sends the request again with loading
        // shown.
        activity.requestGoods(true);
    }

    @Override
    public final void onCategorySelected(final int categoryId) {
        CategoryThirdTab tabView;
        // Assumes every child of thirdTabContainer is a CategoryThirdTab, which holds because
        // populateThirdCategories adds nothing else. Only the tab whose id matches is marked
        // selected.
        for (int i = 0; i < thirdTabContainer.getChildCount(); i++) {
            tabView = (CategoryThirdTab) thirdTabContainer.getChildAt(i);
            tabView.setSelectedState(categoryId == tabView.getCategoryId());
        }
        // Changing the third-level tab keeps the current sort and goes back to page 1 without the
        // previous counts.
        this.categoryId = categoryId;
        pageNo = 1;
        categoryDetailData = null;
        listView.reset();
        adapter.setData(null);
        listView.finishLoad(false);
        listView.setVisibility(View.INVISIBLE);
        requestGoods(true);
    }

    @Override
    public final void onSortSelected(final int sortType, final int sortDesc) {
        listView.reset();
        adapter.setData(null);
        listView.finishLoad(false);
        // Changing the sort keeps the current third-level category and goes back to page 1 without
        // counts.
        this.sortType = sortType;
        pageNo = 1;
        categoryDetailData = null;
        this.sortDesc = sortDesc;
        listView.setVisibility(View.INVISIBLE);
        requestGoods(true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);
        titleImage = (ImageView) findViewById(R.id.category_detail_title_image);
        titleView = (TextView) findViewById(R.id.category_detail_title);
        secondContainer = (LinearLayout) findViewById(R.id.category_second);
        thirdTabContainer = (LinearLayout) findViewById(R.id.category_third_tab);
        // A minimum width of one screen keeps the tab strip filling the scroll view even when
        // there are only a few tabs.
        thirdTabContainer.setMinimumWidth(DensityUtils.getScreenWidth());
        thirdTabMoreButton = (ImageView) findViewById(R.id.category_third_tab_more);
        thirdTabScrollView = (HorizontalScrollView) findViewById(R.id.category_horizontal_scroll);
        backTopButton = (ImageView) findViewById(R.id.category_back_top);
        noGoodsView = findViewById(R.id.category_detail_no_goods);
        listView = (DragRefreshListView) findViewById(R.id.category_detail_listview);
        loadingView = (LoadingView) findViewById(R.id.category_detail_loading);
        titleContainer = (LinearLayout) findViewById(R.id.category_detail_title_container);
        adapter = new BrandGoodsAdapter(this, null);
        listView.setAdapter(adapter);
        final View contentView = findViewById(R.id.category_detail);
        findViewById(R.id.category_detail_back).setOnClickListener(new BackClickListener(this));
        // 排序的点击事件
        findViewById(R.id.category_sort).setOnClickListener(new SortClickListener(this, contentView));
        // Tapping the title area is handled by ToggleSecondListener, which gets this activity.
        titleContainer.setOnClickListener(new ToggleSecondListener(this));
        listView.setOnRefreshListener(new RefreshListener(this));
        // 三级分类更多选项
        thirdTabMoreButton.setOnClickListener(new MoreTabClickListener(this));
        backTopButton.setOnClickListener(new GoTopClickListener(this));
        listView.setOnScrollListener(new ListScrollListener(this));

        // Both values come from the Intent. If the current_category extra is missing,
        // parentCategoryId is 0, so no second-level row matches unless some child has id 0.
        rootCategory = (CategoryDataItem) getIntent().getSerializableExtra("category_data_item");
        parentCategoryId = getIntent().getIntExtra("current_category", 0);
        categoryDetailData = null;
        sortType = 0;
        pageNo = 1;
        sortDesc = 0;
        // Starts as an empty list, so loadMoreGoods stops loading until goods arrive.
        goodsList = new ArrayList<ListSingleGoods>();

        // Without a root category, no tabs are built and no request is sent, so the list stays
        // empty.
        if (null != rootCategory) {
            populateSecondCategories();
            populateThirdCategories();
        }

        // Runs after the category lists are filled, so the tracked page address includes the
        // third-level id chosen there, or 0 if none was chosen.
        TrackUtils.onPageCreate("http://www.shop.example/category/spring/two/" + parentCategoryId + "third/"
                + categoryId + ".html");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same address as onPageCreate, built from the current second-level id and
        // third-level id.
        TrackUtils.setCurrentPage("分类专区页");
        TrackUtils.onPageResume("http://www.shop.example/category/spring/two/" + parentCategoryId + "third/"
                + categoryId + ".html");
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, whether focus was gained or lost, and points the guide at
        // the title container with a fixed hint text, offset, image and oval overlay.
        GuideManager.showGuide(titleContainer, this, "点击查看该分类下更多内容！", 80, R.drawable.new_up_guide, "category",
                Overlay.Style.Oval, null);
    }
}
