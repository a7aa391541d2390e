package com.quanoto.modules.order.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品说明
 */
public class OrderSelmeFen implements Serializable {
    /**
     * A titled group of SelmeFenItem entries.
     */
    private static final long serialVersionUID = 5669557285719351792L;

    public String title;
    public List<SelmeFenItem> tipItemList;
}
