// Stand-in for the engine helper of the Ariver mini-app engine (com.alibaba.ariver.engine.api).
// No render page runs in this build, so an event sent to one reaches no script.
package com.alibaba.ariver.engine.api;

import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.fastjson.JSONObject;

public final class EngineUtils {

    private EngineUtils() {
    }

    /** Sends an event with its data to the render's page script. */
    public static void sendToRender(Render render, String event, JSONObject data, SendToRenderCallback callback) {
    }
}
