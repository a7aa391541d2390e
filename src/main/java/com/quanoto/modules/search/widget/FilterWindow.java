/*
 * Builds an end-side filter panel for search results. The first page scrolls and holds an address
 * row, seven toggle options and one SearchFilterWidget per filter group. A DrawerLayout end drawer
 * shares one second container between the all-brands picker and the address pickers. Callers load
 * it through setData, which rebuilds everything, or refreshView, which reselects in place, and get
 * every change back through FilterListener. The selection is kept in mSelectedList, keyed by
 * filter type, plus seven boolean flags. Each toggle, widget, brand or address change updates that
 * state and then asks the listener for a goods count when mShowCount is on, and setGoodsNum writes
 * the returned total into the confirm button.
 */
package com.quanoto.modules.search.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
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

import com.quanoto.R;
import account.AccountService;
import account.ServiceRegistry;
import app.util.StatusBarHelper;
import com.quanoto.base.util.json.JsonUtils;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.LogUtils;
import com.quanoto.modules.address.model.Contact;
import com.quanoto.modules.address.widget.AddressListWidget;
import com.quanoto.modules.address.widget.AddressSelectWidget;
import com.quanoto.modules.brands.branddetail.ui.BrandDetailActivity;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.search.SearchAddressRecorder;
import com.quanoto.modules.search.model.Field;
import com.quanoto.modules.search.model.Filter;
import com.quanoto.modules.search.model.FilterInfo;
import com.quanoto.modules.search.model.QuanotoSearchServiceFilterModel;

import java.util.ArrayList;
import java.util.List;

public class FilterWindow extends FrameLayout {
    /**
     * Computed once when the class loads, as 85% of the screen width truncated to int; on a
     * 1080px-wide screen that is 1080 * 0.85 = 918. init sizes the second container and every
     * option item from it.
     */
    public static final int FILTER_WINDOW_WIDTH = (int) (DensityUtils.getScreenWidth() * 0.85);
    public static final int FROM_SEARCH = 1;
    public static final int FROM_CATEGORY = 2;
    public static final int FROM_COUPON = 4;
    private DrawerLayout mDrawerLayout;
    /**
     * Holds whichever end-drawer page is open; it is emptied before the brands widget or an
     * address widget is added, so only one page sits in it at a time.
     */
    private FrameLayout mSecondContainer;
    /**
     * Its first three children are fixed views; initialView appends one SearchFilterWidget per
     * filter group after them, and several methods walk its children picking out only those
     * widgets.
     */
    private LinearLayout mFirstContainer;
    private ScrollView mScrollView;

    private TextView mAddressTv;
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

    private TextView mConfirmView;
    private FilterAllBrandsWidget mAllBrandsWidget;
    /**
     * Id of the chosen saved address; set to -1 after a region is picked in AddressSelectWidget,
     * which yields no saved-address id.
     */
    private long mAddressId;
    private AddressListWidget mAddressListWidget;
    private FilterListener mListener;
    private List<Filter> mDataList;
    /**
     * Current selection, one FilterInfo per filter type as kept by setSelectedItem; it is passed
     * as-is to getGoodsCount and returned by getFilterInfoList.
     */
    private List<FilterInfo> mSelectedList;
    /**
     * Flags mirroring the seven option items; mIsStock is what the listener receives as its
     * isSales argument.
     */
    private boolean mIsActivity;
    private boolean mIsSelf;
    private boolean mIsStock;
    private boolean mIsTaxFree;
    private boolean mIsFactory;
    private boolean mIsBlackCard;
    private boolean mIsGeneral;

    private Contact mContact;
    private Handler mHandler;

    /**
     * Stays null when the preference is absent, empty or fails to parse, which sends init to its
     * string-resource fallback.
     */
    private QuanotoSearchServiceFilterModel mServiceFilterModel;
    /**
     * Read once from a preference, default true; when false, no goods count is ever requested and
     * setGoodsNum ignores totals.
     */
    private boolean mShowCount;
    /**
     * Read only by init, which runs from the constructor while this is still false; setHideFactory
     * hides the view directly instead.
     */
    private boolean mHideFactory;

    /**
     * Java runs the initializers of the three listener fields before the constructor body, so
     * mClickListener already exists when init reaches initListener.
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
     * Inflates the layout, sizes the option items, and sets their labels and visibility from the
     * "quanotoSearchService" JSON preference. If that preference is missing or empty, built-in
     * string resources are used instead.
     */
    private void init() {
        inflate(getContext(), R.layout.s9, this);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.bfj);
        mConfirmView = (TextView) findViewById(R.id.bfm);
        mSecondContainer = (FrameLayout) findViewById(R.id.bg1);
        mFirstContainer = (LinearLayout)findViewById(R.id.bfo);
        mScrollView = (ScrollView) findViewById(R.id.bfn);

        // With an immersive title, the scroll view is padded down by the stored ExtraHeight
        // preference, 0 if absent.
        if(StatusBarHelper.isImmersiveTitle()){
            mScrollView.setPadding(0,PreferenceUtils.getInt("ExtraHeight",0),0,0);
        }

        mAddressTv = (TextView) findViewById(R.id.bfq);
        mActivityView = findViewById(R.id.bfr);
        mActivityTextView = (TextView) findViewById(R.id.bft);
        mActivityImageView=(QuanotoImageView)findViewById(R.id.bfu);
        mActivitySelectedView = findViewById(R.id.bfs);
        mSelfView = (SearchFilterItem) findViewById(R.id.bfv);
        mStockView = (SearchFilterItem) findViewById(R.id.bfw);
        mTaxView = (SearchFilterItem) findViewById(R.id.bfx);
        mFactoryView = (SearchFilterItem) findViewById(R.id.bfy);
        mBlackCard = (SearchFilterItem) findViewById(R.id.bfz);
        mFlGeneralItem=(SearchFilterItem)findViewById(R.id.bg0);

        mSecondContainer.getLayoutParams().width = FILTER_WINDOW_WIDTH;
        // Example: with a 918px window and 40dp = 120px at density 3, each item is (918 - 120) / 3
        // - 1 = 265px wide.
        int itemWidth = (FILTER_WINDOW_WIDTH - DensityUtils.dpToPx(40)) / 3 - 1;
        mActivityView.getLayoutParams().width = itemWidth;
        mSelfView.getLayoutParams().width = itemWidth;
        mStockView.getLayoutParams().width = itemWidth;
        mTaxView.getLayoutParams().width = itemWidth;
        mFactoryView.getLayoutParams().width = itemWidth;
        mBlackCard.getLayoutParams().width = itemWidth;
        mFlGeneralItem.getLayoutParams().width=itemWidth;

        // A parse failure is only logged, leaving mServiceFilterModel null so the fallback branch
        // below runs.
        String serviceFilterModelString = PreferenceUtils.getString("quanotoSearchService",null);
        if(!StringUtils.isEmpty(serviceFilterModelString)){
            try {
                mServiceFilterModel= JsonUtils.parseObject(serviceFilterModelString, QuanotoSearchServiceFilterModel.class);
            } catch (Exception e) {
                LogUtils.log(e);
            }
        }
        if(mServiceFilterModel != null){

            // Each option is shown only when the model supplies a non-empty label for it, and that
            // label replaces the default text.
            if(StringUtils.isEmpty(mServiceFilterModel.getPromotion())){
                mActivityView.setVisibility(GONE);
            }else{
                mActivityTextView.setText(mServiceFilterModel.getPromotion());
                mActivityView.setVisibility(VISIBLE);
            }

            if(StringUtils.isEmpty(mServiceFilterModel.getSelfOperated())){
                mSelfView.setVisibility(GONE);
            }else{
                mSelfView.setText(mServiceFilterModel.getSelfOperated());
                mSelfView.setVisibility(VISIBLE);
            }

            if(StringUtils.isEmpty(mServiceFilterModel.getOnlyStock())){
                mStockView.setVisibility(GONE);
            }else{
                mStockView.setText(mServiceFilterModel.getOnlyStock());
                mStockView.setVisibility(VISIBLE);
            }

            if(StringUtils.isEmpty(mServiceFilterModel.getIsShowMemberCurrentPrice())){
                mBlackCard.setVisibility(GONE);
            }else{
                mBlackCard.setText(mServiceFilterModel.getIsShowMemberCurrentPrice());
                mBlackCard.setVisibility(VISIBLE);
            }

            // mHideFactory is still false at this point during construction, so in practice only
            // the label decides here.
            if(!StringUtils.isEmpty(mServiceFilterModel.getFactory()) && !mHideFactory){
                mFactoryView.setText(mServiceFilterModel.getFactory());
                mFactoryView.setVisibility(VISIBLE);
            }else{
                mFactoryView.setVisibility(GONE);
            }

            if(StringUtils.isEmpty(mServiceFilterModel.getTaxFree())){
                mTaxView.setVisibility(GONE);
            }else{
                mTaxView.setText(mServiceFilterModel.getTaxFree());
                mTaxView.setVisibility(VISIBLE);
            }

            // The general item also needs a logged-in account at construction time; nothing else
            // in this class changes its visibility afterwards.
            if(!StringUtils.isEmpty(mServiceFilterModel.commonSort)&& ServiceRegistry.get(AccountService.class).isLogin()){
                mFlGeneralItem.setVisibility(VISIBLE);
                mFlGeneralItem.setText(mServiceFilterModel.commonSort);
            }else{
                mFlGeneralItem.setVisibility(GONE);
            }
        }else{
            // Without a model the resource labels are used; tax-free and general stay hidden while
            // the other options are shown.
            mActivityTextView.setText(getResources().getString(R.string.zr));
            mSelfView.setText(getResources().getString(R.string.ats));
            mStockView.setText(getResources().getString(R.string.aoy));
            mTaxView.setText(getResources().getString(R.string.aoj));
            mFactoryView.setText(getResources().getString(R.string.aoi));
            mBlackCard.setText(getResources().getString(R.string.ao4));
            mActivityView.setVisibility(VISIBLE);
            mSelfView.setVisibility(VISIBLE);
            mStockView.setVisibility(VISIBLE);
            mTaxView.setVisibility(GONE);
            mFactoryView.setVisibility(VISIBLE);
            mBlackCard.setVisibility(VISIBLE);
            mFlGeneralItem.setVisibility(GONE);
        }

        // Runs after both branches, so inside BrandDetailActivity the factory option is hidden
        // whatever the model says.
        if(getContext() instanceof BrandDetailActivity){
            mFactoryView.setVisibility(GONE);
        }

        mShowCount = PreferenceUtils.getBoolean("searchGoodsNumRefreshSwitch", true);
        // A view that is not yet attached returns null from getHandler(), the usual case inside a
        // constructor, so a main-looper Handler is created for scroll posts.
        mHandler = getHandler();
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        initListener();
    }

    /**
     * Splits a type-1 filter into one widget per child Field, each carrying the child's name and
     * category sub-list plus the parent's filter type and multi-choice flag. Children with an
     * empty sub-list are skipped and do not use up isFirst: for children A (empty), B and C, B's
     * widget gets true and C's gets false.
     */
    private void addCategoryView(Filter filter) {
        List<Field> data = filter.getFieldList();
        if (data == null || data.size() == 0) {
            return;
        }
        boolean isFirst = true;
        // each category with sub-categories gets its own filter widget
        for (Field child : data) {
            Filter afterSplitFilder = new Filter();
            afterSplitFilder.setName(child.getName());
            afterSplitFilder.setFieldList(child.getCategoryFilterList());
            afterSplitFilder.setFilterType(filter.getFilterType());
            afterSplitFilder.setMultiChoose(filter.isMultiChoose());
            if (child.getCategoryFilterList() != null && child.getCategoryFilterList().size() > 0) {
                firstContainerAddView(afterSplitFilder, isFirst);
                isFirst = false;
            }
        }
    }

    /**
     * Every option item follows one pattern: flip its flag, update the view, then request a count
     * with the full current state. The activity item redraws through changeActivitySelected
     * instead of setSelected.
     */
    private void initListener() {
        findViewById(R.id.bfl).setOnClickListener(mClickListener);
        mConfirmView.setOnClickListener(mClickListener);
        // showAddress builds a fresh AddressListWidget on every tap; it is given the current
        // mAddressId as its default before the drawer opens.
        mAddressTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSecondContainer.removeAllViews();
                showAddress();
                mAddressListWidget.setDefaultId(mAddressId);
                mSecondContainer.addView(mAddressListWidget);
                mDrawerLayout.openDrawer(Gravity.END);
            }
        });
        mActivityView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsActivity = !mIsActivity;
                changeActivitySelected();
                if (mListener != null && mShowCount) {
                    mListener.getGoodsCount(mSelectedList, mIsActivity, mIsSelf,mIsStock, mIsTaxFree, mIsFactory, mIsBlackCard,mIsGeneral);
                }
            }
        });
        mStockView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsStock = !mIsStock;
                mStockView.setSelected(mIsStock);
                if (mListener != null && mShowCount) {
                    mListener.getGoodsCount(mSelectedList, mIsActivity, mIsSelf,mIsStock, mIsTaxFree, mIsFactory, mIsBlackCard,mIsGeneral);
                }
            }
        });

        mSelfView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsSelf = !mIsSelf;
                mSelfView.setSelected(mIsSelf);
                if (mListener != null && mShowCount) {
                    mListener.getGoodsCount(mSelectedList, mIsActivity, mIsSelf,mIsStock, mIsTaxFree, mIsFactory, mIsBlackCard,mIsGeneral);
                }
            }
        });

        mTaxView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsTaxFree = !mIsTaxFree;
                mTaxView.setSelected(mIsTaxFree);
                if (mListener != null && mShowCount) {
                    mListener.getGoodsCount(mSelectedList, mIsActivity, mIsSelf,mIsStock, mIsTaxFree, mIsFactory, mIsBlackCard,mIsGeneral);
                }
            }
        });

        mFactoryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsFactory = !mIsFactory;
                mFactoryView.setSelected(mIsFactory);

                if (mListener != null && mShowCount) {
                    mListener.getGoodsCount(mSelectedList, mIsActivity, mIsSelf,mIsStock, mIsTaxFree, mIsFactory, mIsBlackCard,mIsGeneral);
                }
            }
        });

        mBlackCard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsBlackCard = !mIsBlackCard;
                mBlackCard.setSelected(mIsBlackCard);

                if (mListener != null && mShowCount) {
                    mListener.getGoodsCount(mSelectedList, mIsActivity, mIsSelf,mIsStock, mIsTaxFree, mIsFactory, mIsBlackCard,mIsGeneral);
                }
            }
        });

        mFlGeneralItem.setOnClickListener(v -> {
            mIsGeneral =!mIsGeneral;
            mFlGeneralItem.setSelected(mIsGeneral);

            if (mListener!= null&& mShowCount){
                mListener.getGoodsCount(mSelectedList,mIsActivity,mIsSelf,mIsStock,mIsTaxFree,mIsFactory,mIsBlackCard,mIsGeneral);
            }
        });
    }

    /**
     * Shared by the reset view and mConfirmView; the confirm case only asks the listener to close
     * the window and leaves the selection as it is.
     */
    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bfl:
                    if (mSelectedList != null && mSelectedList.size() > 0) {
                        // only the last selection of filter type 6 survives a reset
                        FilterInfo activityInfo = null;
                        for (FilterInfo info : mSelectedList) {
                            if(info.filterType==6){
                                activityInfo = info;
                            }
                        }
                        mSelectedList.clear();
                        if(activityInfo != null){
                            mSelectedList.add(activityInfo);
                        }
                        for (int i = 0, n = mFirstContainer.getChildCount(); i < n; i++) {
                            if (mFirstContainer.getChildAt(i) instanceof SearchFilterWidget) {
                                SearchFilterWidget filterWidget = (SearchFilterWidget) mFirstContainer.getChildAt(i);
                                filterWidget.deSelectAll(true);
                            }
                        }
                    }
                    // The flags are cleared even when no list selection existed, and the
                    // all-brands picker is reloaded with no selected brands.
                    mIsStock = false;
                    mIsSelf = false;
                    mIsActivity = false;
                    mIsTaxFree = false;
                    mIsFactory = false;
                    mIsBlackCard = false;
                    mIsGeneral=false;

                    mSelfView.setSelected(mIsSelf);
                    mTaxView.setSelected(mIsTaxFree);
                    mFactoryView.setSelected(mIsFactory);
                    mBlackCard.setSelected(mIsBlackCard);
                    mStockView.setSelected(mIsStock);
                    mFlGeneralItem.setSelected(mIsGeneral);
                    mAllBrandsWidget.setData(getAllBrands(), null);
                    changeActivitySelected();
                    if (mShowCount && mListener != null) {
                        // Passes literal false for every flag, matching the ones just reset; a
                        // kept type-6 entry, if any, still goes out in mSelectedList.
                        mListener.getGoodsCount(mSelectedList, false, false,false, false, false, false,false);
                    }
                    break;
                case R.id.bfm:
                    if (mListener != null) {
                        mListener.closeFilterWindow();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Redraws the activity item from mIsActivity by swapping its background, text colour and the
     * visibility of its selected marker; callers run it after each change to that flag.
     */
    private void changeActivitySelected() {
        if (mIsActivity) {
            mActivityView.setBackgroundResource(R.drawable.xg);
            mActivityTextView.setTextColor(getResources().getColor(R.color.m2));
            mActivitySelectedView.setVisibility(VISIBLE);
        } else {
            mActivityView.setBackgroundResource(R.drawable.vk);
            mActivityTextView.setTextColor(getResources().getColor(R.color.nv));
            mActivitySelectedView.setVisibility(GONE);
        }
    }

    /**
     * Creates one SearchFilterWidget for a filter, preselected with the current fields of its
     * type, and appends it after the existing children. Its callbacks record selection changes,
     * open the all-brands page and forward expand events.
     */
    private void firstContainerAddView(Filter filter, boolean isFirst) {
        SearchFilterWidget filterWidget = new SearchFilterWidget(getContext());
        filterWidget.setIsNotFirstCategory(isFirst);
        filterWidget.setData(filter, getSelectedField(filter.getFilterType()), new SearchFilterWidget.SearchFilterListener() {
            @Override
            public void onSelectionChanged(int filterType, List<Field> fields) {
                // setSelectedItem runs before the count request, so the request already carries
                // the new selection.
                setSelectedItem(filterType, fields);
                if (mListener != null && mShowCount) {
                    mListener.getGoodsCount(mSelectedList, mIsActivity, mIsSelf,mIsStock, mIsTaxFree, mIsFactory, mIsBlackCard,mIsGeneral);
                }

            }

            @Override
            public void onAllBrandClick() {
                mSecondContainer.removeAllViews();
                // The brands page is refreshed with the current type-0 selection, so it reflects
                // choices already made in the inline brand widget.
                mAllBrandsWidget.refresh(getSelectedField(0));
                mSecondContainer.addView(mAllBrandsWidget);
                mDrawerLayout.openDrawer(Gravity.END);
            }

            @Override
            public void onExpandChanged(String moreDot, int expandedHeight) {
                if (mListener != null) {
                    mListener.setMoreDot(moreDot);
                }
                // On expansion the scroll view moves down by expandedHeight from its current
                // offset; a height of 0 or less does not scroll.
                if (expandedHeight > 0) {
                    setScrollYPosition(mScrollView.getScrollY() + expandedHeight);
                }
            }
        });
        mFirstContainer.addView(filterWidget);
    }

    /**
     * Handles the all-brands page. Cancel only closes the drawer. Confirm records the chosen
     * brands as filter type 0, refreshes only the first type-0 widget, stops the loop there and
     * then requests a count.
     */
    private FilterAllBrandsWidget.OnBrandSelectListener mBrandsChangeListener
            = new FilterAllBrandsWidget.OnBrandSelectListener() {
        @Override
        public void onCancel() {
            mDrawerLayout.closeDrawer(Gravity.END);
        }

        @Override
        public void onConfirm(List<Field> data) {
            mDrawerLayout.closeDrawer(Gravity.END);
            setSelectedItem(0, data);
            for (int i = 0, n = mFirstContainer.getChildCount(); i < n; i++) {
                if (mFirstContainer.getChildAt(i) instanceof SearchFilterWidget) {
                    SearchFilterWidget widget = (SearchFilterWidget) mFirstContainer.getChildAt(i);
                    if (widget.getFilter() != null && widget.getFilter().getFilterType() == 0) {
                        widget.refresh(data);
                        break;
                    }
                }
            }
            if (mListener != null && mShowCount) {
                mListener.getGoodsCount(mSelectedList, mIsActivity, mIsSelf,mIsStock, mIsTaxFree, mIsFactory, mIsBlackCard,mIsGeneral);
            }
        }
    };

    /**
     * Builds a new address list and a new region picker on every call. When the list reports no
     * saved addresses, the second container swaps to the region picker, whose choices arrive in
     * mAddressSelectListener.
     */
    private void showAddress() {
        mAddressListWidget = new AddressListWidget(getContext());
        final AddressSelectWidget selectWidget = new AddressSelectWidget(getContext());
        selectWidget.setSelectListener(mAddressSelectListener);
        mAddressListWidget.setListener(new AddressListWidget.AddressListener() {
            @Override
            public void onNoAddress() {
                mSecondContainer.removeAllViews();
                mSecondContainer.addView(selectWidget);
            }

            @Override
            public void onAddClick() {
                mDrawerLayout.closeDrawer(Gravity.END);
            }

            @Override
            public void onAddressSelected(Contact contact) {
                FilterWindow.this.mContact = contact;
                if (mContact != null) {
                    mAddressTv.setText(mContact.getWholeAddress());
                    if (mListener != null) {
                        // Passes the contact's district code as the first argument. The id is
                        // parsed into mAddressId below, and Long.parseLong throws
                        // NumberFormatException for non-numeric text.
                        mListener.changeAddress(mContact.getDistrictCode(), mContact.getWholeAddress(), mContact.getId());
                        if (mShowCount) {
                            mListener.getGoodsCount(mSelectedList, mIsActivity, mIsSelf,mIsStock, mIsTaxFree, mIsFactory, mIsBlackCard,mIsGeneral);
                        }
                    }
                    mAddressId = Long.parseLong(contact.getId());
                    mAddressTv.setText(contact.getWholeAddress());
                    // Records the district code, contact id and address through
                    // SearchAddressRecorder.
                    SearchAddressRecorder.record(contact.getDistrictCode(), contact.getId(), contact.getAddress());
                } else {
                    // A null contact clears the address text but leaves mAddressId and the
                    // listener untouched.
                    mAddressTv.setText(null);
                }
                mDrawerLayout.closeDrawer(Gravity.END);
            }
        });
    }

    /**
     * Handles a region chosen without a saved address. A Contact is built from the province, city
     * and district names and codes, and the listener gets the district code with a null address
     * id. mAddressId becomes -1.
     */
    private AddressSelectWidget.SelectListener mAddressSelectListener = new AddressSelectWidget.SelectListener() {

        @Override
        public void onTitleBack() {
            mDrawerLayout.closeDrawer(Gravity.END);
        }

        @Override
        public void onAddressSelected(String province, String provinceId, String city, String cityId, String district, String districtId) {
            mContact = new Contact();
            mContact.setProvinceCode(provinceId);
            mContact.setProvinceName(province);
            mContact.setCityName(city);
            mContact.setCityCode(cityId);
            mContact.setDistrictName(district);
            mContact.setDistrictCode(districtId);
            mDrawerLayout.closeDrawer(Gravity.END);
            mAddressTv.setText(mContact.getWholeAddress());
            if (mListener != null) {
                mListener.changeAddress(districtId, mContact.getWholeAddress(), null);
                if (mShowCount) {
                    mListener.getGoodsCount(mSelectedList, mIsActivity, mIsSelf,mIsStock, mIsTaxFree, mIsFactory, mIsBlackCard,mIsGeneral);
                }
            }
            // Only the district code is recorded, with no id or street address.
            SearchAddressRecorder.record(districtId, null, null);
            mAddressId = -1;
        }
    };

    /**
     * Stores the saved-address id and passes it to an already built address list. The shown text
     * is replaced only for a non-empty address, so null keeps the previous text.
     */
    public void setAddress(long id, String address) {
        mAddressId = id;
        if (mAddressListWidget != null) {
            mAddressListWidget.setDefaultId(mAddressId);
        }
        if (StringUtils.isNotEmpty(address)) {
            mAddressTv.setText(address);
        }
    }

    /**
     * Posts the scroll so it runs later on mHandler's looper rather than at once; a negative y is
     * ignored. initialView passes 0 to return to the top.
     */
    private void setScrollYPosition(final int y) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (y >= 0) {
                    mScrollView.smoothScrollTo(0, y);
                }
            }
        });
    }

    public void setListener(FilterListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the filters and the selection, then rebuilds the panel through initialView. Only
     * the first type-6 filter is removed, and it is removed from the caller's own list. Selected
     * entries of type 6 are skipped, so here they get neither a widget nor a selection entry.
     */
    public void setData(List<Filter> filterList, List<FilterInfo> selectedList, boolean isActivity, boolean isSelf, boolean isSales, boolean isTaxFree, boolean isFactory, boolean isBlackCard, boolean isGeneral) {
        if (!CollectionUtils.isEmpty(filterList)) {
            for (int index = 0; index < filterList.size(); index++) {
                // Removing by index and breaking at once keeps the loop index valid; any later
                // type-6 filter stays in the list.
                if (filterList.get(index).getFilterType() == 6) {
                    filterList.remove(index);
                    break;
                }
            }
        }
        mDataList = filterList;
        mSelectedList = new ArrayList<>();
        if (selectedList != null && selectedList.size() > 0) {
            for (FilterInfo info : selectedList) {
                if (info.filterType == 6) {
                    continue;
                }
                // Each entry is copied into a new FilterInfo holding new Field objects.
                // setSelectedItem later swaps fieldList references on these copies, never on the
                // caller's entries.
                FilterInfo temp = new FilterInfo();
                temp.filterType = info.filterType;
                if (info.fieldList != null && info.fieldList.size() > 0) {
                    temp.fieldList = new ArrayList<>();
                    for (Field field : info.fieldList) {
                        temp.fieldList.add(new Field(field));
                    }
                }
                mSelectedList.add(temp);
            }
        }
        mIsActivity = isActivity;
        mIsSelf = isSelf;
        mIsStock = isSales;
        mIsTaxFree = isTaxFree;
        mIsFactory = isFactory;
        mIsBlackCard = isBlackCard;
        mIsGeneral = isGeneral;
        initialView();
    }

    /**
     * Resets the selection and flags like setData but keeps the existing widgets, the filter list
     * and type-6 entries. It then reselects each widget through refreshFilterWidget.
     */
    public void refreshView(List<FilterInfo> selectedList, boolean isActivity, boolean isSelf,
                            boolean isSales, boolean isTaxFree, boolean isFactory, boolean isBlackCard, boolean isGeneral) {
        mSelectedList = new ArrayList<>();
        if (selectedList != null && selectedList.size() > 0) {
            for (FilterInfo info : selectedList) {
                FilterInfo temp = new FilterInfo();
                temp.filterType = info.filterType;
                if (info.fieldList != null && info.fieldList.size() > 0) {
                    temp.fieldList = new ArrayList<>();
                    for (Field field : info.fieldList) {
                        temp.fieldList.add(new Field(field));
                    }
                }
                mSelectedList.add(temp);
            }
        }
        mIsActivity = isActivity;
        mIsSelf = isSelf;
        mIsStock = isSales;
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
        for (int i = 0, n = mFirstContainer.getChildCount(); i < n; i++) {
            if (mFirstContainer.getChildAt(i) instanceof SearchFilterWidget) {
                SearchFilterWidget widget = (SearchFilterWidget) mFirstContainer.getChildAt(i);
                refreshFilterWidget(widget);
            }
        }
    }

    /**
     * Rebuilds the group widgets from mDataList. addCategoryView splits type-1 filters, and every
     * other filter gets one widget with isFirst false. It then syncs the flags to the views,
     * closes the drawer and scrolls to the top. Last it loads the all-brands picker with the
     * type-0 options and selection; the picker is created once and reused across calls.
     */
    private void initialView() {
        // the first three children are fixed views; drop the filter widgets added after them
        int firstContainerChildCount = mFirstContainer.getChildCount();
        if (firstContainerChildCount > 3) {
            mFirstContainer.removeViews(3, firstContainerChildCount - 3);
        }
        if (mDataList != null && mDataList.size() > 0) {
            for (Filter filter : mDataList) {
                if (filter.getFilterType() == 1) {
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
        if (mAllBrandsWidget == null) {
            mAllBrandsWidget = new FilterAllBrandsWidget(getContext());
            mAllBrandsWidget.setListener(mBrandsChangeListener);
        }
        mAllBrandsWidget.setData(getAllBrands(), getSelectedField(0));
    }

    /**
     * Returns the text with its first two characters at largerSize dp and the rest at scallerSize
     * dp. Empty text, or text of two characters or fewer, yields null. For a five-character text,
     * characters 0–1 get largerSize and characters 2–4 get scallerSize.
     */
    private Spannable getSmallAndLagerText(String text, int scallerSize, int largerSize) {
        Spannable spannable = null;
        if (StringUtils.isNotEmpty(text) && text.length() > 2) {
            spannable = new SpannableString(text);
            spannable.setSpan(new AbsoluteSizeSpan(largerSize, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(scallerSize, true), 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public void setGoodsNum(int total) {
        if (mShowCount) {
            if (total >= 0) {
                String hint = getResources().getString(R.string.aow);
                // Example: the first two characters of the formatted hint show at 16dp and the
                // rest at 12dp. Negative totals, or a disabled count switch, leave the button text
                // unchanged.
                mConfirmView.setText(getSmallAndLagerText(String.format(hint, total), 12, 16));
            }
        }
    }

    public boolean isSelf() {
        return mIsSelf;
    }

    public boolean isActivity() {
        return mIsActivity;
    }

    public boolean isStock() {
        return mIsStock;
    }

    public  boolean isTaxFree(){
        return mIsTaxFree;
    }

    public boolean isFactory(){
        return mIsFactory;
    }

    public boolean isBlackCard(){
        return mIsBlackCard;
    }

    public boolean isGeneral(){
        return mIsGeneral;
    }

    /**
     * Returns the live list rather than a copy, so a caller's edits change the window's selection.
     */
    public List<FilterInfo> getFilterInfoList(){
        return mSelectedList;
    }

    /**
     * Returns the list given to setData, without the type-6 filter removed there.
     */
    public List<Filter> getDataList(){
        return mDataList;
    }

    /**
     * Closing the end drawer returns the panel to its first page; nothing happens when the drawer
     * is already closed.
     */
    public void showMainPage(){
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        }
    }

    /**
     * Keeps one entry per filter type. A matching entry takes the new list by reference, or is
     * removed when fields is null or empty. The method returns right after either case, so
     * iteration never continues past a removal. With no match, only a non-empty list becomes a new
     * entry. Example: choosing brands [A] adds {0, [A]}, and clearing them later removes that
     * entry.
     */
    private void setSelectedItem(int filterType, List<Field> fields) {
        if (mSelectedList == null) {
            mSelectedList = new ArrayList<>();
        }
        for (FilterInfo info : mSelectedList) {
            if (filterType != info.filterType) continue;
            if (fields != null && fields.size() != 0) {
                info.fieldList = fields;
            } else {
                mSelectedList.remove(info);
            }
            synCategoryState(filterType, fields);
            return;
        }
        if (fields != null && fields.size() > 0) {
            FilterInfo temp = new FilterInfo();
            temp.fieldList = fields;
            temp.filterType = filterType;
            mSelectedList.add(temp);
            synCategoryState(filterType, fields);
        }
    }

    /**
     * Only type-1 changes are pushed, and they go to every group widget, including the split
     * category widgets. fields may be null or empty after a removal.
     */
    private void synCategoryState(int filterType, List<Field> fields) {
        if(filterType==1){
            for (int i = 0, n = mFirstContainer.getChildCount(); i < n; i++) {
                if (mFirstContainer.getChildAt(i) instanceof SearchFilterWidget) {
                    SearchFilterWidget widget = (SearchFilterWidget) mFirstContainer.getChildAt(i);
                    widget.setSelected(fields);
                }
            }
        }
    }

    /**
     * Returns the first matching entry's own list, or null, so widgets and the brands picker
     * receive the same list object that mSelectedList holds.
     */
    private List<Field> getSelectedField(int filterType) {
        if (mSelectedList != null && mSelectedList.size() > 0) {
            for (FilterInfo info : mSelectedList) {
                if (info.filterType == filterType) {
                    return info.fieldList;
                }
            }
        }
        return null;
    }

    /**
     * Brand options come from the first type-0 filter in mDataList; the result is null when there
     * is none.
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
     * Clears the widget with refresh(null), then applies each selection entry of its filter type.
     * Does nothing until setData has supplied mDataList.
     */
    private void refreshFilterWidget(SearchFilterWidget widget) {
        if (mDataList != null && widget != null && widget.getFilter() != null) {
            Filter currentFilter = widget.getFilter();
            widget.refresh(null);
            if (mSelectedList != null && mSelectedList.size() > 0) {
                for (FilterInfo info : mSelectedList) {
                    if (info.filterType == currentFilter.getFilterType()) {
                        widget.refresh(info.fieldList);
                    }
                }
            }
        }
    }
    /**
     * Shows the logo stored in the appPromotionsInnerLogo preference in place of the activity
     * text, but only when asked and a source is stored. Otherwise the text is shown and the image
     * hidden.
     */
    public void setImageActivity(boolean hasInnerPushImage){
        String inner_logo_src = PreferenceUtils.getString("appPromotionsInnerLogo","");
        if(hasInnerPushImage&&StringUtils.isNotEmpty(inner_logo_src)){
            this.mActivityTextView.setVisibility(GONE);
            this.mActivityImageView.setVisibility(VISIBLE);
            ImageRequest request=new ImageRequest();
            request.imageView=this.mActivityImageView;
            request.mImgUrl=inner_logo_src;
            ImageLoader.load(request.resize(60,30));
        }else{
            mActivityTextView.setVisibility(VISIBLE);
            mActivityImageView.setVisibility(GONE);
        }
    }

    /**
     * Passing true hides the factory item at once; passing false does not show it again.
     */
    public void setHideFactory(boolean isHideFactory){
        this.mHideFactory=isHideFactory;
        if(this.mFactoryView!=null&&isHideFactory){
            this.mFactoryView.setVisibility(GONE);
        }
    }

    /**
     * Calls removeListener on each group widget in the first container; the fixed children are
     * skipped.
     */
    public void clearListener(){
        for (int i = 0, n = mFirstContainer.getChildCount(); i < n; i++) {
            if (mFirstContainer.getChildAt(i) instanceof SearchFilterWidget) {
                SearchFilterWidget widget = (SearchFilterWidget) mFirstContainer.getChildAt(i);
                widget.removeListener();
            }
        }
    }

    /**
     * Requests a count with the current state on demand, under the same listener and mShowCount
     * checks as changes made in the panel.
     */
    public void trigerGetGoodsCount(){
        if (mListener != null && mShowCount) {
            mListener.getGoodsCount(mSelectedList, mIsActivity, mIsSelf,mIsStock, mIsTaxFree, mIsFactory, mIsBlackCard,mIsGeneral);
        }
    }

    /**
     * Callbacks to the host. Each state change reaches getGoodsCount with the selection list and
     * the seven flags in a fixed order.
     */
    public interface FilterListener {
        /**
         * Both callers pass a district code as the first argument; addressId is null for a region
         * picked without a saved address.
         */
        void changeAddress(String address, String showName, String addressId);

        void closeFilterWindow();

        void getGoodsCount(List<FilterInfo> fields, boolean isActivity, boolean isSelf, boolean isSales, boolean isTaxFree, boolean isFactory, boolean isBlackCard,boolean isGeneral);

        /**
         * Receives a widget's moreDot string from its expand event unchanged.
         */
        void setMoreDot(String moreDotNum);
    }
}
