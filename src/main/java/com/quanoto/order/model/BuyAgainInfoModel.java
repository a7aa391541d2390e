/*
 * One line of a buy-again request, identified by goods id and sku id.
 */
package com.quanoto.order.model;

import java.io.Serializable;

public class BuyAgainInfoModel implements Serializable {
    private static final long serialVersionUID = 9212104589886856154L;

    public String goodsId;
    public String skuId;
    /**
     * count and selected both start at 1, so a fresh instance means one selected unit, and bizType
     * starts at 0.
     */
    public int count = 1;  //购买数量
    public int selected = 1; //是否被勾选
    public String imageUrl;
    public int bizType = 0;        //商品类型
    public boolean huanGou;
}
