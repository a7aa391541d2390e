package com.quanoto.order;

import com.quanoto.modules.order.model.ShareRedGiftInfo;
import com.quanoto.order.model.Gorder;
import com.quanoto.order.model.OrderItemList;

import java.util.ArrayList;

import app.ui.corner.ListItem;

/**
 * The order detail page ({@code order.activity.NewOrderDetailActivity}) and what its presenter
 * ({@link OrderDetailPresenter}) tells it.
 */
public interface OrderDetailContract {

    interface View {

        /** The detail request failed with that message and code. */
        void getOrderFailed(String error, int errorCode);

        /** The rows built from a loaded order, and the order itself for the bottom bar. */
        void loadPageContent(ArrayList<ListItem> list, Gorder gorder);

        /** A goods row of the page changed (an after-sale event). */
        void updateOrderItemList(OrderItemList orderItemList);

        void hideCancelPayed(boolean hideCancelPayed);

        /** The rows changed in place (recharge rows inserted). */
        void refreshPage(ArrayList<ListItem> list);

        /** The red gift entry, or null when the order has none. */
        void showShareRedBag(ShareRedGiftInfo redInfo);
    }
}
