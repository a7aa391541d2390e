/*
 * Answers the page's configWebviewTitle call by posting a WebTitleBarEvent of kind 4 with the
 * request JSON on the default EventBus, then replying with success.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.klweb.event.WebTitleBarEvent;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import de.greenrobot.event.EventBus;

import js.bridge.JsResponses;

import net.melsatia.ContextJsonCallback;

/**
 * 配置H5 Title
 */

public class ConfigWebViewTitleObserver implements JsObserver {
    @Override
    public String getJsMethod() {
        return "configWebviewTitle";
    }

    @Override
    public void onEvent(Context context, int resultId, JSONObject jsonObject, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        EventBus.getDefault().post(new WebTitleBarEvent(context,
                4, jsonObject));
        // Success is reported as soon as the event is posted, whatever the subscribers do with it.
        if (callback != null) {
            callback.onCallback(context, resultId, JsResponses.successResult());
        }
    }

    /**
     * Builds an image view for a FrameLayout title: width wraps its content, height fills the
     * parent, and gravity centres it. Each call returns a new view that has not been added to any
     * parent.
     */
    private QuanotoImageView generateImageView(Context context) {
        QuanotoImageView imageView = new QuanotoImageView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }
}
