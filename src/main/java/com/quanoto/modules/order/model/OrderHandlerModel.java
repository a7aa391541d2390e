/*
 * Serializable wrapper around one value, the group-buy confirm-order URL, reached only through its
 * getter and setter; it is null until set.
 */
package com.quanoto.modules.order.model;

import java.io.Serializable;

public class OrderHandlerModel implements Serializable {
    private static final long serialVersionUID = -1045236500363774528L;

    private String groupBuyConfirmOrderUrl;

    public String getGroupBuyConfirmOrderUrl() {
        return groupBuyConfirmOrderUrl;
    }

    public void setGroupBuyConfirmOrderUrl(String groupBuyConfirmOrderUrl) {
        this.groupBuyConfirmOrderUrl = groupBuyConfirmOrderUrl;
    }
}
