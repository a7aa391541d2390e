// Stand-in for part of the Triver mini-app kit API (com.alibaba.triver.kit.api), the kit of the mini-app
// engine, which is not in this build: plain types only, no mini-app runs here.
package com.alibaba.triver.kit.api;

import com.alibaba.fastjson.JSONObject;

/** A running mini app as the kit's title bar and actions see it. */
public interface TinyApp {
    String getAppId();

    String getAppName();

    String getAppLogo();

    /** The app's frame type, read with {@link com.alibaba.triver.kit.api.model.FrameType}. */
    String getAppFrameType();

    String getAppSubType();

    void popToHome();

    void exit();

    void sendGlobalEvent(String event, JSONObject data);
}
