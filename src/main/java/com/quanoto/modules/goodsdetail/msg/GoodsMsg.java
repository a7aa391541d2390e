/*
 * Serializable message that carries a request source plus either a parameter map or a result with
 * a goods id, a SKU id and a text.
 */
package com.quanoto.modules.goodsdetail.msg;

import java.io.Serializable;
import java.util.Map;

public class GoodsMsg implements Serializable{
    private static final long serialVersionUID = 7730360039881447821L;
    public int requestSource;
    public String msg;
    public boolean result;
    public String goodsId;
    public String skuId;
    public Map<Object, Object> params;

    /**
     * Leaves result, goodsId, skuId and msg at their default values.
     */
    public GoodsMsg(int requestSource, Map<Object, Object> params) {
        this.requestSource = requestSource;
        this.params = params;
    }

    /**
     * Leaves params null.
     */
    public GoodsMsg(int requestSource, boolean result, String goodsId, String skuId, String msg) {
        this.requestSource = requestSource;
        this.result = result;
        this.goodsId = goodsId;
        this.skuId = skuId;
        this.msg = msg;
    }
}
