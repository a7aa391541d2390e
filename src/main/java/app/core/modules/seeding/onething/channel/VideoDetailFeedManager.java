/*
 * Builds a JSON body for each of three feed queries and sends it by POST to the community host at
 * FEED_PATH. The three public methods share the same keys and differ only in what they add to
 * them. The parser turns the reply's "feeds" array into OneThingSimple objects. The engine's
 * success or error result goes to the caller's callback, which may be null.
 */
package app.core.modules.seeding.onething.channel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.seeding.onething.channel.model.OneThingSimple;
import com.quanoto.modules.seeding.tab.model.Discussion;

import java.util.ArrayList;
import java.util.List;

import app.util.StringHelper;

/**
 * Pages of the one-thing video channel: the default feed, the feed from a publish time on, and
 * the feed of one user's discussion. Each page is asked after maxId and leaves out filterId (the
 * video the page opened on). The path is a chosen name beside the one-thing paths.
 */
public class VideoDetailFeedManager {

    public static final String FEED_PATH = "/api/onething/feed";

    /**
     * Sends only the shared keys: maxId, filterId and ABTestId when one is given.
     */
    public void getVideoList(String maxId, String filterId, String abTestId, RequestCallbacks.RequestCallback2<List<OneThingSimple>> callback) {
        post(body(maxId, filterId, abTestId), callback);
    }

    public void getVideoListByTime(long lastTime, String maxId, String filterId, String abTestId, RequestCallbacks.RequestCallback2<List<OneThingSimple>> callback) {
        // lastTime is added next to the paging keys, so one body carries both the paging id and
        // the time.
        JSONObject body = body(maxId, filterId, abTestId);
        body.put("lastTime", lastTime);
        post(body, callback);
    }

    /**
     * The discussion must not be null. Its publish time becomes lastTime, and openid is added only
     * when it has user info; without user info the feed is asked by time alone.
     */
    public void getVideoListByDiscussion(Discussion discussion, String maxId, String filterId, String abTestId, RequestCallbacks.RequestCallback2<List<OneThingSimple>> callback) {
        JSONObject body = body(maxId, filterId, abTestId);
        body.put("lastTime", discussion.getPublishTime());
        if (discussion.getUserInfo() != null) {
            body.put("openid", discussion.getUserInfo().getOpenid());
        }
        post(body, callback);
    }

    /**
     * maxId and filterId are put as given, null included, while ABTestId is left out when null.
     * Example: body("12", "7", null) holds only maxId and filterId.
     */
    private static JSONObject body(String maxId, String filterId, String abTestId) {
        JSONObject body = new JSONObject();
        body.put("maxId", maxId);
        body.put("filterId", filterId);
        if (abTestId != null) {
            body.put("ABTestId", abTestId);
        }
        return body;
    }

    private static void post(JSONObject body, final RequestCallbacks.RequestCallback2<List<OneThingSimple>> callback) {
        // Each call makes a fresh builder and a fresh engine, so the requests share no state.
        RequestBuilder<List<OneThingSimple>> builder = new RequestBuilder<>();
        builder.setMethod(ApiHosts.getCommunityHost()).setPath(FEED_PATH).setParams(null).setBody(body);
        builder.setParser(new JsonResponseParser<List<OneThingSimple>>() {
            @Override
            public List<OneThingSimple> onSimpleParse(String json) {
                // An empty reply yields an empty list rather than null, so callers can loop over
                // the result without a check.
                if (StringHelper.isEmptyChars(json)) {
                    return new ArrayList<>();
                }
                JSONArray feeds = JSON.parseObject(json).getJSONArray("feeds");
                // A reply with no "feeds" key also yields an empty list.
                return feeds == null ? new ArrayList<>() : feeds.toJavaList(OneThingSimple.class);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<List<OneThingSimple>>() {
            @Override
            public void onSuccess2(List<OneThingSimple> response) {
                // The callback is optional; when it is null the result is dropped.
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(int code, String message, Object extra) {
                if (callback != null) {
                    // The extra object is not passed on, so the caller sees only the code and the
                    // message.
                    callback.onFail(code, message);
                }
            }
        });
        new QuanotoRequestEngine().post(builder);
    }
}
