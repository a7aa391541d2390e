/*
 * Builds a home-page activity entry from a JSON object: a display style number plus a list of
 * image-and-link advertisements. The static parse method is the usual entry point, and the getters
 * then return the stored style and list for display.
 */
package com.quanoto.meta.home;

import java.util.ArrayList;
import java.util.List;

import com.quanoto.meta.AdvertiseItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivityItem implements HomeItem {

    /**
     * Style values to compare against the parsed displayType; parse stores whatever number the
     * JSON gives, so values outside these three pass through unchanged.
     */
    public static final int ACTIVITY_STYLE_ONE = 1;

    public static final int ACTIVITY_STYLE_THREE = 3;

    public static final int ACTIVITY_STYLE_FIVE = 5;

    private int activityStyle;

    private List<AdvertiseItem> advertiseList;

    public int getActivityStyle() {
        return activityStyle;
    }

    public List<AdvertiseItem> getAdvertiseList() {
        return advertiseList;
    }

    public void setActivityStyle(int activityStyle) {
        this.activityStyle = activityStyle;
    }

    public void setAdvertiseList(List<AdvertiseItem> advertiseList) {
        this.advertiseList = advertiseList;
    }

    public static HomeActivityItem parse(JSONObject json) {
        HomeActivityItem homeActivityItem = null;
        if (json != null) {
            homeActivityItem = new HomeActivityItem();
            try {
                // displayType is required: getInt throws when it is missing or not numeric, and
                // the catch then returns null instead of a half-filled item.
                int displayType = json.getInt("displayType");
                homeActivityItem.setActivityStyle(displayType);

                // A missing "data" array leaves advertiseList null rather than empty; entries that
                // are not objects are skipped, so {"displayType":3,"data":[{...},"x"]} yields one
                // advertisement.
                JSONArray array = json.optJSONArray("data");
                if (array != null) {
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
                    homeActivityItem.setAdvertiseList(advertiseList);
                }
            } catch (Exception e) {
                homeActivityItem = null;
                e.printStackTrace();
            }
        }

        return homeActivityItem;
    }
}
