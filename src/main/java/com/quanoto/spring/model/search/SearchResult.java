/*
 * Collects what one search response returns: paging counters, the query strings, the goods found,
 * recommended goods with their notes, filters, sort options, keyword and activity recommendations,
 * and a shop view. It is a serializable bean with only getters and setters, so no field is derived
 * from another and nothing is checked. Callers fill it through the setters and read it back
 * through the getters. Filter, SearchSortType, KeyRecommend and ActivityRecommend come from this
 * package; the goods, shop and recommend-meta types come from others.
 */
package com.quanoto.spring.model.search;

import com.quanoto.modules.search.model.PopShopModel;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.spring.ui.search.RecommendMeta;

import java.io.Serializable;
import java.util.List;

public class SearchResult implements Serializable {
    private static final long serialVersionUID = -6369980226453813991L;
    /**
     * RESULT_TYPE is 1 while resultType starts at 0, so a new result does not match RESULT_TYPE
     * until setResultType(1) is called.
     */
    public final static int RESULT_TYPE = 1;

    private int goodsStyleSwitch;
    /**
     * total, pageNo, pageSize and hasMore are independent ints. hasMore is not computed from the
     * others, and it is an int rather than a boolean, so reading it needs a numeric test.
     */
    private int total;
    private int pageNo;
    private int pageSize;
    private int hasMore;
    /**
     * noStoreCount and storeCount are stored separately; no code keeps their sum equal to total.
     */
    private int noStoreCount;
    private int storeCount;
    private String query;
    private String srId;
    private String recQuery;
    /**
     * itemList is a single String, not a List like the fields below it.
     */
    private String itemList;
    private int resultType;
    /**
     * needRecommend defaults to false and is not tied to whether recGoodsList holds anything.
     */
    private boolean needRecommend;
    private List<String> queries;
    private List<Integer> fastFilterList;
    private List<Filter> filterList;
    private List<SearchSortType> sortTypeList;
    private List<ListSingleGoods> goodsList;
    private List<ListSingleGoods> recGoodsList;
    /**
     * The recommend and notice meta lists pair with the rec and notice note string lists by name
     * only; nothing here checks that paired lists have the same size.
     */
    private List<RecommendMeta> recParaList;
    private List<RecommendMeta> noticeParaList;
    private List<String> noticeNoteList;
    private List<String> recNoteList;
    private List<String> similarKeyWordList;
    /**
     * Every non-transient field, including this shop view and the elements of each list, must
     * itself be serializable, or Java serialization of a SearchResult fails at runtime with
     * NotSerializableException.
     */
    private PopShopModel goodsPopShopView;
    /**
     * Whether each keyword block shows is decided by the element's own needShow, not by anything
     * in this class.
     */
    private List<KeyRecommend> keyRecommendList;
    private List<ActivityRecommend> activityRecommendList;
    /**
     * shouldUsePromotionLogo is an int flag with no range check; it starts at 0.
     */
    private int shouldUsePromotionLogo;
    private int recommendNumberOffset;
    private String searchType;

    /**
     * Like every list getter here, this returns the stored list itself, so a caller that changes
     * it changes this result; it returns null when the setter was never called.
     */
    public List<ActivityRecommend> getActivityRecommendList() {
        return activityRecommendList;
    }

    public List<Integer> getFastFilterList() {
        return fastFilterList;
    }

    public List<Filter> getFilterList() {
        return filterList;
    }

    public List<ListSingleGoods> getGoodsList() {
        return goodsList;
    }
    public PopShopModel getGoodsPopShopView() {
        return goodsPopShopView;
    }
    public int getGoodsStyleSwitch() {
        return goodsStyleSwitch;
    }
    public int getHasMore() {
        return hasMore;
    }
    
    public String getItemList() {
        return itemList;
    }

    public List<KeyRecommend> getKeyRecommendList() {
        return keyRecommendList;
    }

    public int getNoStoreCount() {
        return noStoreCount;
    }
    public List<String> getNoticeNoteList() {
        return noticeNoteList;
    }

    public List<RecommendMeta> getNoticeParaList() {
        return noticeParaList;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<String> getQueries() {
        return queries;
    }

    public String getQuery() {
        return query;
    }

    public List<ListSingleGoods> getRecGoodsList() {
        return recGoodsList;
    }

    public List<String> getRecNoteList() {
        return recNoteList;
    }

    public List<RecommendMeta> getRecParaList() {
        return recParaList;
    }

    public String getRecQuery() {
        return recQuery;
    }

    public int getRecommendNumberOffset() {
        return recommendNumberOffset;
    }

    public int getResultType() {
        return resultType;
    }

    public String getSearchType() {
        return searchType;
    }

    public int getShouldUsePromotionLogo() {
        return shouldUsePromotionLogo;
    }

    public List<String> getSimilarKeyWordList() {
        return similarKeyWordList;
    }
    

    public List<SearchSortType> getSortTypeList() {
        return sortTypeList;
    }

    public String getSrId() {
        return srId;
    }

    public int getStoreCount() {
        return storeCount;
    }

    public int getTotal() {
        return total;
    }

    public boolean isNeedRecommend() {
        return needRecommend;
    }

    /**
     * Setters store the given reference as is: null is accepted and the caller's list is kept, not
     * copied.
     */
    public void setActivityRecommendList(List<ActivityRecommend> activityRecommendList) {
        this.activityRecommendList = activityRecommendList;
    }

    public void setFastFilterList(List<Integer> fastFilterList) {
        this.fastFilterList = fastFilterList;
    }

    public void setFilterList(List<Filter> filterList) {
        this.filterList = filterList;
    }

    public void setGoodsList(List<ListSingleGoods> goodsList) {
        this.goodsList = goodsList;
    }

    public void setGoodsPopShopView(PopShopModel goodsPopShopView) {
        this.goodsPopShopView = goodsPopShopView;
    }

    public void setGoodsStyleSwitch(int goodsStyleSwitch) {
        this.goodsStyleSwitch = goodsStyleSwitch;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public void setItemList(String itemList) {
        this.itemList = itemList;
    }

    public void setKeyRecommendList(List<KeyRecommend> keyRecommendList) {
        this.keyRecommendList = keyRecommendList;
    }

    public void setNeedRecommend(boolean needRecommend) {
        this.needRecommend = needRecommend;
    }

    public void setNoStoreCount(int noStoreCount) {
        this.noStoreCount = noStoreCount;
    }

    public void setNoticeNoteList(List<String> noticeNoteList) {
        this.noticeNoteList = noticeNoteList;
    }

    public void setNoticeParaList(List<RecommendMeta> noticeParaList) {
        this.noticeParaList = noticeParaList;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setQueries(List<String> queries) {
        this.queries = queries;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setRecGoodsList(List<ListSingleGoods> recGoodsList) {
        this.recGoodsList = recGoodsList;
    }

    public void setRecNoteList(List<String> recNoteList) {
        this.recNoteList = recNoteList;
    }

    public void setRecParaList(List<RecommendMeta> recParaList) {
        this.recParaList = recParaList;
    }

    public void setRecQuery(String recQuery) {
        this.recQuery = recQuery;
    }

    public void setRecommendNumberOffset(int recommendNumberOffset) {
        this.recommendNumberOffset = recommendNumberOffset;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public void setShouldUsePromotionLogo(int shouldUsePromotionLogo) {
        this.shouldUsePromotionLogo = shouldUsePromotionLogo;
    }

    public void setSimilarKeyWordList(List<String> similarKeyWordList) {
        this.similarKeyWordList = similarKeyWordList;
    }

    public void setSortTypeList(List<SearchSortType> sortTypeList) {
        this.sortTypeList = sortTypeList;
    }

    public void setSrId(String srId) {
        this.srId = srId;
    }

    public void setStoreCount(int storeCount) {
        this.storeCount = storeCount;
    }

    public void setTotal(int total) {
        this.total = total;
    }
    
}
