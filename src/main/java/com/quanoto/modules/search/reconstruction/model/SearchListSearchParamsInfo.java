/*
 * Carries the parameters of one search-list request as a mutable serializable bean, read and
 * written through plain getters and setters that do no checking or copying. fastjson annotations
 * fix the JSON keys of the is-prefixed flags and keep pageNo, pageSize and searchInnerRequestInfo
 * out of serialized JSON, so those values travel only on the Java object. The nested
 * SearchReferInfo and SortType hold the referral context and the sort order as sub-objects of the
 * same payload. Unset reference fields stay null, primitives start at zero or false, and channel
 * starts as an empty string.
 */
package com.quanoto.modules.search.reconstruction.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization walks every non-transient field, so non-null FilterInfo,
 * SearchInnerRequestInfo and SilkBagWordItemInfo values must themselves be serializable;
 * serialize=false below affects only fastjson, not Java serialization.
 */
public class SearchListSearchParamsInfo implements Serializable {
    private List<String> activityShortCutFilterParamList;
    private String brandDirect;
    private List<Integer> brandIdList;
    private String bucketIds;
    private String categoryId;
    private String changeContent;
    /**
     * Starts as the empty string, so getChannel returns "" rather than null until a caller sets
     * it; setChannel(null) can still make it null.
     */
    private String channel = "";
    private String couponSchemeId;
    private String districtCode;
    private boolean factoryGoods;
    private List<FilterInfo> filterTypeList;
    private String from;
    private String goodsTag;
    /**
     * Fixes the JSON key as isActivity; isCommonSort, isFilter, isMemberCurrentPrice, isSearch and
     * isSelfSales below are pinned the same way.
     */
    @JSONField(name = "isActivity")
    private boolean isActivity;
    @JSONField(name = "isCommonSort")
    private boolean isCommonSort;
    @JSONField(name = "isFilter")
    private boolean isFilter;
    @JSONField(name = "isMemberCurrentPrice")
    private boolean isMemberCurrentPrice;
    /**
     * Unlike the other is-prefixed flags this one is a String, so it may be null or hold any text
     * rather than just true or false.
     */
    @JSONField(name = "isSearch")
    private String isSearch;
    @JSONField(name = "isSelfSales")
    private boolean isSelfSales;
    private String key;
    private String navDetail;
    private int noStoreCount;
    /**
     * Left out of fastjson output along with pageSize and searchInnerRequestInfo; deserialization
     * is not switched off, so incoming JSON can still set them, and the getters still return them.
     */
    @JSONField(serialize = false)
    private int pageNo;
    @JSONField(serialize = false)
    private int pageSize;
    private String passInfo;
    private String referPostion;
    @JSONField(serialize = false)
    private SearchInnerRequestInfo searchInnerRequestInfo;
    private SearchReferInfo searchRefer;
    private String searchType;
    private List<String> shortCutFilterParamList;
    private int shownActivityNum;
    private SilkBagWordItemInfo silkBagWordItemVO;
    private SortType sortType;
    private int source;
    private boolean spellCheck;
    private String stickGoods;
    private int stock;
    private int storeCount;
    private List<Long> strollShopExposedBrandIds;
    private List<Long> strollShopExposedShopIds;
    private boolean supportGoodsCard;
    private boolean taxFree;
    private int showedItemCount = 0;
    /**
     * Boxed so that null can mean no offset was given, distinct from an offset of 0; code that
     * unboxes the getter result must check for null first.
     */
    private Integer recommendNumberOffset = null;

    /**
     * Referral context kept in public mutable fields with no accessors, so callers read and write
     * them directly; position, rank and sourceId are boxed and may each be null when absent.
     */
    public static class SearchReferInfo implements Serializable {
        public String extra;
        public String keyword;
        public String pageName;
        public String pageType;
        public Integer position;
        public Integer rank;
        public String source;
        public Integer sourceId;
    }

    /**
     * No no-argument constructor is declared, so Java code creates a sort order only through the
     * two-argument constructor and may change it later through the setters.
     */
    public static class SortType implements Serializable {
        /**
         * Keeps the JSON key as isDesc for this int flag.
         */
        @JSONField(name = "isDesc")
        private int isDesc;
        private int type;

        /**
         * Takes type first and isDesc second, so swapping the arguments at a call site silently
         * turns a sort type into a direction flag and the other way round.
         */
        public SortType(int type, int isDesc) {
            this.isDesc = isDesc;
            this.type = type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setIsDesc(int isDesc) {
            this.isDesc = isDesc;
        }

        public int getType() {
            return this.type;
        }

        public int getIsDesc() {
            return this.isDesc;
        }
    }

    public boolean getIsActivity() {
        return this.isActivity;
    }

    public void setIsActivity(boolean isActivity) {
        this.isActivity = isActivity;
    }

    public String getBrandDirect() {
        return this.brandDirect;
    }

    public int getNoStoreCount() {
        return this.noStoreCount;
    }

    public void setNoStoreCount(int noStoreCount) {
        this.noStoreCount = noStoreCount;
    }

    public void setBrandDirect(String brandDirect) {
        this.brandDirect = brandDirect;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getSource() {
        return this.source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getBucketIds() {
        return this.bucketIds;
    }

    public void setBucketIds(String bucketIds) {
        this.bucketIds = bucketIds;
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getDistrictCode() {
        return this.districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getNavDetail() {
        return this.navDetail;
    }

    public void setNavDetail(String navDetail) {
        this.navDetail = navDetail;
    }

    public boolean getTaxFree() {
        return this.taxFree;
    }

    public void setTaxFree(boolean taxFree) {
        this.taxFree = taxFree;
    }

    public int getStoreCount() {
        return this.storeCount;
    }

    public void setStoreCount(int storeCount) {
        this.storeCount = storeCount;
    }

    public String getCouponSchemeId() {
        return this.couponSchemeId;
    }

    public void setCouponSchemeId(String couponSchemeId) {
        this.couponSchemeId = couponSchemeId;
    }

    public boolean getIsMemberCurrentPrice() {
        return this.isMemberCurrentPrice;
    }

    public void setIsMemberCurrentPrice(boolean isMemberCurrentPrice) {
        this.isMemberCurrentPrice = isMemberCurrentPrice;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result show up in
     * these parameters; every List getter here behaves the same way.
     */
    public List<String> getShortCutFilterParamList() {
        return this.shortCutFilterParamList;
    }

    /**
     * Stores the caller's list reference as given, so later changes the caller makes to that list
     * alter these parameters; null is accepted and is what the getter then returns.
     */
    public void setShortCutFilterParamList(List<String> shortCutFilterParamList) {
        this.shortCutFilterParamList = shortCutFilterParamList;
    }

    public List<String> getActivityShortCutFilterParamList() {
        return this.activityShortCutFilterParamList;
    }

    public void setActivityShortCutFilterParamList(List<String> activityShortCutFilterParamList) {
        this.activityShortCutFilterParamList = activityShortCutFilterParamList;
    }

    public String getIsSearch() {
        return this.isSearch;
    }

    public void setIsSearch(String isSearch) {
        this.isSearch = isSearch;
    }

    public String getFrom() {
        return this.from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getChangeContent() {
        return this.changeContent;
    }

    public void setChangeContent(String changeContent) {
        this.changeContent = changeContent;
    }

    public String getGoodsTag() {
        return this.goodsTag;
    }

    public void setGoodsTag(String goodsTag) {
        this.goodsTag = goodsTag;
    }

    public List<FilterInfo> getFilterTypeList() {
        return this.filterTypeList;
    }

    public void setFilterTypeList(List<FilterInfo> filterTypeList) {
        this.filterTypeList = filterTypeList;
    }

    public String getStickGoods() {
        return this.stickGoods;
    }

    public void setStickGoods(String stickGoods) {
        this.stickGoods = stickGoods;
    }

    public List<Long> getStrollShopExposedShopIds() {
        return this.strollShopExposedShopIds;
    }

    public void setStrollShopExposedShopIds(List<Long> strollShopExposedShopIds) {
        this.strollShopExposedShopIds = strollShopExposedShopIds;
    }

    public List<Long> getStrollShopExposedBrandIds() {
        return this.strollShopExposedBrandIds;
    }

    public void setStrollShopExposedBrandIds(List<Long> strollShopExposedBrandIds) {
        this.strollShopExposedBrandIds = strollShopExposedBrandIds;
    }

    public String getChannel() {
        return this.channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getReferPostion() {
        return this.referPostion;
    }

    public void setReferPostion(String referPostion) {
        this.referPostion = referPostion;
    }

    public int getStock() {
        return this.stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public boolean isSpellCheck() {
        return this.spellCheck;
    }

    public void setSpellCheck(boolean spellCheck) {
        this.spellCheck = spellCheck;
    }

    public SearchInnerRequestInfo getSearchInnerRequestInfo() {
        return this.searchInnerRequestInfo;
    }

    public void setSearchInnerRequestInfo(SearchInnerRequestInfo searchInnerRequestInfo) {
        this.searchInnerRequestInfo = searchInnerRequestInfo;
    }

    public boolean getIsCommonSort() {
        return this.isCommonSort;
    }

    public void setIsCommonSort(boolean isCommonSort) {
        this.isCommonSort = isCommonSort;
    }

    public boolean isFactoryGoods() {
        return this.factoryGoods;
    }

    public void setFactoryGoods(boolean factoryGoods) {
        this.factoryGoods = factoryGoods;
    }

    public boolean getIsSelfSales() {
        return this.isSelfSales;
    }

    public void setIsSelfSales(boolean isSelfSales) {
        this.isSelfSales = isSelfSales;
    }

    public boolean isFilter() {
        return this.isFilter;
    }

    public void setFilter(boolean isFilter) {
        this.isFilter = isFilter;
    }

    public boolean isSupportGoodsCard() {
        return this.supportGoodsCard;
    }

    public void setSupportGoodsCard(boolean supportGoodsCard) {
        this.supportGoodsCard = supportGoodsCard;
    }

    public String getSearchType() {
        return this.searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public SortType getSortType() {
        return this.sortType;
    }

    /**
     * Accepts null, in which case getSortType returns null and readers must check before calling
     * getType or getIsDesc.
     */
    public void setSortType(SortType sortType) {
        this.sortType = sortType;
    }

    public List<Integer> getBrandIdList() {
        return this.brandIdList;
    }

    public void setBrandIdList(List<Integer> brandIdList) {
        this.brandIdList = brandIdList;
    }

    public SilkBagWordItemInfo getSilkBagWordItemVO() {
        return this.silkBagWordItemVO;
    }

    public void setSilkBagWordItemVO(SilkBagWordItemInfo silkBagWordItemInfo) {
        this.silkBagWordItemVO = silkBagWordItemInfo;
    }

    public int getShownActivityNum() {
        return this.shownActivityNum;
    }

    public void setShownActivityNum(int shownActivityNum) {
        this.shownActivityNum = shownActivityNum;
    }

    public int getPageNo() {
        return this.pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public String getPassInfo() {
        return this.passInfo;
    }

    public void setPassInfo(String passInfo) {
        this.passInfo = passInfo;
    }

    public SearchReferInfo getSearchRefer() {
        return this.searchRefer;
    }

    public void setSearchRefer(SearchReferInfo searchReferInfo) {
        this.searchRefer = searchReferInfo;
    }

    public int getShowedItemCount() {
        return this.showedItemCount;
    }

    public void setShowedItemCount(int showedItemCount) {
        this.showedItemCount = showedItemCount;
    }

    public Integer getRecommendNumberOffset() {
        return this.recommendNumberOffset;
    }

    public void setRecommendNumberOffset(Integer recommendNumberOffset) {
        this.recommendNumberOffset = recommendNumberOffset;
    }
}
