/*
 * Checks three device-info bridge calls from a bare FragmentActivity: saved location, security
 * tokens and the in-app push switch. Tests write values into PreferenceUtils first. call then
 * sends the method through a new JsBridgeManager and checks for a single answer with id 1.
 * tearDown removes every key these tests may write, because the store stays in place across tests
 * in the process.
 */
package com.quanoto.modules.jsbridge.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.webview.JsBridgeManager;

import app.util.PreferenceUtils;

import net.melsatia.ContextJsonCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What a page asks about the device through the bridge: the saved location, security tokens, notice switch. */
@RunWith(RobolectricTestRunner.class)
public class JsObserverGetLocationTest {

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

    /**
     * A plain FragmentActivity with no intent is enough here, since these methods answer from
     * stored preferences and the app state alone.
     */
    private static Answer call(String name, JSONObject args) {
        AppInitializer.init();
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Answer answer = new Answer();
        assertTrue(new JsBridgeManager().handleCall(page, name, 1, args, answer));
        assertEquals(1, answer.calls);
        assertEquals(1, answer.id);
        return answer;
    }

    /**
     * The list must cover every key a test here saves: the eight location keys and the push
     * switch. A key left out would carry over into the next test.
     */
    @After
    public void tearDown() {
        // the store outlives a test in this process
        for (String key : new String[]{"location_province", "province_code", "city_code", "region_code", "Location",
                "location_region", "location_longitude", "location_latitude", "receiver_push_message"}) {
            PreferenceUtils.removeKey(key);
        }
    }

    @Test
    public void savedLocationIsAnsweredWithItsCodesNamesAndCoordinates() {
        // Stored keys map to answer fields under different names. For example, "Location" becomes
        // city_name, "location_region" becomes region_name and "location_province" becomes
        // province_name.
        PreferenceUtils.saveString("location_province", "Zhejiang");
        PreferenceUtils.saveString("province_code", "330000");
        PreferenceUtils.saveString("city_code", "330100");
        PreferenceUtils.saveString("region_code", "330106");
        PreferenceUtils.saveString("Location", "Hangzhou");
        PreferenceUtils.saveString("location_region", "Xihu");
        PreferenceUtils.saveString("location_longitude", "120.13");
        PreferenceUtils.saveString("location_latitude", "30.27");

        JSONObject location = call("getLocation", new JSONObject()).result;

        assertEquals("Zhejiang", location.getString("province_name"));
        assertEquals("330000", location.getString("province_code"));
        assertEquals("Hangzhou", location.getString("city_name"));
        assertEquals("330100", location.getString("city_code"));
        assertEquals("Xihu", location.getString("region_name"));
        assertEquals("330106", location.getString("region_code"));
        // Coordinates are stored and answered as strings, so "120.13" comes back unchanged rather
        // than as a number.
        assertEquals("120.13", location.getString("longitude"));
        assertEquals("30.27", location.getString("latitude"));
    }

    @Test
    public void securityInfoWithoutTheSdkAnswersEmptyTokens() {
        JSONObject args = new JSONObject();
        args.put("url", "https://m.example.com/activity/sale.html");

        JSONObject info = call("getSecurityInfo", args).result;

        // Without the security library, both tokens come back as empty strings, not missing keys.
        assertEquals("", info.getString("umidToken"));
        assertEquals("", info.getString("x-mini-wua"));
    }

    @Test
    public void pushSwitchedOffInTheAppIsAnsweredFalse() {
        // The switch is stored as off, and the call reports it as result false.
        PreferenceUtils.saveBoolean("receiver_push_message", false);

        JSONObject answer = call("isForbiddenSystemNotice", new JSONObject()).result;

        assertEquals(Boolean.FALSE, answer.getBoolean("result"));
    }
}
