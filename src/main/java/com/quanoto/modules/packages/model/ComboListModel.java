/*
 * Holds a list of combos with an overall total, a saving amount and a count, and can be serialized
 * and used as a ListItem. Each amount has a float and an optional preset text. The string getters
 * return the text when it is set and otherwise format the float through
 * StringHelper.formatFloatTrimmed2, so a non-empty text always wins over the number.
 */
package com.quanoto.modules.packages.model;

import android.text.TextUtils;

import app.util.StringHelper;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

public class ComboListModel implements Serializable, ListItem
{
    private static final long serialVersionUID = -9184277211408596000L;
    private List<ComboModel> comboList;
    private float saveAmount;
    private String stringSaveAmount;
    private String stringTotalAmount;
    private int total;
    private float totalAmount;
    
    public String getStringSaveAmount() {
        // TextUtils.isEmpty treats both null and "" as empty, so setting the text to either value
        // brings back the formatted saveAmount.
        if (TextUtils.isEmpty(this.stringSaveAmount)) {
            return StringHelper.formatFloatTrimmed2(this.saveAmount);
        }
        return this.stringSaveAmount;
    }
    
    public String getStringTotalAmount() {
        // Same fallback as getStringSaveAmount, using totalAmount. The float is formatted on each
        // call, so a later setTotalAmount shows up here while no text is set.
        if (TextUtils.isEmpty(this.stringTotalAmount)) {
            return StringHelper.formatFloatTrimmed2(this.totalAmount);
        }
        return this.stringTotalAmount;
    }
    
    public List<ComboModel> getComboList() {
        return this.comboList;
    }
    
    public float getSaveAmount() {
        return this.saveAmount;
    }
    
    public int getTotal() {
        return this.total;
    }
    
    public float getTotalAmount() {
        return this.totalAmount;
    }
    
    public void setComboList(final List<ComboModel> comboList) {
        this.comboList = comboList;
    }
    
    public void setSaveAmount(final float saveAmount) {
        this.saveAmount = saveAmount;
    }
    
    public void setStringSaveAmount(final String stringSaveAmount) {
        this.stringSaveAmount = stringSaveAmount;
    }
    
    public void setStringTotalAmount(final String stringTotalAmount) {
        this.stringTotalAmount = stringTotalAmount;
    }
    
    public void setTotal(final int total) {
        this.total = total;
    }
    
    public void setTotalAmount(final float totalAmount) {
        this.totalAmount = totalAmount;
    }
}
