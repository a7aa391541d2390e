/*
 * Holds SKU data for one goods item: per-key limit info in xiangouMap, status ints, price, the SKU
 * and property lists, activity ids, gifts and an interception model.
 */
package com.quanoto.sku.model;

import com.quanoto.modules.pay.model.GiftGoods;
import com.quanoto.modules.sku.model.GoodsDetailInterception;
import com.quanoto.modules.sku.model.GoodsPropertyList;
import com.quanoto.modules.sku.model.SkuList;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class GoodsSkuData implements Serializable {

    private static final long serialVersionUID = -9010886382292240160L;
    /**
     * Keyed by String; each value is a GoodsXiangouMap holding that entry's buy limits and texts.
     */
    public Map<String, GoodsXiangouMap> xiangouMap;
    public int onlineStatus;
    public int actualStorageStatus;
    public int isShowCart;
    public float currentPrice;
    public String priceTag;//商品优惠标示
    public String imgUrl;
    public List<SkuList> skuList;
    public List<GoodsPropertyList> skuGoodsPropertyList;
    public long[] activityIdList;
    public List<GiftGoods> gifts;
    public long goodsId;
    public String stringPrice;
    public GoodsDetailInterception goodsDetailInterception;
}
