/*
 * Checks three sign-in bridge calls as seen by a signed-out user on a plain activity page. call
 * builds a fresh page, sends the method with id 1 through a new JsBridgeManager, asserts it was
 * handled and returns the recorder. Each test then checks the call count and the answer fields.
 */
package com.quanoto.modules.jsbridge.event;

import static org.junit.Assert.assertEquals;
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

/** Sign-in questions a page asks through the bridge: login status, Havana login, Alipay student auth. */
@RunWith(RobolectricTestRunner.class)
public class JsObserverGetUserLoginStatusTest {

    private static final String PAGE = "https://m.example.com/activity/sale.html";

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

    private static MainWebviewActivity page() {
        AppInitializer.init();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWebviewActivity.class);
        intent.putExtra("web_activity_url", PAGE);
        return Robolectric.buildActivity(MainWebviewActivity.class, intent).setup().get();
    }

    /**
     * Each call builds a new page, so no state carries over between tests through the activity.
     */
    private static Answer call(String name, JSONObject args) {
        Answer answer = new Answer();
        assertTrue(new JsBridgeManager().handleCall(page(), name, 1, args, answer));
        return answer;
    }

    @Test
    public void aSignedOutUserIsReportedAsNotLoggedIn() {
        Answer answer = call("getUserLoginStatus", new JSONObject());

        assertEquals(1, answer.calls);
        assertEquals(1, answer.id);
        // With nobody signed in, isLogin is sent as Boolean false rather than left out.
        assertEquals(Boolean.FALSE, answer.result.get("isLogin"));
    }

    @Test
    public void thePageIsToldToUseHavanaLogin() {
        Answer answer = call("useHavanaLogin", new JSONObject());

        assertEquals(1, answer.calls);
        // This answer does not depend on login state; it is always result true here.
        assertEquals(Boolean.TRUE, answer.result.get("result"));
    }

    @Test
    public void alipayStudentAuthWithoutAlipayAnswersFalseWithNoAuthCode() {
        Answer answer = call("alipayStudentConfirm", new JSONObject());

        assertEquals(1, answer.calls);
        assertEquals(1, answer.id);
        assertEquals(Boolean.FALSE, answer.result.get("result"));
        // With the auth app unavailable, result is false and auth_code is an empty string rather
        // than null.
        assertEquals("", answer.result.get("auth_code"));
    }
}
