/*
 * Turns an image tap in a web-rendered comment list into an ImagePopEvent posted on the default
 * EventBus. The JSON parameters are re-serialized and parsed by Gson into Model, whose fields are
 * copied onto the event, and the tapped image and video URLs become a PicVideoType. No callback is
 * sent to the page.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.quanoto.annotation.NotProguard;
import com.quanoto.modules.comment.detail.CommentListActivityV2;
import com.quanoto.modules.comment.detail.model.CommentGoods;
import com.quanoto.modules.comment.detail.model.PicVideoType;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.melsatia.ContextJsonCallback;

/**
 * 评论列表中图片点击时执行
 */

public class JsObserverCommentClickImagePreview implements JsObserver {

    @Override
    public void onEvent(Context context, int callbackId, JSONObject jsonObject, ContextJsonCallback contentJsonCallback) throws JSONException, NumberFormatException {
        // Gson matches JSON keys to the field names pageUUID, comments, goods and focus, and a
        // missing key leaves that field null.
        Model model = new Gson().fromJson(jsonObject.toJSONString(), Model.class);
        CommentListActivityV2.ImagePopEvent event = new CommentListActivityV2.ImagePopEvent();
        event.pageUuid = model.pageUUID;
        event.comments = model.comments;
        event.goods = model.goods;
        // A missing focus object leaves model.focus null, so this line throws a
        // NullPointerException.
        event.picVideoType = new PicVideoType(model.focus.image, model.focus.video);
        EventBus.getDefault().post(event);
    }

    @Override
    public String getJsMethod() {
        return null;
    }


    public static class Model implements NotProguard {
        String pageUUID;
        List<GoodsComment> comments;
        CommentGoods goods;
        ImageVideoPair focus;
    }

    public static class ImageVideoPair implements NotProguard {
        public String image;
        public String video;
    }
}
