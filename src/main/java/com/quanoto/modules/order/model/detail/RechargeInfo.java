/*
 * Serializable recharge entry as a name and value pair, with an int type and a showCopy flag.
 */
package com.quanoto.modules.order.model.detail;

import java.io.Serializable;

public class RechargeInfo implements Serializable {
    private static final long serialVersionUID = -4606362761767435134L;

    public String name;

    public String value;

    public int type;

    /**
     * Starts at 0 when the data gives no value.
     */
    public int showCopy = 0;
}
