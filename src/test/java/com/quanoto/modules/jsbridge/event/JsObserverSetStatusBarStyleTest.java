/*
 * Sends screen and media calls from a Robolectric MainWebviewActivity and checks the answer, plus
 * the window's flags for the status bar. call() only asserts that the call was taken and returns
 * the Answer unread. That leaves each test to decide whether the answer must already be there or
 * needs the main looper idled first, as for the image upload. The live count-down test stores the
 * ExtraHeight preference after the page is built but before the call, and expects the answer for
 * that stored value.
 */
package com.quanoto.modules.jsbridge.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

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

/** Screen and media calls of a page: status bar style, live count-down height, keyboard height, image upload. */
@RunWith(RobolectricTestRunner.class)
public class JsObserverSetStatusBarStyleTest {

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
     * Unlike the helpers in the other files, this one neither idles the looper nor checks the
     * answer count; each test does that itself.
     */
    private static Answer call(MainWebviewActivity page, String name, JSONObject args) {
        Answer answer = new Answer();
        assertTrue(new JsBridgeManager().handleCall(page, name, 1, args, answer));
        return answer;
    }

    @Test
    public void blackStatusBarStyleTurnsTheStatusBarIconsDark() {
        MainWebviewActivity page = page();
        JSONObject args = new JSONObject();
        // black asks for dark icons on a light bar.
        args.put("style", "black");

        Answer answer = call(page, "setStatusBarStyle", args);

        assertEquals(1, answer.calls);
        assertEquals("success", answer.result.get("result"));
        // Only the light-status-bar bit is compared, so any other system UI flags the page sets do
        // not affect the result.
        int flags = page.getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Test
    public void countDownHeightInLiveIsTheCountDownBarInDp() {
        MainWebviewActivity page = page();
        // a live page whose title is not laid under the status bar
        PreferenceUtils.putInt("ExtraHeight", 0);

        // The preference is written before this call, so the handler reads 0 for ExtraHeight when
        // it computes the height.
        Answer answer = call(page, "countDownHeightInLive", new JSONObject());

        assertEquals(1, answer.calls);
        assertEquals(187, answer.result.getIntValue("countDownHeight"));  // 187 px at the default 1x density
    }

    @Test
    public void keyBoardHeightIsZeroWhileNoKeyboardIsShown() {
        MainWebviewActivity page = page();

        // Unlike the keyBoardHeight call, which waits for a layout pass, getKeyBoardHeight answers
        // at once.
        Answer answer = call(page, "getKeyBoardHeight", new JSONObject());

        assertEquals(1, answer.calls);
        assertEquals(1, answer.id);
        assertEquals(0, answer.result.getIntValue("height"));
    }

    @Test
    public void uploadImageWithoutAnUploadServiceAnswersFailure() {
        MainWebviewActivity page = page();
        JSONObject args = new JSONObject();
        // No upload service is present, so the handler answers failure instead of uploading the
        // given path.
        args.put("imagePath", "/sdcard/DCIM/photo.jpg");

        Answer answer = call(page, "uploadImage", args);
        // Idled so that an answer delivered through the main looper has arrived before it is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answer.calls);
        assertEquals(1, answer.id);
        // success is compared to Boolean.FALSE, so a missing key, read as null, fails the test.
        assertEquals(Boolean.FALSE, answer.result.get("success"));
    }
}
