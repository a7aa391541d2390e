/*
 * Handles the "doLikeSelectVideo" bridge call. It opens the video picker page with duration limits
 * and passes the picked video to PublishManager for upload. Publish progress then reports back
 * through the JS callback as succeed 0, 1 or 2. onEvent stores the context, callback and message
 * id, and the later picker result and publish updates reuse them. That is why onEvent must run
 * before either of those can reply. The class listens to publish progress itself, as a
 * ValueCallback over the publish list.
 */
package com.quanoto.modules.jsbridge.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.common.base.seeding.publish.PublishManager;
import net.melsatia.ContextJsonCallback;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/*
    doLikeSelectVideo 回调参数:
    "succeed": 0:取消选择 1:成功 2:失败
    "aliVideoId": 视频在vod中的id
    "coverImgUrl": 封面图地址
    "durationSeconds": 视频时长,单位：s
    "dynamicImgStartMillisecond": 封面在视频中的位置，毫秒
    "width" / "height": 视频的宽度
*/
public class JsObserverDoLikeSelectVideo implements JsObserver, ValueCallback<List<PublishVideoIdeaInfo>> {
    /**
     * Held weakly so a pending pick or upload does not keep the page alive; once it is collected,
     * every reply is silently dropped.
     */
    private WeakReference<Context> mContextRef;
    private ContextJsonCallback mCallback;
    private int mMsgId;

    static {
        ReportUtil.addClassCallTime(685000547);
        ReportUtil.addClassCallTime(-547555500);
        ReportUtil.addClassCallTime(2046855177);
    }

    @Override
    public void onEvent(Context context, int id, JSONObject jsArgs, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // Saved on the instance because onReceiveValue gets no context, id or callback of its own,
        // and later publish updates answer through these.
        mContextRef = new WeakReference<>(context);
        mMsgId = id;
        mCallback = callback;
        long max = 120;
        long min = 15;

        // The limits default to 15 and 120. The casts need numeric values; a missing or differently
        // typed key throws and is ignored, so min may be parsed while max keeps its default.
        try {
            min = ((Number) jsArgs.get("minDuration")).longValue();
            max = ((Number) jsArgs.get("maxDuration")).longValue();
        } catch (Exception e){
        }
        RouterBuilder request = Router.with(context).page("lkvideopicker");
        request.put("upload_video", true);
        request.put("max_duration", max);
        request.put("min_duration", min);
        // The picker replies asynchronously; the lambda passes the original callback and context
        // through to the result handler.
        request.startForResult((requestCode, resultCode, data) -> handlePickerResult(callback, context, requestCode, resultCode, data));
    }

    @Override
    public String getJsMethod() {
        return "doLikeSelectVideo";
    }
    /**
     * A cancel is reported from the stored fields before any other check, so it reaches the page
     * even when data is null or the context is not an Activity.
     */
    private void handlePickerResult(ContextJsonCallback callback, Context context, int requestCode, int resultCode, Intent data){
        if (resultCode == Activity.RESULT_CANCELED) {
            JSONObject result = new JSONObject();
            result.put("succeed",0);

            if(mCallback != null && mContextRef != null && mContextRef.get() != null) {
                mCallback.onCallback(mContextRef.get(), mMsgId, result);
            }
            return;
        }

        // Other results go on only with a live, non-finishing Activity and result data; otherwise
        // nothing is sent back.
        if (callback == null || context == null || data == null) {
            return;
        }
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // The picker returns a map in this extra, and only its "videoInfo" entry is used; a null
        // or empty map ends the call with no reply.
        Map<String, Object> resultData = (Map<String, Object>) data.getSerializableExtra("_flutter_result_");
        if(resultData != null && resultData.size() > 0) {
            PublishVideoIdeaInfo publishVideoIdeaInfo = (PublishVideoIdeaInfo) resultData.get("videoInfo");
            publish(publishVideoIdeaInfo);
        }
    }
    private void finishByPublishData(PublishVideoIdeaInfo publishVideoIdeaInfo){
        JSONObject result = new JSONObject();
        result.put("aliVideoId", publishVideoIdeaInfo.getAliVideoId());
        result.put("coverImgUrl", publishVideoIdeaInfo.getMLikeCoverImgUrl());
        // Integer division drops the remainder, so a duration of 15500 gives 15.
        long videoTime = publishVideoIdeaInfo.getVideo().getDuration() / 1000L;
        result.put("durationSeconds", videoTime);
        // The cover position key is added only when edit params exist, so the page may receive the
        // reply without it.
        if(publishVideoIdeaInfo.getEditParams() != null)
        {
            result.put("dynamicImgStartMillisecond", publishVideoIdeaInfo.getEditParams().getVideoCoverAtTime());
        }
        result.put("width", publishVideoIdeaInfo.getVideo().getWidth());
        result.put("height", publishVideoIdeaInfo.getVideo().getHeight());
        result.put("succeed",1);

        if(mCallback != null && mContextRef != null && mContextRef.get() != null) {
            mCallback.onCallback(mContextRef.get(), mMsgId, result);
        }
    }

    private void publish(PublishVideoIdeaInfo publishVideoIdeaInfo){
        // The listener is added before publishing starts, so updates sent from within startPublish
        // can already reach onReceiveValue.
        PublishManager.getInstance().addListener(this);
        PublishManager.getInstance().startPublish(publishVideoIdeaInfo);
    }


    @Override
    public void onReceiveValue(List<PublishVideoIdeaInfo> publishVideoIdeaInfos) {
        // A null list is treated like an empty one, and only the last entry in the list is
        // examined.
        int size = publishVideoIdeaInfos != null ? publishVideoIdeaInfos.size() : 0;
        if (size <= 0) {
            return;
        } else {
            PublishVideoIdeaInfo publishVideoIdeaInfo = publishVideoIdeaInfos.get(size - 1);
            // Statuses 6 and 9 unregister this listener and send the video data. Statuses 3, 5 and
            // 8 send succeed 2 and leave the listener registered. Any other status is ignored.
            switch (publishVideoIdeaInfo.getStatus()) {
                case 6:
                case 9:
                    PublishManager.getInstance().removeListener(this);
                    finishByPublishData(publishVideoIdeaInfo);
                    return;
                case 3:
                case 5:
                case 8:
                    JSONObject result = new JSONObject();
                    result.put("succeed",2);

                    if(mCallback != null && mContextRef != null && mContextRef.get() != null) {
                        mCallback.onCallback(mContextRef.get(), mMsgId, result);
                    }
                    return;
            }
        }
    }
}
