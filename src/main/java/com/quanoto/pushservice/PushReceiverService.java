/*
 * Runs when a push notification is opened. It decides whether to navigate at all, then opens the
 * screen that matches the message's data URI, or the main screen on tab 0 when there is no URI,
 * and stops itself after starting the activity. It cannot be bound.
 */
package com.quanoto.pushservice;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.quanoto.app.HTApplication;
import com.quanoto.common.utils.LinkUtil;
import com.quanoto.common.utils.UrlConstants;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.spring.ui.activity.ActivityDetailActivity;
import com.quanoto.spring.ui.activity.ActivityWebActivity;
import com.quanoto.goodsdetail.GoodsDetailActivity;
import com.quanoto.spring.ui.login.LoginUtils;
import com.quanoto.spring.ui.login.UserInfoStore;
import com.quanoto.ui.coupon.CouponActivity;

public class PushReceiverService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The URI is matched by substring in this order, and the first hit wins: activity URL, product
     * URL, coupon URL, and anything else opens in ActivityWebActivity. Every target gets the
     * come_from and msgId extras. FLAG_ACTIVITY_NEW_TASK is required because a Service has no task
     * to start activities in.
     */
    private void launchTargetFromUri(Uri uri, String msgId) {
        String uriString = uri.toString();
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("come_from", "notification_bar");
        intent.putExtra("msgId", msgId);
        if (uriString.contains(UrlConstants.springActivityUrl)) {
            intent.setData(uri);
            intent.setClass(PushReceiverService.this, ActivityDetailActivity.class);
        } else if (uriString.contains(UrlConstants.productUrl)){
            // Only the parsed goods id is passed; the URI is not set on the intent.
            String id = LinkUtil.parseId(uri);
            intent.putExtra("goods_id", id);
            intent.setClass(PushReceiverService.this, GoodsDetailActivity.class);
        } else if (uriString.contains(UrlConstants.couponUrl)) {
            intent.setClass(PushReceiverService.this, CouponActivity.class);
        } else {
            intent.putExtra("web_activity_url", uriString);
            // True when HTApplication's list of activities is not empty.
            intent.putExtra("is_running", HTApplication.getActivities().size() > 0);
            // The login tokens are added only for a logged-in user.
            if (UserInfoStore.isLoggedIn(getApplicationContext())) {
                intent.putExtra("ursId", LoginUtils.ursId);
                intent.putExtra("ursToken", LoginUtils.ursToken);
            }
            intent.setClass(getApplicationContext(), ActivityWebActivity.class);
        }
        startActivity(intent);
        stopSelf();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // 当应用任务栈在前台且顶部不是首页时不做跳转
        try {
            // Any failure in this check, such as having no running task to read, is swallowed, and
            // the notification is then handled as usual.
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
            if (cn.getPackageName().equals(getPackageName())&&!cn.getClassName().equals(MainActivity.class.getName())) {
                stopSelf();
                return START_STICKY_COMPATIBILITY;
            }
        } catch (Exception e) {
        }

        Uri uri = intent.getData();
        String msgId = intent.getStringExtra("msgId");
        if (uri != null) {
            launchTargetFromUri(uri, msgId);
        } else {
            Intent startIntent = new Intent(this, MainActivity.class);
            startIntent.putExtra("intent.select.tab", 0);
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startIntent);
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
