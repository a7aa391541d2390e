/*
 * Serializable deposit payment info, with a status, a deposit id and payment tip text.
 */
package com.quanoto.modules.order.model.detail;

import java.io.Serializable;

/**
 * 定金支付信息
 */
public class DepositInfoModel implements Serializable {
    private final static long serialVersionUID = -5944270536880397507L;

    /**
     * Starts at -1 rather than 0, so an instance whose status was never set holds -1.
     */
    public  int depositStatus = -1;

    public  String depositId;

    public  String paymentTips;
}
