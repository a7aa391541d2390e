/*
 * Checks two service bridge calls: a remote config value and a network problem report.
 * getOrangeCustomConfig does not answer at once. The test finds the listener it registered in
 * OrangeConfigManager, fires an update for the namespace and drains the main looper before
 * checking. networkReport swaps KLog's static delegate for a recorder to catch the upload.
 * restoreLog puts the captured delegate back after each test.
 */
package com.quanoto.modules.jsbridge.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.webview.JsBridgeManager;
import com.quanoto.modules.webview.MainWebviewActivity;
import com.taobao.orange.OConfigListener;

import account.ServiceRegistry;
import app.config.ConfigService;
import app.config.OrangeConfigManager;
import app.log.KLog;
import app.log.LogConfig;
import app.log.LogDelegate;

import net.melsatia.ContextJsonCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Service calls from a page: a remote (Orange) config value, the network problem report. */
@RunWith(RobolectricTestRunner.class)
public class JsObserverGetOrangeCustomConfigTest {

    private static final String PAGE = "https://m.example.com/activity/sale.html";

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

    /** Takes the uploads KLog hands to its output. */
    static class Uploads implements LogDelegate {
        /**
         * Each upload map is kept in order, so a test can count them and read fields from the
         * first one.
         */
        final List<Map<String, String>> sent = new ArrayList<>();

        @Override
        public void init(Application application) {
        }

        @Override
        public void print(int level, String prefix, String tag, String log, Throwable throwable) {
        }

        @Override
        public void configure(LogConfig config) {
        }

        /**
         * Only uploads are recorded; the other delegate methods do nothing, so logging during the
         * test has no effect here.
         */
        @Override
        public void upload(Context context, Map<String, String> map) {
            sent.add(map);
        }
    }

    /**
     * JUnit makes a new instance for each test, so this reads the delegate in place before any
     * test replaces it.
     */
    private final LogDelegate before = KLog.delegate;

    @After
    public void restoreLog() {
        KLog.delegate = before;
    }

    private static MainWebviewActivity page() {
        AppInitializer.init();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWebviewActivity.class);
        intent.putExtra("web_activity_url", PAGE);
        return Robolectric.buildActivity(MainWebviewActivity.class, intent).setup().get();
    }

    @Test
    public void theConfigIsAnsweredWhenItsNamespaceUpdates() {
        MainWebviewActivity page = page();
        JSONObject args = new JSONObject();
        args.put("configNameSpace", "h5_sale_switch");
        Answer answer = new Answer();

        assertTrue(new JsBridgeManager().handleCall(page, "getOrangeCustomConfig", 1, args, answer));
        // Zero calls here shows the answer waits for a config update rather than coming during
        // handleCall.
        assertEquals(0, answer.calls);

        // the update Orange delivers for that namespace
        OrangeConfigManager configs = (OrangeConfigManager) ServiceRegistry.getService(ConfigService.class);
        OConfigListener watcher = null;
        // listenerKeys and listeners share the same SoftReference keys. The loop finds the entry
        // registered for exactly the one-element array {"h5_sale_switch"} and takes its listener;
        // if several match, the last one found wins.
        for (SoftReference<?> ref : configs.listenerKeys.keySet()) {
            if (Arrays.equals(new String[]{"h5_sale_switch"}, configs.listenerKeys.get(ref))) {
                watcher = configs.listeners.get(ref);
            }
        }
        assertNotNull(watcher);
        // An empty config map stands for an update with no values in it.
        watcher.onConfigUpdate("h5_sale_switch", Collections.<String, String>emptyMap());
        // Runs anything the update queued on the main looper before the answer is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answer.calls);
        assertEquals(1, answer.id);
        // no value is known for it here
        assertTrue(answer.result.containsKey("result"));
        assertNull(answer.result.get("result"));
    }

    @Test
    public void theNetworkReportIsUploadedAndAnswered() {
        MainWebviewActivity page = page();
        Uploads uploads = new Uploads();
        // Replacing the static delegate sends KLog uploads to the recorder; restoreLog undoes
        // this.
        KLog.delegate = uploads;
        Answer answer = new Answer();

        assertTrue(new JsBridgeManager().handleCall(page, "networkReport", 1, new JSONObject(), answer));

        assertEquals(1, uploads.sent.size());
        // The upload carries this fixed title string, compared as it stands.
        assertEquals("设置-上传网络异常报告-主动上传", uploads.sent.get(0).get("title"));
        assertEquals(1, answer.calls);
        assertEquals(1, answer.id);
        assertTrue(answer.result.isEmpty());
    }
}
