/*
 * Answers "getKeyBoardHeight" by measuring, in dp, how far the visible window frame of the
 * activity held by FlutterHolder ends above the bottom of its root view. No activity, window or
 * decor view means no reply at all. An exception is printed and uploaded, and also produces no
 * reply.
 */
package com.quanoto.modules.jsbridge.event;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;

import flutter.FlutterHolder;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.util.DensityUtils;

import app.log2.ErrorReporter;

import net.melsatia.ContextJsonCallback;

public final class JsObserverGetKeyBoardHeight implements JsObserver {

    @Override
    public String getJsMethod() {
        return "getKeyBoardHeight";
    }

    @Override
    public void onEvent(Context context, int callbackId, JSONObject params, ContextJsonCallback callback) {
        try {
            Activity activity = FlutterHolder.getInstance().getActivity();
            View decorView = null;
            if (activity != null) {
                Window window = activity.getWindow();
                if (window != null) {
                    decorView = window.getDecorView();
                }
            }
            if (decorView != null) {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int screenHeight = decorView.getRootView().getHeight();
                // Root height minus the bottom of the visible frame; for example, a 2400 px root
                // view with a visible bottom of 1500 gives 900 px before conversion.
                int heightDifference = screenHeight - rect.bottom;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("height", DensityUtils.pxToDp(heightDifference));
                // A null callback skips the reply.
                if (callback != null) {
                    callback.onCallback(context, callbackId, jsonObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.upload(e);
        }
    }

}
