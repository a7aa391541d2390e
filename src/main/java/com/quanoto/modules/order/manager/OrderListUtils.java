package com.quanoto.modules.order.manager;

import android.content.Context;
import android.text.TextUtils;

import com.quanoto.order.model.Gorder;
import com.quanoto.order.model.IOrderItem;
import com.quanoto.order.model.OrderItemGoods;
import com.quanoto.order.model.OrderItemList;
import com.quanoto.order.model.OrderItemTipsModel;
import com.quanoto.order.model.OrderList;
import com.quanoto.order.model.TextModel;

import java.util.List;

/**
 * The order detail's goods section, built from its gorder (the order list builds its own rows in
 * {@link order.logistics.OrderItemListBuilder}).
 */
public class OrderListUtils {

    /**
     * Each order of the gorder gives its warehouse row (the order itself), then each goods row
     * followed by its tips, then the buyer's remark when there is one. The goods of a virtual
     * order carry the recharge centre's link.
     */
    public static void buildOrderItems(Context context, Gorder gorder, boolean isVirtualOrder, String rechargeCentreUrl, List<IOrderItem> items) {
        if (gorder == null || gorder.orderList == null) {
            return;
        }
        for (OrderList orderList : gorder.orderList) {
            items.add(orderList);
            List<OrderItemList> goodsList = orderList.getOrderItemList();
            if (goodsList != null) {
                for (OrderItemList itemList : goodsList) {
                    OrderItemGoods goods = new OrderItemGoods();
                    goods.update(context, itemList, gorder.gorderId, orderList.getOrderId());
                    goods.setRechargeCenterUrl(rechargeCentreUrl);
                    goods.setCertifiedUrl(itemList.certifiedUrl);
                    goods.setCertifiedDesc(itemList.certifiedDesc);
                    goods.setVirtualOrder(isVirtualOrder);
                    goods.setPreOrder(gorder.depositInfoModel != null);
                    goods.setOrderStatus(orderList.orderStatus);
                    goods.setGorderTime(gorder.gorderTime);
                    items.add(goods);
                    if (itemList.tipsModelList != null) {
                        for (OrderItemTipsModel tip : itemList.tipsModelList) {
                            tip.gOrderId = gorder.gorderId;
                            tip.orderId = orderList.getOrderId();
                            items.add(tip);
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(orderList.userRemarkInfo)) {
                items.add(new TextModel(orderList.userRemarkInfo));
            }
        }
    }
}
