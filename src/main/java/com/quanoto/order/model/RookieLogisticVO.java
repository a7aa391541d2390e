/*
 * Flag and URL read by OrderList's rookie getters, which fall back to defaults when this is null.
 */
package com.quanoto.order.model;

import java.io.Serializable;

/**
 * 物流信息
 */
public class RookieLogisticVO implements Serializable {

    private static final long serialVersionUID = -4606362717767678134L;

    public int ifShowRookie;

    /**
     * 查看物流的url
     */
    public String rookieLogisticUrl;
}
