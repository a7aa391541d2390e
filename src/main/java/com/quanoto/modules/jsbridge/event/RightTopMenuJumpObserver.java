/*
 * Handles "rightTopMenuJump" by mapping the numeric "menuType" of a top-right menu item to a
 * screen: the main activity, message routing, or a named router page. The callback is never used.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.message.model.MessageCount;

import router.RouterInitializer;

import app.home.HomeTabDelegate;

import app.log2.ErrorReporter;

import net.melsatia.ContextJsonCallback;

/**
 * 顶部右上角菜单跳转事件
 */
public class RightTopMenuJumpObserver implements JsObserver {

    @Override
    public void onEvent(Context context, int requestCode, JSONObject data, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        try {
            // getIntValue gives 0 for a missing key, which falls to default and does nothing, as
            // does any code outside 101 to 107.
            int type = data.getIntValue("menuType");
            switch (type) {
                case 101:
                    // Codes 101 and 107 both open the main activity and differ only in the last
                    // argument, 0 here and 4 for 107.
                    HomeTabDelegate.startMainActivity(context, null, 0);
                    break;
                case 102:
                    // Routed through the MessageCount singleton with source "right_top_menu" and
                    // target "message".
                    MessageCount.getInstance().route(context, "right_top_menu", "message");
                    break;
                case 103:
                    // Codes 103 to 106 each build a router on the context and start one named
                    // page.
                    RouterInitializer.createRouter(context)
                            .withPage("searchKeyPage")
                            .start();
                    break;
                case 104:
                    RouterInitializer.createRouter(context)
                            .withPage("myStepPage")
                            .start();
                    break;
                case 105:
                    RouterInitializer.createRouter(context)
                            .withPage("favoritePage")
                            .start();
                    break;
                case 106:
                    RouterInitializer.createRouter(context)
                        .withPage("cartPage")
                        .start();
                    break;
                case 107:
                    HomeTabDelegate.startMainActivity(context, null, 4);
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            // Any Throwable, errors included, is uploaded instead of thrown, so a failed
            // navigation never reaches the bridge.
            ErrorReporter.upload(e);
        }
    }

    @Override
    public String getJsMethod() {
        return "rightTopMenuJump";
    }

}
