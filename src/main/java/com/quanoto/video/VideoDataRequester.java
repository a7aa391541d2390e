/*
 * Requests further video pages for a product and hands the raw JSON response to the caller's
 * callback. Each call builds a new request engine and builder, parses the body into a JSONObject,
 * and maps engine errors to onFail and success to onSuccess. One shared instance is reached
 * through getInstance, which reads a static field of a nested holder class.
 */
package com.quanoto.video;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.video.models.PaginationContext;

import java.util.HashMap;

import org.json.JSONObject;

public class VideoDataRequester {
    public VideoDataRequester() {
    }

    public static VideoDataRequester getInstance() {
        return VideoDataRequester.InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        public static final VideoDataRequester instance = new VideoDataRequester();

        public static VideoDataRequester getInstance() {
            return InstanceHolder.instance;
        }
    }

    /**
     * The body carries goodsId and the pagination context, which is null for the first page. The
     * path embeds goodsId too; e.g. goodsId "123" posts to /api/article/123/more/video/v2.
     */
    public void requestMoreVideos(String goodsId, PaginationContext context, CallbackHolder.SafeCallback<JSONObject> safeCallback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        RequestBuilder<JSONObject> builder = new RequestBuilder<>();
        builder.setParser(new JsonResponseParser<JSONObject>() {
            @Override
            public JSONObject onSimpleParse(String json) throws Exception {
                return new JSONObject(json);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<JSONObject>() {
            @Override
            public void onError(int code, String msg, Object o) {
                safeCallback.onFail(code, msg);
            }

            @Override
            public void onSuccess2(JSONObject data) {
                safeCallback.onSuccess(data);
            }
        });

        // The community host is passed through setMethod and the goods-specific path through
        // setDomain.
        builder.setMethod(ApiHosts.getCommunityHost());
        builder.setDomain(String.format("/api/article/%s/more/video/v2", goodsId));
        HashMap<String, Object> params = new HashMap<>();
        params.put("goodsId", goodsId);
        params.put("context", context);
        builder.setBody(params);
        engine.post(builder);
    }
}
