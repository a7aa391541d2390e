/*
 * Turns activity JSON into model objects and sends the activity, brand and activity list requests.
 * Each fetch method builds a relative path and a query map, replaces the shared client field with
 * a fresh HttpRequests, and sends a GET with the common headers. That GET takes the path again as
 * its last string argument and a callback object built with this parser as its owner. The parse
 * methods bind raw strings or org.json objects with fastjson; a failure inside them prints its
 * stack trace and yields null or a partly filled result instead of throwing. parseSpecialList
 * sends each array entry to a special or to parseModule, depending on which type field is
 * non-zero.
 */
package com.quanoto.spring.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.util.StringUtils;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.modules.main.model.spring.SpringModule;
import com.quanoto.spring.model.QuanotoItem;
import com.quanoto.spring.model.activity.ActivityBrandItem;
import com.quanoto.spring.model.activity.ActivityCouponItem;
import com.quanoto.spring.model.activity.ActivityData;
import com.quanoto.spring.model.activity.ActivityDetailData;
import com.quanoto.spring.model.activity.ActivityImageItem;
import com.quanoto.spring.model.activity.ActivityModule;
import com.quanoto.spring.model.activity.ActivityNativeItem;
import com.quanoto.spring.model.activity.ActivitySpecial;
import com.quanoto.spring.model.brand.BrandData;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.spring.model.goods.SpringGoods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 活动模块
 */
public class ActivityParser extends BaseApi {

    /**
     * Every fetch method reassigns this field before its request, so it only refers to the client
     * of the latest call.
     */
    private HttpRequests client;

    /**
     * Binds one module JSON string to ActivityModule, then rebuilds its item list from the raw
     * itemList field according to moduleType. Blank input gives null. An exception returns null,
     * or the module as far as it was bound. A moduleType outside 3 to 6 leaves the module with an
     * empty item list.
     */
    private ActivityModule parseModule(String activity) {
        ActivityModule module = null;
        if (StringUtils.isNotBlank(activity)) {
            try {
                // The text is parsed twice: the generic object keeps itemList as raw text for the
                // typed parseArray calls below, while the bean parse fills the module's other
                // fields.
                JSONObject jsonObject = JSON.parseObject(activity);
                module = JSON.parseObject(activity, ActivityModule.class);
                List<QuanotoItem> items = new ArrayList<QuanotoItem>();
                if (module != null) {
                    // Each case parses itemList into its own item class and stamps every item with
                    // the case's number as its type, e.g. moduleType 5 gives ActivityCouponItem
                    // entries of type 5.
                    switch (module.getModuleType()) {
                        case 3:
                            List<SpringGoods> springGoodsList = JSON.parseArray(jsonObject.getString("itemList"), SpringGoods.class);
                            // If parseArray returns null, the empty-list fallback skips the loop
                            // and the module gets no items of that kind.
                            for (SpringGoods springGoods : springGoodsList != null ? springGoodsList : new ArrayList<SpringGoods>()) {
                                springGoods.setQuanotoItemType(3);
                                items.add(springGoods);
                            }
                            break;
                        case 4:
                            List<ActivityBrandItem> brandItems = JSON.parseArray(jsonObject.getString("itemList"), ActivityBrandItem.class);
                            for (ActivityBrandItem brandItem : brandItems != null ? brandItems : new ArrayList<ActivityBrandItem>()) {
                                brandItem.setQuanotoItemType(4);
                                items.add(brandItem);
                            }
                            break;
                        case 5:
                            List<ActivityCouponItem> couponItems = JSON.parseArray(jsonObject.getString("itemList"), ActivityCouponItem.class);
                            for (ActivityCouponItem couponItem : couponItems != null ? couponItems : new ArrayList<ActivityCouponItem>()) {
                                couponItem.setQuanotoItemType(5);
                                items.add(couponItem);
                            }
                            break;
                        case 6:
                            List<ActivityImageItem> imageItems = JSON.parseArray(jsonObject.getString("itemList"), ActivityImageItem.class);
                            for (ActivityImageItem imageItem : imageItems != null ? imageItems : new ArrayList<ActivityImageItem>()) {
                                imageItem.setQuanotoItemType(6);
                                items.add(imageItem);
                            }
                            break;
                    }
                    // Replaces whatever item list the bean parse produced with the typed list,
                    // which is empty when no case matched.
                    module.setItemList(items);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return module;
    }

    /**
     * Binds the result object of a native activity response to ActivityNativeItem. When
     * result.itemList has entries, only the first entry's own itemList becomes the goods list. A
     * null argument gives null. A missing result or any parse exception gives null, or the item
     * bound so far, after printing the stack trace.
     */
    ActivityNativeItem parseNativeItem(org.json.JSONObject jsonObject) {
        ActivityNativeItem activity = null;
        if (jsonObject != null) {
            try {
                org.json.JSONObject resultObject = jsonObject.getJSONObject("result");
                activity = JSON.parseObject(resultObject.toString(), ActivityNativeItem.class);
                JSONArray jsonArray = resultObject.optJSONArray("itemList");
                if (jsonArray != null && jsonArray.length() > 0) {
                    // Only index 0 is read, e.g. result.itemList =
                    // [{itemList:[g1,g2]},{itemList:[g3]}] yields goods g1 and g2 and drops g3.
                    org.json.JSONObject itemObject = jsonArray.getJSONObject(0);
                    List<ListSingleGoods> springGoodsList = JSON.parseArray(itemObject.getString("itemList"), ListSingleGoods.class);
                    activity.setItemList(springGoodsList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return activity;
    }

    /**
     * Splits a JSON array string into page modules in input order. Entries with a non-zero
     * activityType become ActivitySpecial; other entries with a non-zero moduleType go through
     * parseModule; entries with neither are dropped. An exception in the middle of the array stops
     * the loop but keeps the entries added before it. Blank input gives an empty list, never null.
     */
    final List<SpringModule> parseSpecialList(String response) {
        List<SpringModule> activities = new ArrayList<SpringModule>();
        if (StringUtils.isNotBlank(response)) {
            try {
                JSONArray jsonArray1 = new JSONArray(response);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    org.json.JSONObject activityObject = jsonArray1.getJSONObject(i);
                    // activityType is checked first, so an entry with both fields set counts as a
                    // special; optInt gives 0 for a missing field.
                    if (activityObject != null && activityObject.optInt("activityType") != 0) {
                        ActivitySpecial activity = JSON.parseObject(activityObject.toString(), ActivitySpecial.class);
                        activities.add(activity);
                    } else if (activityObject != null && activityObject.optInt("moduleType") != 0) {
                        ActivityModule module = parseModule(activityObject.toString());
                        activities.add(module);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return activities;
    }

    /**
     * 活动列表
     *
     * @param springActivityId An int.
     * @param page      An int.
     */
    public void fetchActivity(int springActivityId, int page,
                              ResultCallback<ActivityNativeItem> callback) {
        // Requests activity goods with a fixed limit of 20. The page argument is sent unchanged as
        // offset, not scaled by the limit, so page 2 is sent as offset=2 rather than 40.
        client = new HttpRequests();
        String relativePath = "/api/activity/" + springActivityId;
        Map<String, String> params = new HashMap<String, String>();
        params.put("limit", "20");
        params.put("offset", String.valueOf(page));

        client.getWithHeaders("http://api.example", relativePath, params,
                RequestHeaders.buildCommonHeaders(), relativePath,
                new ConvertingCallback(this, callback));
    }

    /**
     * 刷新活动
     *
     * @param activityId An int.
     * @param callback   ResultCallback object to be completed.
     */
    public void refreshActivity(int activityId, ResultCallback<ActivitySpecial> callback) {
        // No query map is sent; only the id in the path picks the activity to refresh, and
        // SpecialActivityCallback handles the reply.
        client = new HttpRequests();
        String relativePath = "/api/activity/refresh/" + activityId;
        client.getWithHeaders(
                "http://api.example", relativePath, null,
                RequestHeaders.buildCommonHeaders(), relativePath, new SpecialActivityCallback(this, callback));
    }

    /**
     * 品牌馆
     *
     * @param brandId  An String.
     * @param page     An int.
     * @param callback ResultCallback object to be completed.
     */
    public void fetchBrand(String brandId, int page,
                           ResultCallback<BrandData> callback) {
        // Uses the same paging as fetchActivity: limit 20, with page sent unchanged as offset.
        // brandId is joined to the path as given, so a null id becomes the text null.
        client = new HttpRequests();
        String relativePath = "/api/brand/" + brandId;
        Map<String, String> params = new HashMap<String, String>();
        params.put("limit", "20");
        params.put("offset", String.valueOf(page));

        client.getWithHeaders("http://api.example", relativePath, params,
                RequestHeaders.buildCommonHeaders(), relativePath,
                new BrandDataCallback(this, callback));
    }

    /**
     * 获取活动详情信息
     *
     * @param activityId An String.
     * @param map        A map.
     * @param callback   A resultcallback.
     */
    public void fetchActivityDetail(String activityId, Map<String, String> map,
                                    ResultCallback<ActivityDetailData> callback) {
        // The caller's map is forwarded unchanged as the query parameters, and this method adds
        // nothing to it.
        client = new HttpRequests();
        String relativePath = "/api/activity/spring/" + activityId;

        client.getWithHeaders("http://api.example", relativePath, map,
                RequestHeaders.buildCommonHeaders(), relativePath,
                new ActivityDetailCallback(this, callback));
    }

    /**
     * 获取活动列表信息
     *
     * @param map      A map.
     * @param callback A resultcallback.
     */
    public void fetchActivities(Map<String, String> map,
                                ResultCallback<ActivityData> callback) {
        // The path ends in a slash and carries no id, so the request is selected only by the
        // caller's map.
        client = new HttpRequests();
        String relativePath = "/api/activity/";

        client.getWithHeaders("http://api.example", relativePath, map,
                RequestHeaders.buildCommonHeaders(), relativePath,
                new ActivityDataCallback(this, callback));
    }
}
