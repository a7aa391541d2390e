/*
 * Describes one combo offered for purchase: its id and name, the goods in it, a total price with
 * an optional preset text and a suffix, two saving descriptions, and int flags for the disabled
 * and selected states. PutComboModel's constructor reads only id, totalAmount, goodsList,
 * saveAmountDesc and selected from it. The name, the disabled flag, saveAmountDescNoneZero, the
 * total text and the suffix are not carried over.
 */
package com.quanoto.modules.packages.model;

import android.text.TextUtils;

import app.util.StringHelper;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

public class ComboModel implements Serializable, ListItem
{
    private static final long serialVersionUID = -840443910752234026L;
    private int disabled;
    /**
     * The element type ComboGoodsModel is a subclass of PutComboGoodsModel, which lets
     * PutComboModel loop over this list as PutComboGoodsModel entries and copy each one.
     */
    private List<ComboGoodsModel> goodsList;
    private long id;
    private String name;
    private String saveAmountDesc;
    private String saveAmountDescNoneZero;
    private int selected;
    private String stringTotalAmount;
    private float totalAmount;
    private String totalAmountSuffix;
    
    public String getStringTotalAmount() {
        // A null or "" preset text falls back to formatting totalAmount with
        // StringHelper.formatFloatLocale. ComboListModel uses formatFloatTrimmed2 instead, so the
        // same number can appear differently at the two levels.
        if (TextUtils.isEmpty(this.stringTotalAmount)) {
            return StringHelper.formatFloatLocale(this.totalAmount);
        }
        return this.stringTotalAmount;
    }
    
    public int getDisabled() {
        return this.disabled;
    }
    
    public List<ComboGoodsModel> getGoodsList() {
        return this.goodsList;
    }
    
    public long getId() {
        return this.id;
    }
    
    public String getName() {
        return this.name;
    }
    
    public String getSaveAmountDesc() {
        return this.saveAmountDesc;
    }
    
    public String getSaveAmountDescNoneZero() {
        return this.saveAmountDescNoneZero;
    }
    
    public int getSelected() {
        return this.selected;
    }
    
    public float getTotalAmount() {
        return this.totalAmount;
    }
    
    public String getTotalAmountSuffix() {
        return this.totalAmountSuffix;
    }
    
    public void setDisabled(final int disabled) {
        this.disabled = disabled;
    }
    
    public void setGoodsList(final List<ComboGoodsModel> goodsList) {
        this.goodsList = goodsList;
    }
    
    public void setId(final long id) {
        this.id = id;
    }
    
    public void setName(final String name) {
        this.name = name;
    }
    
    public void setSaveAmountDesc(final String saveAmountDesc) {
        this.saveAmountDesc = saveAmountDesc;
    }
    
    public void setSaveAmountDescNoneZero(final String saveAmountDescNoneZero) {
        this.saveAmountDescNoneZero = saveAmountDescNoneZero;
    }
    
    public void setSelected(final int selected) {
        this.selected = selected;
    }
    
    public void setStringTotalAmount(final String stringTotalAmount) {
        this.stringTotalAmount = stringTotalAmount;
    }
    
    public void setTotalAmount(final float totalAmount) {
        this.totalAmount = totalAmount;
    }
    
    public void setTotalAmountSuffix(final String totalAmountSuffix) {
        this.totalAmountSuffix = totalAmountSuffix;
    }
}
