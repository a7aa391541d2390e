package com.quanoto.modules.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.boot.init.AppInitializer;

import net.melsatia.ContextJsonCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import account.ServiceRegistry;
import app.bridge.events.WebViewEngine;

/** Page calls whose handlers this area brought in, made as a page makes them. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeHandlersTest {

    private static final String PAGE = "https://m.example.com/activity/sale.html";

    static class Answer implements ContextJsonCallback {
        final List<JSONObject> results = new ArrayList<>();

        @Override
        public void onCallback(Context context, int code, JSONObject result) {
            results.add(result);
        }
    }

    private static MainWebviewActivity page() {
        AppInitializer.init();
        ServiceRegistry.getService(WebViewEngine.class).init3(RuntimeEnvironment.getApplication(), "task");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWebviewActivity.class);
        intent.putExtra("web_activity_url", PAGE);
        return Robolectric.buildActivity(MainWebviewActivity.class, intent).setup().get();
    }

    private static QuanotoWebview web(MainWebviewActivity page) {
        return ((PullToRefreshWebView) page.findViewById(R.id.web)).getRefreshableView();
    }

    @Test
    public void closeWebviewWindowClosesThePage() {
        MainWebviewActivity page = page();
        QuanotoWebview web = web(page);

        // the page's web view is the callback the bridge hands on, as for every page call
        assertTrue(web.getJsBridgeManager().handleCall(page, "closeWebviewWindow", 1, new JSONObject(), web));

        assertTrue(page.isFinishing());
    }

    @Test
    public void checkAppUpgradeAnswersAtOnce() {
        MainWebviewActivity page = page();
        Answer answer = new Answer();

        assertTrue(web(page).getJsBridgeManager().handleCall(page, "checkAppUpgrade", 3, new JSONObject(), answer));

        assertEquals(4, answer.results.get(0).getIntValue("result"));
    }

    @Test
    public void calendarReminderFromAPlaceThatCannotAskForPermissionsFails() {
        MainWebviewActivity page = page();
        Answer answer = new Answer();
        JSONObject args = new JSONObject();
        args.put("action", 1);
        args.put("title", "sale");
        args.put("startTime", 1700000000000L);
        args.put("endTime", 1700003600000L);
        args.put("isShowToast", 0);

        // the application context is no permission host, so the request can't be made
        web(page).getJsBridgeManager().handleCall(RuntimeEnvironment.getApplication(), "calendarsRemind", 5, args, answer);

        assertEquals(-1, answer.results.get(0).getIntValue("result"));
    }
}
