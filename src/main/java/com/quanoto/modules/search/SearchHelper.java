package com.quanoto.modules.search;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.quanoto.app.HTApplication;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.search.model.SearchHotKey;

import org.json.JSONObject;

import app.net.json.QuanotoJsonParser;

/**
 * The search box's hot key (the grey hint word and the keys under it): fetched from the
 * search gateway and handed to the pages that show a search box.
 */
public class SearchHelper {

    public static final String HOT_KEY_PATH = "/gw/search/key/hotKey";

    /** The latest hot key, or null before the first answer. */
    private static SearchHotKey sHotKey;

    private SearchHelper() {
    }

    public static SearchHotKey getHotKey() {
        return sHotKey;
    }

    /**
     * Fetches the hot key; the consumer gets it, or the last known one (possibly null) when the
     * request fails.
     */
    public static void requestHotKey(final Consumer<SearchHotKey> consumer) {
        RequestBuilder<SearchHotKey> builder = new RequestBuilder<>();
        builder.setHost(ApiHosts.getGatewayHost()).setPath(HOT_KEY_PATH);
        builder.setContentType("application/json");
        builder.setBody(new JSONObject().toString());
        builder.setParser(new QuanotoJsonParser<SearchHotKey>() {
            @Override
            public SearchHotKey onSimpleParse(String body) throws Exception {
                if (TextUtils.isEmpty(body)) {
                    return null;
                }
                return JsonUtils.parseObject(new JSONObject(body).optString("result"), SearchHotKey.class);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<SearchHotKey>() {
            @Override
            public void onSuccess(SearchHotKey hotKey) {
                if (hotKey != null) {
                    sHotKey = hotKey;
                }
                if (consumer != null) {
                    consumer.accept(sHotKey);
                }
            }

            @Override
            public void onError(int code, String message, Object extra) {
                if (consumer != null) {
                    consumer.accept(sHotKey);
                }
            }
        });
        new QuanotoRequestEngine().post(builder);
    }

    /** Fetches the hot key again and posts it to every page that shows a search box. */
    public static void refreshHotKey() {
        requestHotKey(new Consumer<SearchHotKey>() {
            @Override
            public void accept(SearchHotKey hotKey) {
                if (hotKey != null) {
                    HTApplication.getEventBus().post(hotKey);
                }
            }
        });
    }
}
