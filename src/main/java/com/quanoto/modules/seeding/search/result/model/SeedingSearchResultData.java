/*
 * Holds one page of seeding search results. It keeps the raw result fields (data type, celebrity
 * user, brand feeds, totals, list strings, hasMore, context, filter and sort options, request
 * param) beside three transient BaseItem lists that callers fill through the append methods. The
 * one-thing list and the user-experience list each get a SeedingUserExperienceModel header
 * inserted at index 0 on their first non-empty append. getTotalList joins the top, one-thing and
 * user-experience lists in that order, and getBaseItemList returns an explicitly set list when
 * that list is non-empty, falling back to the joined list otherwise.
 */
package com.quanoto.modules.seeding.search.result.model;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.search.BrandInsModel;
import com.quanoto.modules.seeding.search.result.viewholder.SeedingUserExperienceHolder;

import app.util.StringHelper;
import app.util2.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import brand.BrandSearchResult;

public class SeedingSearchResultData implements Serializable, BrandSearchResult {
    private static final long serialVersionUID = -9113755282651248442L;
    private int dataType;
    private UserWithFeedSimples celebrity;
    private BrandInsModel feeds;
    private int total;
    private String list;
    private boolean hasMore;
    private int oneThingCount;
    private String oneThingList;
    private SeedingSearchBanner banner;
    private String context;
    private List<SupportedCheckboxItem> supportedCheckbox;
    //排序方式的UI
    private List<SupportedCheckboxItem> supportedSortType;
    private JSONObject mParam;

    /**
     * Transient, like the next two lists, so items built here are dropped when the object is
     * serialized; baseItemList is not transient and is kept.
     */
    private transient List<BaseItem> topListItem;

    private transient List<BaseItem> oneThingListItem;

    private transient List<BaseItem> userExperienceListItem;

    /**
     * When set and non-empty, this list replaces the list built from the three transient lists in
     * getBaseItemList.
     */
    private List<BaseItem> baseItemList;

    public String jumpUrl;

    public JSONObject getParam() {
        return mParam;
    }

    public void setParam(JSONObject param) {
        mParam = param;
    }

    public List<SupportedCheckboxItem> getSupportedSortType() {
        return supportedSortType;
    }

    public void setSupportedSortType(List<SupportedCheckboxItem> supportedSortType) {
        this.supportedSortType = supportedSortType;
    }

    private String srId;


    public int getDataType() {
        return dataType;
    }

    public UserWithFeedSimples getCelebrity() {
        return celebrity;
    }

    public BrandInsModel getFeeds() {
        return feeds;
    }

    public int getTotal() {
        return total;
    }

    public String getList() {
        return list;
    }

    @Override
    public boolean isHasMore() {
        return hasMore;
    }

    public int getOneThingCount() {
        return oneThingCount;
    }

    public String getOneThingList() {
        return oneThingList;
    }

    public SeedingSearchBanner getBanner() {
        return banner;
    }

    public void setBanner(SeedingSearchBanner banner) {
        this.banner = banner;
    }

    public String getSrId() {
        return srId;
    }

    @Override
    public String getContext() {
        return context;
    }

    public List<SupportedCheckboxItem> getSupportedCheckbox() {
        return supportedCheckbox;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setCelebrity(UserWithFeedSimples celebrity) {
        this.celebrity = celebrity;
    }

    public void setFeeds(BrandInsModel feeds) {
        this.feeds = feeds;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setList(String list) {
        this.list = list;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setOneThingCount(int oneThingCount) {
        this.oneThingCount = oneThingCount;
    }

    public void setOneThingList(String oneThingList) {
        this.oneThingList = oneThingList;
    }

    public void setSrId(String srId) {
        this.srId = srId;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setSupportedCheckbox(List<SupportedCheckboxItem> supportedCheckbox) {
        this.supportedCheckbox = supportedCheckbox;
    }

    /**
     * Null or empty input is ignored; otherwise the list is created on first use and items are
     * added at the end, with no header.
     */
    public void appendTopListItem(List<BaseItem> list) {
        if (ListUtils.isEmptyCollection(list)) {
            return;
        }
        if (topListItem == null) {
            topListItem = new ArrayList<>();
        }
        topListItem.addAll(list);
    }

    public void appendOneThingListItem(List<BaseItem> list, int realloutsideIndex) {
        if (ListUtils.isEmptyCollection(list)) {
            return;
        }
        if (oneThingListItem == null) {
            oneThingListItem = new ArrayList<>();
        }
        oneThingListItem.addAll(list);
        // Only element 0 is checked: once an item of SeedingUserExperienceHolder's type sits
        // there, later appends add no second header.
        if (oneThingListItem.get(0).getItemType() != SeedingUserExperienceHolder.itemType) {
            if (realloutsideIndex == 0) {
                // A realloutsideIndex of 0 is replaced by the list size before the header goes in,
                // minus one. For example, a first append of 5 items puts 4 into the header text.
                realloutsideIndex = oneThingListItem.size() - 1;
            }
            // The header shows me_experience_text formatted with the count and has no drawables
            // (both resources are 0).
            SeedingUserExperienceModel userExperienceHeader = new SeedingUserExperienceModel(StringHelper.getFormattedString(R.string.me_experience_text,realloutsideIndex), 0, 0);
            oneThingListItem.add(0, userExperienceHeader);
        }
    }

    public List<BaseItem> getOneThingListItem() {
        return oneThingListItem;
    }

    public void appendUserExperienceListItem(List<BaseItem> list) {
        if (ListUtils.isEmptyCollection(list)) {
            return;
        }
        if (userExperienceListItem == null) {
            userExperienceListItem = new ArrayList<>();
        }
        userExperienceListItem.addAll(list);
        // Same header rule as the one-thing list, but the title is the fixed other_experience_text
        // and the same drawable is used on both sides.
        if (userExperienceListItem.get(0).getItemType() != SeedingUserExperienceHolder.itemType) {
            SeedingUserExperienceModel userExperienceHeader = new SeedingUserExperienceModel(StringHelper.getStringRes(R.string.other_experience_text), R.drawable.seeding_me_experience_header_draw, R.drawable.seeding_me_experience_header_draw);
            userExperienceListItem.add(0, userExperienceHeader);
        }
    }

    public List<BaseItem> getUserExperienceListItem() {
        return userExperienceListItem;
    }

    @Override
    public List<BaseItem> getBaseItemList() {
        // A null or empty baseItemList falls back to a new list built on each call, so edits to
        // the returned list do not reach the stored lists.
        if (ListUtils.isEmptyCollection(baseItemList)) {
            return getTotalList();
        }
        return baseItemList;
    }

    public void setBaseItemList(List<BaseItem> baseItemList) {
        this.baseItemList = baseItemList;
    }

    public List<BaseItem> getTopListItem() {
        return topListItem;
    }

    /**
     * Null or empty parts are skipped; the order is top items, then one-thing items with their
     * header, then user-experience items with their header.
     */
    public List<BaseItem> getTotalList() {
        List<BaseItem> totalList = new ArrayList<>();
        if (ListUtils.isNotEmpty(topListItem)) {
            totalList.addAll(topListItem);
        }
        if (ListUtils.isNotEmpty(oneThingListItem)) {
            totalList.addAll(oneThingListItem);
        }
        if (ListUtils.isNotEmpty(getUserExperienceListItem())) {
            totalList.addAll(getUserExperienceListItem());
        }
        return totalList;
    }

    /**
     * 添加新的sort type UI
     *
     * @param item
     */
    public void addSupportedSortType(SupportedCheckboxItem item) {
        // An empty list, not only a null one, is replaced by a new ArrayList before adding. An
        // empty list passed to setSupportedSortType is therefore not the one that receives the
        // item.
        if (ListUtils.isEmptyCollection(supportedSortType)) {
            supportedSortType = new ArrayList<>();
        }
        supportedSortType.add(item);
    }

    @Override
    public String getParamString() {
        // Null when no param object is set; otherwise the JSON text of the JSONObject.
        if (mParam == null) {
            return null;
        }
        return mParam.toString();
    }
}
