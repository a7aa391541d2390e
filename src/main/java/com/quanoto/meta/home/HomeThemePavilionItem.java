/*
 * Builds a theme-pavilion entry holding image-and-link advertisements and a numeric display style.
 * There are two parse overloads. The array form fills only the list and leaves themeStyle at 0.
 * The object form also reads displayType, expects the list under "data", and returns null when
 * either cannot be read.
 */
package com.quanoto.meta.home;

import java.util.ArrayList;
import java.util.List;

import com.quanoto.meta.AdvertiseItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeThemePavilionItem implements HomeItem {

    /**
     * Style values for comparison with themeStyle; parse stores any displayType number without
     * checking it against them.
     */
    public static final int THEME_STYLE_SIX = 6;

    public static final int THEME_STYLE_EIGHT = 8;

    public static final int THEME_STYLE_TEN = 10;

    private List<AdvertiseItem> advertiseList;

    private int themeStyle;

    public HomeThemePavilionItem() {
    }

    public HomeThemePavilionItem(List<AdvertiseItem> advertiseList) {
        this.advertiseList = advertiseList;
    }

    public List<AdvertiseItem> getAdvertiseList() {
        return advertiseList;
    }

    public int getThemeStyle() {
        return themeStyle;
    }

    public void setAdvertiseList(List<AdvertiseItem> advertiseList) {
        this.advertiseList = advertiseList;
    }

    public void setThemeStyle(int themeStyle) {
        this.themeStyle = themeStyle;
    }

    public static HomeThemePavilionItem parse(JSONArray array) {
        HomeThemePavilionItem homeThemePavilionItem = null;
        if (array != null) {
            // A null array yields null; each object entry adds one AdvertiseItem from imageUrl and
            // siteUrl, non-object entries are skipped, and missing keys become empty strings.
            homeThemePavilionItem = new HomeThemePavilionItem();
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
                homeThemePavilionItem.setAdvertiseList(advertiseList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return homeThemePavilionItem;
    }

    public static HomeThemePavilionItem parse(JSONObject json) {
        HomeThemePavilionItem themePavilionItem = null;
        if (json != null) {
            themePavilionItem = new HomeThemePavilionItem();
            try {
                // displayType is required; getInt throws when it is absent, and the catch returns
                // null.
                int displayType = json.getInt("displayType");
                themePavilionItem.setThemeStyle(displayType);
                // When "data" is absent, optJSONArray returns null and the following length() call
                // throws, so the catch returns null rather than an item with no list; an empty
                // array still yields an empty list.
                JSONArray array = json.optJSONArray("data");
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

                themePavilionItem.setAdvertiseList(advertiseList);
            } catch (Exception e) {
                themePavilionItem = null;
                e.printStackTrace();
            }
        }

        return themePavilionItem;
    }
}
