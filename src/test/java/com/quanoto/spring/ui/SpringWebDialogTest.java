/*
 * Drives WebviewActivity under Robolectric through the intents its callers build. The tests check
 * the address it loads, the answers its script bridge gives, how it handles taps on goods and
 * sign-in links, and the query WebViewLauncher builds. callBridge hands a JSON-RPC call to the
 * WebChromeClient's prompt handler, then runs the main looper so the reply is evaluated before the
 * test reads it. Each page test first sets the h5_defence_switch preference to false, and calls
 * onPageFinished before shouldOverrideUrlLoading.
 */
package com.quanoto.spring.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanoto.R;
import com.quanoto.goodsdetail.GoodsDetailActivity;
import com.quanoto.spring.ui.webview.WebViewLauncher;
import com.quanoto.spring.ui.webview.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PreferenceUtils;

/** The other version's web page and dialog test screen, opened from the intents their callers build. */
@RunWith(RobolectricTestRunner.class)
public class SpringWebDialogTest {

    /** Sends a bridge call as the page's script does: a prompt holding the Base64 JSON-RPC message. */
    private static void callBridge(WebView web, int id, String method, String params) {
        // The message is joined as text, so params must already be valid JSON (the tests pass {})
        // and method is inserted unescaped; with id 5 the message contains "id":5, which the
        // answer is later checked for.
        String rpc = "{\"jsonrpc\":\"2.0\",\"id\":" + id + ",\"method\":\"" + method + "\",\"params\":" + params + "}";
        // NO_WRAP keeps the Base64 on one line, so the prompt text has no line breaks in it.
        String prompt = "yixinjsbridge://dispatch/" + Base64.encodeToString(rpc.getBytes(java.nio.charset.StandardCharsets.UTF_8), Base64.NO_WRAP);
        // The result's callback does nothing; only the handler's return value is checked.
        JsPromptResult result = new JsPromptResult(done -> { });
        // The assertion requires the chrome client to claim the prompt by returning true.
        assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, "", prompt, "", result));
        // Idling runs any work the handler posted to the main looper, so the reply is evaluated
        // before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void webPageLoadsItsLinkWithTheAccountAnswersThePageAndOpensGoodsLinksNatively() {
        // the page is loaded straight, without the answer-header fetch first
        PreferenceUtils.putBoolean("h5_defence_switch", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class);
        intent.putExtra("web_activity_url", "http://m.shop.example/activity/summer.html");
        intent.putExtra("ursId", "u7");
        intent.putExtra("ursToken", "t7");
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();

        WebView web = (WebView) page.findViewById(R.id.web_activity_container);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The version parameter's value isn't fixed here, so only the prefix (the link with
        // platform and apiVersion) and the ursId/ursToken suffix taken from the intent are
        // checked.
        assertTrue(loaded, loaded.startsWith("http://m.shop.example/activity/summer.html?platform=1&apiVersion=100&version="));
        assertTrue(loaded, loaded.endsWith("&ursId=u7&ursToken=t7"));

        // Call id 5 with an empty params object; the answer must carry id 5 and both account
        // values from the intent.
        callBridge(web, 5, "getURSInfo", "{}");
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"id\":5") && answer.contains("\"ursId\":\"u7\"") && answer.contains("\"ursToken\":\"t7\""));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // taps on links count once the page has finished loading
        client.onPageFinished(web, loaded);
        // True means the WebView doesn't load the product link itself; the activity starts
        // GoodsDetailActivity instead, with the number in the path (42) as goods_id and the
        // intent's ursId.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://m.shop.example/product/42.html"));
        Intent goods = shadowOf(page).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("42", goods.getStringExtra("goods_id"));
        assertEquals("u7", goods.getStringExtra("ursId"));
    }

    @Test
    public void signInAskedByAPageOpensAnOutsideTargetWithoutTheAccount() {
        // No ursId or ursToken extras here, so the page starts without an account.
        PreferenceUtils.putBoolean("h5_defence_switch", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class);
        intent.putExtra("web_activity_url", "http://m.shop.example/activity/summer.html");
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.web_activity_container);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // The target parameter is percent-encoded; the page is expected to load it decoded once
        // sign-in returns.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://m.shop.example/login.html?target=http%3A%2F%2Fother.example%2Fpage.html"));
        Intent login = shadowOf(page).getNextStartedActivityForResult().intent;
        // Sign-in is started for a result; returning RESULT_OK with an account must make the page
        // load the target exactly as decoded, with no account parameters appended.
        shadowOf(page).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("ursId", "u7").putExtra("ursToken", "t7"));
        assertEquals("http://other.example/page.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void ownPageQueryKeepsAReferrerWithItsOwnQueryAsOneValue() {
        // Null account values and true as the last argument; the referrer has its own a=1&b=2
        // query, so it must be encoded for getQueryParameter("refer") to return it whole instead
        // of stopping at a=1.
        String query = WebViewLauncher.buildAuthQuery(null, null, "http://m.shop.example/list.html?a=1&b=2", true);
        assertEquals("http://m.shop.example/list.html?a=1&b=2", Uri.parse("http://m.shop.example/p.html?" + query).getQueryParameter("refer"));
    }
}
