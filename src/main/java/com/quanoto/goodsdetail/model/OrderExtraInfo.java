package com.quanoto.goodsdetail.model;

import java.io.Serializable;

/**
 * Extra order information that comes with a sku's detail and goes back with the order; the
 * client reads none of its fields.
 */
public class OrderExtraInfo implements Serializable {
    private static final long serialVersionUID = -2609125836473010214L;
}
