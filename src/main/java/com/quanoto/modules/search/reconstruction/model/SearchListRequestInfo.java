/*
 * Request parameters for one page of search list results, serialized to JSON with fastjson. Plain
 * fields are sent as they are; fields and getters marked serialize=false stay on the client,
 * holding inner copies of the refer positions and keywords plus a count-only flag. Stock and
 * user-search state is not held here but read and written on the nested search params' inner
 * request info, so those methods have no effect until setSearch has been called.
 */
package com.quanoto.modules.search.reconstruction.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.quanoto.modules.search.model.KeyRecommend;

import java.io.Serializable;

public class SearchListRequestInfo implements Serializable {

    /**
     * Paging starts at page 1 by default, while pageSize stays 0 until set.
     */
    private int pageNo = 1;
    private int pageSize;
    private SearchListSearchParamsInfo search;
    /**
     * These start null; with fastjson's default settings null fields are left out of the JSON, so
     * each is sent only once set.
     */
    private String searchRefer = null;
    private String oriQuery = null;

    private Integer rReferPos = null;
    private Integer referFirstPos = null;
    private Integer referSecondPos = null;
    private String recommendKeyWord = null;
    private String firstKeyWord = null;
    private String secondKeyWord = null;

    /**
     * Client-only counterparts of the refer positions and keywords above: kept on the object but
     * never written to the JSON.
     */
    @JSONField(serialize = false)
    private Integer innerReferPos = null;
    @JSONField(serialize = false)
    private Integer innerReferFirstPos = null;
    @JSONField(serialize = false)
    private Integer innerReferSecondPos = null;
    @JSONField(serialize = false)
    private String innerFirstKeyWord = null;
    @JSONField(serialize = false)
    private String innerSecondKeyWord = null;
    /**
     * Also client-only; false by default.
     */
    @JSONField(serialize = false)
    private boolean onlyRequireGoodsCount = false;

    /**
     * Parses the recommendKeyWord JSON text into a new object on every call, returning null when
     * the text is null or empty. The annotation keeps fastjson from treating this getter as a
     * property to serialize.
     */
    @JSONField(serialize = false)
    public KeyRecommend.RecommendKeyWord getRCKeyWord() {
        if (TextUtils.isEmpty(recommendKeyWord)) return null;
        return JSON.parseObject(recommendKeyWord, KeyRecommend.RecommendKeyWord.class);
    }

    /**
     * True only when search is set and its inner stock value equals 1; any other value, or a
     * missing search, gives false. Excluded from the JSON like the getter above.
     */
    @JSONField(serialize = false)
    public boolean isStockOpen(){
        if (this.search == null) return false;
        return this.search.getSearchInnerRequestInfo().getInnerStock() == 1;
    }

    @JSONField(serialize = false)
    public boolean isUserOriSearch(){
        if (this.search == null) return false;
        // Comparing from the literal makes a null inner value give false instead of throwing.
        return "1".equals(this.search.getSearchInnerRequestInfo().getInnerIsSearch());
    }


    /**
     * Writes 1 or 0 into the inner stock value read by isStockOpen. With no search set the call
     * returns silently, so setSearch must come first.
     */
    public void setStock(boolean isShowStock){
        if (this.search == null) return;
        if (isShowStock){
            this.search.getSearchInnerRequestInfo().setInnerStock(1);
        }else {
            this.search.getSearchInnerRequestInfo().setInnerStock(0);
        }
    }

    /**
     * Same pattern as setStock, storing the strings "1" or "0" that isUserOriSearch compares
     * against.
     */
    public void setUserOriSearch(boolean isUserOriSearch){
        if (this.search == null) return;
        if (isUserOriSearch){
            this.search.getSearchInnerRequestInfo().setInnerIsSearch("1");
        }else {
            this.search.getSearchInnerRequestInfo().setInnerIsSearch("0");
        }
    }

    public String getFirstKeyWord() {
        return firstKeyWord;
    }

    public String getInnerFirstKeyWord() {
        return innerFirstKeyWord;
    }

    public Integer getInnerReferFirstPos() {
        return innerReferFirstPos;
    }

    public Integer getInnerReferPos() {
        return innerReferPos;
    }

    public Integer getInnerReferSecondPos() {
        return innerReferSecondPos;
    }

    public String getInnerSecondKeyWord() {
        return innerSecondKeyWord;
    }

    public String getOriQuery() {
        return oriQuery;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getRecommendKeyWord() {
        return recommendKeyWord;
    }

    public Integer getReferFirstPos() {
        return referFirstPos;
    }

    public Integer getReferSecondPos() {
        return referSecondPos;
    }

    /**
     * Returns the stored params object itself; the stock and user-search methods above change its
     * inner request info in place.
     */
    public SearchListSearchParamsInfo getSearch() {
        return search;
    }

    public String getSearchRefer() {
        return searchRefer;
    }

    public String getSecondKeyWord() {
        return secondKeyWord;
    }

    public Integer getrReferPos() {
        return rReferPos;
    }

    public boolean isOnlyRequireGoodsCount() {
        return onlyRequireGoodsCount;
    }

    public void setFirstKeyWord(String firstKeyWord) {
        this.firstKeyWord = firstKeyWord;
    }

    public void setInnerFirstKeyWord(String innerFirstKeyWord) {
        this.innerFirstKeyWord = innerFirstKeyWord;
    }

    public void setInnerReferFirstPos(Integer innerReferFirstPos) {
        this.innerReferFirstPos = innerReferFirstPos;
    }

    public void setInnerReferPos(Integer innerReferPos) {
        this.innerReferPos = innerReferPos;
    }

    public void setInnerReferSecondPos(Integer innerReferSecondPos) {
        this.innerReferSecondPos = innerReferSecondPos;
    }

    public void setInnerSecondKeyWord(String innerSecondKeyWord) {
        this.innerSecondKeyWord = innerSecondKeyWord;
    }

    public void setOnlyRequireGoodsCount(boolean onlyRequireGoodsCount) {
        this.onlyRequireGoodsCount = onlyRequireGoodsCount;
    }

    public void setOriQuery(String oriQuery) {
        this.oriQuery = oriQuery;
    }

    /**
     * No range check: zero or negative page numbers are stored as given.
     */
    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRecommendKeyWord(String recommendKeyWord) {
        this.recommendKeyWord = recommendKeyWord;
    }

    public void setReferFirstPos(Integer referFirstPos) {
        this.referFirstPos = referFirstPos;
    }

    public void setReferSecondPos(Integer referSecondPos) {
        this.referSecondPos = referSecondPos;
    }

    public void setSearch(SearchListSearchParamsInfo search) {
        this.search = search;
    }

    public void setSearchRefer(String searchRefer) {
        this.searchRefer = searchRefer;
    }

    public void setSecondKeyWord(String secondKeyWord) {
        this.secondKeyWord = secondKeyWord;
    }

    public void setrReferPos(Integer rReferPos) {
        this.rReferPos = rReferPos;
    }
}
