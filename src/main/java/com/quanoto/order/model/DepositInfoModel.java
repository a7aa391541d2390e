/*
 * Deposit state of an order: status, payment tips, deposit id and an added-to-cart flag.
 * depositStatus starts at -1 so an unset status differs from 0, the value that
 * Gorder.getBizOrderId treats as the deposit case.
 */
package com.quanoto.order.model;

import java.io.Serializable;

public class DepositInfoModel implements Serializable {
    private static final long serialVersionUID = -5944270536880397507L;

    /**
     * 购买定金状态
     */
    public int depositStatus = -1;
    /**
     * 订单支付按钮的上边的定金相关信息
     */
    public String paymentTips;
    /**
     * 定金ID
     */
    public String depositId;
    /**
     * 是否已加购标志
     */
    public boolean hasAddCart = false;

}
