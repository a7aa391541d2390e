/*
 * Holds the paged home feed and the cursor state sent with each feed request. loadHome builds its
 * query from pageSize, pageNo and three last-position cursors. On success, HomeFeedCallback resets
 * the state for a refresh, increments pageNo and hands this service to HomeItemParser. The
 * remaining methods patch items already in the list in response to QuanotoMessage events: like
 * counts, goods refetches and brand focus.
 */
package com.quanoto.spring.service;

import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.spring.model.QuanotoItem;
import com.quanoto.spring.model.QuanotoMessage;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.spring.model.home.BrandRecommendItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFeedService extends BaseApi {
    private int pageSize;
    private boolean hasMore;
    /**
     * Package-visible so HomeFeedCallback and GoodsUpdateCallback can change it; getItems returns
     * this same list object, not a copy.
     */
    List<QuanotoItem> items = new ArrayList<>();

    private int lastActivityPos = 0;
    private int lastBrandPos = 0;
    private int lastGoodsPos;
    /**
     * Starts at 1 and is incremented by HomeFeedCallback after each successful load; a refresh
     * resets it to 1 first, so it ends at 2.
     */
    int pageNo = 1;

    public HomeFeedService(int pageSize) {
        this.pageSize = pageSize;
        this.items = new ArrayList<>();
    }

    private Map<String, String> buildParams(boolean reset) {
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", String.valueOf(pageSize));
        // With reset every paging value is sent as 0, whatever the fields hold; a reset request
        // sends pageNo 0, while reset() later stores 1 in the field.
        params.put("pageNo", reset?"0":String.valueOf(pageNo));
        params.put("lastActivityPos", reset?"0":String.valueOf(lastActivityPos));
        params.put("lastBrandPos", reset?"0":String.valueOf(lastBrandPos));
        params.put("lastGoodsPos", reset?"0":String.valueOf(lastGoodsPos));
        return params;
    }


    /**
     * HomeFeedCallback calls this before parsing a refresh response, so old items are cleared only
     * once new data has arrived; lastGoodsPos keeps its value.
     */
    public void reset() {
        pageNo = 1;
        lastActivityPos = 0;
        lastBrandPos = 0;
        hasMore = true;
        items.clear();
    }

    public void setLastActivityPos(int lastActivityPos) {
        this.lastActivityPos = lastActivityPos;
    }

    public void loadHome(ResultCallback<List<QuanotoItem>> listener, boolean reset) {
        HttpRequests request = new HttpRequests();
        request.getWithHeaders("https://api.shop.example", "/api/home",
                buildParams(reset),
                RequestHeaders.buildCommonHeaders(), "/api/home", new HomeFeedCallback(this, listener, reset));
    }

    public void addItem(QuanotoItem item) {
        // Null items are dropped rather than stored.
        if (item == null) {
            return;
        }
        items.add(item);
    }

    /**
     * Adjusts every goods item whose id, as a string, equals message.mObj. mArg1 is stored as the
     * like flag and the count moves by one: a count of 5 with mArg1 1 becomes 6, and any other
     * mArg1 gives 4.
     */
    public void updateLikeState(QuanotoMessage message) {
        for (QuanotoItem item : items) {
            // item type 1: goods
            if (item.getQuanotoItemType() == 1) {
                // The cast relies on type 1 items being SpringGoods.
                SpringGoods goods = (SpringGoods) item;
                if ((goods.getGoodsId() + "").equals(message.mObj)) {
                    long mLikeCount = goods.getLikeCount();
                    goods.setIslike(message.mArg1);
                    // mArg1 == 1 means the goods was liked
                    if (message.mArg1 == 1) {
                        goods.setLikeCount(mLikeCount + 1);
                    } else {
                        goods.setLikeCount(mLikeCount - 1);
                    }
                }
            }
        }
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setLastBrandPos(int lastBrandPos) {
        this.lastBrandPos = lastBrandPos;
    }

    public void refreshGoods(QuanotoMessage message) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getQuanotoItemType() == 1
                    && (((SpringGoods) items.get(i)).getGoodsId() + "").equals(message.mObj)) {
                // Each matching slot starts its own fetch, and the captured index i means the
                // reply replaces whatever sits at that position when it arrives.
                new GoodsApi().fetchGoodsByCode((String) message.mObj, new GoodsUpdateCallback(this, i));
            }
        }
    }

    public void updateBrandFocus(QuanotoMessage message) {
        for (int i = 0; i < items.size(); i++) {
            // item type 2: brand recommendation
            if (items.get(i).getQuanotoItemType() == 2) {
                BrandRecommendItem mItem = (BrandRecommendItem) items.get(i);
                // Here message.mObj is unboxed as a long, while the goods handlers compare it as a
                // string.
                if (mItem.getId() == (long) message.mObj) {
                    // copy the focus state carried by the message
                    switch (message.mArg1) {
                        case 0:
                            mItem.setIsFocus(0);
                            break;
                        case 1:
                            mItem.setIsFocus(1);
                            break;
                    }
                }
            }
        }
    }

    public void setLastGoodsPos(int lastGoodsPos) {
        this.lastGoodsPos = lastGoodsPos;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public List<QuanotoItem> getItems() {
        return items;
    }


}
