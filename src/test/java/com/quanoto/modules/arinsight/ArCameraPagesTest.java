/*
 * Drives the AR doll page and the skin capture page under Robolectric the way the app reaches
 * them: through a web page's bridge call, through scene event messages, and through the skin
 * presenter's frame and photo callbacks. Helpers build the intents, run bridge calls through a web
 * view's JsBridgeManager, collect each answer in an Answer, and idle the main looper so posted
 * work runs before the asserts. The login sid is static state shared by the doll tests, so each
 * test that sets it relies on logOut clearing it afterwards. The skin tests write the stored
 * privacy flag before building the page, since what the page shows at setup depends on it.
 */
package com.quanoto.modules.arinsight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.netease.insightar.ar.InsightARMessage;
import com.quanoto.R;
import com.quanoto.modules.account.login.LoginSession;
import com.quanoto.modules.arinsight.layer.WebViewContainer;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.jsbridge.event.JsObserverSkinCapture;
import com.quanoto.modules.skinanalyzer.activity.SkinCaptureActivity;
import com.quanoto.modules.webview.JsBridgeManager;
import com.quanoto.modules.webview.MainWebviewActivity;
import com.quanoto.modules.webview.PullToRefreshWebView;
import com.quanoto.modules.webview.QuanotoWebview;

import net.melsatia.ContextJsonCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import account.ServiceRegistry;
import app.base.business.skin.presenter.SkinCapturePresenter;
import app.base.business.skin.widget.PrivacyPolicyDialog;
import app.bridge.events.WebViewEngine;
import app.util.PreferenceUtils;
import so.download.SoModules;

/** The AR try-on, doll and skin pages of the app, opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class ArCameraPagesTest {

    /** What a page is answered through its bridge. */
    static class Answer implements ContextJsonCallback {
        /**
         * Holds each result object in the order the bridge passed it, so a test reads the first
         * answer at index 0; the code argument is not kept.
         */
        final List<JSONObject> results = new ArrayList<>();

        @Override
        public void onCallback(Context context, int code, JSONObject result) {
            results.add(result);
        }
    }

    @After
    public void logOut() {
        // The sid is static, so clearing it after each test keeps a login from one test out of the
        // next; with no sid the doll page starts the login and closes.
        LoginSession.setSid(null);
    }

    /**
     * Runs one named bridge call with call id 1 and returns the collected answers; the assert
     * makes a name the manager rejects fail here rather than later on an empty answer list.
     */
    private static Answer call(QuanotoWebview web, Context context, String name, JSONObject args) {
        Answer answer = new Answer();
        assertTrue(((JsBridgeManager) web.getJsBridgeManager()).handleCall(context, name, 1, args, answer));
        return answer;
    }

    /** The doll page as the web pages' "openArDollPage" call starts it. */
    private static Intent dollPageIntent(String coins, String notice) {
        // Done before the page is built, so its setup runs against an initialised app and web view
        // engine.
        AppInitializer.init();
        ServiceRegistry.getService(WebViewEngine.class).init3(RuntimeEnvironment.getApplication(), "task");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWebviewActivity.class);
        intent.putExtra("web_activity_url", "https://m.example.com/activity/ardoll.html");
        MainWebviewActivity page = Robolectric.buildActivity(MainWebviewActivity.class, intent).setup().get();
        // The bridge sits on the QuanotoWebview inside the layout's pull-to-refresh wrapper, so
        // calls go through that inner view.
        QuanotoWebview web = ((PullToRefreshWebView) page.findViewById(R.id.web)).getRefreshableView();
        JSONObject args = new JSONObject();
        args.put("coinCount", coins);
        args.put("isShowNotice", notice);
        call(web, page, "openArDollPage", args);
        // The bridge call starts the doll page from the web page itself, so the intent is read
        // back from that activity's shadow.
        return shadowOf(page).getNextStartedActivity();
    }

    /** The same intent, as JsObserverOpenArDollPage builds it. */
    private static Intent dollPage(String coins, String notice) {
        // Builds the doll page intent directly, without the web page, for tests that only care
        // about the doll page; both extras are strings, the coin count included.
        return new Intent(RuntimeEnvironment.getApplication(), ArClipDollActivity.class)
                .putExtra(ArClipDollActivity.PARAM_COIN_COUNT, coins)
                .putExtra(ArClipDollActivity.PARAM_SHOW_NOTICE, notice);
    }

    /**
     * Wraps a single key/value pair into an engine message of the given type, with 0 as its first
     * argument, in the shape on3DEventMessage reads here.
     */
    private static InsightARMessage message(int type, String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        return new InsightARMessage(0, type, params);
    }

    @Test
    public void theOpenArDollPageCallOpensTheDollPageWhichSendsALoggedOutUserToLogIn() {
        Intent intent = dollPageIntent("3", "1");

        // The bridge's arguments reach the doll page unchanged: "3" and "1" arrive as the same
        // strings.
        assertEquals(ArClipDollActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra(ArClipDollActivity.PARAM_COIN_COUNT));
        assertEquals("1", intent.getStringExtra(ArClipDollActivity.PARAM_SHOW_NOTICE));
        // the page runs for a logged-in user only: it starts the login and closes
        ArClipDollActivity page = Robolectric.buildActivity(ArClipDollActivity.class, intent).setup().get();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theDollPageClosesWhenTheDollSceneIsNotOnTheDevice() {
        // With a sid set the page passes its login check and goes on to load its scene.
        LoginSession.setSid("sid-1");
        Intent intent = dollPage("3", "0");

        ArClipDollActivity page = Robolectric.buildActivity(ArClipDollActivity.class, intent).setup().get();
        // The web version of the page is built from the same intent; after idling, both pages must
        // be finishing.
        ArClipDollWebActivity web = Robolectric.buildActivity(ArClipDollWebActivity.class, intent).setup().get();
        // Runs the work the pages posted during setup before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // the AR engine has no material for the doll event: the page closes
        assertTrue(page.isFinishing());
        assertTrue(web.isFinishing());
        // the AR player still stands in the page's container
        assertEquals(1, ((android.view.ViewGroup) page.findViewById(R.id.clip_doll_rl_container)).getChildCount());
    }

    @Test
    public void aSceneLinkOpensTheWebLayerWhoseCloseCallHidesIt() {
        LoginSession.setSid("sid-1");
        ArClipDollActivity page = Robolectric.buildActivity(ArClipDollActivity.class, dollPage("3", "0")).setup().get();

        // A message carrying a url key makes the page show that url in its first layer.
        page.on3DEventMessage(message(108, "url", DollViewType.LAYER_URL_MY_DOLL));
        shadowOf(Looper.getMainLooper()).idle();

        // After the message the layout slot holds a WebViewContainer; the script test below checks
        // that it does not when no layer is shown.
        WebViewContainer layer = page.findViewById(R.id.layer_webview_1);
        assertEquals(View.VISIBLE, layer.getVisibility());
        QuanotoWebview web = (QuanotoWebview) layer.getWebView();
        // The layer's web view loaded exactly the url from the message.
        assertEquals(DollViewType.LAYER_URL_MY_DOLL, shadowOf(web).getLastLoadedUrl());

        // no game was played: the layer's page is told so
        Answer result = call(web, page, "getPlayResult", new JSONObject());
        // success comes back as the string "0", and no token key is present when no game has been
        // played.
        assertEquals("0", result.results.get(0).getString("success"));
        assertFalse(result.results.get(0).containsKey("token"));

        // closeNativeContainer is answered on the same bridge and hides the layer at once, with no
        // looper idling before the check.
        call(web, page, "closeNativeContainer", new JSONObject());
        assertEquals(View.GONE, layer.getVisibility());
    }

    @Test
    public void sceneScriptsAreDroppedOnceThePageHasClosed() {
        LoginSession.setSid("sid-1");
        // Zero coins and no notice; the message below carries a script key instead of a url.
        ArClipDollActivity page = Robolectric.buildActivity(ArClipDollActivity.class, dollPage("0", "0")).setup().get();

        page.on3DEventMessage(message(100, "script", "g_ShowMyDolls"));
        shadowOf(Looper.getMainLooper()).idle();

        // the layout's placeholder stays: no layer was shown
        assertFalse(page.findViewById(R.id.layer_webview_1) instanceof WebViewContainer);
        // No clip result has been recorded.
        assertNull(page.getClipSuccess());
    }

    @Test
    public void theDollLayerTypeNamesItsPagesAndDropsTheLastPagesData() {
        // A coin count of 3 gives ?hasCoin=1 on the share page url, and 0 gives ?hasCoin=0.
        DollViewType type = new DollViewType();
        type.changeToShareGetCoin(3);
        assertEquals(DollViewType.LAYER_URL_SHARE_GET_COIN + "?hasCoin=1", type.url);
        type.changeToShareGetCoin(0);
        assertEquals(DollViewType.LAYER_URL_SHARE_GET_COIN + "?hasCoin=0", type.url);

        // Data left from the previous layer page; switching to the prize result clears it, turns
        // off the loading state and marks the type as prize result.
        type.dataBundle = new android.os.Bundle();
        type.dataBundle.putString("addCoin", "1");
        type.changeToPrizeResult();
        assertNull(type.dataBundle);
        assertFalse(type.useLoading);
        assertTrue(type.isPrizeResult());
    }

    /**
     * The skin capture page as its link opens it, naming the analysis page; the library manager
     * then reports the face libraries loaded (this device has none).
     */
    private static SkinCaptureActivity skinCapturePage(boolean privacyAgreed) {
        // Written before the page is built, so the privacy dialog is shown or skipped from the
        // start.
        PreferenceUtils.putBoolean(SkinCapturePresenter.KEY_PRIVACY_AGREED, privacyAgreed);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkinCaptureActivity.class)
                .putExtra(SkinCapturePresenter.EXTRA_RESULT_URL, "https://m.example.com/skin/result.html");
        SkinCaptureActivity page = Robolectric.buildActivity(SkinCaptureActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Reports the skin analyzer library as loaded by hand, since the test device cannot load
        // it; idling afterwards lets the page build its presenter.
        page.onSuccess(SoModules.skinAnalyzer.name);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** An NV21 preview frame of one light all over. */
    private static byte[] frame(int luma) {
        // NV21 holds a full-size luma plane plus a half-size chroma plane, so 64x48 needs
        // 64*48*3/2 = 4608 bytes; every byte, chroma included, is set to one value so the whole
        // frame has that brightness.
        byte[] data = new byte[64 * 48 * 3 / 2];
        Arrays.fill(data, (byte) luma);
        return data;
    }

    /**
     * Hands the analysis page's answer to the skin capture observer as the bridge would, with
     * request code and result as strings, then idles so the page reacts.
     */
    private static void skinAnswer(SkinCaptureActivity page, String requestCode, String result) {
        JSONObject data = new JSONObject();
        data.put("requestCode", requestCode);
        data.put("result", result);
        new JsObserverSkinCapture().onEvent(page, 1, data, new Answer());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks through every toast shown in the application for one whose view is a TextView with
     * exactly this text; toasts with other views are skipped.
     */
    private static boolean showedToastView(String text) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() instanceof TextView && text.contentEquals(((TextView) toast.getView()).getText())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theSkinCapturePageWaitsForItsLibrariesThenAsksForThePrivacyNote() {
        PreferenceUtils.putBoolean(SkinCapturePresenter.KEY_PRIVACY_AGREED, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkinCaptureActivity.class);
        SkinCaptureActivity page = Robolectric.buildActivity(SkinCaptureActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the face libraries can't load here: the error view with its retry, no capture yet
        View loading = page.findViewById(R.id.skin_capture_loading_view);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // The presenter is only created once the library reports loaded, so it is still null here.
        assertNull(page.mPresenter);

        page.onSuccess(SoModules.skinAnalyzer.name);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, loading.getVisibility());
        // no border animation downloaded yet: the still border; no photo button before a fitting frame
        assertEquals(View.VISIBLE, page.mFaceBorderIV.getVisibility());
        assertEquals(View.GONE, page.mTakenPhotoArea.getVisibility());
        // The privacy dialog appears because the stored flag was written as false.
        PrivacyPolicyDialog dialog = (PrivacyPolicyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // frames are not looked at before the agreement
        page.mPresenter.onPreviewFrame(frame(128), 64, 48, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The tips area stays hidden, so the frame of brightness 128 was not judged.
        assertEquals(View.GONE, page.mSkinTipsArea.getVisibility());

        // Agreeing stores the flag and leaves the page open.
        dialog.dismissWithResult(PrivacyPolicyDialog.RESULT_AGREE);
        assertTrue(PreferenceUtils.getBoolean(SkinCapturePresenter.KEY_PRIVACY_AGREED, false));
        assertFalse(page.isFinishing());
    }

    @Test
    public void theFramesLightDecidesTheTipsAndThePhotoButton() {
        // Privacy already agreed, so frames are judged straight away.
        SkinCaptureActivity page = skinCapturePage(true);

        // A frame of brightness 20 is too dark: the tips say so, the left border light shows, and
        // there is still no photo button.
        page.mPresenter.onPreviewFrame(frame(20), 64, 48, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SkinCapturePresenter.TIPS_TOO_DARK, page.mSkinTipsTV.getText().toString());
        assertEquals(View.VISIBLE, page.mLeftBorderLightIV.getVisibility());
        assertEquals(View.GONE, page.mTakenPhotoArea.getVisibility());

        // A frame of brightness 240 is too bright.
        page.mPresenter.onPreviewFrame(frame(240), 64, 48, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SkinCapturePresenter.TIPS_TOO_BRIGHT, page.mSkinTipsTV.getText().toString());

        // 128 falls between the two and gives the ready tip together with the photo button.
        page.mPresenter.onPreviewFrame(frame(128), 64, 48, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SkinCapturePresenter.TIPS_READY, page.mSkinTipsTV.getText().toString());
        assertEquals(View.VISIBLE, page.mTakenPhotoArea.getVisibility());
    }

    @Test
    public void thePhotoGoesToTheAnalysisPageWhoseAnswerClosesOrReopensTheCamera() {
        SkinCaptureActivity page = skinCapturePage(true);
        // Marks a photo as out, as pressing the button would; the answers below are acted on only
        // while this is true.
        page.mPresenter.setTakingPhoto(true);
        page.mPresenter.onPhotoTaken(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // The bitmap is saved as photo.jpg in the skin_capture folder under the cache directory.
        assertTrue(new File(page.getCacheDir(), "skin_capture/photo.jpg").isFile());

        // the analysis page failed: the capture comes back with a toast
        skinAnswer(page, "skinAnalysis", "failed");
        // A failed answer clears the taking-photo flag and keeps the page open with a toast, so
        // the camera can be used again.
        assertFalse(page.mPresenter.isTakingPhoto());
        assertTrue(showedToastView(SkinCapturePresenter.MSG_ANALYSIS_FAILED));
        assertFalse(page.isFinishing());

        // an answer with no photo out is dropped; with one out, success closes the page
        skinAnswer(page, "skinAnalysis", "succeed");
        assertFalse(page.isFinishing());
        page.mPresenter.setTakingPhoto(true);
        skinAnswer(page, "skinAnalysis", "succeed");
        // With a photo out, the same success answer closes the page.
        assertTrue(page.isFinishing());
    }
}
