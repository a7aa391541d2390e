/*
 * Popup activity opened when a system notification is tapped. onSysNoticeOpened decrypts the
 * notification body into a Bundle, hands it to PushJumpManager for navigation, reports success or
 * failure to TrackHelper, and then finishes on both paths. onCreate arms a two-stage watchdog on a
 * main-thread handler. If the activity is still alive about 10 s later, it routes to the home page
 * with a degrade flag and finishes. onDestroy clears the handler, so finishing earlier cancels
 * whichever stage is still pending.
 */
package com.quanoto.modules.push.aliyun;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.quanoto.modules.track.Tracker;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.core.center.router.Router;
import app.log.KLog;
import com.quanoto.modules.track.TrackHelper;
import g.l.y.y0.PushJumpManager;
import g.l.y.y0.PushMessageCodec;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PopupPushActivity extends AndroidPopupActivity {
    static {
        ReportUtil.addClassCallTime(742904088);
    }

    public static final PopupPushCompanion Companion = new PopupPushCompanion(null);
    /**
     * Main-looper handler that holds the watchdog runnables; onCreate, the nested runnable and
     * onDestroy all share it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    private String module = "KLMsg";
    private String tag = "PopupPushActivity";

    @Override
    public void onCreate(Bundle bundle) {
        // Touches the decor view before super.onCreate; any Throwable here is only logged, so
        // creation continues.
        try {
            Window window = getWindow();
            window.getDecorView();
        } catch (Throwable throwable) {
            KLog.errorWithThrowable("Push", "PopupPushActivity", "getWindow().getDecorView() error happened", throwable);
        }
        super.onCreate(bundle);
        // If the notice has not been handled after 5s, report it; after another 5s fall back to the home page.
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                KLog.warn("Push", "PopupPushActivity", "may be push decrypt error happened after 5s");
                Tracker.trackEventSimple("page_kla_poppushpage", "popup_push_error_5s");
                // The second stage is posted from inside the first, so the home fallback fires
                // 5000 ms after the first warning, about 10 s after onCreate.
                PopupPushActivity.this.handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        KLog.warn("Push", "PopupPushActivity", "push decrypt error happened after 10s, degrade to jump home");
                        Tracker.trackEventSimple("page_kla_poppushpage", "popup_push_error_10s");
                        Router.from(PopupPushActivity.this).route("https://m.shop.example/home.html?push_degrade=1").start();
                        PopupPushActivity.this.finish();
                    }
                }, 5000L);
            }
        }, 5000L);
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending callback and message, so no watchdog stage runs after
        // destroy.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onSysNoticeOpened(String title, String body, Map<String, String> map) {
        KLog.info(this.module, this.tag, "onSysNoticeOpened, title: " + title + ", body: " + body + ", extMap: " + map);
        try {
            // decrypt receives a null second argument; an exception from decrypt, toBundle or jump
            // is caught, logged and reported with a false flag instead of the true one.
            Bundle bundle = PushMessageCodec.toBundle(PushMessageCodec.decrypt(body, null));
            PushJumpManager.getInstance().jump(this, bundle);
            TrackHelper.sendMonitor(null, "Agoo", "ThirdNotifyClickedActivity", "onMessage", "onMessage", body, true);
        } catch (Exception e) {
            KLog.errorWithThrowable(this.module, this.tag, e.getMessage(), e);
            TrackHelper.sendMonitor(null, "Agoo", "ThirdNotifyClickedActivity", "onMessage", "onMessage", body, false);
        } finally {
            // Runs on both the success and the failure path, and the resulting onDestroy also
            // cancels the watchdog.
            finish();
        }
    }

    public static final class PopupPushCompanion {
        static {
            ReportUtil.addClassCallTime(-394838432);
        }

        public PopupPushCompanion() {
        }

        public PopupPushCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
