/*
 * Serializable ListItem describing one shop: ids, display texts, logo and tag image URLs, jump
 * links, a star rating and nested goods and coupon-label lists. Every field is public and
 * unchecked, so strings and lists may be null and callers must guard before use.
 */
package com.quanoto.modules.search.model.shop;

import com.quanoto.modules.search.model.brand.SearchGoodsItem;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

/**
 * DESC：逛逛好店子项
 */
public class StrollShopItem implements Serializable, ListItem {
    private static final long serialVersionUID = 1593330627211260857L;
    public long shopId;    // 店铺id
    public String name;    // 店铺名称
    public String goodsCntInSaleText;// 商品数量文案
    public String scmInfo;
    public String logoUrl; // 店铺logo
    public String shopKaTagTitle;
    public String shopKaTagUrl; // 店铺ka标
    public String shopSelfTagUrl; // 店铺自营标
    public long brandId;//品牌id
    public String topJumpUrl;
    public String goodsPartJumpUrl; //商品区跳转链接
    public int type;
    public double shopStarRating; // 店铺评分
    public List<SearchGoodsItem> goodsItemList;// 商品列表
    public List<String> coupon4ShopViews;// 店铺优惠券标签列表
}
