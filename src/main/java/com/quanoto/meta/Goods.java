/*
 * Holds one goods item's ids, titles, pictures, prices and origin, built from JSON by parseJson
 * and read back through getters. parseJson creates a new object and writes every field directly.
 * goodsShortTitle, goodsDescription, goodsOriginUrl, goodsStorageStatus and discount have no
 * setter, so of the methods here only parseJson assigns them. getImageUrlFor170 picks between the
 * two picture fields, with imageUrl first.
 */
package com.quanoto.meta;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A goods item as lists, the cart and the comment pages carry it: its id, titles, pictures,
 * prices and origin.
 */
public class Goods implements Serializable {
    /**
     * Fixed at 1 so that a stored item still reads back after compatible field changes. Removing
     * or retyping a field can still make older serialized items unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String goodsId;
    private String skuId;
    private String title;
    private String goodsTitle;
    private String goodsShortTitle;
    private String goodsDescription;
    private String imageUrl;
    private String goodsPictureUrl;
    private String goodsOriginUrl;
    private String goodsOriginLabel;
    private String goodsSource;
    private int goodsType;
    private String goodsTypeDescription;
    /** 0 when sold out. */
    private int goodsStorageStatus;
    /**
     * Prices are kept as float. parseJson narrows the JSON double, so a value such as 19.99 is
     * held only to float precision.
     */
    private float goodsGuidePrice;
    private float goodsMarketPrice;
    private float discount;
    private float weight;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public String getGoodsShortTitle() {
        return goodsShortTitle;
    }

    public String getGoodsDescription() {
        return goodsDescription;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** The picture for a 170px thumbnail: the image url, or the goods picture when it has none. */
    public String getImageUrlFor170() {
        // Only null falls back. An empty imageUrl counts as present and is returned as "", so the
        // goods picture is not used. parseJson leaves imageUrl null when the key is missing, which
        // is the case that reaches goodsPictureUrl.
        return imageUrl != null ? imageUrl : goodsPictureUrl;
    }

    public String getGoodsPictureUrl() {
        return goodsPictureUrl;
    }

    public void setGoodsPictureUrl(String goodsPictureUrl) {
        this.goodsPictureUrl = goodsPictureUrl;
    }

    public String getGoodsOriginUrl() {
        return goodsOriginUrl;
    }

    public String getGoodsOriginLabel() {
        return goodsOriginLabel;
    }

    public void setGoodsOriginLabel(String goodsOriginLabel) {
        this.goodsOriginLabel = goodsOriginLabel;
    }

    public String getGoodsSource() {
        return goodsSource;
    }

    public void setGoodsSource(String goodsSource) {
        this.goodsSource = goodsSource;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public String getGoodsTypeDescription() {
        return goodsTypeDescription;
    }

    public void setGoodsTypeDescription(String goodsTypeDescription) {
        this.goodsTypeDescription = goodsTypeDescription;
    }

    public int getGoodsStorageStatus() {
        return goodsStorageStatus;
    }

    public float getGoodsGuidePrice() {
        return goodsGuidePrice;
    }

    public void setGoodsGuidePrice(float goodsGuidePrice) {
        this.goodsGuidePrice = goodsGuidePrice;
    }

    public float getGoodsMarketPrice() {
        return goodsMarketPrice;
    }

    public void setGoodsMarketPrice(float goodsMarketPrice) {
        this.goodsMarketPrice = goodsMarketPrice;
    }

    public float getDiscount() {
        return discount;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    /**
     * Reads a goods item from its JSON (keys named as the fields). Returns null for a null
     * object; missing keys keep their defaults.
     */
    public static Goods parseJson(JSONObject json) {
        // A null object gives null rather than an empty item, so callers must check the result
        // before use.
        if (json == null) {
            return null;
        }
        Goods goods = new Goods();
        // The null default means a missing key leaves the field null instead of "".
        // getImageUrlFor170 and other null checks depend on this.
        goods.goodsId = json.optString("goodsId", null);
        goods.skuId = json.optString("skuId", null);
        goods.title = json.optString("title", null);
        goods.goodsTitle = json.optString("goodsTitle", null);
        goods.goodsShortTitle = json.optString("goodsShortTitle", null);
        goods.goodsDescription = json.optString("goodsDescription", null);
        goods.imageUrl = json.optString("imageUrl", null);
        goods.goodsPictureUrl = json.optString("goodsPictureUrl", null);
        goods.goodsOriginUrl = json.optString("goodsOriginUrl", null);
        goods.goodsOriginLabel = json.optString("goodsOriginLabel", null);
        goods.goodsSource = json.optString("goodsSource", null);
        // optInt without a default yields 0 for a missing or non-numeric value, so such an item
        // gets goodsType 0.
        goods.goodsType = json.optInt("goodsType");
        goods.goodsTypeDescription = json.optString("goodsTypeDescription", null);
        // The same 0 default applies here, so an item whose JSON lacks goodsStorageStatus reads as
        // sold out.
        goods.goodsStorageStatus = json.optInt("goodsStorageStatus");
        // A missing price becomes 0.0 after the cast. This cannot be told apart from a real zero
        // price, and the same holds for discount and weight below.
        goods.goodsGuidePrice = (float) json.optDouble("goodsGuidePrice", 0);
        goods.goodsMarketPrice = (float) json.optDouble("goodsMarketPrice", 0);
        goods.discount = (float) json.optDouble("discount", 0);
        goods.weight = (float) json.optDouble("weight", 0);
        return goods;
    }
}
