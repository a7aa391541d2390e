/*
 * Three static requests about one video. getOneThing and updateVideo go through a generic POST
 * helper, which sends a JSON body to the community host at the path the caller gives and parses
 * the reply into the class it is asked for. getOneThing sends an empty body and updateVideo sends
 * isFromTab. getVideoStatus does not use the helper: it passes its id and callback straight on to
 * the feed's event request.
 */
package app.core.modules.seeding.video;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.seeding.idea.model.IdeaData;
import com.quanoto.modules.seeding.onething.channel.model.OneThingSimple;

import app.util.StringHelper;
import shared.app.modules.seeding.video.VideoDetailFeedManager;

/**
 * Requests of one video of the one-thing page: its detail from its path, the report that it was
 * seen (the video feed's event request) and the update of a video at its path.
 */
public final class VideoApi {

    /**
     * All members are static, and the private constructor keeps the class from being made outside
     * it.
     */
    private VideoApi() {
    }

    public static void getOneThing(String path, RequestCallbacks.RequestCallback2<OneThingSimple> callback) {
        // The body is an empty JSON object, not null.
        post(path, new JSONObject(), OneThingSimple.class, callback);
    }

    public static void getVideoStatus(String id, RequestCallbacks.RequestCallback2<Object> callback) {
        VideoDetailFeedManager.reportEvent(id, callback);
    }

    /**
     * The reply is parsed as IdeaData, not as OneThingSimple.
     */
    public static void updateVideo(String path, boolean isFromTab, RequestCallbacks.RequestCallback2<IdeaData> callback) {
        JSONObject body = new JSONObject();
        body.put("isFromTab", isFromTab);
        post(path, body, IdeaData.class, callback);
    }

    /**
     * type tells the generic parser the target class, which erasure would otherwise hide at run
     * time.
     */
    private static <T> void post(String path, JSONObject body, final Class<T> type, final RequestCallbacks.RequestCallback2<T> callback) {
        RequestBuilder<T> builder = new RequestBuilder<>();
        builder.setMethod(ApiHosts.getCommunityHost()).setPath(path).setParams(null).setBody(body);
        builder.setParser(new JsonResponseParser<T>() {
            @Override
            public T onSimpleParse(String json) {
                // An empty reply reaches onSuccess as null, so callbacks must accept a null
                // result.
                return StringHelper.isEmptyChars(json) ? null : JSON.parseObject(json, type);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<T>() {
            @Override
            public void onSuccess2(T response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(int code, String message, Object extra) {
                if (callback != null) {
                    // Only the code and the message reach the caller; the extra object is dropped.
                    callback.onFail(code, message);
                }
            }
        });
        new QuanotoRequestEngine().post(builder);
    }
}
