/*
 * Builds a reduced copy of a ComboModel: its id, total amount, saving description, selected flag,
 * and a new list of PutComboGoodsModel copies of its goods. The only constructor takes a
 * ComboModel, so the class has no no-argument constructor, and a null argument fails on the first
 * getter call.
 */
package com.quanoto.modules.packages.model;

import app.util2.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PutComboModel implements Serializable
{
    private static final long serialVersionUID = -2618643287470711419L;
    private List<PutComboGoodsModel> goodsList;
    private long id;
    private String saveAmountDesc;
    private int selected;
    private float totalAmount;
    
    public PutComboModel(final ComboModel comboModel) {
        this.id = comboModel.getId();
        this.totalAmount = comboModel.getTotalAmount();
        // When isEmptyCollection reports the source list as empty, goodsList keeps its default
        // null instead of becoming an empty list, so callers of getGoodsList must handle null.
        if (!ListUtils.isEmptyCollection(comboModel.getGoodsList())) {
            this.goodsList = new ArrayList<PutComboGoodsModel>();
            for (final PutComboGoodsModel comboGoodsModel : comboModel.getGoodsList()) {
                // Each entry goes through the copy constructor. The ComboGoodsModel display fields
                // are dropped, and later changes to the source items do not reach this list.
                this.goodsList.add(new PutComboGoodsModel(comboGoodsModel));
            }
        }
        this.saveAmountDesc = comboModel.getSaveAmountDesc();
        this.selected = comboModel.getSelected();
    }
    
    public List<PutComboGoodsModel> getGoodsList() {
        return this.goodsList;
    }
    
    public long getId() {
        return this.id;
    }
    
    public String getSaveAmountDesc() {
        return this.saveAmountDesc;
    }
    
    public int getSelected() {
        return this.selected;
    }
    
    public float getTotalAmount() {
        return this.totalAmount;
    }
    
    public void setGoodsList(final List<PutComboGoodsModel> goodsList) {
        this.goodsList = goodsList;
    }
    
    public void setId(final long id) {
        this.id = id;
    }
    
    public void setSaveAmountDesc(final String saveAmountDesc) {
        this.saveAmountDesc = saveAmountDesc;
    }
    
    public void setSelected(final int selected) {
        this.selected = selected;
    }
    
    public void setTotalAmount(final float totalAmount) {
        this.totalAmount = totalAmount;
    }
}
