/*
 * Opens the shop customer-service card for shop_service.html links, keyed by the shopId query
 * parameter. The returned Intent tells the caller whether the card was launched.
 */
package com.quanoto.center.router.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import account.ServiceRegistry;

import app.customer.CustomerServiceEntrance;

import com.quanoto.center.router.utils.EmptyIntent;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackHelper;

import app.util.StringHelper;

/**
 * 代表客服页面
 */
class QiyuCustomerParser implements RouterParser {

    @Override
    public Intent resolve(Context context, Uri uri) {
        TrackHelper.trackAction(context, new MonitorAction().startBuild().buildID(uri.toString()).
                buildZone("RouterParser").buildPosition("QiyuCustomerParser").commit());
        String shopId = uri.getQueryParameter("shopId");
        if (StringHelper.isNotEmpty(shopId)) {
            ServiceRegistry.getService(CustomerServiceEntrance.class)
                    .createCardBuilder(context)
                    .setShopId(shopId)
                    .setFrom(7)
                    .launch();
            // The card is already launched here, so the shared EmptyIntent is returned in place of
            // a destination.
            return EmptyIntent.INSTANCE;
        }
        // A missing or empty shopId yields null, which dispatch returns as is.
        return null;
    }

    @Override
    public boolean accepts(Uri uri) {
        final String path = uri.getPath();
        // contains matches the name anywhere in the path, for example /m/shop_service.html.
        return !TextUtils.isEmpty(path) && path.contains("shop_service.html");
    }

}
