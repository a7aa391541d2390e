/*
 * Checks that two third-party sign-in bridge calls fail cleanly when no sign-in service answers.
 * Each call goes through JsBridgeManager.handleCall on a plain FragmentActivity. call() asserts
 * that the call was handled and answered exactly once with id 1 before the test reads the result
 * flags.
 */
package com.quanoto.modules.jsbridge.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.webview.JsBridgeManager;

import net.melsatia.ContextJsonCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Third-party sign-in a page asks for through the bridge; no sign-in service answers in this build. */
@RunWith(RobolectricTestRunner.class)
public class JsObserverAliPayAuthCodeTest {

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

    private static Answer call(String name) {
        AppInitializer.init();
        // A bare FragmentActivity stands as the page; these calls get no page URL.
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Answer answer = new Answer();
        assertTrue(new JsBridgeManager().handleCall(page, name, 1, new JSONObject(), answer));
        // The answer must arrive before handleCall returns, exactly once, with no looper idling.
        assertEquals(1, answer.calls);
        assertEquals(1, answer.id);
        return answer;
    }

    @Test
    public void alipayAuthorizationThatFailsAnswersFalseWithAnEmptyCode() {
        JSONObject answer = call("aliPayAuthCode").result;

        assertEquals(Boolean.FALSE, answer.getBoolean("result"));
        // auth_code is present as an empty string, whereas ursSsoLogin below leaves its token out.
        assertEquals("", answer.getString("auth_code"));
    }

    @Test
    public void ursSsoLoginAnswersFalseWithoutAToken() {
        JSONObject answer = call("ursSsoLogin").result;

        assertEquals(Boolean.FALSE, answer.getBoolean("result"));
        // get returns null when ursToken is absent or null, so this passes only if no token was
        // set.
        assertNull(answer.get("ursToken"));
    }
}
