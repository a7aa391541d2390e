/*
 * Sends page-reporting calls through JsBridgeManager and checks only the answer, since tracking
 * and performance reports leave nothing visible to inspect. call() opens a fresh
 * MainWebviewActivity for each call and requires a single synchronous answer carrying id 1,
 * without running the looper. The bridge is a parameter so the live-component test can register
 * JsObserverLiveCompoObserver on it first; the other tests use a plain manager.
 */
package com.quanoto.modules.jsbridge.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.webview.JsBridgeManager;
import com.quanoto.modules.webview.MainWebviewActivity;

import net.melsatia.ContextJsonCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What a web page reports to the app: page tracking, performance figures, live component commands. */
@RunWith(RobolectricTestRunner.class)
public class JsObserverSendPageEventTest {

    /** What the page is answered. */
    static class Answer implements ContextJsonCallback {
        int calls;
        int id;
        JSONObject result;

        @Override
        public void onCallback(Context context, int code, JSONObject result) {
            calls++;
            id = code;
            this.result = result;
        }
    }

    private static MainWebviewActivity open() {
        AppInitializer.init();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWebviewActivity.class);
        intent.putExtra("web_activity_url", "https://m.example.com/activity/sale.html");
        return Robolectric.buildActivity(MainWebviewActivity.class, intent).setup().get();
    }

    /**
     * Because the bridge is taken as a parameter, a test can add observers before the call; the
     * page is opened here, after any registration.
     */
    private static JSONObject call(JsBridgeManager bridge, String name, JSONObject args) {
        MainWebviewActivity page = open();
        Answer answer = new Answer();
        assertTrue(bridge.handleCall(page, name, 1, args, answer));
        assertEquals(1, answer.calls);
        assertEquals(1, answer.id);
        return answer.result;
    }

    @Test
    public void pageEventWithNameParamAndPropertiesIsAcknowledgedEmpty() {
        JSONObject args = new JSONObject();
        args.put("pageName", "activityPage");
        args.put("utParam", "sale");
        // pageProperties is sent as a JSON string, not as a nested object.
        args.put("pageProperties", "{\"spm\":\"a1.b2\",\"page_id\":\"42\"}");

        JSONObject answer = call(new JsBridgeManager(), "sendPageEvent", args);

        assertTrue(answer.isEmpty());
    }

    @Test
    public void apmReportWithIndexesAndMetricsIsAcknowledgedEmpty() {
        JSONObject args = new JSONObject();
        // indexs, metrics and extra are nested objects, unlike the string form of pageProperties
        // in the page-event test.
        args.put("indexs", JSONObject.parseObject("{\"page\":\"sale\"}"));
        args.put("metrics", JSONObject.parseObject("{\"fsp\":1200}"));
        args.put("extra", JSONObject.parseObject("{\"net\":\"wifi\"}"));

        JSONObject answer = call(new JsBridgeManager(), "apmReport", args);

        // An empty answer acknowledges the report; none of the figures are echoed back.
        assertTrue(answer.isEmpty());
    }

    @Test
    public void liveJumpCommandWithoutAnAddressIsRefused() {
        // the live component view registers this observer on its bridge
        JsBridgeManager bridge = new JsBridgeManager();
        // An empty anonymous JsEventMarker is enough to build the observer; registering it lets
        // this bridge take liveComponentsCommand.
        bridge.registerObserver(new JsObserverLiveCompoObserver(new JsEventMarker() { }));
        JSONObject args = new JSONObject();
        // Command type 2 with jump type 0 and no jump address, so the command cannot be carried
        // out.
        args.put("commandType", 2);
        args.put("jumpType", 0);

        JSONObject answer = call(bridge, "liveComponentsCommand", args);

        assertEquals("fail", answer.getString("result"));
        assertEquals("jump url is null", answer.getString("message"));
        // The refusal carries only a result and a message, with no error-code key.
        assertFalse(answer.containsKey("errCode"));
    }
}
