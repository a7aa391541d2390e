package shared.kit.modules.seeding.videoaggregation;

import com.alibaba.fastjson.JSON;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.seeding.videoaggregation.model.VideoAggreationRequestData;
import com.quanoto.modules.seeding.videoaggregation.model.VideoAggregationModel;

import app.util.StringHelper;

/**
 * A page of a video aggregation (videos of a place or of a label): the request data (ids, page,
 * the last video's id and heat) go as the body. The path is a chosen name in the pattern of the
 * community's video paths.
 */
public final class VideoAggregationApi {

    public static final String PATH = "/api/video/aggregation";

    private VideoAggregationApi() {
    }

    public static void requestVideoAggregation(VideoAggreationRequestData requestData, final RequestCallbacks.RequestCallback2<VideoAggregationModel> callback) {
        RequestBuilder<VideoAggregationModel> builder = new RequestBuilder<>();
        builder.setMethod(ApiHosts.getCommunityHost()).setPath(PATH).setParams(null)
                .setBody(requestData == null ? new com.alibaba.fastjson.JSONObject() : JSON.toJSON(requestData));
        builder.setParser(new JsonResponseParser<VideoAggregationModel>() {
            @Override
            public VideoAggregationModel onSimpleParse(String json) {
                return StringHelper.isEmptyChars(json) ? null : JSON.parseObject(json, VideoAggregationModel.class);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<VideoAggregationModel>() {
            @Override
            public void onSuccess2(VideoAggregationModel response) {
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
