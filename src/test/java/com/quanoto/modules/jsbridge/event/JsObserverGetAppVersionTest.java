/*
 * Checks four app-info bridge calls: version name, guardian token, start params and notification
 * state. Each test builds an intent with pageIntent, may add extras or change notification state,
 * then calls call. call starts the activity from that intent and sends the named method through a
 * fresh JsBridgeManager. It asserts the call was handled and answered exactly once with id 1, and
 * returns the result object for the test's field checks.
 */
package com.quanoto.modules.jsbridge.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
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

/** What a web page asks the app about itself: its version, the guardian token, its own start params, the notice switch. */
@RunWith(RobolectricTestRunner.class)
public class JsObserverGetAppVersionTest {

    /** What the page is answered. */
    static class Answer implements ContextJsonCallback {
        /**
         * Counts callbacks, so a test can tell a single answer from none or a repeated one.
         */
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

    /**
     * Runs app initialisation before the intent is built, so each test starts with it done. The
     * page URL extra is always set; tests add their own extras to the returned intent before call
     * starts the activity.
     */
    private static Intent pageIntent() {
        AppInitializer.init();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWebviewActivity.class);
        intent.putExtra("web_activity_url", "https://m.example.com/activity/sale.html");
        return intent;
    }

    /**
     * setup() drives the activity through create, start and resume before the call. The callback
     * is checked straight after handleCall, so each method tested here must answer before
     * handleCall returns. Id 1 goes in and must come back as the callback code.
     */
    private static JSONObject call(Intent intent, String name, JSONObject args) {
        MainWebviewActivity page = Robolectric.buildActivity(MainWebviewActivity.class, intent).setup().get();
        Answer answer = new Answer();
        assertTrue(new JsBridgeManager().handleCall(page, name, 1, args, answer));
        assertEquals(1, answer.calls);
        assertEquals(1, answer.id);
        return answer.result;
    }

    @Test
    public void appVersionIsTheInstalledVersionName() throws Exception {
        Intent intent = pageIntent();
        // The expected name is read from the package manager rather than hard-coded, so the test
        // follows whatever version the test app has.
        String installed = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;

        JSONObject answer = call(intent, "getAppVersion", new JSONObject());

        // the test manifest names no version; the page then gets "", not null
        assertEquals(installed == null ? "" : installed, answer.getString("name"));
    }

    @Test
    public void guardianTokenWithoutTheSecuritySdkIsAFailureWithEmptyWua() {
        JSONObject args = new JSONObject();
        args.put("businessID", "cart");
        args.put("timeout", 5000);

        JSONObject answer = call(pageIntent(), "getGuardianToken", args);

        // Without the security library the answer is a failure: result is false, token is absent
        // or null (get gives null either way), and wua is an empty string rather than null.
        assertEquals(Boolean.FALSE, answer.getBoolean("result"));
        assertNull(answer.get("token"));
        assertEquals("", answer.getString("wua"));
    }

    @Test
    public void webContextParamsAreTheParamsThePageWasOpenedWith() {
        Intent intent = pageIntent();
        // The extra holds JSON text; the answer's "result" is that text parsed into an object, so
        // goodsId comes back as the number 42.
        intent.putExtra("webviewParam", "{\"from\":\"cart\",\"goodsId\":42}");

        JSONObject answer = call(intent, "getWebContextParams", new JSONObject());

        JSONObject params = answer.getJSONObject("result");
        assertEquals("cart", params.getString("from"));
        assertEquals(42, params.getIntValue("goodsId"));
    }

    @Test
    public void notificationsSwitchedOffAreReportedAsDisabled() {
        Intent intent = pageIntent();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The Robolectric shadow makes the notification manager report notifications as disabled
        // before the page asks.
        shadowOf(nm).setNotificationsEnabled(false);

        JSONObject answer = call(intent, "checkNotificationPermission", new JSONObject());

        assertFalse(answer.getBooleanValue("isNotificationEnabled"));
        // getBooleanValue also gives false for a missing key, so containsKey proves the false was
        // actually sent.
        assertTrue(answer.containsKey("isNotificationEnabled"));
    }
}
