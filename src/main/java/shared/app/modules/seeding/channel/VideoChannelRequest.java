package shared.app.modules.seeding.channel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.seeding.tab.model.SeedingData;
import com.quanoto.modules.seeding.videoaggregation.model.VideoChannelHotModel;

import app.util.StringHelper;
import seeding.SeedingDataParser;

/**
 * Requests of the community's video channel: its hot strip and its pages of video feeds. The
 * paths are chosen names in the pattern of the community feed's paths.
 */
public final class VideoChannelRequest {

    public static final String HOT_PATH = "/api/video/channel/hot";
    public static final String FEED_PATH = "/api/video/channel/feed";

    private VideoChannelRequest() {
    }

    /** The channel's hot strip; an empty answer gives null. */
    public static void requestHot(RequestCallbacks.RequestCallback2<VideoChannelHotModel> callback) {
        RequestBuilder<VideoChannelHotModel> builder = new RequestBuilder<>();
        builder.setMethod(ApiHosts.getCommunityHost()).setPath(HOT_PATH).setParams(null).setBody(new JSONObject());
        builder.setParser(new JsonResponseParser<VideoChannelHotModel>() {
            @Override
            public VideoChannelHotModel onSimpleParse(String json) {
                return StringHelper.isEmptyChars(json) ? null : JSON.parseObject(json, VideoChannelHotModel.class);
            }
        });
        builder.setCallback(new Forward<>(callback));
        new QuanotoRequestEngine().post(builder);
    }

    /**
     * A page (1-based) of the channel's feeds. The paging context of the last page goes back to the
     * server; the first page is asked for without one.
     */
    public static void requestList(int page, JSONObject context, RequestCallbacks.RequestCallback2<SeedingData> callback) {
        JSONObject body = new JSONObject();
        body.put("pageNo", page);
        if (context != null) {
            body.put("context", context);
        }
        RequestBuilder<SeedingData> builder = new RequestBuilder<>();
        builder.setMethod(ApiHosts.getCommunityHost()).setPath(FEED_PATH).setParams(null).setBody(body);
        builder.setParser(new JsonResponseParser<SeedingData>() {
            @Override
            public SeedingData onSimpleParse(String json) {
                return SeedingDataParser.parseSeedingDataFromFeeds(json, false, false);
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
    }
}
