/*
 * Exercises four housekeeping bridge calls on a Robolectric sale page and observes their side
 * effects through test doubles. clearMediaCache is checked on the file system, and
 * sendTLogListAction through a Lines delegate swapped into KLog. getSearchCoupon is checked
 * through an Events subscriber on the default EventBus, and updateMessageCount through the
 * callback alone. Both doubles change global state, so the test keeps the original KLog delegate
 * in a field, and restore() puts it back and unregisters any subscriber after each test. The log
 * test waits on a latch, which lets the lines be written after handleCall returns, while the
 * answer has to be there at once.
 */
package com.quanoto.modules.jsbridge.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.event.BaseEvent;
import com.quanoto.modules.webview.JsBridgeManager;
import com.quanoto.modules.webview.MainWebviewActivity;

import net.melsatia.ContextJsonCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.log.KLog;
import app.log.LogConfig;
import app.log.LogDelegate;
import de.greenrobot.event.EventBus;

/** Housekeeping calls from a page: clear media cache, write log lines, refresh message count, search coupon. */
@RunWith(RobolectricTestRunner.class)
public class JsObserverClearMediaCacheTest {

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

    /** Log lines the app writes through KLog. */
    static class Lines implements LogDelegate {
        /**
         * Collects every h5 line, formatted, in the order written.
         */
        final List<String> lines = new ArrayList<>();
        /**
         * Only the first h5 line releases the latch; a countDown at zero does nothing, while later
         * lines are still collected.
         */
        final CountDownLatch written = new CountDownLatch(1);

        @Override
        public void init(Application application) {
        }

        @Override
        public void print(int level, String prefix, String tag, String log, Throwable throwable) {
            // Lines with other prefixes are dropped, so the app's own logging during page setup
            // cannot release the latch or shift lines.get(0).
            if ("h5".equals(prefix)) {
                // Formats a line as "level prefix/tag: log"; the expected "4 h5/cart: checkout
                // tapped" means the entry is written at level 4, with module as the prefix and tag
                // as the tag.
                lines.add(level + " " + prefix + "/" + tag + ": " + log);
                written.countDown();
            }
        }

        @Override
        public void configure(LogConfig config) {
        }

        @Override
        public void upload(Context context, Map<String, String> map) {
        }
    }

    /** Search events posted on the app's bus. */
    public static class Events {
        final List<BaseEvent> events = new ArrayList<>();

        public void onEvent(BaseEvent event) {
            events.add(event);
        }
    }

    /**
     * Read when the test instance is created, which JUnit does for each test method, so restore()
     * puts back the delegate that was active before that test.
     */
    private LogDelegate savedDelegate = KLog.delegate;
    private Events subscriber;

    @After
    public void restore() {
        KLog.delegate = savedDelegate;
        // Only the coupon test registers a subscriber; elsewhere the field stays null and nothing
        // is unregistered.
        if (subscriber != null) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    private static MainWebviewActivity page() {
        AppInitializer.init();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWebviewActivity.class);
        intent.putExtra("web_activity_url", PAGE);
        return Robolectric.buildActivity(MainWebviewActivity.class, intent).setup().get();
    }

    @Test
    public void clearMediaCacheDeletesTheListedFolderWithItsContents() throws Exception {
        MainWebviewActivity page = page();
        // Builds cacheDir/media/video with one file at its top and another inside a nested thumbs
        // folder, so the removal has to recurse.
        File cache = new File(page.getCacheDir(), "media/video");
        File nested = new File(cache, "thumbs");
        // mkdirs creates media, video and thumbs in one go; false means they existed already or
        // could not be made, and the test stops there.
        assertTrue(nested.mkdirs());
        assertTrue(new File(cache, "clip.mp4").createNewFile());
        assertTrue(new File(nested, "clip.jpg").createNewFile());
        JSONObject args = new JSONObject();
        // mediaCacheList holds absolute paths; fluentAdd returns the array, so the list is built
        // inline.
        args.put("mediaCacheList", new JSONArray().fluentAdd(cache.getAbsolutePath()));

        assertTrue(new JsBridgeManager().handleCall(page, "clearMediaCache", 1, args, new Answer()));

        assertFalse(cache.exists());
        // The parent media folder survives, because only the listed folder is removed.
        assertTrue(new File(page.getCacheDir(), "media").exists());
    }

    @Test
    public void clearMediaCacheKeepsAListedFolderOutsideTheCache() throws Exception {
        MainWebviewActivity page = page();
        // A folder under getFilesDir, outside getCacheDir, that the call must leave in place.
        File kept = new File(page.getFilesDir(), "media");
        assertTrue(kept.mkdirs());
        JSONObject args = new JSONObject();
        args.put("mediaCacheList", new JSONArray().fluentAdd(kept.getAbsolutePath()));

        assertTrue(new JsBridgeManager().handleCall(page, "clearMediaCache", 1, args, new Answer()));

        assertTrue(kept.exists());
    }

    @Test
    public void logListIsAnsweredAtOnceAndEachEntryIsWritten() throws Exception {
        MainWebviewActivity page = page();
        Lines lines = new Lines();
        // KLog.delegate is static, so this redirects all KLog output in the process until
        // restore().
        KLog.delegate = lines;
        JSONObject entry = new JSONObject();
        // module becomes the log prefix that Lines filters on.
        entry.put("module", "h5");
        entry.put("tag", "cart");
        entry.put("msg", "checkout tapped");
        JSONObject args = new JSONObject();
        args.put("kl_tlog_data_list", new JSONArray().fluentAdd(entry));
        Answer answer = new Answer();

        assertTrue(new JsBridgeManager().handleCall(page, "sendTLogListAction", 1, args, answer));

        assertEquals(1, answer.calls);
        assertEquals(1, answer.id);
        // The page gets an empty object before the log lines are checked.
        assertTrue(answer.result.isEmpty());
        // Waits up to ten seconds for the first h5 line; on timeout await returns false and the
        // assertion fails.
        assertTrue(lines.written.await(10, TimeUnit.SECONDS));
        assertEquals("4 h5/cart: checkout tapped", lines.lines.get(0));
    }

    @Test
    public void updateMessageCountAnswersWithAnEmptyObject() {
        Answer answer = new Answer();

        assertTrue(new JsBridgeManager().handleCall(page(), "updateMessageCount", 1, new JSONObject(), answer));

        assertEquals(1, answer.calls);
        assertEquals(1, answer.id);
        assertTrue(answer.result.isEmpty());
    }

    @Test
    public void searchCouponPostsTheSchemeIdAndEchoesTheArguments() {
        subscriber = new Events();
        // Registered before the call so the posted event is seen; the subscriber class and its
        // onEvent method are public, which this EventBus needs in order to deliver to them.
        EventBus.getDefault().register(subscriber);
        JSONObject args = new JSONObject();
        args.put("schemeId", "S100");
        Answer answer = new Answer();

        assertTrue(new JsBridgeManager().handleCall(page(), "getSearchCoupon", 1, args, answer));

        // Exactly one BaseEvent is posted, carrying the schemeId as its event value.
        assertEquals(1, subscriber.events.size());
        assertEquals("S100", subscriber.events.get(0).getEvent());
        assertEquals(20190312, subscriber.events.get(0).getOptType());  // the search service's hot-key count
        assertEquals(1, answer.calls);
        assertEquals(1, answer.id);
        // The answer echoes the arguments, so schemeId S100 comes back unchanged.
        assertEquals("S100", answer.result.getString("schemeId"));
    }
}
