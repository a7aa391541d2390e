/*
 * Reads "pageUUID" from the params and posts an ExperienceListEvent carrying it on the default
 * EventBus. No reply is ever sent through the callback.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.comment.detail.CommentListActivityV2;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import de.greenrobot.event.EventBus;

import net.melsatia.ContextJsonCallback;

/**
 * 点击全部体验
 */
public class JsObserverCommentClickArticlesMore implements JsObserver {
    @Override
    public void onEvent(Context context, int msgId, JSONObject jsonObject
            , ContextJsonCallback callback) throws JSONException, NumberFormatException {
        String pageUUID = jsonObject.getString("pageUUID");
        // A missing or empty pageUUID posts nothing, so no event subscriber is reached.
        if (TextUtils.isEmpty(pageUUID)) {
            return;
        }
        EventBus.getDefault().post(new CommentListActivityV2.ExperienceListEvent(pageUUID));
    }

    @Override
    public String getJsMethod() {
        return null;
    }
}
