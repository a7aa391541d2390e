/*
 * Parses a timed global-sale block: start and end timestamps, a title and a list of goods
 * identified by id and image. parse compares the end time against the device clock corrected by
 * HomePageData.serverTimeDiff. It returns null for a sale that has already ended or whose JSON
 * fails to parse, so callers receive only sales that have not yet ended.
 */
package com.quanoto.meta.home;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeGlobalSaleItem implements HomeItem {

    /**
     * One goods tile in the sale, carrying only its id and image address as strings.
     */
    public static class GlobalSaleGoods {
        private String goodsId;

        private String imageUrl;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    private long startTime;

    private long endTime;

    private String title;

    private List<GlobalSaleGoods> globalSaleList;

    public long getEndTime() {
        return endTime;
    }

    public List<GlobalSaleGoods> getGlobalSaleList() {
        return globalSaleList;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setGlobalSaleList(List<GlobalSaleGoods> globalSaleList) {
        this.globalSaleList = globalSaleList;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static HomeGlobalSaleItem parse(JSONObject json) {
        HomeGlobalSaleItem item = null;
        if (json != null) {
            // Server-aligned current time; serverTimeDiff is added so the expiry test uses the
            // server's clock rather than the device's raw clock.
            long now = System.currentTimeMillis() + HomePageData.serverTimeDiff;
            item = new HomeGlobalSaleItem();
            try {
                // Both timestamps are required; getLong throws when either is absent, and the
                // catch turns that into a null result.
                long startTimestamp = json.getLong("startTimestamp");
                long endTimestamp = json.getLong("endTimestamp");
                item.setStartTime(startTimestamp);
                item.setEndTime(endTimestamp);
                // An end equal to now still counts as live: with now at 5000, an endTimestamp of
                // 5000 keeps the item and 4999 discards it.
                if (endTimestamp >= now) {
                    String title = json.optString("title");
                    item.setTitle(title);
                    JSONArray array = json.optJSONArray("slidGoodsList");
                    if (array != null) {
                        List<GlobalSaleGoods> globalSaleList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            // Unlike optJSONObject, getJSONObject throws for a non-object entry,
                            // so one malformed element makes the whole sale parse return null.
                            JSONObject obj = array.getJSONObject(i);
                            if (obj != null) {
                                GlobalSaleGoods goods = new GlobalSaleGoods();
                                String goodsId = obj.optString("goodsId");
                                goods.setGoodsId(goodsId);
                                String imageUrl = obj.optString("imageUrl");
                                goods.setImageUrl(imageUrl);
                                globalSaleList.add(goods);
                            }
                        }

                        item.setGlobalSaleList(globalSaleList);
                    }
                } else {
                    item = null;
                }
            } catch (Exception e) {
                item = null;
                e.printStackTrace();
            }
        }

        return item;
    }
}
