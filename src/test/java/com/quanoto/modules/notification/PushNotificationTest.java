/*
 * Checks the notification prompt banner, the wake-up service, the ACCS receiver's service lookup,
 * and several push paths. These are batches delivered through PushDLMessageService_V1, a
 * normal-channel broadcast, the popup push activity and its arrival broadcast, and the routing of
 * PushReceiverService and PushReceiverActivity. Before each test a plain Activity is set up as
 * host and system notifications are switched off through the NotificationManager shadow. Results
 * are read from posted notifications, the Intents and services the application started, the
 * DebugLog log tag, and the push service's binder. Preferences are process-wide, so the test that
 * turns push off turns it back on.
 */
package com.quanoto.modules.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ActivityManager;
import android.app.Notification;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.netease.pushservice.core.IMessageService;
import com.netease.pushservice.core.MessageType;
import com.netease.pushservice.core.PushDLMessageService_V1;
import com.netease.pushservice.core.ServiceManager;
import com.quanoto.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.modules.push.aliyun.PopupPushActivity;
import com.quanoto.pushservice.PushReceiverActivity;
import com.quanoto.pushservice.PushReceiverService;
import com.quanoto.spring.ui.activity.ActivityWebActivity;
import com.quanoto.ui.coupon.CouponActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.account.login.LoginSession;
import com.quanoto.modules.push.accs.AccsAppReceiver;
import com.quanoto.modules.push.accs.KlAccsService;
import com.quanoto.modules.notification.widgets.NotificationBannerView;
import com.quanoto.pushservice.QuanotoWakeUpService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.util.PreferenceUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.ut.mini.UTTracker;
import com.ut.mini.module.trackerlistener.UTTrackerListener;
import com.ut.mini.module.trackerlistener.UTTrackerListenerMgr;

/** Notification prompts and the push pieces of the app. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    /**
     * Serves both as Context and, through its application, as the place where started activities
     * and services are recorded.
     */
    private Activity host;

    @Before
    public void notificationsOff() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationManager nm = (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are reported as disabled before any banner is built.
        shadowOf(nm).setNotificationsEnabled(false);
    }

    /**
     * A new view on every call, so each call is a separate check against the saved state.
     * checkShouldShowTips runs last, after page and type are set, and decides visibility.
     */
    private NotificationBannerView banner(String page, int type) {
        NotificationBannerView banner = new NotificationBannerView(host);
        banner.setType(page);
        banner.initView(type);
        banner.checkShouldShowTips();
        return banner;
    }

    @Test
    public void bannerAsksASignedInUserToTurnNotificationsOnAndOpensTheSettings() {
        LoginSession.setSid("sid-1");
        NotificationBannerView banner = banner("消息中心页", 5);

        assertEquals(View.VISIBLE, banner.findViewById(R.id.root_ll).getVisibility());
        assertEquals("开启消息通知，小考拉为你提供更好的服务",
                ((TextView) banner.findViewById(R.id.description_tv)).getText().toString());
        // The open button starts the system app-notification-settings screen from the application.
        banner.findViewById(R.id.open_tv).performClick();
        Intent settings = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
    }

    @Test
    public void bannerStaysHiddenWithinTheSavedIntervalOrWhenSignedOut() {
        // the start-up settings ask for banners at most every 7 days: the first check of a page
        // (signed in) shows it, the next one does not
        LoginSession.setSid("sid-1");
        // With an interval of 7, the first check on a page shows the banner and the second one
        // right after stays hidden.
        PreferenceUtils.putString("notificationInfo", "{\"bannerNotificationInterval\":7}");
        assertEquals(View.VISIBLE, banner("我的优惠券页", 3).findViewById(R.id.root_ll).getVisibility());
        assertEquals(View.GONE, banner("我的优惠券页", 3).findViewById(R.id.root_ll).getVisibility());

        // Even with interval 0, a signed-out user gets no banner.
        PreferenceUtils.putString("notificationInfo", "{\"bannerNotificationInterval\":0}");
        LoginSession.setSid(null);
        assertEquals(View.GONE, banner("我的优惠券页", 3).findViewById(R.id.root_ll).getVisibility());
    }

    /**
     * Failures of the wake-up service are read from the DebugLog tag.
     */
    private List<ShadowLog.LogItem> wakeUpFailures() {
        return ShadowLog.getLogsForTag("DebugLog");
    }

    @Test
    public void wakeUpFromAnotherAppRestartsPushOnceAProcess() {
        QuanotoWakeUpService service = Robolectric.buildService(QuanotoWakeUpService.class).create().get();
        // another app's wake-up manager names its package; push starts again without a failure
        service.onHandleIntent(new Intent().putExtra("fromPackage", "com.example.other"));
        assertTrue(wakeUpFailures().isEmpty());
        // the process is marked as woken: a later start is skipped (a missing intent would fail)
        service.onHandleIntent(null);
        assertTrue(wakeUpFailures().isEmpty());
    }

    @Test
    public void wakeUpWithoutAnIntentIsOnlyLogged() {
        QuanotoWakeUpService service = Robolectric.buildService(QuanotoWakeUpService.class).create().get();
        service.onHandleIntent(null);
        assertEquals(1, wakeUpFailures().size());
        // The exact text logged when the service gets a null intent and push has not been
        // restarted yet.
        assertEquals("QuanotoWakeUpService，start push service error!", wakeUpFailures().get(0).msg);
    }

    @Test
    public void accsChannelHandsItsServiceDataToTheDeclaredService() throws Exception {
        AccsAppReceiver receiver = new AccsAppReceiver();
        // getService maps a channel service id to a class name. Resolving that name through
        // PackageManager proves the service is declared in the manifest. An unknown id maps to
        // null.
        String handler = receiver.getService("KLAccsService");
        assertEquals(KlAccsService.class.getName(),
                host.getPackageManager().getServiceInfo(new ComponentName(host, handler), 0).name);
        assertNull(receiver.getService("unknown"));
    }

    /**
     * Builds one message in the server's nested form: content is a JSON string inside body, and
     * body is a JSON string under "message", next to timestamp and msgId.
     */
    private static JSONObject push(long time, String msgId, String title, String alert, int showType, String url)
            throws JSONException {
        JSONObject content = new JSONObject().put("showType", showType).put("url", url);
        JSONObject body = new JSONObject().put("title", title).put("alert", alert).put("content", content.toString());
        return new JSONObject().put("timestamp", time).put("msgId", msgId).put("message", body.toString());
    }

    @Test
    public void aPushFromTheServerIsAckedShownAndItsNotificationOpensThePage() throws Exception {
        Context app = host.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // m-1 has showType 0 and a url padded with spaces. m-2 and m-3 have showType 1 with
        // timestamps 5 and 9. m-4 has showType 8. Two notifications are expected: m-1, and m-3 as
        // the newest of type 1, since 9 beats 5. m-4 is not shown.
        JSONArray batch = new JSONArray()
                .put(push(10, "m-1", "限时特卖", "你收藏的商品降价了", 0, " https://m.shop.example/product/123.html "))
                .put(push(5, "m-2", "旧活动", "旧的", 1, "https://m.shop.example/activity/1.html"))
                .put(push(9, "m-3", "新活动", "新的", 1, "https://m.shop.example/activity/2.html"))
                .put(push(11, "m-4", "未知", "未知", 8, "https://m.shop.example/activity/3.html"));
        PushDLMessageService_V1.deliver(app, "www.quanoto.com", MessageType.specify, batch.toString());
        shadowOf(Looper.getMainLooper()).idle();

        // the app acks the push to the server, then shows type 0 at once and only the newest of type 1
        Intent ack = shadowOf(host.getApplication()).getNextStartedService();
        // Other services may be started before the ack, so entries without the pomelo_ack_domain
        // extra are skipped.
        while (ack != null && ack.getStringExtra("pomelo_ack_domain") == null) {
            ack = shadowOf(host.getApplication()).getNextStartedService();
        }
        assertEquals("www.quanoto.com", ack.getStringExtra("pomelo_ack_domain"));
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(2, shown.size());
        Notification goods = null;
        for (Notification n : shown) {
            if ("限时特卖".equals(shadowOf(n).getContentTitle().toString())) {
                goods = n;
            } else {
                assertEquals("新活动", shadowOf(n).getContentTitle().toString());
            }
        }
        assertEquals("你收藏的商品降价了", shadowOf(goods).getContentText().toString());

        // its tap starts the push service, which opens the goods page of the link
        Intent tap = shadowOf(goods.contentIntent).getSavedIntent();
        // The tap goes to PushReceiverService. Started with that intent, it opens
        // GoodsDetailActivity with goods_id "123" from the product link, despite the padding, and
        // msgId "m-1".
        assertEquals(PushReceiverService.class.getName(), tap.getComponent().getClassName());
        PushReceiverService service = Robolectric.buildService(PushReceiverService.class, tap).create().get();
        service.onStartCommand(tap, 0, 1);
        Intent page = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("123", page.getStringExtra("goods_id"));
        assertEquals("m-1", page.getStringExtra("msgId"));

        // with push turned off in the settings, a push shows nothing
        PreferenceUtils.putBoolean("receiver_push_message", false);
        PushDLMessageService_V1.deliver(app, "www.quanoto.com", MessageType.specify,
                new JSONArray().put(push(20, "m-5", "再次", "再次", 0, "https://m.shop.example/product/9.html")).toString());
        shadowOf(Looper.getMainLooper()).idle();
        // With receiver_push_message off, the count stays at the earlier 2. The next line switches
        // it back on for later tests.
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
        PreferenceUtils.putBoolean("receiver_push_message", true);
    }

    @Test
    public void aPushThatArrivesTwiceIsShownOnce() throws Exception {
        Context app = host.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // One message, m-6, sent twice as the same batch.
        String batch = new JSONArray().put(push(12, "m-6", "限时特卖", "降价了", 0, "https://m.shop.example/product/6.html")).toString();

        PushDLMessageService_V1.deliver(app, "www.quanoto.com", MessageType.specify, batch);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // Clearing the first notification means an empty list afterwards shows the repeat posted
        // nothing.
        nm.cancelAll();
        PushDLMessageService_V1.deliver(app, "www.quanoto.com", MessageType.specify, batch);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void thePushServiceOpensTheCouponTheWebPageOrTheHomePage() {
        Context app = host.getApplication();
        // Routing goes by the data link: a coupon page opens CouponActivity, another page opens
        // ActivityWebActivity with the link in web_activity_url, and no data opens MainActivity on
        // tab 0.
        Intent coupon = new Intent(app, PushReceiverService.class).setData(Uri.parse("https://m.shop.example/coupon.html"));
        Robolectric.buildService(PushReceiverService.class, coupon).create().get().onStartCommand(coupon, 0, 1);
        assertEquals(CouponActivity.class.getName(), shadowOf(host.getApplication()).getNextStartedActivity().getComponent().getClassName());

        Intent web = new Intent(app, PushReceiverService.class).setData(Uri.parse("https://m.shop.example/event/618.html"));
        Robolectric.buildService(PushReceiverService.class, web).create().get().onStartCommand(web, 0, 1);
        Intent webPage = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals(ActivityWebActivity.class.getName(), webPage.getComponent().getClassName());
        assertEquals("https://m.shop.example/event/618.html", webPage.getStringExtra("web_activity_url"));

        Intent none = new Intent(app, PushReceiverService.class);
        Robolectric.buildService(PushReceiverService.class, none).create().get().onStartCommand(none, 0, 1);
        Intent home = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("intent.select.tab", -1));
    }

    /**
     * Makes ActivityManager report a single task with the given activity count and base activity,
     * which decides whether PushReceiverActivity routes.
     */
    private void runningTask(int activities, Class<?> base) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = activities;
        task.baseActivity = new ComponentName(host, base);
        ActivityManager am = (ActivityManager) host.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    @Test
    public void thePushLandingPageOpensTheLinkItCarriesOrTheHomePage() {
        // the landing page alone in its task: it routes, then closes
        runningTask(1, PushReceiverActivity.class);
        // The started page carries come_from "notification_bar" and the msgId, and the landing
        // page finishes.
        Intent link = new Intent(host, PushReceiverActivity.class)
                .setData(Uri.parse("https://m.shop.example/product/77.html")).putExtra("msgId", "m-7");
        PushReceiverActivity page = Robolectric.buildActivity(PushReceiverActivity.class, link).setup().get();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals("notification_bar", opened.getStringExtra("come_from"));
        assertEquals("m-7", opened.getStringExtra("msgId"));
        assertTrue(page.isFinishing());

        // Without data, the landing page opens MainActivity on tab 0.
        PushReceiverActivity bare = Robolectric.buildActivity(PushReceiverActivity.class,
                new Intent(host, PushReceiverActivity.class)).setup().get();
        Intent home = shadowOf(bare).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("intent.select.tab", -1));

        // over another page of the app (two in the task, not on the home page): it only closes
        runningTask(2, ActivityWebActivity.class);
        // Two activities in the task with a web page at the base: nothing starts and the page just
        // finishes.
        PushReceiverActivity over = Robolectric.buildActivity(PushReceiverActivity.class, link).setup().get();
        assertNull(shadowOf(over).getNextStartedActivity());
        assertTrue(over.isFinishing());
    }

    @Test
    public void thePushServicesBinderRegistersARegisteredDomainOnceWithTheServer() throws Exception {
        Context app = host.getApplication();
        // The domain is registered with ServiceManager before the service is created. onBind then
        // gives a binder that asInterface turns into the IMessageService calls below.
        ServiceManager.getInstance().init(app);
        ServiceManager.getInstance().register(app, "push.shop.example", "key-1", "5.0", null, null);
        Intent start = PushDLMessageService_V1.getServiceIntent();
        PushDLMessageService_V1 service = Robolectric.buildService(PushDLMessageService_V1.class, start)
                .create().startCommand(0, 1).get();
        IMessageService remote = IMessageService.MessageServiceStub.asInterface(service.onBind(start));
        // SENT is static and may hold messages from earlier tests, so later checks count from this
        // base.
        int sent = PushDLMessageService_V1.SENT.size();

        assertFalse(remote.isRegistered2("push.shop.example"));
        // The first register2 sends exactly one message, starting "register push.shop.example "
        // and carrying the product key. After it, isRegistered2 reports true.
        remote.register2("r0", "push.shop.example", "key-1", "5.0", new HashMap<String, String>());
        assertEquals(sent + 1, PushDLMessageService_V1.SENT.size());
        String message = PushDLMessageService_V1.SENT.get(sent);
        assertTrue(message, message.startsWith("register push.shop.example ") && message.contains("\"productKey\":\"key-1\""));
        assertTrue(remote.isRegistered2("push.shop.example"));

        // registered already: nothing goes out again; a domain the app never registered is not connected
        remote.register2("r1", "push.shop.example", "key-1", "5.0", new HashMap<String, String>());
        remote.cancelBind2("key-1", "other.shop.example", "user-1");
        // The repeated register2 and the cancelBind2 for an unregistered domain send nothing, so
        // the count stays at base + 1.
        assertEquals(sent + 1, PushDLMessageService_V1.SENT.size());
    }

    @Test
    public void aNormalChannelPushIsShownAndItsTapOpensItsLink() throws Exception {
        Context app = host.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        JSONObject content = new JSONObject().put("url", "https://m.shop.example/product/55.html");
        JSONObject body = new JSONObject().put("title", "会员日").put("description", "全场满199减30")
                .put("content", content.toString());
        // The package is set so the broadcast reaches the app's own receiver. The message extra is
        // an array of one push with timestamp 31.
        Intent push = new Intent("com.quanoto.intent.action.normal_push_arrived").setPackage(app.getPackageName())
                .putExtra("message", new JSONArray().put(new JSONObject().put("timestamp", 31).put("message", body.toString())).toString());
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();

        // the receiver parses and hands on off the main thread
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to ten seconds because the receiver posts from another thread. If nothing
        // appears, get(0) below fails the test.
        while (shadowOf(nm).getAllNotifications().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("会员日", shadowOf(shown).getContentTitle().toString());
        assertEquals("全场满199减30", shadowOf(shown).getContentText().toString());
        // The tap intent carries come_from "notification_bar" and the product link as its data.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("notification_bar", tap.getStringExtra("come_from"));
        assertEquals("https://m.shop.example/product/55.html", tap.getDataString());
    }

    @Test
    public void anOpenedAliyunNoticeWithANumericIdKeepsItsId() throws Exception {
        JSONObject body = new JSONObject().put("title", "新品上市").put("url", "https://m.shop.example/product/66.html");
        Intent notice = new Intent(host, PopupPushActivity.class).putExtra("title", "新品上市")
                .putExtra("summary", new JSONObject().put("id", 1024).put("body", body.toString()).toString());
        PopupPushActivity page = Robolectric.buildActivity(PopupPushActivity.class, notice).setup().get();
        // The numeric id 1024 reaches the opened page as the string "1024".
        assertEquals("1024", shadowOf(page).getNextStartedActivity().getStringExtra("AGOO_MESSAGE_ID"));
    }

    @Test
    public void anOpenedAliyunNoticeOpensItsMessagesPageAndAnArrivalIsTracked() throws Exception {
        JSONObject body = new JSONObject().put("title", "新品上市").put("url", "https://m.shop.example/product/66.html");
        Intent notice = new Intent(host, PopupPushActivity.class).putExtra("title", "新品上市")
                .putExtra("summary", new JSONObject().put("id", "a-1").put("body", body.toString()).toString());
        PopupPushActivity page = Robolectric.buildActivity(PopupPushActivity.class, notice).setup().get();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals("a-1", opened.getStringExtra("AGOO_MESSAGE_ID"));
        // The opened link gets push_flag=1 appended, and the popup page finishes.
        assertEquals("https://m.shop.example/product/66.html?push_flag=1", opened.getDataString());
        assertTrue(page.isFinishing());

        // the channel's arrival broadcast is tracked with both ids
        final List<Map<String, String>> hits = new java.util.ArrayList<>();
        // Collects every tracked hit. It is unregistered after the idle so it does not keep
        // collecting in later tests.
        UTTrackerListener listener = new UTTrackerListener() {
            @Override
            public void send(UTTracker tracker, Map<String, String> data) {
                hits.add(data);
            }
        };
        UTTrackerListenerMgr.getInstance().registerListener(listener);
        CPushMessage message = new CPushMessage();
        message.setMessageId("ali-9");
        host.sendBroadcast(new Intent("com.quanoto.intent.action.aliyun_push_arrived").setPackage(host.getPackageName())
                .putExtra("msgId", "m-9").putExtra("msgPayload", message));
        shadowOf(Looper.getMainLooper()).idle();
        UTTrackerListenerMgr.getInstance().unregisterListener(listener);
        // Both the broadcast's msgId and the payload's message id must appear in the tracked data.
        assertTrue(hits.toString(), hits.toString().contains("m-9") && hits.toString().contains("ali-9"));
    }
}
