/*
 * Builds the filter panel for search: a row of service toggles, one SearchFilterWidget per filter
 * group, and an end-side drawer whose content switches between a full brand list, a saved-address
 * list and a region picker. setData drops the filterType 6 entry, copies the preselected filters
 * into mSelectedList, configures the service items (which also turns on goods counting, wires the
 * click listeners and obtains mHandler), then rebuilds the widgets through initialView. Selection
 * state lives in mSelectedList plus the boolean service flags. Every change writes that state and,
 * once counting is on, sends the whole state to FilterActionListener.getGoodsCount. setData must
 * run before refreshView, clicks or scrolling, because those rely on the lists, maps, listeners
 * and handler it sets up.
 */
package com.quanoto.modules.search.widget.filter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import account.AccountService;
import account.ServiceRegistry;

import app.address.AddressPickerCallback;
import app.search.api.SearchApi;
import app.ui.card.CardViewFactory;
import app.util.DensityUtils;
import app.util.StatusBarHelper;
import app.util.StatusBarUtils;
import app.util.StringHelper;
import app.util2.ListUtils;
import app.image2.ImageLoaderManager;
import search.SearchConfigHelper;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.modules.address.model.Contact;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.search.SearchActivity;
import com.quanoto.modules.search.model.Field;
import com.quanoto.modules.search.widget.FilterAllBrandsWidget;
import com.quanoto.modules.search.model.Filter;
import com.quanoto.modules.search.model.FilterInfo;
import com.quanoto.modules.search.model.QuanotoSearchServiceFilterModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterWindow extends FrameLayout {

    /**
     * Computed once, when the class loads, as 85% of the screen width (e.g. 1080 px gives 918). It
     * sets the drawer content width and is the base for the per-item width in init.
     */
    public static final int FILTER_WINDOW_WIDTH = (int) (DensityUtils.getScreenWidth() * 0.85);

    /**
     * Null until showQuanotoServiceView runs. It is then the view's own handler, or a main-looper
     * handler when the view has none, and setScrollYPosition posts through it.
     */
    private Handler mHandler;
    /**
     * The caller's list after setData has removed its first filterType 6 entry; initialView builds
     * widgets from it and getAllBrands searches it.
     */
    private List<Filter> mDataList;
    private QuanotoSearchServiceFilterModel mQuanotoSearchServiceFilterModel;
    /**
     * Keys are 0, 1, 2… in the order widgets are added, so a key equals the widget's
     * filter.position; onFilterSelected uses the clicked parent index to find the field's scmInfo
     * here.
     */
    private HashMap<Integer, List<Field>> mFieldMap;
    /**
     * Uses the same sequential keys as mFieldMap, holding each added filter group's scmInfo.
     */
    private HashMap<Integer, String> mScmInfoMap;

    /**
     * Content of the end drawer; callers clear it before adding the brand widget, the address list
     * or the region picker, so it holds one of them at a time.
     */
    private FrameLayout mSecondContainer;
    private DrawerLayout mDrawerLayout;
    /**
     * Assigned only when the model passed to showQuanotoServiceView has fields; the default-text
     * path leaves it unchanged.
     */
    private QuanotoSearchServiceFilterModel mServiceFilterModel;
    private ScrollView mScrollView;

    /**
     * Holds the service items; a clicked item's child index plus one is reported as its position.
     */
    private FlowLayout mServiceContainer;
    private View mActivityView;
    private TextView mActivityTextView;
    private QuanotoImageView mActivityImageView;
    private View mActivitySelectedView;
    private SearchFilterItem mSelfView;
    private SearchFilterItem mStockView;
    private SearchFilterItem mTaxView;
    private SearchFilterItem mFactoryView;

    private SearchFilterItem mBlackCard;
    private SearchFilterItem mFlGeneralItem;

    private TextView mAddressTv;
    /**
     * The first two children come from the layout and are kept; filter widgets start at child
     * index 2.
     */
    private LinearLayout mFirstContainer;
    private TextView mSureButton;

    private AddressListWidget mAddressListWidget;
    private FilterAllBrandsWidget mAllBrandsWidget;

    /**
     * Each flag mirrors the selected state of one service item. Clicks toggle it, reset clears it,
     * and all seven are passed to getGoodsCount.
     */
    private boolean mIsActivity;
    private boolean mIsSelf;
    private boolean mIsStock;
    private boolean mIsTaxFree;
    private boolean mIsFactory;
    private boolean mIsBlackCard;
    private boolean mIsGeneral;
    private boolean mHideFactory;

    /**
     * One FilterInfo per filterType. setSelectedItem drops an entry when its selection becomes
     * empty, while the copy loops keep preselected entries as given.
     */
    private List<FilterInfo> mSelectedList;
    /**
     * Contact id used to preselect a row in the address list; set to -1 after an area is picked
     * from the region picker.
     */
    private long mAddressId;
    private Contact mContact;

    /**
     * False until showQuanotoServiceView has run; it gates every getGoodsCount request and
     * setGoodsNum.
     */
    private boolean mShowCount;

    private FilterActionListener mListener;

    /**
     * All three constructors only inflate and size the layout through init; listeners and data
     * arrive with setData.
     */
    public FilterWindow(Context context) {
        super(context);
        init();
    }

    public FilterWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Rebuilds all state from the arguments; the boolean arguments become the initial service
     * flags.
     */
    public void setData(List<Filter> dataList, QuanotoSearchServiceFilterModel serviceFilterModel, List<? extends FilterInfo> preSelectedList, boolean isActivity, boolean isSelf, boolean isStock, boolean isTaxFree, boolean isFactory, boolean isBlackCard, boolean isGeneral) {
        // 去掉 filterType 为 6 的页签
        if(!ListUtils.isEmptyCollection(dataList)) {
            // Removes only the first filterType 6 entry, and the break stops the loop right after
            // the removal so no shifted index is read. This edits the caller's list in place.
            for (int i = 0; i < dataList.size(); i++) {
                if(dataList.get(i).getFilterType() == 6) {
                    dataList.remove(i);
                    break;
                }
            }
        }

        mDataList = dataList;
        // Recreated on every call so their sequential keys restart at 0 together with the rebuilt
        // widgets.
        mScmInfoMap = new HashMap<>();
        mFieldMap = new HashMap<>();
        mQuanotoSearchServiceFilterModel = serviceFilterModel;
        mSelectedList = new ArrayList<>();

        // Must run before initialView, because initialView's scroll needs mHandler, and the
        // listeners and mShowCount are set here.
        showQuanotoServiceView(mQuanotoSearchServiceFilterModel);

        // Each kept entry gets a new FilterInfo and a new field list of Field copies, so later
        // edits here do not change the caller's FilterInfo objects or lists; type 6 entries are
        // skipped to match the pruned data.
        if (preSelectedList != null && preSelectedList.size() > 0) {
            for (FilterInfo filterInfo : preSelectedList) {
                // 去掉 filterType 为 6 的页签
                if(filterInfo.filterType == 6) {
                    continue;
                }
                FilterInfo ft = new FilterInfo();
                ft.filterType = filterInfo.filterType;

                if (filterInfo.fieldList != null && filterInfo.fieldList.size() > 0) {
                    ft.fieldList = new ArrayList<>();
                    for (Field field : filterInfo.fieldList) {
                        Field temp = new Field(field);
                        ft.fieldList.add(temp);
                    }
                }
                mSelectedList.add(ft);
            }
        }
        mIsActivity = isActivity;
        mIsSelf = isSelf;
        mIsStock = isStock;
        mIsTaxFree = isTaxFree;
        mIsFactory = isFactory;
        mIsBlackCard = isBlackCard;
        mIsGeneral = isGeneral;

        initialView();
    }

    /**
     * The list widget exists only after the address row has been opened once, hence the null
     * check. An empty address leaves the current text as it is.
     */
    public void setAddress(long contactId, String contactAddress){
        mAddressId = contactId;
        if(mAddressListWidget != null){
            mAddressListWidget.setDefaultId(mAddressId);
        }
        if(StringHelper.isNotEmpty(contactAddress)){
            mAddressTv.setText(contactAddress);
        }
    }

    /**
     * Ignored before setData and for negative counts. The formatted text gets 16sp for its first
     * two characters and 12sp for the rest. Text of two characters or fewer yields null, which
     * leaves the button blank.
     */
    public void setGoodsNum(int goodsNum) {
        if (mShowCount) {
            if (goodsNum >= 0) {
                String text = getResources().getString(R.string.show_goods_number);
                text = String.format(text, goodsNum);
                mSureButton.setText(getSmallAndLagerText(text, 12, 16));
            }
        }
    }

    /**
     * Passing false only records the flag; it does not make a hidden item visible again.
     */
    public void setHideFactory(boolean hideFactory) {
        mHideFactory = hideFactory;
        if (mFactoryView != null && mHideFactory) {
            mFactoryView.setVisibility(GONE);
        }
    }

    /**
     * The configured logo, loaded at 60x30, replaces the text label only when asked for and the
     * URL is non-empty; otherwise the text label is shown.
     */
    public void setImageActivity(boolean newImage) {
        String url = SearchConfigHelper.getAppPromotionsInnerLogo();
        if (newImage && StringHelper.isNotEmpty(url)) {
            mActivityTextView.setVisibility(GONE);
            mActivityImageView.setVisibility(VISIBLE);
            ImageLoaderManager.displayImage(new ImageOptions2()
                    .setDraweeView(mActivityImageView)
                    .setUrl(url)
                    .setSize(60, 30));
        } else {
            mActivityTextView.setVisibility(VISIBLE);
            mActivityImageView.setVisibility(GONE);
        }
    }

    /**
     * Adds top padding equal to the extra status-bar height only on displays with a cutout.
     */
    public void setPadding() {
        if (mScrollView != null && StatusBarUtils.hasCutout()) {
            mScrollView.setPadding(0, StatusBarHelper.getExtraHeight(), 0, 0);
        }
    }

    /**
     * Lets the host request a count for the current state without any user change.
     */
    public void triggerGetGoodsCount() {
        if (mListener != null && mShowCount) {
            mListener.getGoodsCount(mSelectedList, mIsActivity, mIsSelf, mIsStock, mIsTaxFree, mIsFactory, mIsBlackCard, mIsGeneral);
        }
    }

    /**
     * Re-applies state held outside to the existing widgets without rebuilding them. Unlike
     * setData, entries are not filtered by filterType. The field lists are copied the same way.
     */
    public void refreshView(List<FilterInfo> selectedList, boolean isActivity, boolean isSelf, boolean isStock, boolean isTaxFree, boolean isFactory, boolean isBlackCard, boolean isGeneral) {
        mSelectedList = new ArrayList<>();
        if (selectedList != null && selectedList.size() > 0) {
            for (FilterInfo filterInfo : selectedList) {
                FilterInfo ft = new FilterInfo();
                ft.filterType = filterInfo.filterType;

                if (filterInfo.fieldList != null && filterInfo.fieldList.size() > 0) {
                    ft.fieldList = new ArrayList<>();
                    for (Field field : filterInfo.fieldList) {
                        Field temp = new Field(field);
                        ft.fieldList.add(temp);
                    }
                }
                mSelectedList.add(ft);
            }
        }

        mIsActivity = isActivity;
        mIsSelf = isSelf;
        mIsStock = isStock;
        mIsTaxFree = isTaxFree;
        mIsFactory = isFactory;
        mIsBlackCard = isBlackCard;
        mIsGeneral = isGeneral;

        mSelfView.setSelected(mIsSelf);
        mStockView.setSelected(mIsStock);
        mTaxView.setSelected(mIsTaxFree);
        mFactoryView.setSelected(mIsFactory);

        mBlackCard.setSelected(mIsBlackCard);
        mFlGeneralItem.setSelected(mIsGeneral);

        changeActivitySelected();

        // Each widget is cleared and then refilled with the entry of its own filterType through
        // refreshFilterWidget.
        int childCount = mFirstContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (mFirstContainer.getChildAt(i) instanceof SearchFilterWidget) {
                SearchFilterWidget widget = (SearchFilterWidget) mFirstContainer.getChildAt(i);
                refreshFilterWidget(widget);
            }
        }
    }

    public void setListener(FilterActionListener listener) {
        mListener = listener;
    }

    public List<Filter> getDataList() {
        return mDataList;
    }

    public List<FilterInfo> getFilterInfoList() {
        return mSelectedList;
    }

    public boolean isSelf() {
        return mIsSelf;
    }

    public boolean isStock() {
        return mIsStock;
    }

    public boolean isTaxFree() {
        return mIsTaxFree;
    }

    public boolean isFactory() {
        return mIsFactory;
    }

    public boolean isBlackCard() {
        return mIsBlackCard;
    }

    public boolean isGeneral() {
        return mIsGeneral;
    }

    public boolean isActivity() {
        return mIsActivity;
    }

    /**
     * Detaches the callback of every filter widget.
     */
    public void clearListener() {
        int childCount = mFirstContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (mFirstContainer.getChildAt(i) instanceof SearchFilterWidget) {
                SearchFilterWidget widget = (SearchFilterWidget) mFirstContainer.getChildAt(i);
                widget.removeListener();
            }
        }
    }

    /**
     * Closes the end drawer if open, which brings the main filter list back into view.
     */
    public void showMainPage() {
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        }
    }

    private void init() {
        // Inflates into this view, so the findViewById calls below search the new layout.
        inflate(getContext(), R.layout.search_item_filter_window, this);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        mSureButton = (TextView) findViewById(R.id.tv_sure_button);
        mServiceContainer = (FlowLayout) findViewById(R.id.drawer_service);
        mServiceContainer.setIsHorizontalCenter(false);

        mSecondContainer = (FrameLayout) findViewById(R.id.drawer_second_container);
        mFirstContainer = (LinearLayout) findViewById(R.id.drawer_fist_container);
        mScrollView = (ScrollView) findViewById(R.id.main_scroll);
        mAddressTv = (TextView) findViewById(R.id.tv_address);

        mActivityView = findViewById(R.id.activity_container);
        mActivityTextView = (TextView) findViewById(R.id.activity_textView);
        mActivityImageView = (QuanotoImageView) findViewById(R.id.activity_imageView);
        mActivitySelectedView = findViewById(R.id.activity_selected_view);

        mSelfView = (SearchFilterItem) findViewById(R.id.quanoto_service_self);
        mStockView = (SearchFilterItem) findViewById(R.id.quanoto_service_hurry);
        mTaxView = (SearchFilterItem) findViewById(R.id.quanoto_service_tax_free);
        mFactoryView = (SearchFilterItem) findViewById(R.id.quanoto_service_factory);
        mBlackCard = (SearchFilterItem) findViewById(R.id.quanoto_service_black_card);
        mFlGeneralItem = (SearchFilterItem) findViewById(R.id.item_filter_fl);

        // With W = 918 and a 40 scaled margin of 120 px, each item is (918 - 120) / 3 - 1 = 265
        // px. That gives three items per row, and the extra pixel off keeps the row within the
        // panel after integer division.
        mSecondContainer.getLayoutParams().width = FILTER_WINDOW_WIDTH;
        final int allMargin = DensityUtils.scaleInt(10 * 4);
        int width = (FILTER_WINDOW_WIDTH - allMargin) / 3 - 1;
        mActivityView.getLayoutParams().width = width;
        mSelfView.getLayoutParams().width = width;
        mStockView.getLayoutParams().width = width;
        mTaxView.getLayoutParams().width = width;
        mFactoryView.getLayoutParams().width = width;
        mBlackCard.getLayoutParams().width = width;
        mFlGeneralItem.getLayoutParams().width = width;
    }

    /**
     * Rebuilds the widgets from mDataList, restores the service selections, closes the drawer and
     * scrolls to the top.
     */
    private void initialView() {
        // 移除前两个子 View 之外的所有元素
        if (mFirstContainer.getChildCount() > 2) {
            mFirstContainer.removeViews(2, mFirstContainer.getChildCount() - 2);
        }

        // Type 1 becomes one widget per sub-category through addCategoryView; each other filter
        // becomes a single widget.
        if (mDataList != null && mDataList.size() > 0) {
            for (Filter filter : mDataList) {
                if (filter.getFilterType() == 1) {
                    // 对于类别特殊处理，拆分成多个关键字
                    addCategoryView(filter);
                } else {
                    firstContainerAddView(filter, false);
                }
            }
        }

        mSelfView.setSelected(mIsSelf);
        mStockView.setSelected(mIsStock);
        mTaxView.setSelected(mIsTaxFree);
        mFactoryView.setSelected(mIsFactory);

        mBlackCard.setSelected(mIsBlackCard);
        mFlGeneralItem.setSelected(mIsGeneral);

        changeActivitySelected();

        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        }

        setScrollYPosition(0);

        // The brand widget is created once and reused. Its data is refreshed each time with the
        // type 0 fields and the current type 0 selection.
        if (mAllBrandsWidget == null) {
            mAllBrandsWidget = new FilterAllBrandsWidget(getContext());
            mAllBrandsWidget.setListener(mBrandsChangeListener);
        }
        mAllBrandsWidget.setData(getAllBrands(), getSelectedField(0));
    }

    /**
     * Turns each field of the type 1 filter into its own Filter, with the field's sub-category
     * list as fields and the parent's type and multi-choice setting. Fields with an empty or null
     * sub-category list add nothing, and only the first widget actually added receives true.
     */
    private void addCategoryView(Filter filter) {
        List<Field> list = filter.getFieldList();
        if (list == null || list.size() == 0) {
            return;
        }

        boolean first = true;
        for (Field field : list) {
            Filter temp = new Filter();
            temp.setName(field.getName());
            temp.setFieldList(field.getCategoryFilterList());
            temp.setFilterType(filter.getFilterType());
            temp.setMultiChoose(filter.isMultiChoose());

            if (field.getCategoryFilterList() != null && field.getCategoryFilterList().size() > 0) {
                firstContainerAddView(temp, first);
                first = false;
            }
        }
    }

    /**
     * Creates one widget for the filter, preselected with the current selection of its type, and
     * records its field list and scmInfo under the next sequential key.
     */
    private void firstContainerAddView(final Filter filter, boolean firstCategory) {
        SearchFilterWidget widget = new SearchFilterWidget(getContext());
        widget.setIsNotFirstCategory(firstCategory);
        widget.setData(filter, getSelectedField(filter.getFilterType()), new SearchFilterWidget.FilterListener() {
            @Override
            public void onAllBrandClick() {
                // Shows the reused brand widget in the drawer, refreshed with the type 0 selection
                // that is current at click time.
                mSecondContainer.removeAllViews();
                mAllBrandsWidget.refresh(getSelectedField(0));
                mSecondContainer.addView(mAllBrandsWidget);
                mDrawerLayout.openDrawer(Gravity.END);
            }

            @Override
            public void onFilterSelected(int parent, int child, int filterType, List<Field> selectedList) {
                // The selection is stored before the count request, so the count reflects this
                // click.
                setSelectedItem(filterType, selectedList);

                if (mListener != null && mShowCount) {
                    mListener.getGoodsCount(mSelectedList, mIsActivity, mIsSelf, mIsStock, mIsTaxFree, mIsFactory, mIsBlackCard, mIsGeneral);
                }
                String scmInfo = null;
                // A parent of -1 skips the lookup. Otherwise parent must be a key in mFieldMap and
                // child an index in that list. The reported level is parent + 2 and the position
                // child + 1, which keeps them apart from the level 1 used by service items.
                if (parent != -1) {
                    scmInfo = mFieldMap.get(parent).get(child).scmInfo;
                    filterSubItemClickDot(parent + 2, child + 1, scmInfo);
                }
            }

            @Override
            public void onFilterExpanded(String scmInfo, int offset) {
                if (mListener != null) {
                    mListener.setMoreDot(scmInfo);
                }
                // Scrolls down by offset from the current position (scrollY 300 with offset 120
                // targets 420); zero or negative offsets do not scroll.
                if (offset > 0) {
                    setScrollYPosition(offset + mScrollView.getScrollY());
                }
            }
        });
        // With the two fixed children, the first widget gets position 0, the next 1, and so on.
        // This matches the mFieldMap key added below, because both maps are cleared in setData
        // before widgets are rebuilt.
        filter.position = mFirstContainer.getChildCount() - 2;

        // Requires a non-null field list. Each field gets its 0-based index, which callbacks can
        // report back as child.
        for (int i = 0; i < filter.getFieldList().size(); i++) {
            filter.getFieldList().get(i).position = i;
        }
        mFieldMap.put(mFieldMap.size(), filter.getFieldList());
        mScmInfoMap.put(mScmInfoMap.size(), filter.scmInfo);

        mFirstContainer.addView(widget);
    }

    /**
     * Replaces, removes or adds the entry for filterType, then syncs category widgets. The stored
     * list is the one passed in; it is not copied.
     */
    private void setSelectedItem(int filterType, List<Field> selectedList) {
        if (mSelectedList == null) {
            mSelectedList = new ArrayList<>();
        }

        for (FilterInfo filterInfo : mSelectedList) {
            if (filterType == filterInfo.filterType) {
                // Example: an existing type 0 entry with [A] and a new empty list means the entry
                // is removed. Returning right after the removal ensures the for-each loop never
                // reads a list that changed under it.
                if (selectedList != null && selectedList.size() != 0) {
                    filterInfo.fieldList = selectedList;
                } else {
                    mSelectedList.remove(filterInfo);
                }

                synCategoryState(filterType, selectedList);
                return;
            }
        }

        // With no existing entry, an empty or null selection changes nothing and triggers no sync.
        if (selectedList != null && selectedList.size() > 0) {
            FilterInfo ft = new FilterInfo();
            ft.fieldList = selectedList;
            ft.filterType = filterType;
            mSelectedList.add(ft);

            synCategoryState(filterType, selectedList);
        }
    }

    /**
     * 类别（filterType 为 1）变更时，同步所有筛选控件的选中状态
     *
     * @param filterType int
     * @param field      List<Field>
     */
    private void synCategoryState(int filterType, List<Field> field) {
        // The category is split across several widgets of type 1, so each widget receives the new
        // list in order to keep them consistent.
        if (filterType == 1) {
            int childCount = mFirstContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (mFirstContainer.getChildAt(i) instanceof SearchFilterWidget) {
                    SearchFilterWidget widget = (SearchFilterWidget) mFirstContainer.getChildAt(i);
                    widget.setSelected(field);
                }
            }
        }
    }

    /**
     * Clears the widget first, then refreshes it with the list of every entry whose type matches
     * the widget's filter.
     */
    private void refreshFilterWidget(SearchFilterWidget widget) {
        if (mDataList == null || widget == null || widget.getFilter() == null) {
            return;
        }
        Filter filter = widget.getFilter();
        widget.refresh(null);
        if (mSelectedList != null && mSelectedList.size() > 0) {
            for (FilterInfo filterInfo : mSelectedList) {
                if (filterInfo.filterType == filter.getFilterType()) {
                    widget.refresh(filterInfo.fieldList);
                }
            }
        }
    }

    /**
     * Returns the first entry's list for the type, or null when there is none.
     */
    private List<Field> getSelectedField(int filterType) {
        if (mSelectedList != null && mSelectedList.size() > 0) {
            for (FilterInfo filterInfo : mSelectedList) {
                if (filterInfo.filterType == filterType) {
                    return filterInfo.fieldList;
                }
            }
        }

        return null;
    }

    /**
     * Applies the red selected style and the marker view when on, and the plain style with the
     * marker hidden when off.
     */
    private void changeActivitySelected() {
        if (mIsActivity) {
            mActivityView.setBackgroundResource(R.drawable.search_item_selected_red_bg);
            mActivityTextView.setTextColor(getResources().getColor(R.color.search_filter_selected_text));
            mActivitySelectedView.setVisibility(View.VISIBLE);
        } else {
            mActivityView.setBackgroundResource(R.drawable.search_item_selected_bg);
            mActivityTextView.setTextColor(getResources().getColor(R.color.search_filter_unselected_text));
            mActivitySelectedView.setVisibility(View.GONE);
        }
    }

    /**
     * The type 0 filter's fields feed the brand widget; returns null when no such filter exists.
     */
    private List<Field> getAllBrands() {
        if (mDataList != null && mDataList.size() > 0) {
            for (Filter filter : mDataList) {
                if (filter.getFilterType() == 0) {
                    return filter.getFieldList();
                }
            }
        }

        return null;
    }

    /**
     * For "ABCDE" with 12 and 16, "AB" is set to 16dp and "CDE" to 12dp (the true argument makes
     * the sizes dp). Text of two characters or fewer gives null.
     */
    private Spannable getSmallAndLagerText(String text, int smallSpValue, int largeSpValue) {
        if (StringHelper.isNotEmpty(text) && text.length() > 2) {
            Spannable sp = new SpannableString(text);
            sp.setSpan(new AbsoluteSizeSpan(largeSpValue, true), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(smallSpValue, true), 2, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return sp;
        }
        return null;
    }

    /**
     * Runs on every setData through showQuanotoServiceView, so each call replaces the previous
     * listeners.
     */
    private void initListener() {
        findViewById(R.id.tv_reset_button).setOnClickListener(mClickListener);
        mSureButton.setOnClickListener(mClickListener);

        mAddressTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new address list widget is built on each open through showAddress, then
                // preselected with mAddressId.
                mSecondContainer.removeAllViews();
                showAddress();
                mAddressListWidget.setDefaultId(mAddressId);
                mSecondContainer.addView(mAddressListWidget);
                mDrawerLayout.openDrawer(Gravity.END);
            }
        });

        mActivityView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the flag and restyles before the count request, so the request carries
                // the new value.
                mIsActivity = !mIsActivity;
                changeActivitySelected();
                if (mListener != null && mShowCount) {
                    mListener.getGoodsCount(mSelectedList, mIsActivity, mIsSelf, mIsStock, mIsTaxFree, mIsFactory, mIsBlackCard, mIsGeneral);
                }
                // The tag holds the scmInfo that showQuanotoServiceView stored; it is null when
                // the default labels were used.
                String scmInfo = mActivityView.getTag() == null ? null : String.valueOf(mActivityView.getTag());
                filterSubItemClickDot(1, mServiceContainer.indexOfChild(mActivityView) + 1, scmInfo);
            }
        });
        // The remaining service items repeat one pattern: toggle the flag, mirror it in the view,
        // request a count, report level 1 with a 1-based child index. indexOfChild returns -1 for
        // a non-child, which is reported as 0.
        mStockView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mIsStock = !mIsStock;
                mStockView.setSelected(mIsStock);

                if (mListener != null && mShowCount) {
                    mListener.getGoodsCount(mSelectedList, mIsActivity, mIsSelf, mIsStock, mIsTaxFree, mIsFactory, mIsBlackCard, mIsGeneral);
                }
                String scmInfo = mStockView.getTag() == null ? null : String.valueOf(mStockView.getTag());
                filterSubItemClickDot(1, mServiceContainer.indexOfChild(mStockView) + 1, scmInfo);
            }
        });
        mSelfView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mIsSelf = !mIsSelf;
                mSelfView.setSelected(mIsSelf);

                if (mListener != null && mShowCount) {
                    mListener.getGoodsCount(mSelectedList, mIsActivity, mIsSelf, mIsStock, mIsTaxFree, mIsFactory, mIsBlackCard, mIsGeneral);
                }
                String scmInfo = mSelfView.getTag() == null ? null : String.valueOf(mSelfView.getTag());
                filterSubItemClickDot(1, mServiceContainer.indexOfChild(mSelfView) + 1, scmInfo);
            }
        });
        mTaxView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mIsTaxFree = !mIsTaxFree;
                mTaxView.setSelected(mIsTaxFree);

                if (mListener != null && mShowCount) {
                    mListener.getGoodsCount(mSelectedList, mIsActivity, mIsSelf, mIsStock, mIsTaxFree, mIsFactory, mIsBlackCard, mIsGeneral);
                }

                String scmInfo = mTaxView.getTag() == null ? null : String.valueOf(mTaxView.getTag());
                filterSubItemClickDot(1, mServiceContainer.indexOfChild(mTaxView) + 1, scmInfo);
            }
        });
        mFactoryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mIsFactory = !mIsFactory;
                mFactoryView.setSelected(mIsFactory);

                if (mListener != null && mShowCount) {
                    mListener.getGoodsCount(mSelectedList, mIsActivity, mIsSelf, mIsStock, mIsTaxFree, mIsFactory, mIsBlackCard, mIsGeneral);
                }

                String scmInfo = mFactoryView.getTag() == null ? null : String.valueOf(mFactoryView.getTag());
                filterSubItemClickDot(1, mServiceContainer.indexOfChild(mFactoryView) + 1, scmInfo);
            }
        });
        mBlackCard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mIsBlackCard = !mIsBlackCard;
                mBlackCard.setSelected(mIsBlackCard);

                if (mListener != null && mShowCount) {
                    mListener.getGoodsCount(mSelectedList, mIsActivity, mIsSelf, mIsStock, mIsTaxFree, mIsFactory, mIsBlackCard, mIsGeneral);
                }

                String scmInfo = mBlackCard.getTag() == null ? null : String.valueOf(mBlackCard.getTag());
                filterSubItemClickDot(1, mServiceContainer.indexOfChild(mBlackCard) + 1, scmInfo);
            }
        });

        mFlGeneralItem.setOnClickListener(view -> {
            mIsGeneral = !mIsGeneral;
            mFlGeneralItem.setSelected(mIsGeneral);

            if (mListener != null && mShowCount) {
                mListener.getGoodsCount(mSelectedList, mIsActivity, mIsSelf, mIsStock, mIsTaxFree, mIsFactory, mIsBlackCard, mIsGeneral);
            }

            String scmInfo = mFlGeneralItem.getTag() == null ? null : String.valueOf(mFlGeneralItem.getTag());
            filterSubItemClickDot(1, mServiceContainer.indexOfChild(mFlGeneralItem) + 1, scmInfo);
        });
    }

    /**
     * Receives a region chosen in the picker, builds a Contact with codes but no id, and shows and
     * reports the whole address.
     */
    private AddressPickerCallback mAddressSelectListener = new AddressPickerCallback() {
        @Override
        public void onAddressPicked(String provinceName, String provinceCode, String cityName, String cityCode, String districtName, String districtCode, String streetName, String streetCode) {
            mContact = new Contact();
            mContact.setProvinceCode(provinceCode);
            mContact.setProvinceName(provinceName);
            mContact.setCityName(cityName);
            mContact.setCityCode(cityCode);
            mContact.setDistrictName(districtName);
            mContact.setDistrictCode(districtCode);
            mContact.streetName = streetName;
            mContact.streetCode = streetCode;

            mDrawerLayout.closeDrawer(Gravity.END);
            mAddressTv.setText(mContact.getWholeAddress());

            if (mListener != null) {
                // Passes a null id because a picked region is not a saved contact.
                mListener.changeAddress(districtCode, mContact.getWholeAddress(), null);
                if (mShowCount) {
                    mListener.getGoodsCount(mSelectedList, mIsActivity, mIsSelf, mIsStock, mIsTaxFree, mIsFactory, mIsBlackCard, mIsGeneral);
                }
            }
            SearchApi.saveAddress(districtCode, streetCode, null, null, null);
            // -1 is the default id the next opened address list receives.
            mAddressId = -1;
        }

        @Override
        public void onDismiss() {
            mDrawerLayout.closeDrawer(Gravity.END);
        }
    };

    /**
     * Shared by the reset and confirm buttons and told apart by view id.
     */
    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_reset_button) {
                // reset button
                if (mSelectedList != null && mSelectedList.size() > 0) {
                    mSelectedList.clear();
                    int childCount = mFirstContainer.getChildCount();
                    // 遍历所有filter page都重置
                    for (int i = 0; i < childCount; i++) {
                        if (mFirstContainer.getChildAt(i) instanceof SearchFilterWidget) {
                            SearchFilterWidget widget = (SearchFilterWidget) mFirstContainer.getChildAt(i);
                            widget.deSelectAll(true);
                        }
                    }
                }
                mIsStock = false;
                mIsSelf = false;
                mIsActivity = false;
                mIsTaxFree = false;
                mIsFactory = false;
                mIsBlackCard = false;
                mIsGeneral = false;

                mSelfView.setSelected(false);
                mTaxView.setSelected(false);
                mFactoryView.setSelected(false);

                mBlackCard.setSelected(false);
                mStockView.setSelected(mIsStock);
                mFlGeneralItem.setSelected(mIsGeneral);

                // Clears the brand widget's selection as well.
                mAllBrandsWidget.setData(getAllBrands(), null);
                changeActivitySelected();

                if (mShowCount) {
                    if (mListener != null) {
                        // All flags are sent as false explicitly, matching the state just reset.
                        mListener.getGoodsCount(mSelectedList, false, false, false, false, false, false, false);
                    }
                }

            } else if (view.getId() == R.id.tv_sure_button) {
                // ok button
                if (mListener != null) {
                    // Confirm asks the host to close the panel; the counts were already requested
                    // on each change.
                    mListener.closeFilterWindow();
                }

                filterOkClickDot();
            }
        }
    };

    /**
     * When hosted by a SearchActivity, collects the scmInfo of every selected field in list order.
     */
    private void filterOkClickDot() {
        if (getContext() instanceof SearchActivity) {
            List<String> sList = new ArrayList<>();
            if (!ListUtils.isEmptyCollection(mSelectedList)) {
                for (int i = 0; i < mSelectedList.size(); i++) {
                    for (int j = 0; j < mSelectedList.get(i).fieldList.size(); j++) {
                        sList.add(mSelectedList.get(i).fieldList.get(j).scmInfo);
                    }
                }
            }
        }
    }

    private void filterSubItemClickDot(int level, int position, String scmInfo) {
    }

    /**
     * 省市区
     */
    private void showAddress() {
        // The region picker is created up front, but it is only placed in the drawer when the list
        // reports no saved address.
        mAddressListWidget = new AddressListWidget(getContext());
        View addressPicker = ServiceRegistry.getService(CardViewFactory.class).createCardView(getContext(), mAddressSelectListener);
        mAddressListWidget.setListener(new AddressListWidget.AddressListener() {
            @Override
            public void onNoAddress() {
                mSecondContainer.removeAllViews();
                mSecondContainer.addView(addressPicker);
            }

            @Override
            public void onContactSelected(Contact contact) {
                // A null contact clears the address text; in either case the drawer then closes.
                mContact = contact;
                if (mContact != null) {
                    mAddressTv.setText(mContact.getWholeAddress());
                    if (mListener != null) {
                        mListener.changeAddress(mContact.getDistrictCode(), mContact.getWholeAddress(), mContact.getId());
                        if (mShowCount) {
                            mListener.getGoodsCount(mSelectedList, mIsActivity, mIsSelf, mIsStock, mIsTaxFree, mIsFactory, mIsBlackCard, mIsGeneral);
                        }
                    }
                    // The contact id must be a decimal long string, since Long.parseLong throws
                    // otherwise.
                    mAddressId = Long.parseLong(contact.getId());
                    mAddressTv.setText(contact.getWholeAddress());
                    // Saves the district and street codes together with the contact id and
                    // address.
                    SearchApi.saveAddress(contact.getDistrictCode(), contact.streetCode, contact.getId(), contact.getAddress(), null);
                } else {
                    mAddressTv.setText(null);
                }
                mDrawerLayout.closeDrawer(Gravity.END);
            }

            @Override
            public void onTitleBack() {
                mDrawerLayout.closeDrawer(Gravity.END);
            }
        });
    }

    /**
     * Configures the service items, then enables counting, sets the handler and wires the
     * listeners. It must run before any click or scroll.
     */
    private void showQuanotoServiceView(QuanotoSearchServiceFilterModel serviceFilterModel) {
        // With no model or no fields, every item gets a built-in label. The tax-free and general
        // items are hidden, and no tags are set, so clicks report a null scmInfo.
        if (serviceFilterModel == null || ListUtils.isEmptyCollection(serviceFilterModel.getFieldList())) {
            //模型错误 设置默认的展示字
            mActivityTextView.setText(getResources().getString(R.string.key_word_activity));
            mSelfView.setText(getResources().getString(R.string.quanoto_service_self));
            mStockView.setText(getResources().getString(R.string.quanoto_service_hurry));
            mTaxView.setText(getResources().getString(R.string.key_word_tax_free));
            mFactoryView.setText(getResources().getString(R.string.factory_text_too));
            mBlackCard.setText(getResources().getString(R.string.activity_filter_black_card_txt));
            mActivityView.setVisibility(View.VISIBLE);
            mSelfView.setVisibility(View.VISIBLE);
            mStockView.setVisibility(View.VISIBLE);
            mTaxView.setVisibility(View.GONE);
            mFactoryView.setVisibility(View.VISIBLE);
            mBlackCard.setVisibility(View.VISIBLE);
            mFlGeneralItem.setVisibility(View.GONE);
        } else {
            mServiceFilterModel = serviceFilterModel;
            // Each field's id picks the item it configures. Items whose id never appears keep the
            // visibility they had.
            for (int i = 0; i < serviceFilterModel.getFieldList().size(); i++) {
                Field field = serviceFilterModel.getFieldList().get(i);
                if (field.getId() == 12) {//营销
                    mActivityTextView.setText(field.getName());
                    mActivityView.setTag(field.scmInfo);
                    mActivityView.setVisibility(View.VISIBLE);
                }
                if (field.getId() == 4) {//自营
                    showServiceView(mSelfView, field);
                }
                if (field.getId() == 8) {//有货
                    showServiceView(mStockView, field);
                }
                if (field.getId() == 9) {//保税
                    showServiceView(mTaxView, field);
                }
                if (field.getId() == 10) {
                    showServiceView(mFactoryView, field);
                }
                // 黑卡
                if (field.getId() == 7) {
                    showServiceView(mBlackCard, field);
                }
                // 未登录时隐藏
                if (field.getId() == 14) {
                    // The general item shows only for a logged-in account, as reported by the
                    // registered AccountService.
                    AccountService accountService = ServiceRegistry.getService(AccountService.class);
                    if (!accountService.isLogin()) {
                        mFlGeneralItem.setVisibility(View.GONE);
                    } else {
                        showServiceView(mFlGeneralItem, field);
                    }
                }
            }
        }
        mShowCount = true;
        // getHandler returns null while the view is not attached to a window, hence the
        // main-looper fallback.
        mHandler = getHandler();
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        initListener();
    }

    /**
     * Stores scmInfo in the tag, where the click handlers read it back.
     */
    private void showServiceView(SearchFilterItem view, Field field) {
        view.setText(field.getName());
        view.setTag(field.scmInfo);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Confirm stores the brand selection as type 0, pushes it to the first type 0 widget only,
     * then requests a count; cancel just closes the drawer.
     */
    private FilterAllBrandsWidget.OnBrandSelectListener mBrandsChangeListener = new FilterAllBrandsWidget.OnBrandSelectListener() {
        @Override
        public void onCancel() {
            mDrawerLayout.closeDrawer(Gravity.END);
        }

        @Override
        public void onConfirm(List<Field> selected) {
            mDrawerLayout.closeDrawer(Gravity.END);
            setSelectedItem(0, selected);

            // 刷新品牌筛选控件
            final int childCount = mFirstContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (mFirstContainer.getChildAt(i) instanceof SearchFilterWidget) {
                    SearchFilterWidget widget = (SearchFilterWidget) mFirstContainer.getChildAt(i);
                    if (widget.getFilter() != null && widget.getFilter().getFilterType() == 0) {
                        widget.refresh(selected);
                        break;
                    }
                }
            }

            if (mListener != null && mShowCount) {
                mListener.getGoodsCount(mSelectedList, mIsActivity, mIsSelf, mIsStock, mIsTaxFree, mIsFactory, mIsBlackCard, mIsGeneral);
            }
        }
    };

    /**
     * Posts the scroll to a later main-thread message instead of running it mid-update; negative
     * positions are ignored.
     */
    private void setScrollYPosition(final int position) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (position >= 0) {
                    mScrollView.smoothScrollTo(0, position);
                }
            }
        });
    }
}
