/*
 * Honey pay data: display text, an int hit flag and the payment link.
 */
package com.quanoto.order.model;

import java.io.Serializable;

// 蜂蜜支付
public class HoneyPayView implements Serializable {
    private static final long serialVersionUID = 4270380345547242603L;

    // 蜂蜜支付显示文案
    public String directPayDesc;

    // 是否命中蜂蜜支付标识
    public int honeyPay;

    // 蜂蜜支付支付链接
    public String honeyPayUrl;
}
