/*
 * Serializable record of a goods id, a SKU id and the huanGou flag, with no behavior.
 */
package com.quanoto.modules.order.model;

import java.io.Serializable;

public class BuyAgainInfoModel implements Serializable {
    private static final long serialVersionUID = 9212104589886856154L;
    public String goodsId;
    public String skuId;
    public boolean huanGou;
}
