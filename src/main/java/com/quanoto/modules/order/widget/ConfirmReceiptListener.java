/*
 * Handles a tap on the confirm-receipt button. It records two click analytics events, shows the
 * host view's loading indicator and asks the server whether the order has been delivered. The
 * response goes to a DeliveredCheckCallback that keeps a reference back to this listener. The
 * listener reads the host OrderBottomView's package-private fields directly, so
 * OrderBottomView.setData must have run before a click, or mOrderList is still null.
 */
package com.quanoto.modules.order.widget;

import android.view.View;

import com.quanoto.base.ui.click.ViewClickListener;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.order.OrderAnalytics;
import com.quanoto.modules.order.manager.DeliveredCheckParser;
import com.quanoto.modules.order.manager.OrderApi;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.TrackUtils;

import java.util.HashMap;

final class ConfirmReceiptListener extends ViewClickListener {

    /**
     * Host view; the callback chain reaches the view's context, order data, origin and loading
     * hooks through this field.
     */
    final OrderBottomView orderBottomView;

    ConfirmReceiptListener(OrderBottomView view) {
        orderBottomView = view;
    }

    @Override
    public void onViewClick(View v) {
        OrderAnalytics.trackClick("order_confirm");
        // The tracked ID is the gorder's next ID when the view sits in the order list, and the
        // view's dot ID otherwise; the order ID goes in as the next ID.
        TrackUtils.track(orderBottomView.mContext, new ClickAction().startBuild()
                .buildActionType("确认收货按钮点击")
                .buildID(orderBottomView.mFrom == OrderBottomView.FROM_ORDER_LIST ? orderBottomView.mGorder.getNextId4mta() : orderBottomView.mDotId)
                .buildNextId(orderBottomView.mOrderList.orderId)
                .commit());
        // DeliveredCheckCallback ends this loading state in both onError and onSuccess.
        orderBottomView.showLoading();
        final String orderId = orderBottomView.mOrderList.orderId;
        DeliveredCheckCallback checkCallback = new DeliveredCheckCallback(this);
        QuanotoRequestEngine netClient = new QuanotoRequestEngine();
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        RequestBuilder requestBuilder = new RequestBuilder<>();
        // DeliveredCheckCallback.onSuccess casts its data to DeliveredCheckModel, so this parser
        // has to produce that type.
        requestBuilder.setParser(new DeliveredCheckParser()).setCallback(checkCallback);
        // The same one-entry map is sent as request params on the gateway and as headers on the
        // legacy GET.
        if (OrderApi.useGatewayApi()) {
            netClient.sendRequest(requestBuilder.setHost(ApiHosts.getGatewayHost()).setPath("/gw/order/checkDelivered").setParams(params));
        } else {
            netClient.get(requestBuilder.setHost(ApiHosts.getSpHost()).setPath("/api/user/order/checkDelivered")
                    .setHeaders(params));
        }
    }
}
