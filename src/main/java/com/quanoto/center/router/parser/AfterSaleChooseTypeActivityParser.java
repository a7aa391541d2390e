/*
 * Routes after-sale apply links to the after-sale type chooser. accepts matches on the path
 * prefix. resolve records a tracking action, copies the orderItemId query value into a new
 * OrderItemList and returns the intent that AfterSaleChooseTypeActivity builds from that list.
 */
package com.quanoto.center.router.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quanoto.aftersale.activity.AfterSaleChooseTypeActivity;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.order.model.OrderItemList;

import app.util.StringHelper;

/**
 * scheme://afterSale/apply.html?orderItemId=4
 *
 */
class AfterSaleChooseTypeActivityParser implements RouterParser {

    public AfterSaleChooseTypeActivityParser() {}

    @Override
    public boolean accepts(Uri uri) {
        return uri.getPath().startsWith("/afterSale/apply.html");
    }

    @Override
    public Intent resolve(Context context, Uri uri) {
        TrackHelper.trackAction(context, new MonitorAction().startBuild().
                buildID(uri.toString()).
                buildZone("RouterParser")
                .buildPosition("AfterSaleChooseTypeActivityParser").commit());

        String orderItemId = uri.getQueryParameter("orderItemId");

        OrderItemList orderItemList = new OrderItemList();

        // A missing or empty orderItemId leaves the list without an id rather than storing null or
        // an empty string, and the intent is still returned.
        if (StringHelper.isNotEmpty(orderItemId)) {
            orderItemList.setOrderItemId(orderItemId);
        }

        return AfterSaleChooseTypeActivity.createIntent(context, orderItemList);
    }
}
