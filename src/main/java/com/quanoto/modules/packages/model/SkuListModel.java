/*
 * Describes one SKU variant: its id, price, stock, chosen quantity, the ids of the property values
 * it matches, and any attached gift goods. ComboGoodsModel holds a list of these as the choices
 * for its goods. This class only stores and returns the values.
 */
package com.quanoto.modules.packages.model;

import com.quanoto.modules.pay.model.GiftGoods;

import java.io.Serializable;
import java.util.List;

public class SkuListModel implements Serializable
{
    private static final long serialVersionUID = -6844680947126049488L;
    private List<GiftGoods> giftList;
    /**
     * num and store are separate ints. The setters accept any value, including negative ones, and
     * nothing here keeps num within store.
     */
    private int num;
    private float price;
    private String skuId;
    private List<String> skuPropertyValueIdList;
    private int store;
    
    public List<GiftGoods> getGiftList() {
        return this.giftList;
    }
    
    public int getNum() {
        return this.num;
    }
    
    public float getPrice() {
        return this.price;
    }
    
    public String getSkuId() {
        return this.skuId;
    }
    
    public List<String> getSkuPropertyValueIdList() {
        return this.skuPropertyValueIdList;
    }
    
    public int getStore() {
        return this.store;
    }
    
    public void setGiftList(final List<GiftGoods> giftList) {
        this.giftList = giftList;
    }
    
    public void setNum(final int num) {
        this.num = num;
    }
    
    public void setPrice(final float price) {
        this.price = price;
    }
    
    public void setSkuId(final String skuId) {
        this.skuId = skuId;
    }
    
    public void setSkuPropertyValueIdList(final List<String> skuPropertyValueIdList) {
        this.skuPropertyValueIdList = skuPropertyValueIdList;
    }
    
    public void setStore(final int store) {
        this.store = store;
    }
}
