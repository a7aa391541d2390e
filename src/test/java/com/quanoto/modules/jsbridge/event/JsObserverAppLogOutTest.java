/*
 * Covers three account bridge calls on a sale page that Robolectric builds. appLogOut answers only
 * after the main looper is advanced one second. verifyPhone answers false at once when nobody is
 * signed in. goodsArrivalNotice shows, for a signed-in user, an ArrivalNotifyDialog carrying the
 * goods id, the SKU id and the page's text. Login state outlives a single test, so signOut()
 * clears it after each one so that a session set by one test cannot reach the next.
 */
package com.quanoto.modules.jsbridge.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.account.login.LoginSession;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.webview.JsBridgeManager;
import com.quanoto.modules.webview.MainWebviewActivity;

import net.melsatia.ContextJsonCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.popup.ArrivalNotifyDialog;

/** Account calls from a page: log out, verify the phone, ask for an arrival notice. */
@RunWith(RobolectricTestRunner.class)
public class JsObserverAppLogOutTest {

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

    @After
    public void signOut() {
        LoginSession.clearLoginState();
    }

    @Test
    public void logOutAnswersTheLoggedOutPageASecondLater() {
        MainWebviewActivity page = page();
        Answer answer = new Answer();

        assertTrue(new JsBridgeManager().handleCall(page, "appLogOut", 1, new JSONObject(), answer));
        // handleCall has returned, but no callback has run yet.
        assertEquals(0, answer.calls);

        // Advancing simulated time by one second runs the delayed answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, answer.calls);
        assertEquals(1, answer.id);
        // The logged-out answer carries result as Boolean TRUE.
        assertEquals(Boolean.TRUE, answer.result.get("result"));
    }

    @Test
    public void verifyPhoneWhenSignedOutAnswersFalse() {
        MainWebviewActivity page = page();
        Answer answer = new Answer();
        JSONObject args = new JSONObject();
        args.put("phoneNum", "13800000000");
        args.put("tips", "verify your phone");

        // No session is set here, and the @After reset leaves none over from other tests, so
        // verifyPhone sees a signed-out user.
        assertTrue(new JsBridgeManager().handleCall(page, "verifyPhone", 1, args, answer));

        assertEquals(1, answer.calls);
        assertEquals(1, answer.id);
        assertEquals(Boolean.FALSE, answer.result.get("result"));
    }

    @Test
    public void arrivalNoticeForASignedInUserOpensTheNoticeDialogWithThePageText() {
        // Setting a session id before building the page and making the call is what makes the user
        // count as signed in for the notice path.
        LoginSession.setSid("session-1");
        MainWebviewActivity page = page();
        JSONObject args = new JSONObject();
        args.put("goodsId", "1001");
        args.put("skuId", "1001-2");
        args.put("noticeStr", "We will tell you when it is back");

        // A fresh Answer is passed but never checked; this test looks only at the dialog.
        assertTrue(new JsBridgeManager().handleCall(page, "goodsArrivalNotice", 1, args, new Answer()));

        // The dialog is read straight after handleCall without idling, so it must already be
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ArrivalNotifyDialog);
        assertTrue(dialog.isShowing());
        // goodsId and skuId sit on the dialog as the same strings the page sent.
        assertEquals("1001", ((ArrivalNotifyDialog) dialog).goodsId);
        assertEquals("1001-2", ((ArrivalNotifyDialog) dialog).skuId);
        // noticeStr becomes the text of btn_tip_content.
        assertEquals("We will tell you when it is back",
                ((TextView) dialog.findViewById(R.id.btn_tip_content)).getText().toString());
    }
}
