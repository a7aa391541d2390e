/*
 * Title and text shown when an order cannot be invoiced.
 */
package com.quanoto.order.model;

import java.io.Serializable;

public class NonSupportInvoice implements Serializable {

    private static final long serialVersionUID = -6323887187752233080L;

    
    /**
     * 订单不支持开票标题
     */
    public String nonSupportTitle;
    
    /**
     * 订单不支持开票文案
     */
    public String nonSupportReason;

}
