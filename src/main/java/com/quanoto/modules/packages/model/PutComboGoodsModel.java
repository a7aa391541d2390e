/*
 * Carries the goods id, SKU id, quantity, price, price text and combo id for one combo item, in
 * the form PutComboModel collects. It extends AccountItem typed on ComboModel and is Serializable.
 * ComboGoodsModel subclasses it with display data. The copy constructor turns any instance,
 * including such a subclass, back into just these six fields.
 */
package com.quanoto.modules.packages.model;

import android.text.TextUtils;

import java.io.Serializable;

import app.ui.corner.AccountItem;

public class PutComboGoodsModel extends AccountItem<ComboModel> implements Serializable
{
    private static final long serialVersionUID = -875580349305036148L;
    private long comboId;
    private long goodsId;
    private int num;
    private float price;
    private String skuId;
    private String stringPrice;
    
    public PutComboGoodsModel() {
        super();
    }
    
    public String getStringPrice() {
        // With no price text, the price is turned into text with String.valueOf, so a price of
        // 12.5f and no text gives "12.5".
        if (TextUtils.isEmpty(this.stringPrice)) {
            return String.valueOf(this.price);
        }
        return this.stringPrice;
    }
    
    /**
     * The fields are read through the getters, so stringPrice gets the result of getStringPrice().
     * A source with no text therefore ends up storing the String.valueOf form of its price as
     * text. The AccountItem part is not copied; it comes from the implicit no-argument super()
     * call.
     */
    public PutComboGoodsModel(final PutComboGoodsModel comboGoodsModel) {
        this.goodsId = comboGoodsModel.getGoodsId();
        this.skuId = comboGoodsModel.getSkuId();
        this.num = comboGoodsModel.getNum();
        this.price = comboGoodsModel.getPrice();
        this.stringPrice = comboGoodsModel.getStringPrice();
        this.comboId = comboGoodsModel.getComboId();
    }
    
    public long getComboId() {
        return this.comboId;
    }
    
    public long getGoodsId() {
        return this.goodsId;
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
    
    public void setComboId(final long comboId) {
        this.comboId = comboId;
    }
    
    public void setGoodsId(final long goodsId) {
        this.goodsId = goodsId;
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
    
    public void setStringPrice(final String stringPrice) {
        this.stringPrice = stringPrice;
    }
}
