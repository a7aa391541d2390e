/*
 * Drives many named calls through the bridges that pages actually own, not through a fresh
 * manager. On a MainWebviewActivity, call() finds the QuanotoWebview inside its pull-to-refresh
 * view and uses that view's JsBridgeManager; on a WeexActivity it goes through
 * WXSDKEngine.callModuleMethod to the WeexBridger module. Both page builders initialise the app
 * and the WebViewEngine service before the activity is built. One Answer class serves both routes,
 * collecting results in order, with ids recorded only on the web route. Tests then inspect
 * answers, started intents, and the latest dialog, popup or toast; await() runs the main looper
 * for answers that come back from a task pool.
 */
package com.quanoto.modules.jsbridge.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.discovery.SweetCard;
import com.quanoto.modules.pay.widget.VipInfoDialog;
import com.quanoto.modules.qiyu.widgets.actionview.OrderBottomView;
import com.quanoto.modules.share.core.window.SharePopupWindow;
import com.quanoto.modules.seeding.live.record.LiveRecordActivity;
import com.quanoto.modules.webview.JsBridgeManager;
import com.quanoto.modules.webview.MainWebviewActivity;
import com.quanoto.modules.webview.PullToRefreshWebView;
import com.quanoto.modules.webview.QuanotoWebview;
import com.quanoto.modules.weex.WeexActivity;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.JSCallback;

import net.melsatia.ContextJsonCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import account.ServiceRegistry;
import app.common.biz.dialog.BottomPopupDialog;
import app.bridge.events.WebViewEngine;

/** Calls that web pages make by name and that the page's bridge hands to its handlers. */
@RunWith(RobolectricTestRunner.class)
public class WebPageHandlersTest {

    /**
     * Web and Weex pages are all opened on this address, and the share and start-page tests expect
     * it back.
     */
    private static final String PAGE = "https://m.example.com/activity/sale.html";

    /** What the page is answered (a Weex page through its engine's callback). */
    static class Answer implements ContextJsonCallback, JSCallback {
        /**
         * Lists rather than single fields, so a test can tell no answer (size 0) from an empty
         * one, and read answers in arrival order.
         */
        final List<JSONObject> results = new ArrayList<>();
        /**
         * Filled only by onCallback; Weex answers carry no call id, so for them ids stays empty.
         */
        final List<Integer> ids = new ArrayList<>();

        @Override
        public void onCallback(Context context, int code, JSONObject result) {
            ids.add(code);
            results.add(result);
        }

        @Override
        public void invoke(Object data) {
            // The cast assumes the Weex handler answers with a JSONObject; any other type throws
            // ClassCastException.
            results.add((JSONObject) data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            // Keep-alive answers are collected the same way, so a repeated answer shows up as a
            // second result.
            invoke(data);
        }
    }

    private static MainWebviewActivity page() {
        AppInitializer.init();
        // The engine service is set up with the application before the activity's setup() creates
        // the page's web view.
        ServiceRegistry.getService(WebViewEngine.class).init3(RuntimeEnvironment.getApplication(), "task");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWebviewActivity.class);
        intent.putExtra("web_activity_url", PAGE);
        return Robolectric.buildActivity(MainWebviewActivity.class, intent).setup().get();
    }

    /** The page's own bridge: the registered handlers first, then the ones found by name. */
    private static Answer call(MainWebviewActivity page, String name, int id, JSONObject args) {
        // getRefreshableView() unwraps the QuanotoWebview from its PullToRefreshWebView; the
        // bridge is cast to JsBridgeManager to reach handleCall.
        QuanotoWebview web = ((PullToRefreshWebView) page.findViewById(R.id.web)).getRefreshableView();
        Answer answer = new Answer();
        // true only means some handler took the name; the answer may still be empty, late or
        // absent.
        assertTrue(((JsBridgeManager) web.getJsBridgeManager()).handleCall(page, name, id, args, answer));
        return answer;
    }

    /** A Weex page on its link, whose bundle is still loading from a server on this machine that has not answered. */
    private static WeexActivity weexPage(ServerSocket server) {
        AppInitializer.init();
        ServiceRegistry.getService(WebViewEngine.class).init3(RuntimeEnvironment.getApplication(), "task");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeexActivity.class);
        // The Weex page's own link is PAGE, set as the intent data; the bundle url is passed
        // separately.
        intent.setData(Uri.parse(PAGE));
        // Pointing at the test's own listening socket, rather than a closed port, keeps the bundle
        // load pending instead of failing at once with a refused connection.
        intent.putExtra("bundleUrl", "http://127.0.0.1:" + server.getLocalPort() + "/sale.js");
        return Robolectric.buildActivity(WeexActivity.class, intent).setup().get();
    }

    /** A Weex page's call by name: its engine hands it to the bridge module, which hands it to the Weex handlers. */
    private static Answer call(WeexActivity page, String name) {
        // An empty argument object, for calls that need none.
        return call(page, name, new JSONObject());
    }

    private static Answer call(WeexActivity page, String name, JSONObject args) {
        Answer answer = new Answer();
        // Calls method invoke of module WeexBridger on the page's Weex instance, with the call
        // name, its arguments and the answer callback as that method's arguments.
        WXSDKEngine.callModuleMethod(page.getInstance(), "WeexBridger", "invoke", name, args, answer);
        return answer;
    }

    private static Intent started() {
        // Each call removes and returns the oldest start recorded by the application shadow; tests
        // call it once before the bridge call to drop anything recorded earlier.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Reads its arguments as key and value pairs: args("a", 1, "b", 2) gives {"a":1,"b":2}. An odd
     * count throws ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
     */
    private static JSONObject args(Object... pairs) {
        JSONObject json = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            json.put((String) pairs[i], pairs[i + 1]);
        }
        return json;
    }

    /** Answers that come from the task pool: run the main looper until they arrive. */
    private static void await(Answer answer, int count) {
        // Gives up after 20 seconds of wall time without failing, so a missing answer shows up
        // later as the test's own get(0) failing.
        long end = System.currentTimeMillis() + 20000;
        while (answer.results.size() < count && System.currentTimeMillis() < end) {
            // Each pass runs what has been posted to the main looper, and the yield lets pool
            // threads progress between passes.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    @Test
    public void aliHardwareAnswersTheDeviceLevelAndAnEmptyAnswerForAnUnknownRequest() {
        MainWebviewActivity page = page();

        // Three calls on one page with ids 3, 4 and 5, so each answer can be told apart.
        Answer level = call(page, "aliHardware", 3, args("requestCode", "getDeviceLevel"));
        Answer unknown = call(page, "aliHardware", 4, args("requestCode", "getBattery"));
        Answer none = call(page, "aliHardware", 5, new JSONObject());

        // no device evaluation runs here: the level is "not evaluated"
        assertEquals(-1, level.results.get(0).getIntValue("deviceLevel"));
        // The level answer carries its own call's id, 3.
        assertEquals(Integer.valueOf(3), level.ids.get(0));
        // An unknown request code is still answered, with an empty object, unlike a call with no
        // request code at all.
        assertTrue(unknown.results.get(0).isEmpty());
        // a call without its request code is not answered
        assertEquals(0, none.results.size());
    }

    @Test
    public void thePayCodeCallsAnswerANetworkErrorWhenTheGatewayCantBeReached() {
        MainWebviewActivity page = page();

        // Four pay-code calls with ids 11 to 14; the first two answer from the task pool, so
        // await() runs the looper for each of them.
        Answer auth = call(page, "insideAuth", 11, new JSONObject());
        Answer generate = call(page, "generateCode", 12, new JSONObject());
        Answer unAuth = call(page, "insideUnauth", 13, new JSONObject());
        Answer loop = call(page, "insidePayResult", 14, new JSONObject());
        await(auth, 1);
        await(generate, 1);

        // With no gateway reachable, the code is -1 and the network-error message is compared
        // exactly as the handler sends it.
        assertEquals(-1, auth.results.get(0).getIntValue("code"));
        assertEquals("网络连接错误", auth.results.get(0).getString("msg"));
        // The generate answer carries its own id, 12, even though it arrived from the pool.
        assertEquals(Integer.valueOf(12), generate.ids.get(0));
        assertEquals(-1, generate.results.get(0).getIntValue("code"));
        // unbinding answers no one when its token request fails
        assertEquals(0, unAuth.results.size());
        // no code was generated, so there is nothing to poll
        assertEquals(-1, loop.results.get(0).getIntValue("code"));
        assertEquals("轮询信息获取失败", loop.results.get(0).getString("msg"));
    }

    @Test
    public void theArCallsAnswerThatThisDeviceHasNoArAndNoMaterial() {
        MainWebviewActivity page = page();
        // Camera and storage permissions are granted up front, so the AR calls are not stopped by
        // a permission request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");

        Answer support = call(page, "isSupportAR", 21, new JSONObject());
        Answer need = call(page, "arCheckSourceNeedDownload", 22, new JSONObject());
        // start "1" begins a download, while the call without start (id 24) polls instead.
        Answer start = call(page, "arSourceDownload", 23, args("start", "1"));
        Answer poll = call(page, "arSourceDownload", 24, new JSONObject());
        // One idle delivers any posted AR answers before they are read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // The device reports no AR with code "10001"; the material is reported as needed ("1"),
        // the start as Downloading, and the poll as DownloadError with code "-1".
        assertEquals(Boolean.FALSE, support.results.get(0).get("isSupport"));
        assertEquals("10001", support.results.get(0).getString("code"));
        assertEquals("1", need.results.get(0).getString("needDownload"));
        assertEquals("Downloading", start.results.get(0).getString("type"));
        assertEquals("DownloadError", poll.results.get(0).getString("type"));
        assertEquals("-1", poll.results.get(0).getString("errorCode"));
    }

    @Test
    public void theOrderPagesMemberCallShowsTheMemberDiscountPopup() {
        MainWebviewActivity page = page();
        // The member info sits two levels down, under orderForm and then vipInfoView, each level
        // built with args().
        JSONObject vip = args("vipDiscountLabel", "黑卡会员", "vipDiscountDesc", "本单享95折");

        call(page, "pay_vip_info_observer", 31, args("orderForm", args("vipInfoView", vip)));

        // The latest dialog is expected to be a VipInfoDialog; its label and description are read
        // from its title and message views.
        VipInfoDialog dialog = (VipInfoDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("黑卡会员", dialog.titleView.getText().toString());
        assertEquals("本单享95折", dialog.messageView.getText().toString());
    }

    @Test
    public void faceRecognitionWithoutAVerificationServiceAnswersNotPassed() {
        MainWebviewActivity page = page();

        Answer answer = call(page, "startFaceRecognition", 41, args("token", "rp-1"));

        // The answer says not passed, and a toast is shown as well; its text is compared exactly.
        assertEquals(Boolean.FALSE, answer.results.get(0).get("isSuccess"));
        assertEquals("认证不通过", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLiveLinkCallsFailWithoutARecordPageAndWaitOnOneThatHasNoLinkYet() {
        MainWebviewActivity page = page();
        // This first call comes before any LiveRecordActivity exists, so it fails at once.
        Answer none = call(page, "startLinkLiveWithFans", 51, args("linkFansId", "f-1", "layoutType", 1));
        // A record activity is set up, then a second web page is opened over it to make the next
        // two calls.
        Robolectric.buildActivity(LiveRecordActivity.class).setup();
        MainWebviewActivity over = page();

        // With no link yet, hasLinked is 0, and the link start that follows gets no answer at all.
        Answer linked = call(over, "hasLinkWithFans", 52, new JSONObject());
        Answer waiting = call(over, "startLinkLiveWithFans", 53, args("linkFansId", "f-1", "layoutType", 1));

        assertEquals(Boolean.FALSE, none.results.get(0).get("isSuccess"));
        assertEquals(0, linked.results.get(0).getIntValue("hasLinked"));
        assertEquals(0, waiting.results.size());
    }

    @Test
    public void theOrderPickerCallOpensTheMerchantsOrderSheet() {
        MainWebviewActivity page = page();

        // merchantId 12 is expected to reach the sheet's mMerchantId.
        call(page, "openQESelectOrderGoods", 61, args("merchantId", 12));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BottomPopupDialog && dialog.isShowing());
        ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
        // The sheet is the first child of the first child of the dialog's content frame.
        OrderBottomView sheet = (OrderBottomView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(12, sheet.mMerchantId);
        assertEquals("发送订单", ((TextView) sheet.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theClimbTreeShareCallShowsTheSharePanelWithItsTextAndNoQrCode() {
        MainWebviewActivity page = page();
        // the page stack follows the first test's application only: the page is the top one
        ActivityUtils.onActivityResume(page);

        // The share text travels under the empty key ""; the popup's title is expected to be that
        // text, and its first detail's link is expected to be the url.
        call(page, "climbTreeShare", 71, args("", "一起来爬树", "title", "好物", "url", PAGE));

        SharePopupWindow popup = (SharePopupWindow) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("一起来爬树", popup.title.toString());
        assertEquals(PAGE, popup.meta.details.get(0).linkUrl);
        assertFalse(popup.meta.details.containsKey(109));
    }

    @Test
    public void theGiftCardCallShowsTheSendPanelWhoseOptionCopiesTheCode() {
        MainWebviewActivity page = page();

        // Without share_content the call answers result false; with a code, it answers true and
        // opens the send panel.
        Answer empty = call(page, "sendGiftCard", 81, new JSONObject());
        Answer sent = call(page, "sendGiftCard", 82, args("share_content", "GC-2046"));

        assertEquals(Boolean.FALSE, empty.results.get(0).get("result"));
        assertEquals(Boolean.TRUE, sent.results.get(0).get("result"));
        SharePopupWindow popup = (SharePopupWindow) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("送给亲友", popup.title.toString());
        // no chat app on this device: the copy option alone, which copies the code
        RecyclerView menu = popup.menuView.findViewById(2131300648);
        RecyclerView.Adapter adapter = menu.getAdapter();
        assertEquals(1, adapter.getItemCount());
        // The option's view holder is created and bound directly through the adapter, so its click
        // handler exists without a layout pass.
        RecyclerView.ViewHolder option = adapter.createViewHolder(menu, adapter.getItemViewType(0));
        adapter.bindViewHolder(option, 0);
        option.itemView.performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The click copies the share_content code to the clipboard and shows a fixed toast.
        assertEquals("GC-2046", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("兑换码已复制，快去粘贴给亲友吧", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLikeVideoCallOpensThePickerWithItsLimitsAndAnswersACancel() {
        MainWebviewActivity page = page();

        // The durations are passed as Long and reach the picker as the long extras max_duration
        // and min_duration.
        Answer answer = call(page, "doLikeSelectVideo", 91, args("minDuration", 10L, "maxDuration", 60L));

        // The picker is started for a result; receiveResult needs this same intent to route the
        // result back.
        Intent picker = Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(60L, picker.getLongExtra("max_duration", 0));
        assertEquals(10L, picker.getLongExtra("min_duration", 0));
        assertTrue(picker.getBooleanExtra("upload_video", false));
        // A cancelled result with no data answers succeed 0, with the call's id 91.
        Shadows.shadowOf(page).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals(0, answer.results.get(0).getIntValue("succeed"));
        assertEquals(Integer.valueOf(91), answer.ids.get(0));
    }

    @Test
    public void theLikeVideoCallKeepsTheLimitsAPageSendsAsWholeNumbers() {
        MainWebviewActivity page = page();

        // parsed as a page's call is: small whole numbers become Integer
        call(page, "doLikeSelectVideo", 92, JSONObject.parseObject("{\"minDuration\":10,\"maxDuration\":60}"));

        // Although parsing turns them into Integer, the limits still arrive as the long extras 60
        // and 10.
        Intent picker = Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(60L, picker.getLongExtra("max_duration", 0));
        assertEquals(10L, picker.getLongExtra("min_duration", 0));
    }

    @Test
    public void aModifiedImageUrlWiderThanTheImagesOwnSizeKeepsTheAskedRatio() {
        // The resize step is joined with & because the url already carries a query. 400 x 200 is a
        // 2:1 ratio, so a result capped at 100 wide gets 100 / 2 = 50 high.
        MainWebviewActivity page = page();

        // the image is 100 x 100 px; the page asks for 400 x 200 dp (px at this density)
        Answer answer = call(page, "getModifiedImgUrl", 93, args("imageUrl",
                "https://img.example.com/a.jpg?klsize=100x100", "width", 400, "height", 200));

        // width capped at the image's 100, height kept at half of it
        assertEquals("https://img.example.com/a.jpg?klsize=100x100&x-oss-process=image/resize,m_fill,w_100,h_50/ignore-error,1",
                answer.results.get(0).getString("imageUrl"));
    }

    @Test
    public void theSweetCardCallShowsThePagesCardWhoseButtonSharesItsPicture() {
        // The page is built by hand rather than with page(), because the card has to be in the
        // intent, under sweet_cart, before setup().
        AppInitializer.init();
        ServiceRegistry.getService(WebViewEngine.class).init3(RuntimeEnvironment.getApplication(), "task");
        // Only the button text and the share image are set; both are read back, from the dialog
        // and from the share popup.
        SweetCard card = new SweetCard();
        card.setButton("分享卡片");
        card.setShareImgUrl("https://img.example.com/card-share.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWebviewActivity.class);
        intent.putExtra("web_activity_url", PAGE);
        intent.putExtra("sweet_cart", card);
        MainWebviewActivity page = Robolectric.buildActivity(MainWebviewActivity.class, intent).setup().get();

        // No arguments: the card comes from the page's own intent.
        call(page, "showSweetCard", 101, new JSONObject());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's root layout is the first child of its content frame, and the button is that
        // layout's second child.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        Button share = (Button) content.getChildAt(1);
        assertEquals("分享卡片", share.getText().toString());
        // Clicking opens the share popup with the card's share image and, as its link, the page's
        // address.
        share.performClick();
        SharePopupWindow popup = (SharePopupWindow) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("https://img.example.com/card-share.png", popup.meta.details.get(0).imageUrl);
        assertEquals(PAGE, popup.meta.details.get(0).linkUrl);
    }

    @Test
    public void aWeexPageIsAnsweredThatItMayChangeItsStatusBarStyle() throws IOException {
        // Port 0 lets the system pick a free loopback port; try-with-resources closes the socket
        // after the test.
        try (ServerSocket server = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"))) {
            Answer answer = call(weexPage(server), "canChangeStatusBarStyle");

            // The answer is read straight away, so it is expected to arrive synchronously through
            // invoke.
            assertEquals(Boolean.TRUE, answer.results.get(0).get("value"));
        }
    }

    @Test
    public void closeAllWeexFinishesTheWeexPagesOpenedAfterTheCallingOne() throws IOException {
        try (ServerSocket server = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"))) {
            // Four Weex pages are opened in order on the same pending server; the caller is the
            // second one.
            WeexActivity first = weexPage(server);
            WeexActivity caller = weexPage(server);
            WeexActivity above = weexPage(server);
            WeexActivity top = weexPage(server);

            // Only the pages opened after the caller are expected to finish; the caller and the
            // page below it stay open.
            call(caller, "closeAllWeex");

            assertFalse(first.isFinishing());
            assertFalse(caller.isFinishing());
            assertTrue(above.isFinishing());
            assertTrue(top.isFinishing());
        }
    }

    @Test
    public void startAndroidPageOpensTheWeexPageOfABundleIdAndAnswersWithItsResult() throws IOException {
        try (ServerSocket server = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"))) {
            WeexActivity caller = weexPage(server);
            // Drops any start recorded before the bridge call, so the next started() returns the
            // one the call made.
            started();

            // bundleId picks the Weex page to open, and the remaining argument, answerId, is
            // copied as a string extra.
            Answer answer = call(caller, "startAndroidPage", args("bundleId", "answer_detail", "answerId", "42"));

            Intent opened = started();
            assertEquals(WeexActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("answer_detail", opened.getStringExtra("bundleId"));
            assertEquals("42", opened.getStringExtra("answerId"));
            // A RESULT_OK carrying the extra liked is fed back to the caller; the page is answered
            // with the result's extras plus resultCode.
            Shadows.shadowOf(caller).receiveResult(opened, Activity.RESULT_OK, new Intent().putExtra("liked", "1"));
            assertEquals("1", answer.results.get(0).getString("liked"));
            assertEquals(Activity.RESULT_OK, answer.results.get(0).getIntValue("resultCode"));
        }
    }

    @Test
    public void aWeexPagesStartPageRoutesALinkWithoutBundleWithItsData() throws IOException {
        try (ServerSocket server = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"))) {
            WeexActivity caller = weexPage(server);
            started();

            // A url without a bundle is routed by its address, and the entries of data become
            // extras.
            call(caller, "startPage", args("url", PAGE + "?from=weex", "data", args("tab", "2")));

            Intent opened = started();
            assertEquals(PAGE + "?from=weex", opened.getDataString());
            assertEquals("2", opened.getStringExtra("tab"));
        }
    }

    @Test
    public void aWebPagesStartPageOpensTheWeexPageForABundleUrl() {
        MainWebviewActivity page = page();
        started();

        // An encoded bundleUrl query parameter makes the web page's startPage open a WeexActivity
        // instead, still carrying the extras from data.
        call(page, "startPage", 8, args("url", PAGE + "?bundleUrl=" + Uri.encode("http://127.0.0.1/sale.js"),
                "data", args("tab", "3")));

        Intent opened = started();
        assertEquals(WeexActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3", opened.getStringExtra("tab"));
    }
}
