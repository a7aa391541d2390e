/*
 * Opens the order list at the tab given by the tab query value, handling logged-out callers by
 * context type. MainActivity gets a MainActivity intent. The web container KLWVContainerAct starts
 * login with request code 6001 and reopens the list from onActivityResult. Any other context gets
 * the order list directly. loginContext carries the container's context from resolve to the
 * callback.
 */
package com.quanoto.center.router.parser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import account.AccountService;
import account.ServiceRegistry;

import com.quanoto.center.router.utils.EmptyIntent;
import com.quanoto.klweb.wv.KLWVContainerAct;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.order.activity.OrderListActivity;

import app.activity2.ActivityResultListener;

import router.RouterInitializer;

/**
 * 我的订单
 *
 * /orders.html?tab=0
 */
class OrderManagerActivityParser implements RouterParser, ActivityResultListener {

    public OrderManagerActivityParser() {}

    @Override
    public boolean accepts(Uri uri) {
        return uri.getPath().startsWith("/orders.html");
    }

    @Override
    public Intent resolve(Context context, Uri uri) {
        TrackHelper.trackAction(context, new MonitorAction().startBuild().
                buildID(uri.toString()).
                buildZone("RouterParser")
                .buildPosition("OrderManagerActivityParser").commit());

        Intent intent;
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            if (context instanceof MainActivity) {
                intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else if (context instanceof KLWVContainerAct) {
                // 容器需要登录完成后回调
                loginContext = context;
                // This parser is the result listener, so the list opens only after the login
                // result arrives.
                ServiceRegistry.getService(AccountService.class).startAccountAction(context, null, 6001, this);
                return EmptyIntent.INSTANCE;
            } else {
                intent = new Intent(context, OrderListActivity.class);
            }
        } else {
            intent = new Intent(context, OrderListActivity.class);
        }

        // Example: tab=2 gives 2. A missing tab makes parseInt receive null, and tab=abc fails to
        // parse. Both throw into the empty catch, leaving 0.
        int tab = 0;
        try {
            String tabStr = uri.getQueryParameter("tab");
            tab = Integer.parseInt(tabStr);
        } catch (Exception e) {
        }
        // The MainActivity intent from the logged-out branch also receives start_tab.
        intent.putExtra("start_tab", tab);
        return intent;
    }

    public Context loginContext;

    @Override
    public void onActivityResult(int ri, int r, Intent data) {
        if (ri == 6001 && r == Activity.RESULT_OK) {
            if (loginContext != null && ServiceRegistry.getService(AccountService.class).isLogin()) {
                openOrderList(loginContext);
            }
        }
    }

    public static void openOrderList(Context context) {
        // After login the list always opens at tab 0; the tab from the original link is not kept.
        RouterInitializer.createRouter(context).toActivity(OrderListActivity.class).withSerializable("start_tab", 0).start();
    }
}
