/*
 * Builds the summary row shown beneath a combined order. parse walks every sub-order of a Gorder,
 * totals the quantity bought, picks a pay-amount text by deposit state, and copies the first
 * sub-order's ids and reapply info. The results are kept as preformatted strings plus a reference
 * to the source Gorder, so display code reads getters without touching the order again. parse must
 * run before the getters are read; until then every field is null.
 */
package com.quanoto.modules.order.model;

import com.quanoto.order.model.OrderFailApply;

import android.content.Context;

import com.quanoto.R;
import app.ui.corner.ListItem;
import java.util.List;

public class OrderItemFooter implements ListItem, IOrderItem {
    private static final long serialVersionUID = 3846849706792797459L;
    public String              dotId;
    private String             payAmount;
    private String             goodsNum;
    private OrderFailApply     orderFailApply;
    private String             orderId;
    private String             gorderId;
    private CertifiedView      certifiedView;
    private Gorder             gorder;

    public CertifiedView getCertifiedView() {
        return certifiedView;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public Gorder getGorder() {
        return gorder;
    }

    @Override
    public String getGorderId() {
        return gorderId;
    }

    public OrderFailApply getOrderFailApply() {
        return orderFailApply;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void parse(Context context, Gorder gorder) {
        // Sums buyCount over every item of every sub-order: sub-orders holding items of 2 and 3,
        // and of 1, give 6. getOrderItemList returns an empty list for a sub-order with no item
        // list, so such a sub-order adds nothing.
        int numCount = 0;
        for (OrderList orderList : gorder.orderList) {
            List<OrderItemList> orderItems = orderList.getOrderItemList();
            for (OrderItemList item : orderItems) {
                numCount += item.getBuyCount();
            }
        }
        setGoodsNum(context.getString(R.string.ag2, numCount));
        setCertifiedView(gorder.certifiedView);

        // 定金状态 0、1 与其他定金状态、无定金信息分别使用不同的文案
        if (gorder.depositInfoModel != null && (gorder.depositInfoModel.depositStatus == 0 ||
                gorder.depositInfoModel.depositStatus == 1)) {
            // Example: status 0 or 1 uses the first text, status 2 with deposit info present uses
            // the second, and a Gorder with no deposit info uses the third; all three format the
            // same gpayAmount.
            setPayAmount(context.getString(R.string.afn, gorder.gpayAmount));
        } else if (gorder.depositInfoModel != null){
            setPayAmount(context.getString(R.string.afp, gorder.gpayAmount));
        }else {
            setPayAmount(context.getString(R.string.afo, gorder.gpayAmount));
        }
        // The order id and reapply info come from the first sub-order only, while gorderId covers
        // the whole combined order.
        setOrderFailApply(gorder.getOrderListFirst().orderFailApply);
        setGorderId(gorder.gorderId);
        setOrderId(gorder.getOrderListFirst().getOrderId());
        setGorder(gorder);
    }

    public void setCertifiedView(CertifiedView certifiedView) {
        this.certifiedView = certifiedView;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public void setGorder(Gorder gorder) {
        this.gorder = gorder;
    }

    public void setGorderId(String gorderId) {
        this.gorderId = gorderId;
    }

    public void setOrderFailApply(OrderFailApply orderFailApply) {
        this.orderFailApply = orderFailApply;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }
}
