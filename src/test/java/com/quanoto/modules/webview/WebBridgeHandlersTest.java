/*
 * Robolectric tests of the handlers behind the page's JavaScript bridge calls, plus the PHA bridge
 * handlers, prefetch and tab screen, and a pop-layer bridge. Most tests open the H5 page screen
 * and call handleCall on its web view's bridge manager with a method name, a call id, JSON
 * arguments and a callback. The callback, Answer, records each JSON answer in order. Handlers that
 * move work to a task pool are awaited by polling loops that idle the main looper until an answer
 * or a deadline arrives. Some tests change process-wide state: the publish cache, the stored
 * sign-in callback, the PHA context and the gateway host. Where that state would affect later
 * tests, they clear or restore it. The gift-card test runs a local HTTP server that stands in for
 * the gateway.
 */
package com.quanoto.modules.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.address.activity.ContactTransitActivity;
import com.quanoto.address.model.SelectContactEvent;
import com.quanoto.modules.brick.image.ImageMultiSelectOptions;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.klweb.wv.KLWVContainerAct;
import com.quanoto.pha.H5PrefetchDataConfig;
import com.quanoto.pha.PHATabFrameActivity;
import com.quanoto.pha.PhaTabContainer;
import com.quanoto.pha.PrefetchDataHandler;
import com.quanoto.pha.jsbridge.KLPHABridgeEngine;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.tabcontainer.ITabContainerProxy;
import com.taobao.pha.core.tabcontainer.TabFragment;
import com.taobao.weaver.prefetch.PrefetchDataCallback;
import com.taobao.weaver.prefetch.PrefetchDataResponse;

import net.melsatia.ContextJsonCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import account.ServiceRegistry;
import de.greenrobot.event.EventBus;
import app.bridge.events.WebViewEngine;
import app.share5.WebUrlHelper;
import app.util.PreferenceUtils;
import pha.bridge.ShareMessageJSBridgeHandler;
import pha.bridge.ViewPagerJSBridgeHandler;

/** Page calls whose handlers this area brought in, made as a page makes them. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeHandlersTest {

    private static final String PAGE = "https://m.example.com/activity/sale.html";

    /**
     * Records every answer a handler gives, in the order given. Tests read only the JSON, so the
     * status code is dropped.
     */
    static class Answer implements ContextJsonCallback {
        final List<JSONObject> results = new ArrayList<>();

        @Override
        public void onCallback(Context context, int code, JSONObject result) {
            // A null result is recorded as a null element, which is what the location timeout test
            // relies on.
            results.add(result);
        }
    }

    private static MainWebviewActivity page() {
        // Convenience for tests that never need to drive the page's lifecycle afterwards.
        return pageController().get();
    }

    /**
     * Returns the controller, not just the activity, so tests can pause, resume or destroy the
     * page around activity results.
     */
    private static org.robolectric.android.controller.ActivityController<MainWebviewActivity> pageController() {
        AppInitializer.init();
        // The web view engine service is initialised before the page is built.
        ServiceRegistry.getService(WebViewEngine.class).init3(RuntimeEnvironment.getApplication(), "task");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWebviewActivity.class);
        intent.putExtra("web_activity_url", PAGE);
        return Robolectric.buildActivity(MainWebviewActivity.class, intent).setup();
    }

    private static QuanotoWebview web(MainWebviewActivity page) {
        // The refreshable view is the app's own web view, which owns the bridge manager every test
        // calls.
        return ((PullToRefreshWebView) page.findViewById(R.id.web)).getRefreshableView();
    }

    @Test
    public void closeWebviewWindowClosesThePage() {
        MainWebviewActivity page = page();
        QuanotoWebview web = web(page);

        // the page's web view is the callback the bridge hands on, as for every page call
        assertTrue(web.getJsBridgeManager().handleCall(page, "closeWebviewWindow", 1, new JSONObject(), web));

        // The close call finishes the page hosting the web view, not just the web view.
        assertTrue(page.isFinishing());
    }

    @Test
    public void checkAppUpgradeAnswersAtOnce() {
        MainWebviewActivity page = page();
        Answer answer = new Answer();

        // The answer arrives synchronously, so the first result can be read right after handleCall
        // returns.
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

        // The failed request is reported as result -1.
        assertEquals(-1, answer.results.get(0).getIntValue("result"));
    }

    @Test
    public void callContactListOpensThePickerAndAnswersThePickedPhone() {
        MainWebviewActivity page = page();
        Answer answer = new Answer();

        // found by name: "callContactList" is JsObserverCallContactList
        assertTrue(web(page).getJsBridgeManager().handleCall(page, "callContactList", 6, new JSONObject(), answer));
        // The picker activity is read before the pick is simulated. Its start is recorded by the
        // shadow even though no picker actually runs.
        Intent started = Shadows.shadowOf(page).getNextStartedActivity();
        // The picked contact comes back as an EventBus event. The handler answers the page with
        // the phone number from that event.
        EventBus.getDefault().post(new SelectContactEvent("13800000000", true));

        assertEquals(ContactTransitActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("13800000000", answer.results.get(0).getString("phone"));
    }

    @Test
    public void inviteContactsOpensTheContactsPageWithThePagesMessage() {
        MainWebviewActivity page = page();
        JSONObject args = new JSONObject();
        args.put("content", "一起来逛逛");

        // found by name: "inviteContacts" is JsObserverInviteContacts
        assertTrue(web(page).getJsBridgeManager().handleCall(page, "inviteContacts", 22, args, new Answer()));
        // The handler opens the contacts page and passes the page's text through the
        // "key_contacts_sms_content" extra.
        Intent started = Shadows.shadowOf(page).getNextStartedActivity();

        assertEquals("com.quanoto.modules.seeding.contacts.ContactsActivity", started.getComponent().getClassName());
        assertEquals("一起来逛逛", started.getStringExtra("key_contacts_sms_content"));
    }

    @Test
    public void selectIdCardPictureOpensTheCardPickerAndACancelledPickAnswersNoImage() {
        // The controller is kept so the page can be paused and resumed around the picker result.
        org.robolectric.android.controller.ActivityController<MainWebviewActivity> controller = pageController();
        MainWebviewActivity page = controller.get();
        // These are the media permissions newer platform versions ask for in place of the storage
        // permission. Granting them lets the picker open without a system prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        Answer answer = new Answer();
        JSONObject args = new JSONObject();
        args.put("id_card_side", false);

        // found by name: "selectIdCardPicture" is JsObserverSelectIdCardPicture
        assertTrue(web(page).getJsBridgeManager().handleCall(page, "selectIdCardPicture", 23, args, answer));
        // the picker route's permission check runs on the app's executor, then the picker opens
        Intent started = null;
        // Polls up to 100 times, 20 ms apart, which is about two seconds. The check runs off the
        // main thread, so the start only appears after both some wall time and a drained main
        // looper.
        for (int i = 0; i < 100 && started == null; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            started = Shadows.shadowOf(page).getNextStartedActivity();
        }
        com.quanoto.modules.brick.image.imagepicker.ImageOptions options =
                (com.quanoto.modules.brick.image.imagepicker.ImageOptions) started.getSerializableExtra("image_options");
        // The page is paused, given the result, then resumed, which is the same order the platform
        // uses when a page it started comes back.
        controller.pause();
        Shadows.shadowOf(page).receiveResult(started, Activity.RESULT_CANCELED, null);
        controller.resume();

        assertEquals("com.quanoto.modules.brick.image.imagepicker.ImagePickerActivity", started.getComponent().getClassName());
        // Trigger and extra are the values the handler put into the picker options for this call
        // with id_card_side false.
        assertEquals(1, options.getTrigger());
        assertEquals(2, options.getExtra());
        // A cancelled pick still answers the page, with isSuccess false and no image data.
        assertFalse(answer.results.get(0).getBooleanValue("isSuccess"));
        assertEquals(null, answer.results.get(0).getString("imageBase64"));
    }

    @Test
    public void imagePickerOpensTheMultiPickPage() {
        MainWebviewActivity page = page();
        // With storage granted, the picker opens straight away without a permission step.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        JSONObject args = new JSONObject();
        args.put("pickLimit", 2);

        assertTrue(web(page).getJsBridgeManager().handleCall(page, "imagePicker", 8, args, new Answer()));

        Intent started = Shadows.shadowOf(page).getNextStartedActivity();
        // The multi-pick page is opened by a URL path, and pickLimit 2 becomes the maximum number
        // of images that can be selected.
        assertEquals("/image/imageMultiPick.html", started.getData().getPath());
        assertEquals(2, ((ImageMultiSelectOptions) started.getSerializableExtra("image_options")).getMaxSelectCount());
    }

    @Test
    public void shareToNativeAnswersTheShareResultThatTheShareScreenPosts() {
        MainWebviewActivity page = page();
        Answer answer = new Answer();
        JSONObject args = new JSONObject();
        args.put("share_channel", "weixin");
        args.put("title", "sale");
        args.put("link", PAGE);

        // found by name: "shareToNative" is JsObserverShareToNative; its share helper listens for the share result
        assertTrue(web(page).getJsBridgeManager().handleCall(page, "shareToNative", 7, args, answer));
        // This is the same result broadcast the Weibo result screen sends, so a share finished on
        // another screen reaches the page that asked for it.
        Intent posted = new Intent("com.quanoto.share_action_result");
        posted.putExtra("share_result", true);
        page.sendBroadcast(posted);
        // The receiver only runs once the main looper is drained.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(answer.results.get(0).getBooleanValue("share_result"));
    }

    @Test
    public void shareToNativeLeavesAPictureOutsideTheCacheInPlace() throws Exception {
        MainWebviewActivity page = page();
        // The picture is created in the files directory, outside the cache directory.
        File picture = new File(page.getFilesDir(), "like.png");
        assertTrue(picture.createNewFile());
        JSONObject args = new JSONObject();
        args.put("share_channel", "weixin");
        args.put("picUrl", picture.getAbsolutePath());

        assertTrue(web(page).getJsBridgeManager().handleCall(page, "shareToNative", 7, args, new Answer()));
        // Waits up to about two seconds for any deletion, and stops early if the file disappears.
        // The assertion below needs it to still exist.
        for (int i = 0; i < 20 && picture.exists(); i++) {
            Thread.sleep(100);
        }

        assertTrue(picture.exists());
    }

    @Test
    public void openLoginFormSignedOutAsksForSignInAndAnswersTheSignInPagesResult() {
        MainWebviewActivity page = page();
        Answer answer = new Answer();

        // found by name: "openLoginForm" is JsObserverOpenLoginForm; signed out, it asks the account service to sign in
        assertTrue(web(page).getJsBridgeManager().handleCall(page, "openLoginForm", 11, new JSONObject(), answer));
        // Nothing is answered while sign-in is pending; the answer waits for the sign-in page's
        // result.
        assertTrue(answer.results.isEmpty());
        // the sign-in page takes the stored listener and reports a cancel
        com.quanoto.modules.account.alilogin.util.LoginCallbackHolder.takeLoginCallback().onActivityResult(800, Activity.RESULT_CANCELED, null);

        assertFalse(answer.results.get(0).getBooleanValue("loginStatus"));
        // A cancelled sign-in answers loginStatus false with an empty token, not a missing one.
        assertEquals("", answer.results.get(0).getString("token"));
    }

    @Test
    public void openPushMsgModalWithNotificationsOffShowsTheModalWhoseLeftButtonSkips() {
        MainWebviewActivity page = page();
        // With notifications turned off, the handler shows its modal instead of answering straight
        // away.
        Shadows.shadowOf((android.app.NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        Answer answer = new Answer();
        JSONObject args = new JSONObject();
        args.put("immediateShow", true);
        args.put("place", "webPage");
        args.put("modalText", "打开推送通知");

        // found by name: "openPushMsgModal" is JsObserverOpenPushMsgModal
        assertTrue(web(page).getJsBridgeManager().handleCall(page, "openPushMsgModal", 12, args, answer));
        dialog.ConfirmDialog modal = (dialog.ConfirmDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(modal.isShowing());
        // No answer is given while the modal is open.
        assertTrue(answer.results.isEmpty());
        // Clicking the modal's positiveButton is what answers result 1.
        modal.positiveButton.performClick();

        assertEquals(1, answer.results.get(0).getIntValue("result"));
    }

    @Test
    public void requestPublishMediaPermissionWithStorageHeldAnswersSuccessAtOnce() {
        MainWebviewActivity page = page();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        Answer answer = new Answer();

        // found by name: "requestPublishMediaPermission" is JsObserverRequestPublishMediaPermission
        assertTrue(web(page).getJsBridgeManager().handleCall(page, "requestPublishMediaPermission", 13, new JSONObject(), answer));

        assertTrue(answer.results.get(0).getBooleanValue("isSuccess"));
    }

    /** The permission flow asks the system from the task pool: wait for the page's request, then deny it. */
    private static void denyTheSystemRequest(MainWebviewActivity page) {
        org.robolectric.shadows.ShadowActivity shadow = Shadows.shadowOf(page);
        long end = System.currentTimeMillis() + 5000;
        while (shadow.getLastRequestedPermission() == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.yield();
        }
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        // The denial array has one entry per requested permission, as onRequestPermissionsResult
        // expects.
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void requestLiveVideoPermissionAsksForCameraAndMicAndADenialOnlySaysSo() {
        MainWebviewActivity page = page();
        Answer answer = new Answer();

        // found by name: "requestLiveVideoPermission" is JsObserverRequestLiveVideoPermission
        assertTrue(web(page).getJsBridgeManager().handleCall(page, "requestLiveVideoPermission", 31, new JSONObject(), answer));
        denyTheSystemRequest(page);

        // The camera is asked for before the microphone, and both are asked for in one request.
        assertEquals(java.util.Arrays.asList("android.permission.CAMERA", "android.permission.RECORD_AUDIO"),
                java.util.Arrays.asList(Shadows.shadowOf(page).getLastRequestedPermission().requestedPermissions));
        assertEquals("连麦失败，请开启权限", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // A denial only shows a toast and gives the page no answer at all.
        assertTrue(answer.results.isEmpty());
    }

    @Test
    public void arPermissionDeniedAnswersNoSuccessAndWithTheCameraHeldAnswersSuccess() {
        MainWebviewActivity page = page();
        Answer answer = new Answer();

        // found by name: "ARPermission" is JsObserverARPermission (storage is not in the app's manifest, so only the camera is asked)
        assertTrue(web(page).getJsBridgeManager().handleCall(page, "ARPermission", 32, new JSONObject(), answer));
        // With nothing granted, the camera request is denied through the page's own result
        // callback.
        denyTheSystemRequest(page);

        // The last answer is the one that counts, in case the handler answered more than once
        // along the way.
        assertFalse(answer.results.get(answer.results.size() - 1).getBooleanValue("isSuccess"));

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        // A fresh Answer keeps the earlier denial out of this count.
        Answer held = new Answer();
        web(page).getJsBridgeManager().handleCall(page, "ARPermission", 33, new JSONObject(), held);

        // With the camera already held the handler answers once, with success, and never asks the
        // system.
        assertEquals(1, held.results.size());
        assertTrue(held.results.get(0).getBooleanValue("isSuccess"));
    }

    @Test
    public void httpRequestOverMtopWithABodyThatIsNoJsonAnswersTheMtopError() {
        MainWebviewActivity page = page();
        Answer answer = new Answer();
        JSONObject args = new JSONObject();
        args.put("path", "mtop.quanoto.comment.list.query");
        args.put("body", "page=1");
        // extra is a JSON string, not an object. Its mtop flag sends the request over the mtop
        // route.
        args.put("extra", "{\"mtop\":true}");

        // found by name: "httpRequest" is JsObserverHttpRequest
        assertTrue(web(page).getJsBridgeManager().handleCall(page, "httpRequest", 15, args, answer));

        // Because the body "page=1" is not JSON, the handler answers at once with this code and an
        // empty body instead of sending anything.
        assertEquals(-90004, answer.results.get(0).getIntValue("code"));
        assertEquals("", answer.results.get(0).getString("body"));
    }

    @Test
    public void httpRequestWithoutExtraThatCannotReachTheGatewayAnswersAndToastsTheError() throws InterruptedException {
        MainWebviewActivity page = page();
        Answer answer = new Answer();
        JSONObject args = new JSONObject();
        args.put("path", "/gw/coupon/list");
        args.put("body", "{\"page\":1}");

        // found by name: "httpRequest" is JsObserverHttpRequest; a plain gateway call has no "extra"
        assertTrue(web(page).getJsBridgeManager().handleCall(page, "httpRequest", 16, args, answer));
        // The gateway call fails on a background thread. The loop waits up to 20 seconds, idling
        // the main looper so the answer can be delivered.
        long deadline = System.currentTimeMillis() + 20000;
        while (answer.results.isEmpty() && System.currentTimeMillis() < deadline) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertEquals(1, answer.results.size());
        // The same network error text goes both to the page and to a toast.
        assertEquals(com.quanoto.modules.net.QuanotoRequestEngine.networkErrorMsg, answer.results.get(0).getString("msg"));
        assertEquals(com.quanoto.modules.net.QuanotoRequestEngine.networkErrorMsg,
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nativeLibCheckOfALibraryTheDeviceLacksSaysSoAndAnswersNoSuccess() {
        MainWebviewActivity page = page();
        Answer answer = new Answer();
        JSONObject args = new JSONObject();
        // The Robolectric JVM does not have this native library, so loading it fails.
        args.put("nativeLibName", "libtranscode.so");

        // found by name: "nativeLibCheck" is JsObserverNativeLibCheck
        assertTrue(web(page).getJsBridgeManager().handleCall(page, "nativeLibCheck", 21, args, answer));
        // The failure toast is posted to the main looper, so it shows only after idling.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertFalse(answer.results.get(0).getBooleanValue("isSuccess"));
        assertEquals("本地库加载异常", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getAuthInfoFromAliPayWhoseSignRequestFailsAnswersNoSuccess() throws InterruptedException {
        MainWebviewActivity page = page();
        Answer answer = new Answer();

        // found by name: "getAuthInfoFromAliPay" is JsObserverGetAuthInfoFromAliPay; the server that signs the
        // Alipay request can't be reached here, so Alipay is never asked and the page hears no success
        assertTrue(web(page).getJsBridgeManager().handleCall(page, "getAuthInfoFromAliPay", 24, new JSONObject(), answer));
        // Signing fails on a background thread, so this waits for the page's answer the same way
        // the gateway test does.
        long deadline = System.currentTimeMillis() + 20000;
        while (answer.results.isEmpty() && System.currentTimeMillis() < deadline) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertEquals(1, answer.results.size());
        assertFalse(answer.results.get(0).getBooleanValue("isSuccess"));
    }

    @Test
    public void openEvnelorAnswersTheFailureOfALayerThatCannotShow() {
        MainWebviewActivity page = page();
        Answer answer = new Answer();
        JSONObject args = new JSONObject();
        args.put("url", "https://m.example.com/pop/lottery.html");
        // The timeout is passed as the string "0".
        args.put("timeout", "0");

        // "openEvnelor" (JsObserverOpenEvneLor) is registered for every page; the pop-layer engine shows no layer here
        assertTrue(web(page).getJsBridgeManager().handleCall(page, "openEvnelor", 25, args, answer));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertEquals(1, answer.results.size());
        assertFalse(answer.results.get(0).getBooleanValue("result"));
        // The failure code comes back as the string "-1", not a number.
        assertEquals("-1", answer.results.get(0).getString("code"));
    }

    @Test
    public void saveVideoToAlbumWithoutAVideoUrlAnswersThatItCannotDownload() {
        MainWebviewActivity page = page();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        Answer answer = new Answer();
        JSONObject args = new JSONObject();
        // The taskId is echoed back in the answer so the page can match it to its download.
        args.put("taskId", 3);

        assertTrue(web(page).getJsBridgeManager().handleCall(page, "SaveVideoToAlbum", 9, args, answer));

        // With no video URL, the answer has status 0, meaning the download cannot start.
        assertEquals(0, answer.results.get(0).getIntValue("status"));
        assertEquals(3, answer.results.get(0).getIntValue("taskId"));
    }

    @Test
    public void downloadFlutterPatchRetriesOnceAndAnswersTheFailureAndIgnoresACallWithoutItsNames() {
        MainWebviewActivity page = page();
        Answer answer = new Answer();
        JSONObject args = new JSONObject();
        args.put("patchUrl", "patch.zip");
        args.put("patchName", "home");
        args.put("patchVersionName", "1.0.2");

        // A call missing the patch fields gets no answer at all; the result count below shows
        // this.
        assertTrue(web(page).getJsBridgeManager().handleCall(page, "DownloadFlutterPatch", 15, new JSONObject(), answer));
        web(page).getJsBridgeManager().handleCall(page, "DownloadFlutterPatch", 16, args, answer);
        // The download and its single retry fail on the main looper, and this drains them.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        // a link that is no URL fails the download and the one retry, which answers the page
        assertEquals(1, answer.results.size());
        assertEquals(-1, answer.results.get(0).getIntValue("code"));
        assertEquals("参数不正确", answer.results.get(0).getString("errMsg"));
    }

    @Test
    public void flutterExceptionIsCountedForItsPageUnlessMarkedIgnored() {
        MainWebviewActivity page = page();
        Answer answer = new Answer();
        JSONObject counted = new JSONObject();
        counted.put("flutterPageName", "goodsFlutterPage");
        counted.put("alarmLocation", "build");
        JSONObject ignored = new JSONObject();
        ignored.put("flutterPageName", "cartFlutterPage");
        ignored.put("ignore", true);

        web(page).getJsBridgeManager().handleCall(page, "exceptionCollectForFlutter", 17, counted, answer);
        web(page).getJsBridgeManager().handleCall(page, "exceptionCollectForFlutter", 18, ignored, answer);

        // Both calls are answered, each with empty JSON.
        assertEquals(2, answer.results.size());
        assertTrue(answer.results.get(0).isEmpty());
        // After a counted exception, shouldReport is false for that page. The ignored exception
        // leaves its page still reportable.
        assertFalse(app.flutter2.ErrorReporter.shouldReport("goodsFlutterPage"));
        assertTrue(app.flutter2.ErrorReporter.shouldReport("cartFlutterPage"));
    }

    @Test
    public void shareKouLingToNativeOpensTheChosenAppOrSaysItIsNotInstalled() {
        MainWebviewActivity page = page();
        JSONObject qq = new JSONObject();
        qq.put("share_channel", "qq");
        JSONObject weixin = new JSONObject();
        weixin.put("share_channel", "weixin");

        web(page).getJsBridgeManager().handleCall(page, "shareKouLingToNative", 19, qq, new Answer());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The QQ toast is saved now, because the WeChat call's toast will replace it as the
        // latest.
        String qqToast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        web(page).getJsBridgeManager().handleCall(page, "shareKouLingToNative", 20, weixin, new Answer());
        // Moves the main looper clock on by a second, so a toast posted with a delay is shown too.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals("抱歉，您尚未安装QQ客户端", qqToast);
        assertEquals("抱歉，您尚未安装微信客户端", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void endAndUploadAudioRecordOfAnIdNeverRecordedAnswerWrongState() {
        MainWebviewActivity page = page();
        Answer answer = new Answer();
        JSONObject args = new JSONObject();
        args.put("id", "rec-1");

        // found by name: JsObserverEndAudioRecord, JsObserverUploadAudioRecord
        assertTrue(web(page).getJsBridgeManager().handleCall(page, "endAudioRecord", 10, args, answer));
        assertTrue(web(page).getJsBridgeManager().handleCall(page, "uploadAudioRecord", 11, args, answer));

        // Each call answers once, so two answers in total.
        assertEquals(2, answer.results.size());
        for (JSONObject result : answer.results) {
            assertEquals("rec-1", result.getString("id"));
            // For an id that was never started, both end and upload answer errorCode 2 and echo
            // the id.
            assertEquals(2, result.getIntValue("errorCode"));
        }
    }

    /** The permission check runs on the task pool and answers on the main thread: wait for the answer. */
    private static void awaitAnswer(Answer answer) {
        long end = System.currentTimeMillis() + 5000;
        while (answer.results.isEmpty() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    @Test
    public void startAudioRecordRecordsUnderThePagesIdAndACallWithoutMaxTimeStartsNothing() {
        MainWebviewActivity page = page();
        // With the microphone granted, the permission check passes without a system prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        Answer answer = new Answer();
        JSONObject noTime = new JSONObject();
        noTime.put("id", "rec-0");
        JSONObject args = new JSONObject();
        args.put("id", "rec-2");
        args.put("maxTime", 60000);

        // found by name: JsObserverStartAudioRecord
        assertTrue(web(page).getJsBridgeManager().handleCall(page, "startAudioRecord", 21, noTime, answer));
        web(page).getJsBridgeManager().handleCall(page, "startAudioRecord", 22, args, answer);
        awaitAnswer(answer);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        // The single answer is for rec-2, so the call without maxTime added nothing.
        assertEquals(1, answer.results.size());
        assertEquals("rec-2", answer.results.get(0).getString("id"));
        assertEquals(0, answer.results.get(0).getIntValue("errorCode"));
    }

    @Test
    public void quickLocationWithoutAPositionAnswersAnEmptyRegionOnce() {
        MainWebviewActivity page = page();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        Answer answer = new Answer();

        // found by name: JsObserverQuickLocation
        assertTrue(web(page).getJsBridgeManager().handleCall(page, "quickLocation", 23, new JSONObject(), answer));
        awaitAnswer(answer);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // The answer count is taken before any timeout has had a chance to fire.
        int answeredBeforeTimeout = answer.results.size();
        // Moving the clock on 11 seconds lets any timeout fire. The count stays at one, so the
        // page is answered only once.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(11, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals(1, answeredBeforeTimeout);
        assertEquals(1, answer.results.size());
        // With no position available, the region answer is empty JSON.
        assertTrue(answer.results.get(0).isEmpty());
    }

    @Test
    public void sendTrackActionWithAnEmptyStartTimeIsSentAndAnswersWithoutAnError() {
        MainWebviewActivity page = page();
        Answer answer = new Answer();
        JSONObject utkeys = new JSONObject();
        // An empty startTime string must not stop the event from being sent.
        utkeys.put("startTime", "");
        JSONObject click = new JSONObject();
        click.put("utkeys", utkeys);
        click.put("params", new JSONObject());
        JSONObject trackData = new JSONObject();
        trackData.put("com_quanoto_modules_track_click_action", click);
        JSONObject args = new JSONObject();
        args.put("kl_track_data", trackData);

        // found by name: JsObserverSendTrackAction
        assertTrue(web(page).getJsBridgeManager().handleCall(page, "sendTrackAction", 24, args, answer));

        assertEquals(1, answer.results.size());
        // The answer is empty JSON, with no error field.
        assertTrue(answer.results.get(0).isEmpty());
    }

    @Test
    public void quanotoUploadFileWhosePickIsCancelledAnswersWithoutAnImage() {
        MainWebviewActivity page = page();
        Answer answer = new Answer();

        // the web view registers JsObserverQuanotoUploadFile; its camera or album comes back under request code 300
        assertTrue(web(page).getJsBridgeManager().handleCall(page, "quanotoUploadFile", 25, new JSONObject(), answer));
        // Request code 300 is where the camera or album result arrives. A cancel with no data
        // still answers the page.
        page.onActivityResult(300, Activity.RESULT_CANCELED, null);

        assertEquals(1, answer.results.size());
        assertEquals(200, answer.results.get(0).getIntValue("code"));
        // The answer has code 200 and no body key at all.
        assertFalse(answer.results.get(0).containsKey("body"));
    }

    @Test
    public void bridgePubPagePublishCancelDropsOnlyThatImagePublish() {
        MainWebviewActivity page = page();
        com.quanoto.modules.seeding.likepublishhelper.LikePublishManager publisher =
                com.quanoto.modules.seeding.likepublishhelper.LikePublishManager.getInstance();
        for (int id : new int[]{5, 6}) {
            com.quanoto.modules.seeding.likepublishhelper.PublishImageTextModel model =
                    new com.quanoto.modules.seeding.likepublishhelper.PublishImageTextModel();
            model.mID = id;
            // Two image publishes, 5 and 6, are cached so the cancel can be seen to remove only
            // its own id.
            publisher.modelCache.put(id, model);
        }
        JSONObject args = new JSONObject();
        args.put("type", 2);
        args.put("action", 3);
        args.put("id", 5);

        // found by name: JsObserverBridgePubPagePublish (type 2 is an image publish, action 3 cancels)
        assertTrue(web(page).getJsBridgeManager().handleCall(page, "bridgePubPagePublish", 24, args, new Answer()));

        assertFalse(publisher.modelCache.containsKey(5));
        assertTrue(publisher.modelCache.containsKey(6));
        // Clearing the cache keeps these entries out of later tests.
        publisher.modelCache.clear();
    }

    @Test
    public void nativeRequestReadsTheStoredPreferenceAndRefusesAnEmptyKey() {
        MainWebviewActivity page = page();
        // The stored value, false, is the opposite of the default passed below, so an answer of
        // false shows the stored value was read.
        PreferenceUtils.saveBoolean("flutter_switch", false);
        Answer answer = new Answer();
        JSONObject body = new JSONObject();
        body.put("getBool", "flutter_switch");
        body.put("defaultValue", true);
        JSONObject args = new JSONObject();
        args.put("key", "FlutterPreferencesUtils");
        args.put("requestBody", body);

        assertTrue(web(page).getJsBridgeManager().handleCall(page, "nativeRequest", 13, args, answer));
        // The same arguments without the key get an error answer, not a read.
        args.remove("key");
        web(page).getJsBridgeManager().handleCall(page, "nativeRequest", 14, args, answer);

        assertEquals(Boolean.FALSE, answer.results.get(0).getBoolean("getBool"));
        // The error code is the string "-1".
        assertEquals("-1", answer.results.get(1).getString("errCode"));
    }

    /** A PHA tab page's host, as the PHA container hands itself to the bridge handlers. */
    public static class PhaHost extends FragmentActivity implements ITabContainerProxy {
        /**
         * The container holds the share message set by the share handler; the tests build it with
         * a null argument.
         */
        final PhaTabContainer container = new PhaTabContainer(null);

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // commitNow adds the tab fragment right away, so the swiper test can look it up by tag
            // as soon as setup returns.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new TabFragment(), "tag_tab_fragment").commitNow();
        }

        @Override public ITabContainer getTabContainer() { return container; }
        @Override public FragmentManager getTabContainerFragmentManager() { return getSupportFragmentManager(); }
        /**
         * These hooks are left empty because the handlers under test do not rely on them.
         */
        @Override public void selectTab(int index, String style, String index1, boolean b) { }
        @Override public void initPageHeader(int index, String hideOptionItems, String uniquePageKey) { }
        @Override public void selectPage(int index, String title, String uniquePageKey) { }
        @Override public int getStatusBarHeight() { return 0; }
        @Override public Activity getActivity() { return this; }
    }

    /**
     * Records "ok " or "fail " in front of what the handler passed. A null success payload
     * therefore reads "ok null", through string concatenation.
     */
    static class PhaAnswer implements IDataCallback<String> {
        final List<String> results = new ArrayList<>();

        @Override public void onSuccess(String data) { results.add("ok " + data); }
        @Override public void onFail(String error) { results.add("fail " + error); }
    }

    @Test
    public void phaShareMessageIsKeptOnTheTabContainer() {
        PhaHost host = Robolectric.buildActivity(PhaHost.class).setup().get();
        PhaAnswer answer = new PhaAnswer();

        // The host activity is the context the handler finds its tab container through. The second
        // argument is null.
        new ShareMessageJSBridgeHandler().executeHandler(host, null, "setShareAppMessage", "{\"title\":\"sale\"}", answer);
        // Only setShareAppMessage exists, so "share" fails with the method name in its message.
        new ShareMessageJSBridgeHandler().executeHandler(host, null, "share", "{}", answer);

        // The stored message keeps the title from the JSON the page sent.
        assertEquals("sale", host.container.getShareMessage(null).getString("title"));
        assertEquals("ok null", answer.results.get(0));
        assertEquals("fail method: share not exists", answer.results.get(1));
    }

    @Test
    public void phaSwiperSlidesTheViewPagerOfTheCurrentTab() {
        PhaHost host = Robolectric.buildActivity(PhaHost.class).setup().get();
        PhaAnswer answer = new PhaAnswer();
        ViewPagerJSBridgeHandler swiper = new ViewPagerJSBridgeHandler();

        // At this point the tab has no view pager, so this first call fails.
        swiper.executeHandler(host, null, "slideTo", "{\"index\":1}", answer);

        PHAContainerModel.Page page = new PHAContainerModel.Page();
        // A page with two frames gives the pager two children, tagged tag_frame_0 and tag_frame_1.
        page.frames.add(new PHAContainerModel.Page());
        page.frames.add(new PHAContainerModel.Page());
        Bundle args = new Bundle();
        args.putSerializable("key_page_model", page);
        ViewPagerFragment pager = new ViewPagerFragment();
        pager.setArguments(args);
        TabFragment tab = (TabFragment) host.getSupportFragmentManager().findFragmentByTag("tag_tab_fragment");
        // The pager is put inside the tab fragment's own view, which is where the handler searches
        // for it.
        tab.getChildFragmentManager().beginTransaction().add(tab.getView().getId(), pager).commitNow();

        swiper.executeHandler(host, null, "slideTo", "{\"index\":1}", answer);
        // A body that is not JSON fails with a parse error before any slide happens.
        swiper.executeHandler(host, null, "slideTo", "not json", answer);

        assertEquals("fail cannot find viewpager!", answer.results.get(0));
        assertEquals("ok null", answer.results.get(1));
        // slideTo with index 1 makes the second frame the current one.
        assertSame(pager.getChildFragmentManager().findFragmentByTag("tag_frame_1"), pager.getCurrentFragment());
        assertEquals("fail json parse error!", answer.results.get(2));
    }
    @Test
    public void phaPrefetchMarksAPrefetchablePageOnceAndItsFailedRequestAnswersTheHostAndClearsTheMark() throws InterruptedException {
        PrefetchDataHandler prefetch = new PrefetchDataHandler();
        String marked = PAGE + "?wh_preprefetch=true";
        List<String> answers = new ArrayList<>();
        Context saved = PHAGlobal.instance().context();
        // The application context is set on the global PHA instance for the prefetch request and
        // restored before the assertions, so a failing assertion cannot leave it changed.
        PHAGlobal.instance().setContext(RuntimeEnvironment.getApplication());

        // The first check records the flagged page and returns false; the second finds the record
        // and returns true.
        boolean first = prefetch.hasPrefetched(marked);
        boolean second = prefetch.hasPrefetched(marked);
        // a page without the flag (and the remote switch off) is never recorded
        boolean unmarked = prefetch.hasPrefetched(PAGE) || prefetch.hasPrefetched(PAGE);
        prefetch.prefetchData(marked, new HashMap<>(), new PrefetchDataCallback() {
            @Override public void onComplete(PrefetchDataResponse response) { answers.add("data " + response.jsonData); }
            @Override public void onError(String code, String message) { answers.add(code + " " + message); }
        });
        // the request goes out and fails (no network here)
        for (int i = 0; i < 100 && (answers.isEmpty() || !prefetch.cacheMap.isEmpty()); i++) {
            Thread.sleep(20);
        }
        PHAGlobal.instance().setContext(saved);

        assertFalse(first);
        assertTrue(second);
        assertFalse(unmarked);
        assertEquals("[-198 request data error]", answers.toString());
        // The failed request cleared the record, so the page counts as not prefetched again.
        assertFalse(prefetch.hasPrefetched(marked));
    }

    @Test
    public void phaPrefetchConfigLeavesAPhoneLinkUnprefetched() {
        // A tel: link is never prefetched on navigation.
        assertFalse(new H5PrefetchDataConfig().enablePrefetchWithNav("tel:4008008888"));
    }

    @Test
    public void phaBridgeCallOfAnUnknownModuleAnswersThePageWithTheFailure() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> scripts = new ArrayList<>();
        // A dynamic proxy stands in for the web view and records each evaluateJavascript script.
        // Every other method returns null.
        IWebView web = (IWebView) Proxy.newProxyInstance(IWebView.class.getClassLoader(), new Class<?>[] {IWebView.class},
                (proxy, method, args) -> {
                    if ("evaluateJavascript".equals(method.getName())) {
                        scripts.add((String) args[0]);
                    }
                    return null;
                });

        // The first argument, "7", is the call id that comes back in the failure script.
        new KLPHABridgeEngine(activity, web).call("7", "noSuchModule", "run", "{}");
        // The answer arrives from another thread, through the main looper, so this polls for up to
        // about two seconds.
        for (int i = 0; i < 100 && scripts.isEmpty(); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        // The failure is passed to the page's native-to-JS function, guarded by && so nothing is
        // called if the page does not define it.
        assertEquals("[javascript:__pha_native_to_js__&&__pha_native_to_js__('7', 'module not found');]", scripts.toString());
    }

    /** The intent that PhaFacade.resolvePhaIntent hands to the router for a PHA page. */
    private static Intent phaTabIntent(String url) {
        Uri data = Uri.parse(url);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PHATabFrameActivity.class);
        // pha_timestamp uses elapsedRealtime, which does not move when the wall clock is changed.
        intent.putExtra("pha_timestamp", SystemClock.elapsedRealtime());
        intent.addCategory("com.taobao.intent.category.pha");
        // The URL as given is kept in "orginUrl", spelled as the screen reads it. The data URI
        // gets the phatab scheme instead.
        intent.putExtra("orginUrl", data.toString());
        intent.setData(data.buildUpon().scheme("phatab").build());
        return intent;
    }

    @Test
    public void phaTabScreenPutsTheTabOfItsPageIntoItsFrame() {
        // __pha_container__=tab asks for the tab container.
        String url = PAGE + "?pha=1&__pha_container__=tab";
        PHATabFrameActivity screen = Robolectric.buildActivity(PHATabFrameActivity.class, phaTabIntent(url)).setup().get();

        TabFragment tab = (TabFragment) screen.getSupportFragmentManager().findFragmentByTag("tag_tab_fragment");
        PHAContainerModel model = (PHAContainerModel) tab.getArguments().getSerializable("key_pha_model");
        assertSame(screen.findViewById(R.id.zf), tab.getView().getParent());
        // A page with no loaded manifest is turned into a model with one page, whose first frame
        // is the URL itself.
        assertEquals(1, model.pages.size());
        assertEquals(url, model.pages.get(0).frames.get(0).pagePath);
        // The tab container reports the screen itself as its context.
        assertSame(screen, ((ITabContainer) screen.getTabContainer()).getContext());
    }

    @Test
    public void phaTabScreenWithoutALoadedManifestOpensThePageInTheWebContainer() {
        String url = PAGE + "?pha=true";
        PHATabFrameActivity screen = Robolectric.buildActivity(PHATabFrameActivity.class, phaTabIntent(url)).setup().get();

        // Without a manifest, the PHA flag alone is not enough, so the screen passes the URL on to
        // the web container activity.
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(KLWVContainerAct.class.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra("web_activity_url"));
    }

    @Test
    public void aPopLayerPageSetsItsModalThresholdThroughItsOwnBridgeAndAnUnknownActionFails() {
        AppInitializer.init();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.alibaba.poplayer.trigger.BaseConfigItem item = new com.alibaba.poplayer.trigger.BaseConfigItem();
        item.params = "{\"url\":\"https://m.example.com/pop.html\"}";
        // Threshold 0.2 becomes a penetrate alpha of 51, which is 0.2 × 255.
        item.modalThreshold = 0.2;
        com.quanoto.klpoplayer.layer.KLEvneLorWebView layer = new com.quanoto.klpoplayer.layer.KLEvneLorWebView(activity);
        layer.init(activity, new com.alibaba.poplayer.trigger.HuDongPopRequest(activity, item,
                new com.alibaba.poplayer.trigger.Event("poplayer://home", "https://m.example.com/pop.html", "home", 1)));
        // The threshold comes from the config item before the page sends anything.
        assertEquals(51, layer.getPenetrateAlpha());
        Answer answer = new Answer();
        JSONObject args = new JSONObject();
        args.put("action", "setModalThreshold");
        JSONObject params = new JSONObject();
        params.put("modalThreshold", 0.5);
        args.put("params", params);

        // setModalThreshold with 0.5 gives 0.5 × 255 = 127.5, which is stored as 127.
        assertTrue(layer.getJsBridgeManager().handleCall(activity, "KLEvneLor", 1, args, answer));
        JSONObject unknown = new JSONObject();
        unknown.put("action", "fly");
        layer.getJsBridgeManager().handleCall(activity, "KLEvneLor", 2, unknown, answer);

        assertEquals(127, layer.getPenetrateAlpha());
        // Success is code "1" and failure is code "-1", both as strings.
        assertEquals("1", answer.results.get(0).getString("code"));
        assertEquals("unknown action!", answer.results.get(1).getString("msg"));
        assertEquals("-1", answer.results.get(1).getString("code"));
    }

    @Test
    public void bindingGiftCardByPrecardNoBindsTheCardOnceThePasswordPageItAskedForComesBackOk() throws Exception {
        // The gateway host is a static field, so it is saved here and restored in finally for
        // later tests.
        String savedHost = com.quanoto.modules.net.ApiHosts.gatewayHost;
        // The list is synchronised because the server handles requests on its own threads while
        // the test thread reads the list.
        List<String> served = java.util.Collections.synchronizedList(new ArrayList<>());
        // the gateway: no payment password yet (-6021), then bound
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            served.add(exchange.getRequestURI().getPath() + " "
                    + okio.Okio.buffer(okio.Okio.source(exchange.getRequestBody())).readUtf8());
            // The first request gets -6021, no payment password, and every later request gets
            // success.
            byte[] bytes = (served.size() < 2 ? "{\"code\":-6021,\"msg\":\"no password\"}"
                    : "{\"code\":0,\"msg\":\"\",\"body\":{}}").getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        com.quanoto.modules.net.ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        // The debug switch is set before the page is built and sends its requests.
        net.quatetia.HttpsDebugSwitch.setDebugSwitch(1);
        org.robolectric.android.controller.ActivityController<MainWebviewActivity> controller = pageController();
        try {
            MainWebviewActivity page = controller.get();
            Answer answer = new Answer();
            // no card number: answered false at once
            web(page).getJsBridgeManager().handleCall(page, "bindingGiftCardByPrecardNo", 1, new JSONObject(), answer);
            assertFalse(answer.results.get(0).getBooleanValue("result"));

            JSONObject card = new JSONObject();
            card.put("precardNo", "GC0001");
            assertTrue(web(page).getJsBridgeManager().handleCall(page, "bindingGiftCardByPrecardNo", 2, card, answer));
            com.quanoto.modules.dialog.CommonDialog dialog =
                    (com.quanoto.modules.dialog.CommonDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertEquals("礼品卡将绑定至当前帐号", dialog.titleView.getText().toString());
            // Confirming the dialog sends the bind request to the local server.
            dialog.confirmButton.performClick();
            awaitRequests(served, 1);
            assertTrue(served.get(0), served.get(0).contains("bindingCardByPrecardNo") && served.get(0).contains("GC0001"));
            // the password page opens for request 1000; the page's answer waits
            Intent started = Shadows.shadowOf(page).getNextStartedActivity();
            assertEquals(com.quanoto.modules.giftcard.ui.GiftCardPasswordActivity.class.getName(), started.getComponent().getClassName());
            // Still only the first answer: the answer to call 2 waits for the password page.
            assertEquals(1, answer.results.size());

            // the step page comes back OK to the web page: the card is bound again
            page.onActivityResult(1000, Activity.RESULT_OK, null);
            awaitRequests(served, 2);

            assertTrue(served.get(1), served.get(1).contains("GC0001"));
            assertTrue(answer.results.get(1).getBooleanValue("result"));
        } finally {
            // Clears the action kept for after the password page, so it cannot run in a later
            // test.
            com.quanoto.modules.giftcard.ui.dialog.BindCardConfirmDialog.GiftCardBindPresenter.Companion.clearRunnable();
            // The page is destroyed before the host is restored and the server is stopped.
            controller.pause().stop().destroy();
            com.quanoto.modules.net.ApiHosts.gatewayHost = savedHost;
            server.stop(0);
        }
    }

    /**
     * Waits until at least count requests have been served and the HTTP client has no calls still
     * running. Fails after 20 seconds with the list of requests served. Idling between waits and
     * once more at the end delivers the callbacks posted to the main thread.
     */
    private static void awaitRequests(List<String> served, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (served.size() < count
                || com.quanoto.modules.net.QuanotoRequestEngine.sClient.dispatcher().runningCallsCount() > 0) {
            assertTrue("requests served: " + served, System.currentTimeMillis() < end);
            Thread.sleep(20);
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void authAndFetchLocationStartsTheLocationServiceAndAnswersNullAtTheTimeoutWhenNoRegionIsFound() {
        MainWebviewActivity page = page();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        Answer answer = new Answer();
        JSONObject args = new JSONObject();
        // The timeout is in seconds: after one second there is no answer yet, and after two
        // seconds the answer arrives.
        args.put("timeout", 2);

        // found by name: "authAndFetchLocation" is JsObserverAuthAndFetchLocation; the device has no position
        assertTrue(web(page).getJsBridgeManager().handleCall(page, "authAndFetchLocation", 24, args, answer));
        List<String> services = new ArrayList<>();
        // Drains every service the page started. A service started by action has no component, so
        // its action is recorded instead.
        for (Intent service; (service = Shadows.shadowOf(page).getNextStartedService()) != null; ) {
            services.add(service.getComponent() != null ? service.getComponent().getClassName() : service.getAction());
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        int beforeTimeout = answer.results.size();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        assertTrue(services.contains("com.quanoto.modules.address.manager.LocationService"));
        assertEquals(0, beforeTimeout);
        assertEquals(1, answer.results.size());
        // At the timeout, with no region found, the page is answered with null rather than empty
        // JSON.
        assertEquals(null, answer.results.get(0));
    }

    /**
     * Builds arguments for a shareCommission call: empty profit info, a goods id, a comment and a
     * timestamp string. The tests remove parts from this to reach each branch.
     */
    private static JSONObject commentShareArgs() {
        JSONObject goods = new JSONObject();
        goods.put("goodsId", 1001L);
        JSONObject comment = new JSONObject();
        comment.put("commentContent", "good");
        JSONObject args = new JSONObject();
        args.put("shareProfitInfo", new JSONObject());
        args.put("goods", goods);
        args.put("comment", comment);
        args.put("timestamp", "1700000000");
        return args;
    }

    @Test
    public void shareCommissionSignedOutAsksForSignInAndAnswersThePage() {
        MainWebviewActivity page = page();
        // Any sign-in callback left by earlier work is taken first. That way, a callback found at
        // the end must have been stored by this call.
        com.quanoto.modules.account.alilogin.util.LoginCallbackHolder.takeLoginCallback();
        Answer answer = new Answer();

        // found by name: "shareCommission" is JsObserverShareCommission; signed out, the commission share asks for sign-in
        assertTrue(web(page).getJsBridgeManager().handleCall(page, "shareCommission", 25, commentShareArgs(), answer));

        // Signed out, the handler answers empty JSON and stores a sign-in callback.
        assertTrue(answer.results.get(0).isEmpty());
        assertTrue(com.quanoto.modules.account.alilogin.util.LoginCallbackHolder.takeLoginCallback() != null);
    }

    @Test
    public void shareCommissionWithoutProfitInfoAnswersAnError() {
        MainWebviewActivity page = page();
        Answer answer = new Answer();
        JSONObject args = commentShareArgs();
        // Without shareProfitInfo the handler answers errCode "-1".
        args.remove("shareProfitInfo");

        web(page).getJsBridgeManager().handleCall(page, "shareCommission", 26, args, answer);

        assertEquals("-1", answer.results.get(0).getString("errCode"));
    }

    @Test
    public void sourceUrlDropsTheAppParamsAndKeepsEncodedValuesAndTheFragment() {
        // as the page's source url after sign-in: the app's own params go, the page's stay as they were
        assertEquals(PAGE + "?q=a%26b#top", WebUrlHelper.stripUnknownParams(PAGE + "?version=207&utdid=u1&q=a%26b#top"));
    }
}
