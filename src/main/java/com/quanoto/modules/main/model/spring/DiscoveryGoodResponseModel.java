/*
 * Models one page of a module list with paging state: hasMore, index, limit, pageNo, and a list of
 * SpringModule2 items. parse builds it from a JSON string in two passes: a generic object mapping
 * for the scalar fields, then ModuleListParser for the item list. cloneData merges a later page
 * into this one by appending its items and updating hasMore. increaseIndex and increasePageNo step
 * the counters forward for the next request.
 */
package com.quanoto.modules.main.model.spring;

import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.main.manager.ModuleListParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DiscoveryGoodResponseModel implements Serializable {
    private static final long serialVersionUID = 6745719903108468310L;
    private int hasMore;
    private int index;
    private List<SpringModule2> itemList;
    private int limit;
    private int pageNo;

    public static DiscoveryGoodResponseModel parse(String json) throws Exception {
        // The generic mapping fills hasMore, index, limit and pageNo from the JSON. Its result for
        // itemList is replaced on the next line.
        DiscoveryGoodResponseModel discoveryGoodResponseModel = JsonUtils.parseObject(json, DiscoveryGoodResponseModel.class);
        // Parses the same string a second time with org.json and hands the itemList array to
        // ModuleListParser. optJSONArray yields null when the key is absent or is not an array.
        // Malformed JSON makes the JSONObject constructor throw, which parse passes on to its
        // caller.
        discoveryGoodResponseModel.setItemList(ModuleListParser.parseItems(null, new JSONObject(json).optJSONArray("itemList")));
        return discoveryGoodResponseModel;
    }

    /**
     * Appends the items of another page; a count of 0 takes all of them, otherwise the first {@code count}.
     */
    public void cloneData(DiscoveryGoodResponseModel discoveryGoodResponseModel, int count) {
        if (discoveryGoodResponseModel != null) {
            // A null or empty list is swapped for a new ArrayList, so the appends below always
            // have a list to add to, even if this model never had one.
            if (CollectionUtils.isEmpty(this.itemList)) {
                this.itemList = new ArrayList<>();
            }
            if (!CollectionUtils.isEmpty(discoveryGoodResponseModel.getItemList())) {
                if (count == 0) {
                    this.itemList.addAll(discoveryGoodResponseModel.getItemList());
                } else {
                    // count must not exceed the other page's list size, or get(i) throws
                    // IndexOutOfBoundsException. For example, with 5 incoming items, count 3
                    // appends items 0, 1 and 2. A negative count appends nothing.
                    for (int i = 0; i < count; i++) {
                        this.itemList.add(discoveryGoodResponseModel.getItemList().get(i));
                    }
                }
            }
            // hasMore is copied only while it is still 1. Once a merge sets it to another value,
            // later merges leave it alone. For example, 1 merged with a page reporting 0 becomes
            // 0, and a later page reporting 1 does not change it back.
            if (this.hasMore == 1) {
                this.hasMore = discoveryGoodResponseModel.getHasMore();
            }
        }
    }

    public int getHasMore() {
        return this.hasMore;
    }

    public int getIndex() {
        return this.index;
    }

    public List<SpringModule2> getItemList() {
        return this.itemList;
    }

    public int getLimit() {
        return this.limit;
    }

    public int getPageNo() {
        return this.pageNo;
    }

    public void increaseIndex() {
        // Plain increments with no bound or overflow check. Both counters change only here and in
        // their setters.
        this.index++;
    }

    public void increasePageNo() {
        this.pageNo++;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setItemList(List<SpringModule2> itemList) {
        this.itemList = itemList;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
