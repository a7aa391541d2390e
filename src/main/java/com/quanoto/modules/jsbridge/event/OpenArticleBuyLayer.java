/*
 * Opens the buy layer for an article's goods by gathering goods ids, a page name and extras from
 * the JS payload and passing them to SeedingView's batchFollow. The callback is never invoked.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import account.ServiceRegistry;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.seeding2.SeedingView;

import net.melsatia.ContextJsonCallback;

import app.json.TimedJson;

public class OpenArticleBuyLayer implements JsObserver {
    @Override
    public String getJsMethod() {
        return "openArticleBuyLayer";
    }

    @Override
    public void onEvent(Context context, int requestCode, JSONObject data, ContextJsonCallback callback) {
        List<Long> goodIdList = null;
        // "goodsId" takes precedence over "goodsIds". An unparsable single id leaves an empty
        // list, e.g. "abc" gives [], and with neither key the list stays null.
        if (data.containsKey("goodsId")) {
            goodIdList = new ArrayList<>();
            try {
                Long goodsId = Long.parseLong(data.getString("goodsId"));
                goodIdList.add(goodsId);
            } catch (Exception e) {
            }
        } else if (data.containsKey("goodsIds")) {
            goodIdList = TimedJson.parseList(data.getString("goodsIds"), Long.class);
        }
        String params = null;
        if (data.containsKey("pageName")) {
            params = data.getString("pageName");
        }

        // The extras map "url" to "h5Url" and "articleId" to "ID"; missing keys are simply left
        // out.
        Map<String, String> extras = new HashMap<>();
        if (data.containsKey("url")) {
            extras.put("h5Url", data.getString("url"));
        }
        if (data.containsKey("articleId")) {
            extras.put("ID", data.getString("articleId"));
        }

        ServiceRegistry
                .getService(SeedingView.class)
                .batchFollow(goodIdList, context, extras, params);
    }
}
