/*
 * Checks what four bridge queries tell a page about the device. Each query is sent by call() to a
 * fresh Robolectric sale page, and call() asserts exactly one answer with id 1 before returning
 * it. Contact and location access come back as integer flags. getImmersiveSupport comes back as a
 * Boolean plus numbers that the test recomputes from the same resources. getFlutterEngineInfo
 * comes back as exactly three keys.
 */
package com.quanoto.modules.jsbridge.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/** What a page learns about the device: contact and location access, status bar, Flutter engine. */
@RunWith(RobolectricTestRunner.class)
public class JsObserverContactAuthStatusTest {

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

    private static Answer call(MainWebviewActivity page, String name) {
        Answer answer = new Answer();
        assertTrue(new JsBridgeManager().handleCall(page, name, 1, new JSONObject(), answer));
        assertEquals(1, answer.calls);
        assertEquals(1, answer.id);
        return answer;
    }

    @Test
    public void contactAccessGrantedIsReportedAsStatusOne() {
        // The permission is granted on the application before the page is built; location is never
        // granted in this class.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CONTACTS");

        Answer answer = call(page(), "contactAuthStatus");

        // status must be the Integer 1; a Long or a Boolean would fail this assertEquals.
        assertEquals(1, answer.result.get("status"));
    }

    @Test
    public void withoutLocationAccessThePageIsToldZero() {
        Answer answer = call(page(), "locationAuthStatus");

        // Without the location permission, enable is the Integer 0.
        assertEquals(0, answer.result.get("enable"));
    }

    @Test
    public void immersiveSupportReportsTheStatusBarHeightAndWidthRatio() {
        MainWebviewActivity page = page();
        // Looks up the framework dimension status_bar_height by name; getIdentifier gives 0 when
        // it is missing.
        int statusBar = page.getResources().getDimensionPixelSize(
                page.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        int screenWidth = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        // A positive height also keeps the division below from dividing by zero.
        assertTrue(statusBar > 0);

        Answer answer = call(page, "getImmersiveSupport");

        assertEquals(Boolean.TRUE, answer.result.get("support"));
        assertEquals(statusBar, answer.result.get("statusbarHeight"));
        // Integer division: for example, a 320 px wide screen with a 24 px status bar gives 13,
        // and the remainder is dropped.
        assertEquals(screenWidth / statusBar, answer.result.get("titleExtraRatio"));
    }

    @Test
    public void flutterEngineInfoAnswersWithTheThreeVersionFields() {
        Answer answer = call(page(), "getFlutterEngineInfo");

        // A size of 3 together with the three containsKey checks means no other keys are sent; the
        // values themselves are not checked.
        assertEquals(3, answer.result.size());
        assertTrue(answer.result.containsKey("engineVersion"));
        assertTrue(answer.result.containsKey("ucEngineVersion"));
        assertTrue(answer.result.containsKey("buildTimestamp"));
    }
}
