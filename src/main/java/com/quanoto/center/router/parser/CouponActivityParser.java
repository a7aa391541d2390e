/*
 * Opens the coupon list, gated on login. When logged in, resolve returns a CouponActivity intent.
 * A logged-out MainActivity caller is sent back to MainActivity. Otherwise the account flow starts
 * with this parser as the result listener. The loginContext field carries the caller's context
 * from resolve to onActivityResult, so a later resolve on the same instance replaces the stored
 * context.
 */
package com.quanoto.center.router.parser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import account.AccountService;
import account.ServiceRegistry;

import com.quanoto.center.router.utils.EmptyIntent;
import com.quanoto.coupon.activity.CouponActivity;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackHelper;

import app.activity2.ActivityResultListener;

import router.RouterInitializer;

import java.util.List;

/**
 * 优惠券列表页
 *
 * /user/coupon/{我的优惠券类型}
 * /coupon.html
 */
class CouponActivityParser implements RouterParser, ActivityResultListener {

    /**
     * Set only when a login is started, and read by onActivityResult to open the coupon list from
     * that same context.
     */
    public Context loginContext;

    public CouponActivityParser() {}

    @Override
    public boolean accepts(Uri uri) {
        String path = uri.getPath();
        List<String> pathSegments = uri.getPathSegments();
        int size = pathSegments == null ? 0 : pathSegments.size();

        // && binds tighter than ||: /coupon.html matches by prefix, while /user/coupon/{type}
        // needs exactly three path segments. /user/coupon/1 passes; /user/coupon/1/x has four and
        // fails.
        return path.startsWith("/coupon.html")
                || path.startsWith("/user/coupon/") && size == 3;
    }

    @Override
    public Intent resolve(Context context, Uri uri) {
        TrackHelper.trackAction(context, new MonitorAction().startBuild().
                buildID(uri.toString()).
                buildZone("RouterParser")
                .buildPosition("CouponActivityParser").commit());

        Intent intent;
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            if (context instanceof MainActivity) {
                intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                // Stored before the account action starts, because onActivityResult needs it to
                // route once login succeeds.
                loginContext = context;
                ServiceRegistry.getService(AccountService.class).startAccountAction(context, null, 145, this);
                return EmptyIntent.INSTANCE;
            }
        } else {
            intent = new Intent(context, CouponActivity.class);
        }
        return intent;
    }

    @Override
    public void onActivityResult(int ri, int r, Intent data) {
        // Request code 145 ties this result to the login started in resolve. The login state is
        // checked again, so an OK result without a logged-in account opens nothing.
        if (ri == 145 && r == Activity.RESULT_OK && loginContext != null && ServiceRegistry.getService(AccountService.class).isLogin()) {
            RouterInitializer.createRouter(loginContext)
                    .toActivity(CouponActivity.class)
                    .start();
        }
    }
}
