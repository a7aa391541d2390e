/*
 * Checks two bridge calls that start other screens. canLaunch must fire an ACTION_VIEW intent for
 * the given URL and answer succeed true. playVideo must start FullScreenVideoActivity with the
 * video URL and send no answer. page() empties the activity's record of started intents after
 * setup. As a result, getNextStartedActivity in each test returns the intent caused by the bridge
 * call rather than one the page launched while opening.
 */
package com.quanoto.modules.jsbridge.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.seeding.FullScreenVideoActivity;
import com.quanoto.modules.webview.JsBridgeManager;
import com.quanoto.modules.webview.MainWebviewActivity;

import net.melsatia.ContextJsonCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screens a page opens through the bridge: an outside app by URL, the full-screen video player. */
@RunWith(RobolectricTestRunner.class)
public class JsObserverCanLaunchTest {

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

    private static MainWebviewActivity page() {
        AppInitializer.init();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWebviewActivity.class);
        intent.putExtra("web_activity_url", PAGE);
        MainWebviewActivity page = Robolectric.buildActivity(MainWebviewActivity.class, intent).setup().get();
        // Each getNextStartedActivity call removes one recorded intent and returns null once none
        // remain, so the empty loop drains the record.
        while (shadowOf(page).getNextStartedActivity() != null) {
            // drops whatever opening the page itself started
        }
        return page;
    }

    @Test
    public void canLaunchOpensTheUrlAndAnswersSucceed() {
        MainWebviewActivity page = page();
        JSONObject args = new JSONObject();
        args.put("url", "otherapp://open?id=7");
        Answer answer = new Answer();

        assertTrue(new JsBridgeManager().handleCall(page, "canLaunch", 1, args, answer));

        // After the drain, the first recorded intent is the one canLaunch started.
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The data string must equal the URL exactly, query included.
        assertEquals("otherapp://open?id=7", started.getDataString());
        assertEquals(1, answer.calls);
        assertEquals(1, answer.id);
        // succeed must be Boolean TRUE; 1 or the string "true" would fail this assertEquals.
        assertEquals(Boolean.TRUE, answer.result.get("succeed"));
    }

    @Test
    public void playVideoOpensTheFullScreenPlayerWithTheUrlAndNoAnswer() {
        MainWebviewActivity page = page();
        JSONObject args = new JSONObject();
        args.put("videoUrl", "https://video.example.com/clip.mp4");
        Answer answer = new Answer();

        assertTrue(new JsBridgeManager().handleCall(page, "playVideo", 1, args, answer));

        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(FullScreenVideoActivity.class.getName(), started.getComponent().getClassName());
        // The URL arrives as the video_cell_url string extra.
        assertEquals("https://video.example.com/clip.mp4", started.getStringExtra("video_cell_url"));
        assertEquals(0, answer.calls);
        // result is still null because onCallback never ran.
        assertNull(answer.result);
    }
}
