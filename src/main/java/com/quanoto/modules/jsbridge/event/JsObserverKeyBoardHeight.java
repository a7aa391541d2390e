/*
 * Answers the page with a height measured on the next layout pass of the activity from
 * ActivityStack.getCurrentActivity. onEvent only registers a one-shot global layout listener on
 * the decor view. When layout next runs, the listener reads the window's visible display frame,
 * unregisters itself, and replies once with keyBoardHeight.
 */
package com.quanoto.modules.jsbridge.event;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.util.ActivityStack;
import app.util.DensityUtils;

import net.melsatia.ContextJsonCallback;

/**
 * 获取软键盘高度
 */
public class JsObserverKeyBoardHeight implements JsObserver {
    @Override
    public void onEvent(final Context context, final int messageId, JSONObject object, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        final JSONObject result = new JSONObject();
        final Activity activity = ActivityStack.getCurrentActivity();
        activity.getWindow()
                .getDecorView()
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        //r will be populated with the coordinates of your view that area still visible.
                        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        // Removing the listener inside the callback keeps it to a single reply;
                        // otherwise every later layout would call the callback again.
                        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // The value sent is r.bottom, the bottom edge of the visible frame, passed
                        // through DensityUtils.pxToDp before it goes into the result.
                        int keyBoardHeight = r.bottom;
                        result.put("keyBoardHeight", DensityUtils.pxToDp(keyBoardHeight));
                        callback.onCallback(context, messageId, result);
                    }
                });

    }

    @Override
    public String getJsMethod() {
        return "keyBoardHeight";
    }
}
