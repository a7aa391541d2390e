/*
 * Holds the state of one search results page (query key, ids, paging totals, layout and display
 * flags, scroll state, and the user's selected quick, promotion and shortcut filters) and turns
 * those selections into request data. Selected quick filters of the search.model FilterInfo type
 * become same-package FilterInfo request entries through getSelectedFilterRequestInfo or its
 * static counterpart for a given list. Selected promotion nodes are split by node type: type 1
 * goes to getSelectedPromotionFilterList, while every other type joins the selected shortcut-cache
 * nodes in getShortCutStringList. Apart from addClickFromToFilterInfo, which edits the given
 * list's items, these methods only read state; the rest is get/set access with no checks.
 */
package com.quanoto.modules.search.reconstruction.model;

import android.text.TextUtils;

import com.quanoto.modules.search.model.Field;
import com.quanoto.modules.search.model.Filter;
import com.quanoto.modules.search.model.QuanotoSearchServiceFilterModel;
import com.quanoto.modules.search.model.SearchSortTab;
import com.quanoto.modules.search.model.ShortCutFilterNode;

import app.util2.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ui.corner.ListItem;

public class SearchActivityPageInfo implements Serializable{

    private String mKey;

    private String mSchemeId;

    private String mSrId;

    private List<String> mSrIdList;

    private boolean mShowFilterSwitch;

    private float mDiscount;

    private int mRecommendType;

    private int mFastFilterBrandMaxSize;

    private long mDefaultAddressId;

    private String mAddress;

    private String mCouponNum;

    private int mShowType;

    private String mCouponScmInfo;

    /**
     * Selected promotion nodes, read by both getSelectedPromotionFilterList and
     * getShortCutStringList, which divide them between themselves by node type.
     */
    private List<ShortCutFilterNode> mSelectedPromotionFilters;

    /**
     * Quick filter selections of the search.model FilterInfo type; getSelectedFilterRequestInfo
     * converts them into the same-package FilterInfo used for requests.
     */
    private List<com.quanoto.modules.search.model.FilterInfo> mSelectedQuickFilterList;

    private List<Filter> mFilterList;

    private int mTotalPageNum;

    private int mTotalGoodsNum;

    private boolean isIndependentPromotionFilterExist;//底层活动筛选存不存在

    private boolean isSingleLine;

    private boolean isShowNewGoodsItemStyle;//是否是新版排版

    private boolean mIsShowNewGoodsInCategory = false;//品类页的新版排版

    private boolean isDropDownCouponShowed;

    private boolean isShowOldActivityPromoter;

    private boolean isShowPromoteLogoInFilter;

    private boolean isLoadingMoreData;     //是否正在加载更多数据

    private boolean isHasMoreDataToShow;   //是否还有更新的数据需要加载

    private QuanotoSearchServiceFilterModel quanotoSearchServiceFilterModel;

    /**
     * The unqualified FilterInfo here and in the conversion methods is the same-package class, not
     * the search.model one that this file always names in full.
     */
    private FilterInfo brandFilterInfo;

    private FilterInfo categoryFilterInfo;

    /**
     * Starts at 0 and changes only through setHeaderCount.
     */
    private int headerCount = 0;

    private long brandFilterInfoBrandId;

    private boolean isShowQuickFilter = false;//是不是展示快捷筛选

    private boolean isShowIndependentCouponFilter = false;//	下面是否展示独立出来的优惠券筛选项

    /**
     * Starts as an empty list so getTypeList is non-null until setTypeList is given null.
     */
    private List<ListItem> typeList = new ArrayList<>();

    /**
     * Volatile so a write from one thread is seen by reads on other threads; starts as true.
     */
    private volatile boolean isTitleBarLayoutExpand = true;

    /**
     * Volatile like the flag above, but a get followed by a set is still two separate steps, not
     * one atomic update.
     */
    private volatile int previousAppBarScrollOffset = 0;

    private Map<Integer, Integer> mQuickPositionMap;

    private int marketShopSearchMark = 0;    //大市场搜索标记

    /**
     * Starts as an empty string rather than null.
     */
    private String outerReferString = "";//计算外部式触发搜索的refer字符串

    private boolean isDistrictCodeChanged;//是否切换了区域


    /**
     * Keyed cache of single shortcut nodes. Only selected nodes that are not Quanoto-service nodes
     * are sent out by getShortCutStringList.
     */
    private Map<String, ShortCutFilterNode> mSingleShortCutFilterCache;

    private ListItem promotionFilterData;

    private boolean isAddCartAnimateRunning;

    private SearchSortTab mSearchSortTab;

    /**
     * Converts a given list of selected filters into request entries by the same type rules as
     * getSelectedFilterRequestInfo, but without copying clickFrom. Returns null for a null or
     * empty input, yet an empty list when every entry is skipped. Example: [price filter of type
     * 2, type-5 filter with a non-empty fieldList, filter with an empty fieldList] yields two
     * entries, the price ranges and the type-5 selected ids, in input order.
     */
    public static List<FilterInfo> getSelectedFilterRequestInfoByGivenList(List<com.quanoto.modules.search.model.FilterInfo> selectedList) {
        if (selectedList == null || selectedList.size() == 0) {
            return null;
        }
        // 3 is only the starting capacity; the list grows past it as needed.
        List<FilterInfo> filters = new ArrayList<>(3);
        for (com.quanoto.modules.search.model.FilterInfo i : selectedList) {
            FilterInfo requestFilterInfo = new FilterInfo();
            // Type 2 is carried by its price ranges alone; its fieldList is never looked at and no
            // ids are set.
            if (i.filterType == 2) {
                requestFilterInfo.setPriceRanges(i.getPriceRangeList());
                requestFilterInfo.setType(i.filterType);
            } else if (i.fieldList != null && i.fieldList.size() > 0) {
                requestFilterInfo.setType(i.filterType);
                requestFilterInfo.setId(i.getSelectedIds());
            } else {
                // Non-price filters with a null or empty fieldList have nothing to send, so no
                // entry is made for them.
                continue;
            }
            filters.add(requestFilterInfo);
        }
        return filters;
    }

    /**
     * Stamps clickFrom onto every item of the given list in place and returns that same list, so
     * the caller's objects change. A null or empty clickFrom, or a null list, leaves everything as
     * is; values set earlier are then kept, not cleared.
     */
    public List<com.quanoto.modules.search.model.FilterInfo> addClickFromToFilterInfo(List<com.quanoto.modules.search.model.FilterInfo> selectedList, String clickFrom) {
        if (TextUtils.isEmpty(clickFrom) || selectedList == null) return selectedList;
        for (com.quanoto.modules.search.model.FilterInfo i : selectedList) {
            i.setClickFrom(clickFrom);
        }
        return selectedList;
    }

    /**
     * Same conversion as getSelectedFilterRequestInfoByGivenList applied to
     * mSelectedQuickFilterList, except that each entry also carries clickFrom. Null when nothing
     * is selected; an empty list when every selection is skipped.
     */
    public List<FilterInfo> getSelectedFilterRequestInfo() {
        if (mSelectedQuickFilterList == null || mSelectedQuickFilterList.size() == 0) {
            return null;
        }
        List<FilterInfo> filters = new ArrayList<>(3);
        for (com.quanoto.modules.search.model.FilterInfo i : mSelectedQuickFilterList) {
            FilterInfo requestFilterInfo = new FilterInfo();
            // A null or empty clickFrom is passed on as an empty string rather than null.
            if (TextUtils.isEmpty(i.getClickFrom())) {
                requestFilterInfo.setClickFrom("");
            } else {
                requestFilterInfo.setClickFrom(i.getClickFrom());
            }

            // From here the type rules match the static method: price ranges for type 2, selected
            // ids when fields exist, otherwise skip, which also discards the clickFrom set above.
            if (i.filterType == 2) {
                requestFilterInfo.setPriceRanges(i.getPriceRangeList());
                requestFilterInfo.setType(i.filterType);
            } else if (i.fieldList != null && i.fieldList.size() > 0) {
                requestFilterInfo.setType(i.filterType);
                requestFilterInfo.setId(i.getSelectedIds());
            } else {
                continue;
            }
            filters.add(requestFilterInfo);
        }
        return filters;
    }

    /**
     * Returns the param strings of selected promotion nodes whose type is 1, skipping nodes with
     * an empty param string. Null when there are no selected promotion nodes; an empty list when
     * none qualify. Example: nodes (type 1, "a"), (type 2, "b"), (type 1, no param) give ["a"];
     * the "b" node is picked up by getShortCutStringList instead.
     */
    public List<String> getSelectedPromotionFilterList() {
        if (getmSelectedPromotionFilters() == null || getmSelectedPromotionFilters().isEmpty()) return null;
        List<String> typeList = new ArrayList<>(2);
        for (ShortCutFilterNode node : getmSelectedPromotionFilters()) {
            if (!TextUtils.isEmpty(node.getParamStr()) && node.type == 1) {
                typeList.add(node.getParamStr());
            }
        }
        return typeList;
    }

    /**
     * Collects the shortcut parameter strings to send: the selected nodes kept from the single
     * shortcut cache, in the map's iteration order, then selected promotion nodes of any type
     * other than 1 with a non-empty param string. Unlike the other conversion methods it never
     * returns null; with nothing selected the result is an empty list.
     */
    public List<String> getShortCutStringList() {
        List<String> resultList = new ArrayList<>(3);
        // The cache stays null until setmSingleShortCutFilterCache is called, so it is checked
        // before iterating.
        if(getmSingleShortCutFilterCache() != null && !getmSingleShortCutFilterCache().isEmpty()){
            for(Map.Entry<String, ShortCutFilterNode> entryMap : getmSingleShortCutFilterCache().entrySet()){
                // Quanoto-service nodes are excluded here even when selected.
                if(!entryMap.getValue().isQuanotoService() && entryMap.getValue().isSelected()){
                    resultList.add(entryMap.getValue().getParamStr());
                }
            }
        }
        // Promotion nodes come after cache entries; type 1 nodes are left to
        // getSelectedPromotionFilterList, so each qualifying promotion node reaches exactly one of
        // the two lists.
        if(!ListUtils.isEmptyCollection(getmSelectedPromotionFilters())){
            for (ShortCutFilterNode node : getmSelectedPromotionFilters()) {
                if (!TextUtils.isEmpty(node.getParamStr()) && node.type != 1) {
                    resultList.add(node.getParamStr());
                }
            }
        }
        return resultList;
    }

    public FilterInfo getBrandFilterInfo() {
        return brandFilterInfo;
    }

    public void setBrandFilterInfo(FilterInfo brandFilterInfo) {
        this.brandFilterInfo = brandFilterInfo;
    }

    public long getBrandFilterInfoBrandId() {
        return brandFilterInfoBrandId;
    }

    public void setBrandFilterInfoBrandId(long brandFilterInfoBrandId) {
        this.brandFilterInfoBrandId = brandFilterInfoBrandId;
    }

    public FilterInfo getCategoryFilterInfo() {
        return categoryFilterInfo;
    }

    public void setCategoryFilterInfo(FilterInfo categoryFilterInfo) {
        this.categoryFilterInfo = categoryFilterInfo;
    }

    public int getHeaderCount() {
        return headerCount;
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    public QuanotoSearchServiceFilterModel getQuanotoSearchServiceFilterModel() {
        return quanotoSearchServiceFilterModel;
    }

    public void setQuanotoSearchServiceFilterModel(QuanotoSearchServiceFilterModel quanotoSearchServiceFilterModel) {
        this.quanotoSearchServiceFilterModel = quanotoSearchServiceFilterModel;
    }

    public int getMarketShopSearchMark() {
        return marketShopSearchMark;
    }

    public void setMarketShopSearchMark(int marketShopSearchMark) {
        this.marketShopSearchMark = marketShopSearchMark;
    }

    public String getOuterReferString() {
        return outerReferString;
    }

    public void setOuterReferString(String outerReferString) {
        this.outerReferString = outerReferString;
    }

    public int getPreviousAppBarScrollOffset() {
        return previousAppBarScrollOffset;
    }

    public void setPreviousAppBarScrollOffset(int previousAppBarScrollOffset) {
        this.previousAppBarScrollOffset = previousAppBarScrollOffset;
    }

    public ListItem getPromotionFilterData() {
        return promotionFilterData;
    }

    public void setPromotionFilterData(ListItem promotionFilterData) {
        this.promotionFilterData = promotionFilterData;
    }

    /**
     * Returns the stored list itself, so changes made by the caller change this page's state.
     */
    public List<ListItem> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<ListItem> typeList) {
        this.typeList = typeList;
    }

    public String getmAddress() {
        return mAddress;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public String getmCouponNum() {
        return mCouponNum;
    }

    public void setmCouponNum(String mCouponNum) {
        this.mCouponNum = mCouponNum;
    }

    public String getmCouponScmInfo() {
        return mCouponScmInfo;
    }

    public void setmCouponScmInfo(String mCouponScmInfo) {
        this.mCouponScmInfo = mCouponScmInfo;
    }

    public long getmDefaultAddressId() {
        return mDefaultAddressId;
    }

    public void setmDefaultAddressId(long mDefaultAddressId) {
        this.mDefaultAddressId = mDefaultAddressId;
    }

    public float getmDiscount() {
        return mDiscount;
    }

    public void setmDiscount(float mDiscount) {
        this.mDiscount = mDiscount;
    }

    public int getmFastFilterBrandMaxSize() {
        return mFastFilterBrandMaxSize;
    }

    public void setmFastFilterBrandMaxSize(int mFastFilterBrandMaxSize) {
        this.mFastFilterBrandMaxSize = mFastFilterBrandMaxSize;
    }

    public List<Filter> getmFilterList() {
        return mFilterList;
    }

    public void setmFilterList(List<Filter> mFilterList) {
        this.mFilterList = mFilterList;
    }

    public String getmKey() {
        return mKey;
    }

    public void setmKey(String mKey) {
        this.mKey = mKey;
    }

    public Map<Integer, Integer> getmQuickPositionMap() {
        return mQuickPositionMap;
    }

    public void setmQuickPositionMap(Map<Integer, Integer> mQuickPositionMap) {
        this.mQuickPositionMap = mQuickPositionMap;
    }

    public int getmRecommendType() {
        return mRecommendType;
    }

    public void setmRecommendType(int mRecommendType) {
        this.mRecommendType = mRecommendType;
    }

    public String getmSchemeId() {
        return mSchemeId;
    }

    public void setmSchemeId(String mSchemeId) {
        this.mSchemeId = mSchemeId;
    }

    public SearchSortTab getmSearchSortTab() {
        return mSearchSortTab;
    }

    public void setmSearchSortTab(SearchSortTab mSearchSortTab) {
        this.mSearchSortTab = mSearchSortTab;
    }

    public List<ShortCutFilterNode> getmSelectedPromotionFilters() {
        return mSelectedPromotionFilters;
    }

    /**
     * Stores the given list itself; later edits to that list show up in the next conversion call.
     */
    public void setmSelectedPromotionFilters(List<ShortCutFilterNode> mSelectedPromotionFilters) {
        this.mSelectedPromotionFilters = mSelectedPromotionFilters;
    }

    public List<com.quanoto.modules.search.model.FilterInfo> getmSelectedQuickFilterList() {
        return mSelectedQuickFilterList;
    }

    public void setmSelectedQuickFilterList(List<com.quanoto.modules.search.model.FilterInfo> mSelectedQuickFilterList) {
        this.mSelectedQuickFilterList = mSelectedQuickFilterList;
    }

    public int getmShowType() {
        return mShowType;
    }

    public void setmShowType(int mShowType) {
        this.mShowType = mShowType;
    }

    public Map<String, ShortCutFilterNode> getmSingleShortCutFilterCache() {
        return mSingleShortCutFilterCache;
    }

    /**
     * Replaces the cache read by getShortCutStringList; passing null makes that method skip the
     * cache part.
     */
    public void setmSingleShortCutFilterCache(Map<String, ShortCutFilterNode> mSingleShortCutFilterCache) {
        this.mSingleShortCutFilterCache = mSingleShortCutFilterCache;
    }

    public String getmSrId() {
        return mSrId;
    }

    public void setmSrId(String mSrId) {
        this.mSrId = mSrId;
    }

    public List<String> getmSrIdList() {
        return mSrIdList;
    }

    public void setmSrIdList(List<String> mSrIdList) {
        this.mSrIdList = mSrIdList;
    }

    public int getmTotalGoodsNum() {
        return mTotalGoodsNum;
    }

    public void setmTotalGoodsNum(int mTotalGoodsNum) {
        this.mTotalGoodsNum = mTotalGoodsNum;
    }

    public int getmTotalPageNum() {
        return mTotalPageNum;
    }

    public void setmTotalPageNum(int mTotalPageNum) {
        this.mTotalPageNum = mTotalPageNum;
    }

    public boolean isAddCartAnimateRunning() {
        return isAddCartAnimateRunning;
    }

    public void setAddCartAnimateRunning(boolean addCartAnimateRunning) {
        isAddCartAnimateRunning = addCartAnimateRunning;
    }

    public boolean isDistrictCodeChanged() {
        return isDistrictCodeChanged;
    }

    public void setDistrictCodeChanged(boolean districtCodeChanged) {
        isDistrictCodeChanged = districtCodeChanged;
    }

    public boolean isDropDownCouponShowed() {
        return isDropDownCouponShowed;
    }

    public void setDropDownCouponShowed(boolean dropDownCouponShowed) {
        isDropDownCouponShowed = dropDownCouponShowed;
    }

    public boolean isHasMoreDataToShow() {
        return isHasMoreDataToShow;
    }

    public void setHasMoreDataToShow(boolean hasMoreDataToShow) {
        isHasMoreDataToShow = hasMoreDataToShow;
    }

    public boolean isIndependentPromotionFilterExist() {
        return isIndependentPromotionFilterExist;
    }

    public void setIndependentPromotionFilterExist(boolean independentPromotionFilterExist) {
        isIndependentPromotionFilterExist = independentPromotionFilterExist;
    }

    public boolean isLoadingMoreData() {
        return isLoadingMoreData;
    }

    public void setLoadingMoreData(boolean loadingMoreData) {
        isLoadingMoreData = loadingMoreData;
    }

    public boolean isShowIndependentCouponFilter() {
        return isShowIndependentCouponFilter;
    }

    public void setShowIndependentCouponFilter(boolean showIndependentCouponFilter) {
        isShowIndependentCouponFilter = showIndependentCouponFilter;
    }

    public boolean isShowNewGoodsItemStyle() {
        return isShowNewGoodsItemStyle;
    }

    public void setShowNewGoodsItemStyle(boolean showNewGoodsItemStyle) {
        isShowNewGoodsItemStyle = showNewGoodsItemStyle;
    }

    public boolean isShowOldActivityPromoter() {
        return isShowOldActivityPromoter;
    }

    public void setShowOldActivityPromoter(boolean showOldActivityPromoter) {
        isShowOldActivityPromoter = showOldActivityPromoter;
    }

    public boolean isShowPromoteLogoInFilter() {
        return isShowPromoteLogoInFilter;
    }

    public void setShowPromoteLogoInFilter(boolean showPromoteLogoInFilter) {
        isShowPromoteLogoInFilter = showPromoteLogoInFilter;
    }

    public boolean isShowQuickFilter() {
        return isShowQuickFilter;
    }

    public void setShowQuickFilter(boolean showQuickFilter) {
        isShowQuickFilter = showQuickFilter;
    }

    public boolean isSingleLine() {
        return isSingleLine;
    }

    public void setSingleLine(boolean singleLine) {
        isSingleLine = singleLine;
    }

    public boolean isTitleBarLayoutExpand() {
        return isTitleBarLayoutExpand;
    }

    public void setTitleBarLayoutExpand(boolean titleBarLayoutExpand) {
        isTitleBarLayoutExpand = titleBarLayoutExpand;
    }

    public boolean ismIsShowNewGoodsInCategory() {
        return mIsShowNewGoodsInCategory;
    }

    public void setmIsShowNewGoodsInCategory(boolean mIsShowNewGoodsInCategory) {
        this.mIsShowNewGoodsInCategory = mIsShowNewGoodsInCategory;
    }

    public boolean ismShowFilterSwitch() {
        return mShowFilterSwitch;
    }

    public void setmShowFilterSwitch(boolean mShowFilterSwitch) {
        this.mShowFilterSwitch = mShowFilterSwitch;
    }
}
