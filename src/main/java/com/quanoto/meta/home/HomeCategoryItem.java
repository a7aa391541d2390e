/*
 * Turns a JSON array of image-and-link objects into a category entry whose list of advertisements
 * is read by the home page. Each object's imageUrl and siteUrl become one AdvertiseItem, kept in
 * array order.
 */
package com.quanoto.meta.home;

import java.util.ArrayList;
import java.util.List;

import com.quanoto.meta.AdvertiseItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeCategoryItem implements HomeItem {

    private List<AdvertiseItem> categoryList;

    public HomeCategoryItem() {
    }

    public HomeCategoryItem(List<AdvertiseItem> categoryList) {
        this.categoryList = categoryList;
    }

    public List<AdvertiseItem> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<AdvertiseItem> categoryList) {
        this.categoryList = categoryList;
    }

    public static HomeCategoryItem parse(JSONArray array) {
        HomeCategoryItem homeCategoryItem = null;
        // A null array gives a null result, while an empty array gives an item with an empty list.
        if (array != null) {
            homeCategoryItem = new HomeCategoryItem();
            try {
                List<AdvertiseItem> categoryList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // Non-object entries are skipped, and optString yields an empty string for a
                    // missing key, so a bare {} still adds an advertisement with empty fields.
                    JSONObject obj = array.optJSONObject(i);
                    if (obj != null) {
                        String imageUrl = obj.optString("imageUrl");
                        String siteUrl = obj.optString("siteUrl");
                        AdvertiseItem advertiseItem = new AdvertiseItem(siteUrl, imageUrl);
                        categoryList.add(advertiseItem);
                    }
                }
                homeCategoryItem.setCategoryList(categoryList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return homeCategoryItem;
    }
}
