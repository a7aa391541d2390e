/*
 * Hands each vendor push receiver a message built the way its channel's SDK delivers it. Each test
 * then checks the Robolectric NotificationManager and the next activity started on the
 * application. body() builds the shared payload: an outer JSON object with title and description,
 * whose content field is itself a JSON string holding msgId, showType and url. ForegroundTracker,
 * set up on the application in setUp, is the shared state that decides whether an arrival is
 * shown. Tests mark the foreground by calling onActivityStarted before delivery and
 * onActivityStopped after it.
 */
package com.quanoto.base.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.coloros.mcssdk.e.d;
import com.huawei.hms.support.api.push.PushReceiver;
import com.quanoto.app.ForegroundTracker;
import com.quanoto.base.push.hwpush.HwPushReceiver;
import com.quanoto.base.push.oppopush.OppoPushService;
import com.quanoto.base.push.vivopush.VivoPushReceiver;
import com.quanoto.base.push.xmpush.XmPushReceiver;
import com.quanoto.modules.push.aliyun.KLMessageReceiver;
import com.vivo.push.model.UPSNotificationMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import app.accs.KlAccsReceiver;

/** The vendor push channels' receivers, handed their messages as each channel's SDK hands them. */
@RunWith(RobolectricTestRunner.class)
public class VendorPushReceiversTest {
    private Application app;
    private NotificationManager nm;
    private ForegroundTracker tracker;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // init runs before every test. Each test that enters the foreground pairs its
        // onActivityStarted with an onActivityStopped.
        tracker = ForegroundTracker.init(app);
    }

    /**
     * content is nested as a string rather than an object, so a receiver has to parse twice to
     * reach msgId and url. When title is null the key is left out, so the only title a receiver
     * can show is one taken from somewhere else, as in the KLMessageReceiver test.
     */
    private static String body(String title, String description, long msgId, String url) throws Exception {
        JSONObject content = new JSONObject().put("msgId", msgId).put("showType", 0).put("url", url);
        JSONObject body = new JSONObject().put("description", description).put("content", content.toString());
        if (title != null) {
            body.put("title", title);
        }
        return body.toString();
    }

    private Intent nextPage() {
        // getNextStartedActivity removes the intent it returns. A null afterwards therefore means
        // nothing further was started since the last read.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void huaweiPassThroughIsShownAndItsOpenedNoticeOpensTheLinkAndIsCleared() throws Exception {
        HwPushReceiver receiver = new HwPushReceiver();
        // onPushMsg must answer false, and the pass-through message must still show as one
        // notification with body's title and description.
        assertTrue(!receiver.onPushMsg(app, body("会员日", "全场满199减30", 11, "https://m.shop.example/product/55.html")
                .getBytes(StandardCharsets.UTF_8), new Bundle()));
        StatusBarNotification[] shown = nm.getActiveNotifications();
        assertEquals(1, shown.length);
        Notification notice = shown[0].getNotification();
        assertEquals("会员日", shadowOf(notice).getContentTitle().toString());
        assertEquals("全场满199减30", shadowOf(notice).getContentText().toString());

        // the SDK's opened event: its pushMsg entries merge into one map; the shown notice is cancelled
        Bundle extras = new Bundle();
        // The id is taken from the active notification, so the cancellation asserted below is of
        // that exact notice.
        extras.putInt("pushNotifyId", shown[0].getId());
        // Here msgId is the string m-11 and sits apart from showType, in a separate array entry.
        // The extra expected on the opened page is this value, not the numeric msgId of body.
        extras.putString("pushMsg", new JSONArray()
                .put(new JSONObject().put("targetUrl", "https://m.shop.example/product/55.html").put("msgId", "m-11"))
                .put(new JSONObject().put("showType", "0")).toString());
        receiver.onEvent(app, PushReceiver.Event.NOTIFICATION_OPENED, extras);
        assertEquals(0, nm.getActiveNotifications().length);
        Intent page = nextPage();
        assertEquals("https://m.shop.example/product/55.html", page.getDataString());
        assertEquals("m-11", page.getStringExtra("msgId"));
        assertEquals("notification_bar", page.getStringExtra("come_from"));

        // without a show type the event opens nothing
        extras.putString("pushMsg", new JSONArray()
                .put(new JSONObject().put("targetUrl", "https://m.shop.example/product/56.html")).toString());
        // The same extras bundle is reused and only pushMsg is replaced, so the missing showType
        // alone accounts for no page being started.
        receiver.onEvent(app, PushReceiver.Event.NOTIFICATION_OPENED, extras);
        assertNull(nextPage());
    }

    @Test
    public void xiaomiShowsArrivalsOnlyInTheForegroundAndOpensAClickedNotice() throws Exception {
        XmPushReceiver receiver = new XmPushReceiver();
        MiPushMessage message = new MiPushMessage();
        message.setContent(body("新品", "新品上市", 21, "https://m.shop.example/product/21.html"));

        // in the background the arrival is dropped
        receiver.onNotificationMessageArrived(app, message);
        // With no started activity recorded, the tracker reports the background and the arrival
        // posts nothing.
        assertEquals(0, nm.getActiveNotifications().length);

        // a page of the app started: the app is in the foreground
        tracker.onActivityStarted(null);
        // The foreground case goes through the pass-through path. The notice is counted only after
        // onActivityStopped, so it must have been posted during the call itself.
        receiver.onReceivePassThroughMessage(app, message);
        tracker.onActivityStopped(null);
        assertEquals(1, nm.getActiveNotifications().length);
        assertEquals("新品上市", shadowOf(nm.getActiveNotifications()[0].getNotification()).getContentText().toString());

        // a click opens its link even from the background
        receiver.onNotificationMessageClicked(app, message);
        Intent opened = nextPage();
        assertEquals("https://m.shop.example/product/21.html", opened.getDataString());
        // msgId comes out as the string 21 although body wrote it as a number.
        assertEquals("21", opened.getStringExtra("msgId"));
    }

    @Test
    public void vivoClickOpensTheSkipContentsLinkOrNothingWhenItDoesNotParse() throws Exception {
        VivoPushReceiver receiver = new VivoPushReceiver();
        UPSNotificationMessage message = new UPSNotificationMessage();
        message.setSkipContent(body("t", "d", 31, "https://m.shop.example/activity/31.html"));
        // The link and msgId are read from the skip content's nested content JSON, the same shape
        // body builds for the other channels.
        receiver.onNotificationMessageClicked(app, message);
        Intent opened = nextPage();
        assertEquals("https://m.shop.example/activity/31.html", opened.getDataString());
        assertEquals("31", opened.getStringExtra("msgId"));

        // Content that is not JSON must neither throw out of the receiver nor start a page.
        message.setSkipContent("not json");
        receiver.onNotificationMessageClicked(app, message);
        assertNull(nextPage());
    }

    @Test
    public void oppoDataMessageIsShownInTheForeground() throws Exception {
        // Building the service through Robolectric gives it a context and a created state;
        // processMessage is then called directly with the SDK's message object.
        OppoPushService service = Robolectric.buildService(OppoPushService.class).create().get();
        d message = new d();
        message.setContent(body("限时特卖", "你收藏的商品降价了", 41, "https://m.shop.example/product/41.html"));
        tracker.onActivityStarted(null);
        service.processMessage(app, message);
        tracker.onActivityStopped(null);
        StatusBarNotification[] shown = nm.getActiveNotifications();
        assertEquals(1, shown.length);
        assertEquals("限时特卖", shadowOf(shown[0].getNotification()).getContentTitle().toString());

        // in the background a message is dropped
        message.setContent(body("再次", "再次", 42, "https://m.shop.example/product/42.html"));
        // The count stays at one: the earlier notice remains and the background message adds
        // nothing.
        service.processMessage(app, message);
        assertEquals(1, nm.getActiveNotifications().length);
    }

    @Test
    public void aliyunMessageIsShownUnderItsTitleAndKeptByItsMessageId() throws Exception {
        KLMessageReceiver receiver = new KLMessageReceiver();
        CPushMessage message = new CPushMessage();
        message.setMessageId("ali-1");
        message.setTitle("周末特惠");
        // body gets no title here, so the shown title can only come from setTitle on the
        // CPushMessage.
        message.setContent(body(null, "满300减50", 51, "https://m.shop.example/activity/51.html"));
        receiver.onMessage(app, message);
        StatusBarNotification[] shown = nm.getActiveNotifications();
        assertEquals(1, shown.length);
        assertEquals("周末特惠", shadowOf(shown[0].getNotification()).getContentTitle().toString());
        // The map is keyed by the msgId inside content, 51, not by the message id ali-1.
        assertSame(message, KLMessageReceiver.Companion.getMessageMap().get("51"));

        // one that doesn't parse is still the latest, but is neither kept nor shown
        CPushMessage broken = new CPushMessage();
        broken.setMessageId("ali-2");
        // An unclosed brace makes the content fail to parse.
        broken.setContent("{");
        receiver.onMessage(app, broken);
        assertSame(broken, KLMessageReceiver.Companion.getLatestMessage());
        assertEquals(1, KLMessageReceiver.Companion.getMessageMap().size());
        assertEquals(1, nm.getActiveNotifications().length);
    }

    @Test
    public void accsReceiverNamesTheServiceOfEachChannelService() {
        KlAccsReceiver receiver = new KlAccsReceiver();
        // getService maps a service id to a class name, and an unknown id gives null.
        // getAllServices holds four entries in all.
        assertEquals("com.quanoto.modules.accs.KlAccsService", receiver.getService("KLAccsService"));
        assertEquals("com.taobao.orange.accssupport.OrangeAccsService", receiver.getService("orange"));
        assertNull(receiver.getService("unknown"));
        assertEquals(4, receiver.getAllServices().size());
    }
}
