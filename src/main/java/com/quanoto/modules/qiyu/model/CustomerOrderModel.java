package com.quanoto.modules.qiyu.model;

import java.io.Serializable;

/** An order of the chat's order picker, parent of its goods lines (CustomerGoodsModel). */
public class CustomerOrderModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String orderStatusDesc;

    public String getOrderStatusDesc() {
        return orderStatusDesc;
    }
}
