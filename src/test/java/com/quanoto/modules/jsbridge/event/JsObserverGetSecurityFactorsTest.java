/*
 * Checks five self-description bridge calls on a MainWebviewActivity: security factors, version
 * code, debug flag, a stored config and the datahub proxy. page() initialises the app and starts
 * the activity. call sends one method with id 1 through a new JsBridgeManager and returns the
 * recorder unchecked. Each test asserts the call count itself, and checks the id where it matters.
 */
package com.quanoto.modules.jsbridge.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.webview.JsBridgeManager;
import com.quanoto.modules.webview.MainWebviewActivity;

import app.util.PreferenceUtils;
import net.melsatia.ContextJsonCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** What a page asks the app about itself: security factors, version, debug build, stored configs and data. */
@RunWith(RobolectricTestRunner.class)
public class JsObserverGetSecurityFactorsTest {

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
     * Only asserts that the call was handled; the answer count and contents are left to each test.
     */
    private static Answer call(MainWebviewActivity page, String name, JSONObject args) {
        Answer answer = new Answer();
        assertTrue(new JsBridgeManager().handleCall(page, name, 1, args, answer));
        return answer;
    }

    @Test
    public void securityFactorsWithoutTheSecuritySdkAnswerSuccessWithNoFactors() {
        JSONObject args = new JSONObject();
        args.put("useWua", true);

        Answer answer = call(page(), "getSecurityFactors", args);

        assertEquals(1, answer.calls);
        assertEquals(1, answer.id);
        // Size 1 means result true is the only key, so no factors are sent without the security
        // library.
        assertEquals(Boolean.TRUE, answer.result.get("result"));
        assertEquals(1, answer.result.size());
    }

    @Test
    public void versionCodeIsTheInstalledAppsVersionCode() throws Exception {
        MainWebviewActivity page = page();
        // The expected code is read from the same package manager the page uses, so the test needs
        // no fixed number.
        PackageInfo info = page.getPackageManager().getPackageInfo(page.getPackageName(), 0);

        Answer answer = call(page, "appUtilsGetVersionCode", new JSONObject());

        assertEquals(1, answer.calls);
        assertEquals(info.versionCode, answer.result.getIntValue("versionCode"));
    }

    @Test
    public void isAppDebugBuildFollowsTheInstalledAppsDebuggableFlag() {
        MainWebviewActivity page = page();
        // Masks the application flags with FLAG_DEBUGGABLE; any non-zero bit means a debuggable
        // build.
        boolean debuggable = (page.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        Answer answer = call(page, "isAppDebugBuild", new JSONObject());

        assertEquals(1, answer.calls);
        assertEquals(debuggable, answer.result.getBooleanValue("debug"));
    }

    @Test
    public void flutterExceptionIgnoreConfigAnswersTheStoredConfig() {
        MainWebviewActivity page = page();
        // The config is stored as JSON text; the answer is that text parsed, so ignoreList comes
        // back as an array.
        PreferenceUtils.putString("FlutterExceptionIgnoreConfigKey", "{\"ignoreList\":[\"RenderFlex overflowed\"]}");

        Answer answer = call(page, "getFlutterExceptionIgnoreConfig", new JSONObject());

        assertEquals(1, answer.calls);
        // Arrays.asList equals any List with the same elements in order, which a fastjson
        // JSONArray is.
        assertEquals(Arrays.asList("RenderFlex overflowed"), answer.result.getJSONArray("ignoreList"));
    }

    @Test
    public void datahubProxyStoresTheSetArrayAndAnswersItOnALaterGet() {
        MainWebviewActivity page = page();
        JSONObject set = new JSONObject();
        // A set call carries the array under "setdata"; a call without that key acts as a get.
        set.put("setdata", JSONArray.parseArray("[\"a\",\"b\"]"));

        // Both calls use the same page, so the later get must return what the set stored, proving
        // the value lasts between calls.
        Answer afterSet = call(page, "quanotoDatahubProxy", set);
        Answer afterGet = call(page, "quanotoDatahubProxy", new JSONObject());

        assertEquals(Boolean.TRUE, afterSet.result.get("success"));
        assertEquals(Arrays.asList("a", "b"), afterSet.result.getJSONArray("body"));
        assertEquals(1, afterGet.calls);
        assertEquals(Boolean.TRUE, afterGet.result.get("success"));
        assertEquals(Arrays.asList("a", "b"), afterGet.result.getJSONArray("body"));
    }
}
