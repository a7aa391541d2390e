/*
 * Builds the request bodies of the video publish page as fastjson objects and sends each through
 * post, which names the path on the community host, parses the answer with fastjson into the
 * requested type and passes success or failure to the caller's callback. The class keeps no state,
 * so the three requests can be made in any order and at any time.
 */
package app.lib.modules.seeding.video.publish;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo;
import com.quanoto.modules.seeding.video.model.PublishVideoModel;
import com.quanoto.modules.seeding.video.model.VideoLocationVo;
import com.quanoto.modules.video.models.VideoCell;

import app.lib.modules.seeding.idea.util.goods.GoodsUtils;
import app.lib.modules.seeding.idea.util.tag.TagUtils;
import app.util.StringHelper;

/**
 * Requests of the video publish page: its config (tips and bubble texts), the publishing of an
 * uploaded video and the update of a published video's texts, tags, goods and place.
 */
public final class PublishVideoRepository {

    private PublishVideoRepository() {
    }

    /**
     * The config request has no parameters, so an empty JSON object is sent as the body.
     */
    public static void getPublishConfig(RequestCallbacks.RequestCallback2<PublishVideoModel> callback) {
        post("/api/video/publish/config", new JSONObject(), PublishVideoModel.class, callback);
    }

    /** Updates the video idea of the given id; the answer is its id. */
    public static void editIdea(String id, String title, String desc, VideoCell videoCell, long[] tagIds,
                                long[] goodsIds, VideoLocationVo location, boolean isPaShu,
                                RequestCallbacks.RequestCallback2<Long> callback) {
        JSONObject body = new JSONObject();
        body.put("id", id);
        body.put("title", title);
        body.put("desc", desc);
        // Without a videoCell the body carries no videoInfo object at all.
        if (videoCell != null) {
            JSONObject video = new JSONObject();
            video.put("id", videoCell.getId());
            video.put("aliVideoId", videoCell.getAliVideoId());
            video.put("coverUrl", videoCell.getCoverUrl());
            body.put("videoInfo", video);
        }
        // The id arrays are put into the body as the caller passes them.
        body.put("tagIdList", tagIds);
        body.put("goodsIdList", goodsIds);
        body.put("location", location);
        body.put("pashu", isPaShu);
        post("/api/video/edit", body, Long.class, callback);
    }

    /**
     * Publishes an uploaded video (its cloud video id) with its texts, tags, goods and place; the
     * answer is the new idea's id.
     */
    public static void publishVideo(PublishVideoIdeaInfo info, boolean isPaShu,
                                    RequestCallbacks.RequestCallback2<Long> callback) {
        JSONObject body = new JSONObject();
        JSONObject video = new JSONObject();
        // Unlike editIdea, the video object carries its size and length but no id of its own; the
        // cloud video id names it.
        video.put("aliVideoId", info.getAliVideoId());
        video.put("width", info.getVideo().getWidth());
        video.put("height", info.getVideo().getHeight());
        // The duration is divided by 1000 for the durationSeconds field; with a whole-number
        // duration such as 15900 the remainder is dropped, giving 15.
        video.put("durationSeconds", info.getVideo().getDuration() / 1000);
        video.put("coverUrl", info.getCoverUrl());
        body.put("videoInfo", video);
        body.put("title", info.getTitle());
        body.put("desc", info.getDesc());
        // TagUtils and GoodsUtils turn the kept tag and goods lists into id arrays.
        body.put("tagIdList", TagUtils.toIdArray(info.getTagList()));
        body.put("goodsIdList", GoodsUtils.toIdArray(info.getGoodsIdList()));
        body.put("location", info.getLocation());
        body.put("pashu", isPaShu);
        post("/api/video/publish", body, Long.class, callback);
    }

    private static <T> void post(String path, JSONObject body, final Class<T> type,
                                 final RequestCallbacks.RequestCallback2<T> callback) {
        RequestBuilder<T> builder = new RequestBuilder<>();
        builder.setMethod(ApiHosts.getCommunityHost()).setPath(path).setParams(null).setBody(body);
        builder.setParser(new JsonResponseParser<T>() {
            @Override
            public T onSimpleParse(String json) {
                // An answer that StringHelper.isEmptyChars reports as empty is not parsed, and
                // onSuccess then receives null.
                return StringHelper.isEmptyChars(json) ? null : JSON.parseObject(json, type);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<T>() {
            @Override
            public void onSuccess2(T response) {
                // A null callback lets the request run, but its result is dropped.
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(int code, String message, Object extra) {
                if (callback != null) {
                    // Only the code and message reach the caller; extra is not passed on.
                    callback.onFail(code, message);
                }
            }
        });
        // Each call uses a new engine and sends the built request as a POST.
        new QuanotoRequestEngine().post(builder);
    }
}
