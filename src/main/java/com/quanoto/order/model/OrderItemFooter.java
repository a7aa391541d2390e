/*
 * Builds the footer row of one group order. parse reads a Gorder once and caches display strings
 * for the item count and paid amount, plus the group id, the certified view and the failure info
 * and order id of the first sub-order. The getters serve those cached values, and the setters let
 * callers override any of them afterwards.
 */
package com.quanoto.order.model;

import android.content.Context;
import android.text.TextUtils;

import app.ui.corner.ListItem;
import com.quanoto.R;

public class OrderItemFooter implements IOrderItem, ListItem {
    private static final long serialVersionUID = 3846849706792797459L;
    private String goodsNum;
    private String payAmount;
    private CertifiedView certifiedView;
    private String gorderId;
    private String orderId;
    private OrderFailApply orderFailApply;
    private Gorder gorder;
    public String dotId;

    /**
     * Call before reading any getter; gorder must not be null, and its first sub-order supplies
     * the failure info and order id.
     */
    public void parse(Context context, Gorder gorder) {
        // Count from calculateGoodsNum, e.g. two sub-orders whose items have buy counts 1, 2 and 3
        // give 6.
        goodsNum = context.getString(R.string.goods_num_text, calculateGoodsNum(gorder));
        this.certifiedView = gorder.certifiedView;
        DepositInfoModel depositInfoModel = gorder.depositInfoModel;
        if (depositInfoModel != null) {
            // 定金状态为 0 或 1 时展示定金实付，否则展示全款实付
            if (depositInfoModel.depositStatus == 0
                    || depositInfoModel.depositStatus == 1) {
                // A non-empty preformatted string gets a label and yen sign, e.g. "12.50" becomes
                // the deposit label followed by ¥12.50; otherwise the numeric gpayAmount goes
                // through a string resource.
                payAmount = !TextUtils.isEmpty(gorder.gpayAmountStr) ? "定金实付：¥" + gorder.gpayAmountStr : context.getString(R.string.pay_amount_text, gorder.gpayAmount);
            } else {
                payAmount = !TextUtils.isEmpty(gorder.gpayAmountStr) ? "全款实付：¥" + gorder.gpayAmountStr : context.getString(R.string.pay_amount_text_3, gorder.gpayAmount);
            }
        } else {
            payAmount = !TextUtils.isEmpty(gorder.gpayAmountStr) ? "实付款：¥" + gorder.gpayAmountStr : context.getString(R.string.pay_amount_text_2, gorder.gpayAmount);
        }
        // Only the first sub-order is read here and for the order id below, so values on other
        // sub-orders are ignored.
        orderFailApply = gorder.getOrderListFirst().orderFailApply;
        this.gorderId = gorder.gorderId;
        this.orderId = gorder.getOrderListFirst().getOrderId();
        this.gorder = gorder;

    }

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

    /**
     * Sums buyCount over every item of every sub-order; gorder.orderList must not be null, while a
     * null item list counts as empty.
     */
    private int calculateGoodsNum(Gorder gorder) {
        int goodsNum = 0;
        for (OrderList orderList : gorder.orderList) {
            for (OrderItemList orderItemList : orderList.getOrderItemList()) {
                goodsNum += orderItemList.getBuyCount();
            }
        }

        return goodsNum;
    }

}
