package com.quanoto.modules.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.account.login.LoginSession;
import com.quanoto.modules.notification.widgets.NotificationBannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.PreferenceUtils;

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
}
