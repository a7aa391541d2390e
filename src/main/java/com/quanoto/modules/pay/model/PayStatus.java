package com.quanoto.modules.pay.model;

import java.io.Serializable;

/**
 * 支付状态信息
 */
@SuppressWarnings("all")
public class PayStatus implements Serializable {
    /**
     * 支付信息
     */
    public PayResult payResult;
}
