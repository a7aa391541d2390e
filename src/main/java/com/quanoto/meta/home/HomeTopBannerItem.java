/*
 * Holds a top banner carousel as two parallel lists: bare image addresses and image-and-link
 * advertisements. One parse overload takes plain address strings and fills only urlList. The JSON
 * overload fills both lists from the same entries, so their positions line up.
 */
package com.quanoto.meta.home;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.quanoto.meta.AdvertiseItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeTopBannerItem implements HomeItem {

    private List<String> urlList;

    private List<AdvertiseItem> advertiseList;

    public HomeTopBannerItem() {
    }

    public List<AdvertiseItem> getAdvertiseList() {
        return advertiseList;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public void setAdvertiseList(List<AdvertiseItem> advertiseList) {
        this.advertiseList = advertiseList;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    public static HomeTopBannerItem parse(String[] urlArray){
        HomeTopBannerItem homeTopBannerItem = null;
        // A null or empty array gives null rather than an empty banner; Arrays.asList wraps the
        // array, so the list is fixed in size and reflects later writes to that array.
        if(urlArray != null && urlArray.length != 0) {
            homeTopBannerItem = new HomeTopBannerItem();
            homeTopBannerItem.setUrlList(Arrays.asList(urlArray));
        }
        return homeTopBannerItem;
    }

    public static HomeTopBannerItem parse(JSONArray array) {
        HomeTopBannerItem homeTopBannerItem = null;
        if (array != null) {
            homeTopBannerItem = new HomeTopBannerItem();
            try {
                List<String> urlList = new ArrayList<>();
                List<AdvertiseItem> advertiseList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    // Skipped non-object entries are left out of both lists, keeping index i of
                    // urlList matched to index i of advertiseList; with [{...}, 7, {...}] both
                    // lists hold two entries.
                    if (obj == null) continue;
                    String imageUrl = obj.optString("imageUrl");
                    String siteUrl = obj.optString("siteUrl");
                    urlList.add(imageUrl);
                    AdvertiseItem advertiseItem = new AdvertiseItem(siteUrl, imageUrl);
                    advertiseList.add(advertiseItem);
                }
                homeTopBannerItem.setUrlList(urlList);
                homeTopBannerItem.setAdvertiseList(advertiseList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return homeTopBannerItem;
    }
}
