/*
 * Batch add-to-cart data: a recharge centre link, the sku ids added together and a total goods
 * count.
 */
package com.quanoto.order.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BatchCartView implements Serializable {
    private static final long serialVersionUID = -7342871640335058339L;

    /**
     * 充值中心跳转
     */
    public String rechargeCentreUrl;
    /**
     * 批量加购商品skuId集合
     */
    public ArrayList<String> skuIdList;
    /**
     * Total goods count for the cart, 0 when not supplied.
     */
    public int cartGoodsTotalNum;

}
