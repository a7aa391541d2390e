package com.quanoto.modules.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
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

import java.util.List;

/** Notification prompts and the push pieces of the app. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private Activity host;

    @Before
    public void notificationsOff() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationManager nm = (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
    }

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
        banner.findViewById(R.id.open_tv).performClick();
        Intent settings = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
    }

    @Test
    public void bannerStaysHiddenWithinTheSavedIntervalOrWhenSignedOut() {
        // the start-up settings ask for banners at most every 7 days: the first check of a page
        // (signed in) shows it, the next one does not
        LoginSession.setSid("sid-1");
        PreferenceUtils.putString("notificationInfo", "{\"bannerNotificationInterval\":7}");
        assertEquals(View.VISIBLE, banner("我的优惠券页", 3).findViewById(R.id.root_ll).getVisibility());
        assertEquals(View.GONE, banner("我的优惠券页", 3).findViewById(R.id.root_ll).getVisibility());

        PreferenceUtils.putString("notificationInfo", "{\"bannerNotificationInterval\":0}");
        LoginSession.setSid(null);
        assertEquals(View.GONE, banner("我的优惠券页", 3).findViewById(R.id.root_ll).getVisibility());
    }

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
        assertEquals("QuanotoWakeUpService，start push service error!", wakeUpFailures().get(0).msg);
    }

    @Test
    public void accsChannelHandsItsServiceDataToTheDeclaredService() throws Exception {
        AccsAppReceiver receiver = new AccsAppReceiver();
        String handler = receiver.getService("KLAccsService");
        assertEquals(KlAccsService.class.getName(),
                host.getPackageManager().getServiceInfo(new ComponentName(host, handler), 0).name);
        assertNull(receiver.getService("unknown"));
    }
}
