/*
 * Serializable pay-way data held by Gorder as appHoneyPayView. honeyPay uses 0 or 1, the same
 * values as PAY_WAY_NORMAL and PAY_WAY_AGENT.
 */
package com.quanoto.modules.order.model;

import java.io.Serializable;

public class HoneyPayView implements Serializable {
    private static final long serialVersionUID = 4270380345547242603L;
    public static final int PAY_WAY_AGENT = 1;
    public static final int PAY_WAY_NORMAL = 0;
    public int honeyPay; //蜂蜜或信用支付订单(0:否, 1:是)
    public String directPayDesc;
    public String honeyPayUrl;
}
