package com.quanoto.modules.activity.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.main.model.spring.SpringHorizontalBrand;
import com.quanoto.modules.main.model.spring.SpringHorizontalCoupon;
import com.quanoto.modules.main.model.spring.SpringHorizontalGoods;
import com.quanoto.modules.main.model.spring.SpringHorizontalImage;
import com.quanoto.modules.main.model.spring.SpringModule;
import com.quanoto.modules.main.model.spring.SpringModule2;
import com.quanoto.spring.model.activity.ActivityNativeItem;
import com.quanoto.spring.service.ActivityParser;
import com.quanoto.spring.service.BaseApi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The data of the activity pages: a native activity's goods, page by page, through the activity
 * request of {@link ActivityParser}; the activity detail page's title and modules, from the answer
 * {@link ActivityDataCallbackWrapper} parses.
 */
public class ActivityDataModel {

    /** The activity page's title, from its last answer. */
    public String title;
    /** Whether the activity page's answer says more pages follow (its hasMore is not 0). */
    public boolean mHasMore;
    private List<SpringModule2> mSpringModuleList = new ArrayList<>();

    /** The modules of the activity page's last answer. */
    public List<SpringModule2> getSpringModuleList() {
        return mSpringModuleList;
    }

    /** The query of the activity page's request: the refer the page was opened with, if any. */
    public Map<String, String> buildParams(String refer) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(refer)) {
            params.put("refer", refer);
        }
        return params;
    }

    /**
     * Reads the body of the activity page's answer ({@code /api/activity/spring/<id>}): hasMore, and
     * result's title and activity modules. A module's moduleType tells its items, as the spring parser
     * of the same path reads them (3 goods, 4 brands, 5 coupons, 6 images); each becomes the horizontal
     * strip model of those items. Other modules are kept as plain modules.
     */
    public void parseActivityDetail(String body) throws Exception {
        JSONObject root = new JSONObject(body);
        JSONObject result = root.getJSONObject("result");
        List<SpringModule2> modules = new ArrayList<>();
        JSONArray activity = result.optJSONArray("activity");
        if (activity != null) {
            for (int i = 0; i < activity.length(); i++) {
                String module = activity.getJSONObject(i).toString();
                switch (activity.getJSONObject(i).optInt("moduleType")) {
                    case 3:
                        modules.add(JSON.parseObject(module, SpringHorizontalGoods.class));
                        break;
                    case 4:
                        modules.add(JSON.parseObject(module, SpringHorizontalBrand.class));
                        break;
                    case 5:
                        modules.add(JSON.parseObject(module, SpringHorizontalCoupon.class));
                        break;
                    case 6:
                        modules.add(JSON.parseObject(module, SpringHorizontalImage.class));
                        break;
                    default:
                        modules.add(JSON.parseObject(module, SpringModule.class));
                        break;
                }
            }
        }
        title = result.optString("title");
        mHasMore = root.optInt("hasMore") != 0;
        mSpringModuleList = modules;
    }

    /**
     * Loads the native activity of the type from the offset (the goods already loaded). The callback
     * gets the {@link ActivityNativeItem}, or the failure's code and message.
     */
    public void getActivityData(int type, int offset, final RequestCallbacks.RequestCallback2 callback) {
        new ActivityParser().fetchActivity(type, offset, new BaseApi.ResultCallback<ActivityNativeItem>() {
            @Override
            public void onSuccess(ActivityNativeItem result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }
}
