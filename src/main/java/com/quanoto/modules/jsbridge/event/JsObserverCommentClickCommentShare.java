/*
 * Converts the params with Gson into a Model, builds a CommentShareEvent from its page id, comment
 * and goods, and posts it on the default EventBus. An empty JSON object is then returned at once.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.quanoto.annotation.NotProguard;
import com.quanoto.modules.comment.detail.CommentListActivityV2;
import com.quanoto.modules.comment.detail.model.CommentGoods;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import de.greenrobot.event.EventBus;

import net.melsatia.ContextJsonCallback;

public class JsObserverCommentClickCommentShare implements JsObserver {
    @Override
    public void onEvent(Context context, int msgId, JSONObject jsonObject,
                        ContextJsonCallback callback) throws com.alibaba.fastjson.JSONException, NumberFormatException {
        // Missing keys leave the Model fields null, and the event is still posted with those
        // nulls.
        Model model = new Gson().fromJson(jsonObject.toJSONString(), Model.class);
        CommentListActivityV2.CommentShareEvent event = new CommentListActivityV2.CommentShareEvent(model.pageUUID);
        event.comment = model.commentItem;
        event.goods = model.goods;
        EventBus.getDefault().post(event);
        // The empty reply only confirms the post. It is sent before any subscriber's share
        // completes.
        callback.onCallback(context, msgId, new JSONObject());
    }

    @Override
    public String getJsMethod() {
        return null;
    }

    /**
     * Field names must match the JSON keys "pageUUID", "commentItem" and "goods" for Gson to fill
     * them.
     */
    public static class Model implements NotProguard {
        String pageUUID;
        GoodsComment commentItem;
        CommentGoods goods;
    }
}
