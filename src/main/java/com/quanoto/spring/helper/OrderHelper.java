package com.quanoto.spring.helper;

import android.content.Context;
import android.text.TextUtils;

import com.quanoto.R;
import com.quanoto.spring.model.order.Gorder;
import com.quanoto.spring.model.order.OrderItemList;
import com.quanoto.spring.model.order.OrderList;
import com.quanoto.spring.model.order.manager.OrderManagerModel;
import com.quanoto.spring.ui.order.model.IOrderItem;
import com.quanoto.spring.ui.order.model.OrderItemFooter;
import com.quanoto.spring.ui.order.model.OrderItemGoods;
import com.quanoto.spring.ui.order.model.OrderItemHeader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util.TimeUtils2;

/**
 * Turns the order list answer into list rows (a header, the goods and a footer for each order) and
 * keeps those rows in step with order events.
 */
public class OrderHelper {

    /** The comment tab lists goods only. */
    private static final int TAB_COMMENT = 3;

    private static String formatPrice(double value) {
        return String.format("¥%.2f", value);
    }

    private static boolean sameOrder(IOrderItem item, String gorderId, String orderId, boolean merged) {
        if (!TextUtils.equals(item.getGorderId(), gorderId)) {
            return false;
        }
        // A merged group changes as a whole; otherwise only the rows of the one order match.
        return merged || TextUtils.isEmpty(orderId) || TextUtils.equals(item.getOrderId(), orderId);
    }

    private static OrderItemGoods buildGoods(Gorder gorder, OrderList order, OrderItemList goodsItem) {
        OrderItemGoods goods = new OrderItemGoods();
        goods.setGorderId(gorder.getGorderId());
        goods.setOrderId(order.getOrderId());
        goods.setOrderItemId(goodsItem.getOrderItemId());
        goods.setOrderStatus(order.getOrderStatus());
        goods.setPrctId(goodsItem.getPrctId());
        goods.setImgUrl(goodsItem.getImageUrl());
        goods.setIntroduce(goodsItem.getProductName());
        goods.setHtmlIntroduce("");
        goods.setPrice(formatPrice(goodsItem.getUnitPrice()));
        goods.setCount("x" + goodsItem.getBuyCount());
        goods.setBackMoneyStatus(goodsItem.getBackMoneyStatus());
        goods.setAfterSale(goodsItem.getAfterSaleStatus());
        goods.setHasShoppingCommented(goodsItem.getHasCommented());
        goods.setGorderTime(gorder.getGorderTime());
        goods.setOrderItemList(goodsItem);
        return goods;
    }

    private static List<IOrderItem> buildGorderItems(Context context, Gorder gorder, int tab) {
        List<IOrderItem> items = new ArrayList<IOrderItem>();
        if (gorder == null || gorder.getOrderList() == null) {
            return items;
        }
        for (OrderList order : gorder.getOrderList()) {
            List<OrderItemList> goodsList = order.getOrderItemList();
            if (tab != TAB_COMMENT) {
                OrderItemHeader header = new OrderItemHeader();
                header.setGorderId(gorder.getGorderId());
                header.setOrderId(order.getOrderId());
                header.setOrderStatus(order.getOrderStatus());
                header.setOrderStatusDesc(gorder.getGorderStatusTitle());
                header.setOrderTime(TimeUtils2.formatWithPattern(gorder.getGorderTime(), "yyyy-MM-dd HH:mm"));
                items.add(header);
            }
            if (goodsList != null) {
                for (OrderItemList goodsItem : goodsList) {
                    items.add(buildGoods(gorder, order, goodsItem));
                }
            }
            if (tab != TAB_COMMENT) {
                OrderItemFooter footer = new OrderItemFooter();
                footer.setGorder(gorder);
                footer.setGorderId(gorder.getGorderId());
                footer.setOrderId(order.getOrderId());
                footer.setGoodsNum(context.getString(R.string.order_list_goods_count, String.valueOf(order.getGoodsCount())));
                footer.setPayAmount(context.getString(R.string.order_list_pay_amount, formatPrice(order.getPayAmount())));
                footer.setOrderFailApply(order.getOrderFailApply());
                footer.setShareOrderInfo(order.getShareOrderInfoView());
                items.add(footer);
            }
        }
        return items;
    }

    /** The rows of every order group of one answer page, in the order the server gave them. */
    public static List<IOrderItem> buildItems(Context context, OrderManagerModel model, int tab) {
        List<IOrderItem> items = new ArrayList<IOrderItem>();
        if (model == null || model.getGorderList() == null) {
            return items;
        }
        for (Gorder gorder : model.getGorderList()) {
            items.addAll(buildGorderItems(context, gorder, tab));
        }
        return items;
    }

    /** The order group held by the footer of the given order, or null when it is not listed. */
    public static Gorder findGorder(String gorderId, String orderId, List<IOrderItem> items) {
        if (items == null) {
            return null;
        }
        for (IOrderItem item : items) {
            if (item instanceof OrderItemFooter && sameOrder(item, gorderId, orderId, false)) {
                return ((OrderItemFooter) item).getGorder();
            }
        }
        return null;
    }

    /**
     * The order group's merged flag (an order paid or split on its own changes it): every listed
     * footer of the group holds the group, so all of them see the new flag.
     */
    public static void updateOrderItem(String gorderId, String orderId, boolean merged, List<IOrderItem> items) {
        if (items == null) {
            return;
        }
        for (IOrderItem item : items) {
            if (item instanceof OrderItemFooter && TextUtils.equals(item.getGorderId(), gorderId)) {
                Gorder gorder = ((OrderItemFooter) item).getGorder();
                if (gorder != null) {
                    gorder.setGorderMerged(merged ? Gorder.ORDER_MERGED : Gorder.ORDER_DIVIDE);
                }
            }
        }
    }

    /** The goods rows of the changed goods item take its new state (comment and refund marks). */
    public static void updateOrderItemList(Context context, OrderItemList orderItemList, List<IOrderItem> items) {
        if (items == null || orderItemList == null) {
            return;
        }
        for (IOrderItem item : items) {
            if (item instanceof OrderItemGoods) {
                OrderItemGoods goods = (OrderItemGoods) item;
                if (TextUtils.equals(goods.getOrderItemId(), orderItemList.getOrderItemId())) {
                    goods.setOrderItemList(orderItemList);
                    goods.setHasShoppingCommented(orderItemList.getHasCommented());
                    goods.setBackMoneyStatus(orderItemList.getBackMoneyStatus());
                    goods.setAfterSale(orderItemList.getAfterSaleStatus());
                }
            }
        }
    }

    /** The rows of the order group are rebuilt in place from its fresh detail. */
    public static void updateGorder(Context context, Gorder gorder, List<IOrderItem> items) {
        if (items == null || gorder == null) {
            return;
        }
        int first = -1;
        Iterator<IOrderItem> it = items.iterator();
        int index = 0;
        while (it.hasNext()) {
            IOrderItem item = it.next();
            if (TextUtils.equals(item.getGorderId(), gorder.getGorderId())) {
                if (first < 0) {
                    first = index;
                }
                it.remove();
            } else {
                index++;
            }
        }
        if (first >= 0) {
            items.addAll(first, buildGorderItems(context, gorder, 0));
        }
    }

    /**
     * The rows of one order group for its detail page: for each order a header (time and state) and
     * its goods; the detail page shows the amounts itself, so footers only come when not for the detail.
     */
    public static void buildOrderItems(Context context, Gorder gorder, List<IOrderItem> items, boolean forDetail) {
        if (items == null || gorder == null) {
            return;
        }
        for (IOrderItem item : buildGorderItems(context, gorder, 0)) {
            if (!(forDetail && item instanceof OrderItemFooter)) {
                items.add(item);
            }
        }
    }

    /**
     * A goods row for the given goods item goes at the end of the rows; it belongs to the group of
     * the listed rows of its order.
     */
    public static void appendOrderItems(Context context, OrderItemList orderItemList, List<IOrderItem> items) {
        if (items == null || orderItemList == null) {
            return;
        }
        Gorder gorder = new Gorder();
        OrderList order = new OrderList();
        order.setOrderId(orderItemList.getOrderId());
        for (IOrderItem item : items) {
            if (TextUtils.equals(item.getOrderId(), orderItemList.getOrderId())) {
                gorder.setGorderId(item.getGorderId());
                if (item instanceof OrderItemGoods) {
                    order.setOrderStatus(((OrderItemGoods) item).getOrderStatus());
                    gorder.setGorderTime(((OrderItemGoods) item).getTime());
                }
            }
        }
        items.add(buildGoods(gorder, order, orderItemList));
    }
}
