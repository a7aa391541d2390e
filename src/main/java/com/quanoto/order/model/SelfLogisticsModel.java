/*
 * Serializable pair of refund text fields, a short form and a detailed form, with no behavior.
 */
package com.quanoto.order.model;

import java.io.Serializable;

/**
 * 退款流程提示
 */
public class SelfLogisticsModel implements Serializable {

    private static final long serialVersionUID = 6877151374773571087L;
    /**
     * 全流程简单文字
     */
    public String refundSimpleTip;
    /**
     * 全流程详细文字
     */
    public String refundDetailTip;
}
