/*
 * Turns an activity-detail JSON reply into an ActivityDetailData and hands it to a
 * BaseApi.ResultCallback. Each entry of result.activity is first parsed with fastjson into an
 * ActivityModule. Its itemList string is then parsed again into a list of the item class that
 * matches the module type. Modules are collected in reply order, and request errors go straight to
 * the callback's onFailure.
 */
package com.quanoto.spring.service;

import com.alibaba.fastjson.JSON;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.modules.main.model.spring.SpringModule;
import com.quanoto.spring.model.activity.ActivityBrandItem;
import com.quanoto.spring.model.activity.ActivityCouponItem;
import com.quanoto.spring.model.activity.ActivityDetailData;
import com.quanoto.spring.model.activity.ActivityImageItem;
import com.quanoto.spring.model.activity.ActivityModule;
import com.quanoto.spring.model.goods.SpringGoods;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class ActivityDetailCallback implements HttpRequests.ErrorCallback {
    private final ActivityParser activityParser;
    private final BaseApi.ResultCallback callback;

    ActivityDetailCallback(final ActivityParser parser,
                           final BaseApi.ResultCallback resultCallback) {
        activityParser = parser;
        callback = resultCallback;
    }

    @Override
    public void onError(final int code,
                        final String msg) {
        callback.onFailure(code, msg);
    }

    @Override
    public void onSuccess(final JSONObject jsonObject) {
        // A null reply returns without calling the callback, so the caller hears neither success
        // nor failure.
        if(jsonObject == null){
            return;
        }
        try{
            final ActivityDetailData detailData = new ActivityDetailData();
            final List<SpringModule> data = new ArrayList<SpringModule>();
            // getJSONObject throws if result is missing, which ends in the catch below. hasMore is
            // read from the top level rather than from result, and defaults to 0 when absent.
            final JSONObject result = jsonObject.getJSONObject("result");
            final int hasMore = jsonObject.optInt("hasMore");
            detailData.setTitle(result.optString("title"));
            final JSONArray activityArray = result.optJSONArray("activity");
            if (null != activityArray) {
                for (int i = 0; i < activityArray.length(); i++) {
                    final JSONObject moduleObj = activityArray.getJSONObject(i);
                    // getString throws when a module has no itemList, so one such module makes the
                    // whole reply report null.
                    final String itemStr = moduleObj.getString("itemList");
                    // The generic parse fills the module's own fields. The switch below then
                    // replaces its item list with typed items chosen by moduleType.
                    final ActivityModule module = JSON.parseObject(moduleObj.toString(),
                            ActivityModule.class);
                    int moduleType = module.getModuleType();
                    // Only types 3 to 6 are re-parsed. Any other type skips re-parsing and is
                    // still added to the list.
                    switch (moduleType) {
                        // 商品
                        case 3:
                            final List<SpringGoods> items = JSON.parseArray(itemStr, SpringGoods.class);
                            module.setItemList(items);
                            break;
                        // 品牌
                        case 4:
                            final List<ActivityBrandItem> brandItems = JSON.parseArray(itemStr,
                                    ActivityBrandItem.class);
                            module.setItemList(brandItems);
                            break;
                        // 优惠券
                        case 5:
                            final List<ActivityCouponItem> couponItems = JSON.parseArray(itemStr,
                                    ActivityCouponItem.class);
                            module.setItemList(couponItems);
                            break;
                        // 图片
                        case 6:
                            final List<ActivityImageItem> imageItems = JSON.parseArray(itemStr,
                            ActivityImageItem.class);
                            module.setItemList(imageItems);
                            break;
                    }
                    data.add(module);
                }
            }
            detailData.setHasMore(hasMore);
            detailData.setActivity(data);
            // Reached once per reply, after every module has been parsed.
            callback.onSuccess(detailData);
        } catch (final Exception e) {
            // Any exception, including a parse failure in a single module, drops all parsed
            // modules and reports success with null instead of onFailure. A null argument is
            // therefore how the caller sees a malformed reply.
            callback.onSuccess(null);
            e.printStackTrace();
        }
    }
}
