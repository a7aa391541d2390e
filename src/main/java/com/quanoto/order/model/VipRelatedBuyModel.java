package com.quanoto.order.model;

import java.io.Serializable;

/**
 * 超级会员连带Icon的Model: the icon and the message shown in an order's footer. Either may be null.
 */
public class VipRelatedBuyModel implements Serializable {
    private static final long serialVersionUID = -8354505607653379687L;
    public String icon;
    public String msg;
}
