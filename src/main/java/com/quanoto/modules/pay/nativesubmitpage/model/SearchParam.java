/*
 * Serializable search request that holds a keyword, category, district, Boolean and Integer
 * options, coupon and filter lists, a sort order and three int counters. Nested static classes
 * describe the parts: CouponSearchType pairs an Object ids with a long type, FilterType may carry
 * a CategoryFilter and a PriceRange list, and SortType holds the ordering. Every accessor stores
 * and returns references as given, so lists set here are shared with the caller and may be null.
 * The three counters are primitives with explicit defaults; every other instance field starts as
 * null until it is set.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.util.List;

public class SearchParam implements Serializable {
    private static final long serialVersionUID = -4358766245420889599L;
    private Integer activitySchemeType;
    private String categoryId;
    /**
     * categoryId is a String here, while CategoryFilter holds category ids as Long, so values
     * passed between them need converting.
     */
    private Long categoryNavigation;
    private String changeContent;
    private Integer clientType;
    private String couponSchemeId;
    private List<CouponSearchType> couponSearchTypeList;
    private String districtCode;
    private Boolean factoryGoods;
    private List<FilterType> filterTypeList;
    /**
     * Boolean wrappers here have three states: true, false, and null when unset. Unboxing a null
     * one into a boolean throws NullPointerException.
     */
    private Boolean isActivity;
    private Boolean isFilter;
    private Boolean isMemberCurrentPrice;
    /**
     * Unlike the other is- fields, isSearch is a String, so its setter takes any text rather than
     * a true or false value.
     */
    private String isSearch;
    private Boolean isSelfSales;
    private String key;
    private String referPostion;
    private String searchRefer;
    private String searchType;
    private List<String> shortCutFilterParamList;
    private SortType sortType;
    private Integer source;
    private Boolean spellCheck;
    private Integer stock;
    private Boolean strollBrand;
    private Boolean taxFree;
    /**
     * Primitive counters start at explicit values, 0 for both store counts and -1 for the offset,
     * so a fresh instance reads 0, 0 and -1 rather than null.
     */
    private int storeCount = 0;
    private int noStoreCount = 0;
    /**
     * -1 is the value until an offset is set; the field is an int even though its accessors use
     * Integer.
     */
    private int recommendNumberOffset = -1;

    public Integer getActivitySchemeType() {
        return activitySchemeType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public Long getCategoryNavigation() {
        return categoryNavigation;
    }

    public String getChangeContent() {
        return changeContent;
    }

    public Integer getClientType() {
        return clientType;
    }

    public String getCouponSchemeId() {
        return couponSchemeId;
    }

    public List<CouponSearchType> getCouponSearchTypeList() {
        return couponSearchTypeList;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public Boolean getFactoryGoods() {
        return factoryGoods;
    }

    public List<FilterType> getFilterTypeList() {
        return filterTypeList;
    }

    public Boolean getIsActivity() {
        return isActivity;
    }

    public Boolean getIsFilter() {
        return isFilter;
    }

    public Boolean getIsMemberCurrentPrice() {
        return isMemberCurrentPrice;
    }

    public String getIsSearch() {
        return isSearch;
    }

    public Boolean getIsSelfSales() {
        return isSelfSales;
    }

    public String getKey() {
        return key;
    }

    public int getNoStoreCount() {
        return noStoreCount;
    }

    /**
     * Boxes the int field, so the result is never null; a fresh instance returns -1.
     */
    public Integer getRecommendNumberOffset() {
        return recommendNumberOffset;
    }

    public String getReferPostion() {
        return referPostion;
    }

    public String getSearchRefer() {
        return searchRefer;
    }

    public String getSearchType() {
        return searchType;
    }

    public List<String> getShortCutFilterParamList() {
        return shortCutFilterParamList;
    }

    public SortType getSortType() {
        return sortType;
    }

    public Integer getSource() {
        return source;
    }

    public Boolean getSpellCheck() {
        return spellCheck;
    }

    public Integer getStock() {
        return stock;
    }

    public int getStoreCount() {
        return storeCount;
    }

    public Boolean getStrollBrand() {
        return strollBrand;
    }

    public Boolean getTaxFree() {
        return taxFree;
    }

    public void setActivitySchemeType(Integer activitySchemeType) {
        this.activitySchemeType = activitySchemeType;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryNavigation(Long categoryNavigation) {
        this.categoryNavigation = categoryNavigation;
    }

    public void setChangeContent(String changeContent) {
        this.changeContent = changeContent;
    }

    public void setClientType(Integer clientType) {
        this.clientType = clientType;
    }

    public void setCouponSchemeId(String couponSchemeId) {
        this.couponSchemeId = couponSchemeId;
    }

    public void setCouponSearchTypeList(List<CouponSearchType> couponSearchTypeList) {
        this.couponSearchTypeList = couponSearchTypeList;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setFactoryGoods(Boolean factoryGoods) {
        this.factoryGoods = factoryGoods;
    }

    /**
     * Stores the given list itself, not a copy, so later changes the caller makes to that list
     * show through here.
     */
    public void setFilterTypeList(List<FilterType> filterTypeList) {
        this.filterTypeList = filterTypeList;
    }

    public void setIsActivity(Boolean isActivity) {
        this.isActivity = isActivity;
    }

    public void setIsFilter(Boolean isFilter) {
        this.isFilter = isFilter;
    }

    public void setIsMemberCurrentPrice(Boolean isMemberCurrentPrice) {
        this.isMemberCurrentPrice = isMemberCurrentPrice;
    }

    public void setIsSearch(String isSearch) {
        this.isSearch = isSearch;
    }

    public void setIsSelfSales(Boolean isSelfSales) {
        this.isSelfSales = isSelfSales;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNoStoreCount(int noStoreCount) {
        this.noStoreCount = noStoreCount;
    }

    /**
     * The Integer argument is unboxed into the int field, so passing null throws
     * NullPointerException and keeps the previous value, -1 by default.
     */
    public void setRecommendNumberOffset(Integer integer) {
        recommendNumberOffset = integer;
    }

    public void setReferPostion(String referPostion) {
        this.referPostion = referPostion;
    }

    public void setSearchRefer(String searchRefer) {
        this.searchRefer = searchRefer;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public void setShortCutFilterParamList(List<String> shortCutFilterParamList) {
        this.shortCutFilterParamList = shortCutFilterParamList;
    }

    public void setSortType(SortType sortType) {
        this.sortType = sortType;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public void setSpellCheck(Boolean spellCheck) {
        this.spellCheck = spellCheck;
    }

    public void setStock(Integer stock) {
        this.stock = stock;
    }

    /**
     * Accepts any int, negatives included; no range is checked.
     */
    public void setStoreCount(int storeCount) {
        this.storeCount = storeCount;
    }

    public void setStrollBrand(Boolean strollBrand) {
        this.strollBrand = strollBrand;
    }

    public void setTaxFree(Boolean taxFree) {
        this.taxFree = taxFree;
    }

    /**
     * Pairs an untyped ids value with a long type. The type is primitive, so an unset instance
     * reads 0, and ids is declared Object, so readers must know its runtime type and cast it.
     */
    public static class CouponSearchType implements Serializable {
        private static final long serialVersionUID = -8732712093370511099L;
        private Object ids;
        private long type;

        public Object getIds() {
            return ids;
        }

        public long getType() {
            return type;
        }

        /**
         * Accepts any object, null included; no type check is made.
         */
        public void setIds(Object ids) {
            this.ids = ids;
        }

        public void setType(long type) {
            this.type = type;
        }
    }

    /**
     * Holds a category id and its parent's id as nullable Longs; nothing checks that they differ
     * or that both are set.
     */
    public static class CategoryFilter implements Serializable {
        private static final long serialVersionUID = -8842846377716189690L;
        private Long categoryId;
        private Long parentCategoryId;

        public Long getCategoryId() {
            return categoryId;
        }

        public Long getParentCategoryId() {
            return parentCategoryId;
        }

        public void setCategoryId(Long categoryId) {
            this.categoryId = categoryId;
        }

        public void setParentCategoryId(Long parentCategoryId) {
            this.parentCategoryId = parentCategoryId;
        }
    }

    /**
     * One filter entry that may carry a category, a list of Long ids, a list of PriceRange bounds
     * and an Integer type. Every part is nullable and independent, so readers must check which
     * parts are present.
     */
    public static class FilterType implements Serializable {
        private static final long serialVersionUID = -6821271543635080651L;
        private CategoryFilter category;
        private List<Long> id;
        private List<PriceRange> priceRanges;
        private Integer type;

        public CategoryFilter getCategory() {
            return category;
        }

        public List<Long> getId() {
            return id;
        }

        public List<PriceRange> getPriceRanges() {
            return priceRanges;
        }

        public Integer getType() {
            return type;
        }

        public void setCategory(CategoryFilter category) {
            this.category = category;
        }

        public void setId(List<Long> id) {
            this.id = id;
        }

        public void setPriceRanges(List<PriceRange> priceRanges) {
            this.priceRanges = priceRanges;
        }

        public void setType(Integer type) {
            this.type = type;
        }
    }

    /**
     * Sort order as two nullable Integers, type and isDesc. isDesc is an Integer rather than a
     * boolean, so callers, not this class, decide which values it may take.
     */
    public static class SortType implements Serializable {
        private static final long serialVersionUID = -7105782580427073502L;
        private Integer isDesc;
        private Integer type;

        public Integer getIsDesc() {
            return isDesc;
        }

        public Integer getType() {
            return type;
        }

        public void setIsDesc(Integer isDesc) {
            this.isDesc = isDesc;
        }

        public void setType(Integer type) {
            this.type = type;
        }
    }
}
