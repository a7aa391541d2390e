/*
 * Serializable name and value pair with a type code and a copy flag that defaults to 0.
 */
package com.quanoto.order.model;

import java.io.Serializable;

/**
 * 充值信息
 */

public class RechargeInfo implements Serializable {
    private static final long serialVersionUID = -4606362761767435134L;
    public int type;
    /**
     * 复制按钮显示标识
     */
    public int showCopy = 0;
    /**
     * 名称
     */
    public String name;
    public String value;
}
