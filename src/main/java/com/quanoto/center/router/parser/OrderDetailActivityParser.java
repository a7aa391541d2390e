/*
 * Opens the order detail container for order-detail paths, passing the gid and orderId query
 * values on as the group and item order ids. Only a logged-out user whose context is MainActivity
 * is sent back to MainActivity. Every other caller gets the detail intent whatever its login
 * state.
 */
package com.quanoto.center.router.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import account.AccountService;
import account.ServiceRegistry;

import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.ultron.order.OrderDetailDynamicContainerActivity;

/**
 *
 * scheme://quanoto-orderdetail/index.html?p=app&gorderId=
 *
 */
class OrderDetailActivityParser implements RouterParser {

    public OrderDetailActivityParser() {}

    @Override
    public boolean accepts(Uri uri) {
        String path = uri.getPath();
        return path.startsWith("/order/detail.html") || path.startsWith("/quanoto-orderdetail/index.html");
    }

    @Override
    public Intent resolve(Context context, Uri uri) {
        TrackHelper.trackAction(context, new MonitorAction().startBuild().
                buildID(uri.toString()).
                buildZone("RouterParser")
                .buildPosition("OrderDetailActivityParser").commit());

        Intent intent = null;
        if (ServiceRegistry.getService(AccountService.class).isLogin() || !(context instanceof MainActivity)) {
            try {
                String orderId = uri.getQueryParameter("gid");
                String orderItemId = uri.getQueryParameter("orderId");
                intent = new Intent(context, OrderDetailDynamicContainerActivity.class);
                // gid feeds gorder_id and orderId feeds order_id, so the names differ between the
                // link and the extras. Absent parameters become null extras.
                intent.putExtra("gorder_id", orderId);
                intent.putExtra("order_id", orderItemId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // null is returned if reading the query throws, because intent is assigned only after both
        // reads.
        return intent;
    }
}
