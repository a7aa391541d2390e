/*
 * Posts the full-screen video feed's requests to the community host and parses their JSON answers.
 * loadList is the only stateful call: its parser keeps the page's context in the instance and the
 * next loadList sends it back, so each feed needs its own manager. getDetail and reportEvent are
 * static and keep nothing. Each request hands its result to a Forward, which passes success and
 * failure on to the caller's callback.
 */
package shared.app.modules.seeding.video;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.seeding.idea.model.IdeaData;

import java.util.ArrayList;
import java.util.List;

import app.util.StringHelper;

/**
 * Requests of the full-screen video feed: its pages, one video's detail and the report that a
 * video was seen. The list and report paths are chosen names in the pattern of the video paths.
 */
public class VideoDetailFeedManager {

    public static final String FEED_PATH = "/api/video/feeds";
    public static final String EVENT_PATH = "/api/video/event";

    /** The paging context of the last page, sent back with the next one. */
    private JSONObject context;

    /** A page of videos after (and, on the first page, starting with) the video of the id. */
    public void loadList(String id, boolean isFromTab, final RequestCallbacks.RequestCallback2<List<IdeaData>> callback) {
        // Body example: {"id": "42", "isFromTab": true} on the first page, with "context" added
        // once an earlier page gave one.
        JSONObject body = new JSONObject();
        body.put("id", id);
        body.put("isFromTab", isFromTab);
        if (context != null) {
            body.put("context", context);
        }
        RequestBuilder<List<IdeaData>> builder = new RequestBuilder<>();
        builder.setMethod(ApiHosts.getCommunityHost()).setPath(FEED_PATH).setParams(null).setBody(body);
        builder.setParser(new JsonResponseParser<List<IdeaData>>() {
            @Override
            public List<IdeaData> onSimpleParse(String json) {
                // An empty answer gives an empty list and keeps the stored context, so the next
                // call repeats the same context.
                if (StringHelper.isEmptyChars(json)) {
                    return new ArrayList<>();
                }
                JSONObject page = JSON.parseObject(json);
                // Replaced by this page's context; a page without one sets it to null, and the
                // next request then goes without a context.
                context = page.getJSONObject("context");
                JSONArray feeds = page.getJSONArray("feeds");
                // A page without a feeds array gives an empty list, not null.
                return feeds == null ? new ArrayList<>() : feeds.toJavaList(IdeaData.class);
            }
        });
        builder.setCallback(new Forward<>(callback));
        new QuanotoRequestEngine().post(builder);
    }

    /** One video's detail from its path. */
    public static void getDetail(String path, boolean isFromTab, RequestCallbacks.RequestCallback2<IdeaData> callback) {
        // Only isFromTab goes in the body; the caller's path picks the video.
        JSONObject body = new JSONObject();
        body.put("isFromTab", isFromTab);
        RequestBuilder<IdeaData> builder = new RequestBuilder<>();
        builder.setMethod(ApiHosts.getCommunityHost()).setPath(path).setParams(null).setBody(body);
        builder.setParser(new JsonResponseParser<IdeaData>() {
            @Override
            public IdeaData onSimpleParse(String json) {
                // An empty answer gives null to onSuccess, not a failure.
                return StringHelper.isEmptyChars(json) ? null : JSON.parseObject(json, IdeaData.class);
            }
        });
        builder.setCallback(new Forward<>(callback));
        new QuanotoRequestEngine().post(builder);
    }

    /** Reports that the video of the id was seen. */
    public static void reportEvent(String id, RequestCallbacks.RequestCallback2<Object> callback) {
        JSONObject body = new JSONObject();
        body.put("id", id);
        RequestBuilder<Object> builder = new RequestBuilder<>();
        builder.setMethod(ApiHosts.getCommunityHost()).setPath(EVENT_PATH).setParams(null).setBody(body);
        builder.setParser(new JsonResponseParser<Object>() {
            @Override
            public Object onSimpleParse(String json) {
                // The raw answer text is the result; nothing is parsed.
                return json;
            }
        });
        builder.setCallback(new Forward<>(callback));
        new QuanotoRequestEngine().post(builder);
    }

    static class Forward<T> implements QuanotoRequestEngine.ResponseCallback<T> {
        private final RequestCallbacks.RequestCallback2<T> callback;

        Forward(RequestCallbacks.RequestCallback2<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess2(T response) {
            // A null callback is allowed, and the answer is then dropped.
            if (callback != null) {
                callback.onSuccess(response);
            }
        }

        @Override
        public void onError(int code, String message, Object extra) {
            if (callback != null) {
                // The engine's extra is not passed on; the caller sees only the code and message.
                callback.onFail(code, message);
            }
        }
    }
}
