/*
 * Holds one goods entry of a combo as shown to the user. On top of the goods, SKU, quantity, price
 * and combo fields inherited from PutComboGoodsModel, it adds an image URL, a title, a stock
 * count, the SKU choices with their property lists, and a property string. ComboModel keeps a list
 * of these. PutComboModel copies each entry into a plain PutComboGoodsModel through the copy
 * constructor, so only the inherited fields carry over and every field declared here is dropped.
 */
package com.quanoto.modules.packages.model;

import com.quanoto.modules.sku.model.GoodsDetailInterception;
import com.quanoto.modules.sku.model.GoodsPropertyList;

import java.util.List;

public class ComboGoodsModel extends PutComboGoodsModel
{
    private static final long serialVersionUID = -2452070707367334371L;
    private int comboPosition;
    private int goodsPosition;
    private String imgUrl;
    private List<SkuListModel> skuList;
    private List<GoodsPropertyList> skuPropertyList;
    private String skuPropertyStr;
    private int store;
    private String title;
    /**
     * Public and without accessors, unlike the other fields, so callers read and write it
     * directly. The PutComboGoodsModel copy constructor does not copy it.
     */
    public GoodsDetailInterception goodsDetailInterception;
    
    public int getComboPosition() {
        return this.comboPosition;
    }
    
    public int getGoodsPosition() {
        return this.goodsPosition;
    }
    
    public String getImgUrl() {
        return this.imgUrl;
    }
    
    public List<SkuListModel> getSkuList() {
        return this.skuList;
    }
    
    public List<GoodsPropertyList> getSkuPropertyList() {
        return this.skuPropertyList;
    }
    
    public String getSkuPropertyStr() {
        return this.skuPropertyStr;
    }
    
    public int getStore() {
        return this.store;
    }
    
    public String getTitle() {
        return this.title;
    }
    
    public void setComboPosition(final int comboPosition) {
        this.comboPosition = comboPosition;
    }
    
    public void setGoodsPosition(final int goodsPosition) {
        this.goodsPosition = goodsPosition;
    }
    
    public void setImgUrl(final String imgUrl) {
        this.imgUrl = imgUrl;
    }
    
    public void setSkuList(final List<SkuListModel> skuList) {
        this.skuList = skuList;
    }
    
    public void setSkuPropertyList(final List<GoodsPropertyList> skuPropertyList) {
        this.skuPropertyList = skuPropertyList;
    }
    
    public void setSkuPropertyStr(final String skuPropertyStr) {
        this.skuPropertyStr = skuPropertyStr;
    }
    
    public void setStore(final int store) {
        this.store = store;
    }
    
    public void setTitle(final String title) {
        this.title = title;
    }
}
