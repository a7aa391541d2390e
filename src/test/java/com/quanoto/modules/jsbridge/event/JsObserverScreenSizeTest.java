package com.quanoto.modules.jsbridge.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.webview.JsBridgeManager;
import com.quanoto.modules.webview.MainWebviewActivity;

import app.util.AppContextHolder;

import net.melsatia.ContextJsonCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Screen measures a page asks for: the screen size and the keyboard's top edge, both in dp. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class JsObserverScreenSizeTest {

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

    @Before
    public void holdThisTestsApplication() {
        // the holder keeps the first application it saw, which in a JVM running several tests
        // may be an earlier test's with other screen qualifiers; a device process has only one
        AppContextHolder.application = RuntimeEnvironment.getApplication();
        AppContextHolder.getApplication();
    }

    private static MainWebviewActivity page() {
        AppInitializer.init();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWebviewActivity.class);
        intent.putExtra("web_activity_url", PAGE);
        return Robolectric.buildActivity(MainWebviewActivity.class, intent).setup().get();
    }

    @Test
    public void screenSizeIsAnsweredInDp() {
        Answer answer = new Answer();
        assertTrue(new JsBridgeManager().handleCall(page(), "screenSize", 1, new JSONObject(), answer));

        assertEquals(1, answer.calls);
        assertEquals(1, answer.id);
        assertEquals(360f, answer.result.getFloatValue("screenWidth"), 0.01f);
        assertEquals(640f, answer.result.getFloatValue("screenHeight"), 0.01f);
    }

    @Test
    public void keyBoardHeightIsAnsweredOnTheNextLayout() {
        MainWebviewActivity page = page();
        Answer answer = new Answer();
        assertTrue(new JsBridgeManager().handleCall(page, "keyBoardHeight", 1, new JSONObject(), answer));
        assertEquals(0, answer.calls);

        page.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();

        assertEquals(1, answer.calls);
        assertEquals(1, answer.id);
        // bottom of the visible frame: the whole 640 dp screen while no keyboard is up
        assertEquals(640, answer.result.getIntValue("keyBoardHeight"));
    }
}
