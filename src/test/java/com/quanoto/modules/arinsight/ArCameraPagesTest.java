package com.quanoto.modules.arinsight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.netease.insightar.ar.InsightARMessage;
import com.quanoto.R;
import com.quanoto.modules.account.login.LoginSession;
import com.quanoto.modules.arinsight.layer.WebViewContainer;
import com.quanoto.modules.boot.init.AppInitializer;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import account.ServiceRegistry;
import app.bridge.events.WebViewEngine;

/** The AR try-on, doll and skin pages of the app, opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class ArCameraPagesTest {

    /** What a page is answered through its bridge. */
    static class Answer implements ContextJsonCallback {
        final List<JSONObject> results = new ArrayList<>();

        @Override
        public void onCallback(Context context, int code, JSONObject result) {
            results.add(result);
        }
    }

    @After
    public void logOut() {
        LoginSession.setSid(null);
    }

    private static Answer call(QuanotoWebview web, Context context, String name, JSONObject args) {
        Answer answer = new Answer();
        assertTrue(((JsBridgeManager) web.getJsBridgeManager()).handleCall(context, name, 1, args, answer));
        return answer;
    }

    /** The doll page as the web pages' "openArDollPage" call starts it. */
    private static Intent dollPageIntent(String coins, String notice) {
        AppInitializer.init();
        ServiceRegistry.getService(WebViewEngine.class).init3(RuntimeEnvironment.getApplication(), "task");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWebviewActivity.class);
        intent.putExtra("web_activity_url", "https://m.example.com/activity/ardoll.html");
        MainWebviewActivity page = Robolectric.buildActivity(MainWebviewActivity.class, intent).setup().get();
        QuanotoWebview web = ((PullToRefreshWebView) page.findViewById(R.id.web)).getRefreshableView();
        JSONObject args = new JSONObject();
        args.put("coinCount", coins);
        args.put("isShowNotice", notice);
        call(web, page, "openArDollPage", args);
        return shadowOf(page).getNextStartedActivity();
    }

    /** The same intent, as JsObserverOpenArDollPage builds it. */
    private static Intent dollPage(String coins, String notice) {
        return new Intent(RuntimeEnvironment.getApplication(), ArClipDollActivity.class)
                .putExtra(ArClipDollActivity.PARAM_COIN_COUNT, coins)
                .putExtra(ArClipDollActivity.PARAM_SHOW_NOTICE, notice);
    }

    private static InsightARMessage message(int type, String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        return new InsightARMessage(0, type, params);
    }

    @Test
    public void theOpenArDollPageCallOpensTheDollPageWhichSendsALoggedOutUserToLogIn() {
        Intent intent = dollPageIntent("3", "1");

        assertEquals(ArClipDollActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra(ArClipDollActivity.PARAM_COIN_COUNT));
        assertEquals("1", intent.getStringExtra(ArClipDollActivity.PARAM_SHOW_NOTICE));
        // the page runs for a logged-in user only: it starts the login and closes
        ArClipDollActivity page = Robolectric.buildActivity(ArClipDollActivity.class, intent).setup().get();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theDollPageClosesWhenTheDollSceneIsNotOnTheDevice() {
        LoginSession.setSid("sid-1");
        Intent intent = dollPage("3", "0");

        ArClipDollActivity page = Robolectric.buildActivity(ArClipDollActivity.class, intent).setup().get();
        ArClipDollWebActivity web = Robolectric.buildActivity(ArClipDollWebActivity.class, intent).setup().get();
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

        page.on3DEventMessage(message(108, "url", DollViewType.LAYER_URL_MY_DOLL));
        shadowOf(Looper.getMainLooper()).idle();

        WebViewContainer layer = page.findViewById(R.id.layer_webview_1);
        assertEquals(View.VISIBLE, layer.getVisibility());
        QuanotoWebview web = (QuanotoWebview) layer.getWebView();
        assertEquals(DollViewType.LAYER_URL_MY_DOLL, shadowOf(web).getLastLoadedUrl());

        // no game was played: the layer's page is told so
        Answer result = call(web, page, "getPlayResult", new JSONObject());
        assertEquals("0", result.results.get(0).getString("success"));
        assertFalse(result.results.get(0).containsKey("token"));

        call(web, page, "closeNativeContainer", new JSONObject());
        assertEquals(View.GONE, layer.getVisibility());
    }

    @Test
    public void sceneScriptsAreDroppedOnceThePageHasClosed() {
        LoginSession.setSid("sid-1");
        ArClipDollActivity page = Robolectric.buildActivity(ArClipDollActivity.class, dollPage("0", "0")).setup().get();

        page.on3DEventMessage(message(100, "script", "g_ShowMyDolls"));
        shadowOf(Looper.getMainLooper()).idle();

        // the layout's placeholder stays: no layer was shown
        assertFalse(page.findViewById(R.id.layer_webview_1) instanceof WebViewContainer);
        assertNull(page.getClipSuccess());
    }

    @Test
    public void theDollLayerTypeNamesItsPagesAndDropsTheLastPagesData() {
        DollViewType type = new DollViewType();
        type.changeToShareGetCoin(3);
        assertEquals(DollViewType.LAYER_URL_SHARE_GET_COIN + "?hasCoin=1", type.url);
        type.changeToShareGetCoin(0);
        assertEquals(DollViewType.LAYER_URL_SHARE_GET_COIN + "?hasCoin=0", type.url);

        type.dataBundle = new android.os.Bundle();
        type.dataBundle.putString("addCoin", "1");
        type.changeToPrizeResult();
        assertNull(type.dataBundle);
        assertFalse(type.useLoading);
        assertTrue(type.isPrizeResult());
    }
}
