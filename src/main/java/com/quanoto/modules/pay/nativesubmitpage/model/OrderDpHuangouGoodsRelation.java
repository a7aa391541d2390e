/*
 * Records one pairing of a huangou goods id and its SKU id with a goods id from the goods pool.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class OrderDpHuangouGoodsRelation implements Serializable {
    private static final long serialVersionUID = 2026768662547904487L;

    /**
     * 换购商品id
     */
    private long huangouGoodsId;

    /**
     * 商品池商品id
     */
    private long poolGoodsId;

    /**
     * 换购商品SKU id
     */
    private String huangouSkuId;

    /**
     * Both goods ids are primitive long, so an unset relation reports 0 for them, while the SKU
     * id, being a String, stays null.
     */
    public long getHuangouGoodsId() {
        return huangouGoodsId;
    }

    public String getHuangouSkuId() {
        return huangouSkuId;
    }

    public long getPoolGoodsId() {
        return poolGoodsId;
    }

    public void setHuangouGoodsId(long huangouGoodsId) {
        this.huangouGoodsId = huangouGoodsId;
    }

    public void setHuangouSkuId(String huangouSkuId) {
        this.huangouSkuId = huangouSkuId;
    }

    public void setPoolGoodsId(long poolGoodsId) {
        this.poolGoodsId = poolGoodsId;
    }
}
