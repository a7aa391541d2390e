/*
 * Builds a recommendation entry from a JSON array, turning each object's imageUrl and siteUrl into
 * one AdvertiseItem in array order.
 */
package com.quanoto.meta.home;

import java.util.ArrayList;
import java.util.List;

import com.quanoto.meta.AdvertiseItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeRecommendItem implements HomeItem {

    /**
     * Package-private field, so classes in this package can read or replace the list directly as
     * well as through the accessors.
     */
    List<AdvertiseItem> advertiseList;

    public List<AdvertiseItem> getAdvertiseList() {
        return advertiseList;
    }

    public void setAdvertiseList(List<AdvertiseItem> advertiseList) {
        this.advertiseList = advertiseList;
    }

    public static HomeRecommendItem parse(JSONArray array) {
        HomeRecommendItem homeRecommendItem = null;
        // A null array yields null, while an empty array or one holding only non-object entries
        // yields an item with an empty list; missing keys become empty strings through optString.
        if (array != null) {
            homeRecommendItem = new HomeRecommendItem();
            try {
                List<AdvertiseItem> advertiseList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    if (obj != null) {
                        String imageUrl = obj.optString("imageUrl");
                        String siteUrl = obj.optString("siteUrl");
                        AdvertiseItem advertiseItem = new AdvertiseItem(siteUrl, imageUrl);
                        advertiseList.add(advertiseItem);
                    }
                }
                homeRecommendItem.setAdvertiseList(advertiseList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return homeRecommendItem;
    }
}
