/*
 * Serializable holder for a single URL string used to confirm a group-buy order, with a getter and
 * setter that do no checks on the value.
 */
package com.quanoto.order.model;

import java.io.Serializable;

/**
 * 操作相关
 */
public class OrderHandlerModel implements Serializable {
    private static final long serialVersionUID = -1045236500363774528L;

    /**
     * 拼团确认订单地址
     */
    private String groupBuyConfirmOrderUrl;

    public String getGroupBuyConfirmOrderUrl() {
        return groupBuyConfirmOrderUrl;
    }

    public void setGroupBuyConfirmOrderUrl(String groupBuyConfirmOrderUrl) {
        this.groupBuyConfirmOrderUrl = groupBuyConfirmOrderUrl;
    }

}
