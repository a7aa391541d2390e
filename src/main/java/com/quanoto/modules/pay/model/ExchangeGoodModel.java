/*
 * Three public fields link a pool goods id to an exchange goods id and an exchange sku id, read
 * and written directly.
 */
package com.quanoto.modules.pay.model;

import java.io.Serializable;

/**
 * 功能描述：换购后的商品信息
 *
 */
public class ExchangeGoodModel implements Serializable {
    private static final long serialVersionUID = -1961052474093848933L;
    /**
     * 商品池商品Id
     */
    public long poolGoodsId;
    /**
     * 换购商品id
     */
    public long huangouGoodsId;
    /**
     * 换购skuId
     */
    public String huangouSkuId;
}
