/*
 * Builds and edits a flat list of ListItems for grouped orders. Each gorder becomes a header, then
 * a goods row for every order item followed by that item's tip rows, then a footer. Lookup helpers
 * find a goods row by item id, or a row's index by order id and then gorder id. findGorderFooter
 * walks forward from that index to the next footer to reach the gorder. The remove and refresh
 * helpers change the caller's list in place, so they depend on this same layout.
 */
package order.logistics;

import android.content.Context;
import android.text.TextUtils;

import com.quanoto.order.model.Gorder;
import com.quanoto.order.model.IOrderItem;
import com.quanoto.order.model.OrderItemFooter;
import com.quanoto.order.model.OrderItemGoods;
import com.quanoto.order.model.OrderItemHeader;
import com.quanoto.order.model.OrderItemList;
import com.quanoto.order.model.OrderItemTipsModel;
import com.quanoto.order.model.OrderList;
import com.quanoto.order.model.OrderManagerModel;

import app.ui.corner.ListItem;
import app.util.TimeUtils2;
import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Helper for building orderItemList from gorder data.
 */
public class OrderItemListBuilder {

    /**
     * Find an OrderItemGoods in the list by orderItemId.
     * (参数1: orderItemId, 参数2: orderItemList)
     */
    public static OrderItemGoods findOrderItemGoods(String orderItemId, List<ListItem> orderItemList) {
        // Returns null for an empty id or list; otherwise a linear scan returns the first
        // OrderItemGoods with an equal id and passes over every other row type.
        if (TextUtils.isEmpty(orderItemId) || ListUtils.isEmptyCollection(orderItemList)) {
            return null;
        }
        int count = orderItemList.size();
        for (int i = 0; i < count; i++) {
            ListItem item = orderItemList.get(i);
            if (item instanceof OrderItemGoods) {
                OrderItemGoods goods = (OrderItemGoods) item;
                if (orderItemId.equals(goods.getOrderItemId())) {
                    return goods;
                }
            }
        }
        return null;
    }

    /**
     * Find the Gorder from the first OrderItemFooter at or after the item matched by orderId (primary) or gorderId (fallback).
     * (参数1: gorderId, 参数2: orderId, 参数3: orderItemList)
     */
    public static Gorder findGorderFooter(String gorderId, String orderId, List<ListItem> orderItemList) {
        if (ListUtils.isEmptyCollection(orderItemList)) {
            return null;
        }
        if (TextUtils.isEmpty(gorderId) && TextUtils.isEmpty(orderId)) {
            return null;
        }
        // The index may land on any row implementing IOrderItem. Scanning forward reaches the
        // footer that buildOrderItems adds after every gorder's rows. Example: for [header, goods,
        // tip, footer, ...] with a match at 1, the footer at 3 supplies the gorder.
        int index = indexOfOrderItem(gorderId, orderId, orderItemList);
        if (index == -1) {
            return null;
        }
        // If no footer follows the match, for instance after rows were removed, null is returned
        // even though a match was found.
        for (int i = index; i < orderItemList.size(); i++) {
            ListItem item = orderItemList.get(i);
            if (item instanceof OrderItemFooter) {
                return ((OrderItemFooter) item).getGorder();
            }
        }
        return null;
    }

    /**
     * Find the index of the first order item matching orderId (primary) or gorderId (fallback).
     * (参数1: gorderId, 参数2: orderId, 参数3: orderItemList)
     */
    public static int indexOfOrderItem(String gorderId, String orderId, List<ListItem> orderItemList) {
        if ((!TextUtils.isEmpty(gorderId) || !TextUtils.isEmpty(orderId)) && !ListUtils.isEmptyCollection(orderItemList)) {
            // orderId is tried first over the whole list, and the gorderId scan runs only when no
            // row matches it. A gorderId match therefore never beats an orderId match found later
            // in the list.
            if (!TextUtils.isEmpty(orderId)) {
                int count = orderItemList.size();
                for (int i = 0; i < count; i++) {
                    ListItem item = orderItemList.get(i);
                    if (item instanceof IOrderItem) {
                        IOrderItem orderItem = (IOrderItem) item;
                        if (orderId.equals(orderItem.getOrderId())) {
                            return i;
                        }
                    }
                }
            }
            // Reached when orderId is empty or matched nothing; -1 results if this scan also
            // fails.
            if (!TextUtils.isEmpty(gorderId)) {
                int count = orderItemList.size();
                for (int i = 0; i < count; i++) {
                    ListItem item = orderItemList.get(i);
                    if (item instanceof IOrderItem) {
                        IOrderItem orderItem = (IOrderItem) item;
                        if (gorderId.equals(orderItem.getGorderId())) {
                            return i;
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Build the list of ListItems for a single gorder.
     * Structure: OrderItemHeader -> (OrderItemGoods ... + OrderItemTipsModel...) -> OrderItemFooter
     * (参数1: context, 参数2: gorder, 参数3: gorderIndex)
     */
    public static ArrayList<ListItem> buildOrderItems(Context context, Gorder gorder, int gorderIndex) {
        ArrayList<ListItem> orderItemList = new ArrayList<>();

        // A null gorder, or one without orders, yields an empty list rather than a lone header and
        // footer.
        if (gorder != null && !ListUtils.isEmptyCollection(gorder.orderList)) {
            OrderItemHeader header = new OrderItemHeader();
            header.parse(gorder);
            orderItemList.add(header);

            List<OrderList> orderList = gorder.orderList;
            for (OrderList orderListItem : orderList) {
                List<OrderItemList> itemListList = orderListItem.getOrderItemList();
                for (OrderItemList orderItemList2 : itemListList) {
                    OrderItemGoods goods = new OrderItemGoods();
                    goods.update(context, orderItemList2,
                            gorder.gorderId, orderListItem.getOrderId());
                    goods.setRechargeCenterUrl(null);
                    goods.setCertifiedUrl(orderItemList2.certifiedUrl);
                    goods.setCertifiedDesc(orderItemList2.certifiedDesc);
                    goods.setVirtualOrder(false);
                    // Pre-order is inferred only from the presence of deposit info.
                    goods.setPreOrder(gorder.depositInfoModel != null);
                    // Every goods row takes its status from the gorder's first order, including
                    // rows that belong to later orders of the same gorder.
                    goods.setOrderStatus(orderList.get(0).orderStatus);
                    goods.setGorderTime(gorder.gorderTime);
                    // Set from TimeUtils2.isElapsedDays, applied to this order's pay success time
                    // with a limit of 90 days.
                    goods.setOlderThanNinetyDay(
                            TimeUtils2.isElapsedDays(orderListItem.paySuccessTime, 90L));
                    goods.scmInfo = orderListItem.scmInfo;
                    // A goods row gets a bottom line only when it has no tip rows and the gorder
                    // has no vip related buy.
                    goods.hasBottomLine = ListUtils.isEmptyCollection(orderItemList2.tipsModelList)
                            && gorder.vipRelatedBuy == null;
                    // Holds the gorder's index among gorders, not the row's index in this list;
                    // e.g. every goods row of the third gorder gets 2.
                    goods.position = gorderIndex;
                    orderItemList.add(goods);

                    if (!ListUtils.isEmptyCollection(orderItemList2.tipsModelList)) {
                        for (int tipIndex = 0; tipIndex < orderItemList2.tipsModelList.size(); tipIndex++) {
                            OrderItemTipsModel tipsModel = orderItemList2.tipsModelList.get(tipIndex);
                            // Tip models from the source data are modified in place. Each gets
                            // this gorder and order id, and only the last one gets isLast set;
                            // earlier ones keep whatever isLast they had.
                            tipsModel.gOrderId = gorder.gorderId;
                            tipsModel.orderId = orderListItem.getOrderId();
                            if (tipIndex == orderItemList2.tipsModelList.size() - 1) {
                                tipsModel.isLast = true;
                            }
                            orderItemList.add(tipsModel);
                        }
                    }
                }
            }

            OrderItemFooter footer = new OrderItemFooter();
            footer.parse(context, gorder);
            orderItemList.add(footer);
        }

        return orderItemList;
    }

    /**
     * Build the full list of ListItems for an OrderManagerModel.
     * Iterates over all gorders and builds orderItemList for each.
     * (参数1: context, 参数2: model)
     */
    public static ArrayList<ListItem> buildOrderManagerItems(Context context, OrderManagerModel model) {
        ArrayList<ListItem> orderItemList = new ArrayList<>();
        if (model != null && !ListUtils.isEmptyCollection(model.gorderList)) {
            // Counts every gorder, including ones that produce no rows, so positions follow the
            // order of model.gorderList.
            int index = 0;
            for (Gorder gorder : model.gorderList) {
                ArrayList<ListItem> itemItems = buildOrderItems(context, gorder, index);
                orderItemList.addAll(itemItems);
                index++;
            }
        }
        return orderItemList;
    }

    /**
     * Refresh the OrderItemGoods in the list that matches the given item's orderItemId.
     * (参数1: context, 参数2: yabayModel, 参数3: orderItemList)
     */
    public static void refreshOrderItem(Context context, OrderItemList yabayModel,
                                        List<ListItem> orderItemList) {
        // Ids come from the fresh model. Only the goods row with the same orderItemId is updated,
        // keeping its existing gorder id; with no match the list is unchanged.
        String orderItemId = yabayModel.getOrderItemId();
        String orderId = yabayModel.getOrderId();
        OrderItemGoods goods = findOrderItemGoods(orderItemId, orderItemList);
        if (goods != null) {
            goods.update(context, yabayModel, goods.getGorderId(), orderId);
        }
    }

    /**
     * Remove order items from the list for the given gorders or orders.
     * (参数1: gorderId, 参数2: orderId, 参数3: byGorderId, 参数4: orderItemList)
     */
    public static void removeOrderItems(String gorderId, String orderId, boolean byGorderId,
                                        List<ListItem> orderItemList) {
        // After this guard, byGorderId picks which single id is used. If that id is empty, nothing
        // is removed even when the other id is set.
        if ((TextUtils.isEmpty(gorderId) && TextUtils.isEmpty(orderId))
                || ListUtils.isEmptyCollection(orderItemList)) {
            return;
        }
        if (byGorderId) {
            if (!TextUtils.isEmpty(gorderId)) {
                // Removal goes through the iterator so the list can shrink during the scan, which
                // needs a list whose iterator supports remove. Rows not implementing IOrderItem,
                // such as any header or footer that doesn't, stay.
                Iterator<ListItem> iterator = orderItemList.iterator();
                while (iterator.hasNext()) {
                    ListItem item = iterator.next();
                    if (item instanceof IOrderItem
                            && gorderId.equals(((IOrderItem) item).getGorderId())) {
                        iterator.remove();
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(orderId)) {
                // Example: with orderId "A", every IOrderItem row reporting order "A" is removed,
                // whatever gorder it belongs to.
                Iterator<ListItem> iterator = orderItemList.iterator();
                while (iterator.hasNext()) {
                    ListItem item = iterator.next();
                    if (item instanceof IOrderItem
                            && orderId.equals(((IOrderItem) item).getOrderId())) {
                        iterator.remove();
                    }
                }
            }
        }
    }
}
