/*
 * Opens the order detail container for paths of the form /user/order/{id}. The group order id
 * comes from the last path segment and the item id from the orderid query value. accepts and
 * resolve apply the same prefix and segment-count test. buildOrderDetailIntent re-parses the url
 * string before reading the segment. Input that does not match gives false or a null intent.
 */
package com.quanoto.center.router.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.ultron.order.OrderDetailDynamicContainerActivity;

import app.util.StringHelper;

/**
 * 订单详情页
 * /user/order/{goderId}?orderid=
 *
 */
class OrderDetailActivityParser2 implements RouterParser {

    public OrderDetailActivityParser2() {}

    @Override
    public boolean accepts(Uri uri) {
        return matchesOrderDetailPath(uri.toString(), uri.getPath());
    }

    @Override
    public Intent resolve(Context context, Uri uri) {
        TrackHelper.trackAction(context, new MonitorAction().startBuild().
                buildID(uri.toString()).
                buildZone("RouterParser")
                .buildPosition("OrderDetailActivityParser2").commit());
        return buildOrderDetailIntent(context, uri.toString(), uri.getPath());
    }

    public final boolean matchesOrderDetailPath(String url, String path) {
        boolean match = false;
        if (StringHelper.isNotEmpty(url)) {
            if (StringHelper.isNotEmpty(path) && path.startsWith("/user/order/")) {
                try {
                    // Example: /user/order/123 splits into "", user, order and 123, four pieces,
                    // and matches. /user/order/123/x gives five and fails. /user/order/ gives
                    // three because split drops the trailing empty piece.
                    String[] pathSeg = path.split("/");
                    if (pathSeg.length == 4) {
                        match = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return match;
    }

    public final Intent buildOrderDetailIntent(Context context, String url, String path) {
        Intent intent = null;
        if (StringHelper.isNotEmpty(url)) {
            if (StringHelper.isNotEmpty(path) && path.startsWith("/user/order/")) {
                try {
                    Uri uri = Uri.parse(url);
                    String leftUrlPath = uri.getPath();
                    String[] pathSeg = leftUrlPath.split("/");
                    if (pathSeg.length == 4) {
                        String orderId = null;
                        try {
                             // The query key is the lowercase orderid; a missing value leaves null
                             // in order_id.
                             orderId = uri.getQueryParameter("orderid");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Index 3 is the segment after /user/order/, and the length check
                        // guarantees it is present.
                        String goderId = pathSeg[3];
                        intent = new Intent(context, OrderDetailDynamicContainerActivity.class);
                        intent.putExtra("gorder_id", goderId);
                        intent.putExtra("order_id", orderId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return intent;
    }
}
