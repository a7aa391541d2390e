package com.quanoto.modules.albums.normal;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

import app.net.json.QuanotoJsonParser;

/**
 * Following (favouring) albums: the album then shows in the user's album favourites.
 */
public class AlbumApi {

    public static final String PATH = "/api/album/favor";

    private AlbumApi() {
    }

    /** Follows the album. */
    public static void follow(String albumId, RequestCallbacks.RequestCallback2 callback) {
        setFollowed(albumId, true, callback);
    }

    public static void setFollowed(String albumId, boolean followed, RequestCallbacks.RequestCallback2 callback) {
        Map<String, String> params = new HashMap<>();
        params.put("albumId", albumId);
        params.put("status", followed ? "1" : "0");
        post(params, callback);
    }

    static void post(Map<String, String> params, final RequestCallbacks.RequestCallback2 callback) {
        RequestBuilder<Object> builder = new RequestBuilder<>();
        builder.setUrl(ApiHosts.getSpHost() + PATH);
        builder.setParams(params);
        builder.setParser(new QuanotoJsonParser<Object>() {
            @Override
            public Object onSimpleParse(String body) {
                return body;
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(int code, String message, Object extra) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });
        new QuanotoRequestEngine().post(builder);
    }
}
