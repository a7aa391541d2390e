/*
 * Groups cart entries under one warehouse. It overrides the CartItem add and remove hooks to keep
 * child entries in a list. It also carries a name, a type, a source, a pay amount limit with its
 * text, and a selected flag that starts true.
 */
package com.quanoto.meta.cart;

import java.util.ArrayList;
import java.util.List;

public class CartWareHouseItem extends CartItem {
    /**
     * These are codes for wareHouseType. The setter accepts any int, and nothing in this class
     * checks the value against them.
     */
    public static final int TYPE_CHINA = 3;
    public static final int TYPE_OVERSEA = 1;
    protected boolean selectedStatus;
    private String goodsSource;            // 总的商品来源
    private float payAmountLimit; // 实付款的限额
    private String payAmountLimitInfo;
    private List<CartItem> cells;
    private String wareHouseName;        // 仓库名
    private int wareHouseType;            // 仓库类型

    public CartWareHouseItem() {
        selectedStatus = true;
        cells = new ArrayList<>();
    }

    @Override
    public void addCartCell(CartItem item) {
        // Appends without checking for duplicates, so the same entry can appear twice.
        cells.add(item);
    }

    public void clear() {
        // 什么也不做
    }

    /**
     * Returns the live list, so changes a caller makes alter this warehouse's contents.
     */
    public List<CartItem> getCellList() {
        return cells;
    }

    public String getGoodsSource() {
        return goodsSource;
    }

    public float getPayAmountLimit() {
        return payAmountLimit;
    }

    public String getPayAmountLimitInfo() {
        return payAmountLimitInfo;
    }

    public boolean getSelectedStatus() {
        return selectedStatus;
    }

    public String getWareHouseName() {
        return wareHouseName;
    }

    public int getWareHouseType() {
        return wareHouseType;
    }

    @Override
    public void removeCartCell(CartItem item) {
        // Removes the first element equal to the argument. For goods lines, that means the first
        // with the same goods and SKU ids.
        cells.remove(item);
    }

    public void setGoodsSource(String source) {
        goodsSource = source;
    }

    public void setPayAmountLimit(float limit) {
        payAmountLimit = limit;
    }

    public void setPayAmountLimitInfo(String info) {
        payAmountLimitInfo = info;
    }

    public void setSelectedStatus(boolean status) {
        selectedStatus = status;
    }

    public void setWareHouseName(String name) {
        wareHouseName = name;
    }

    public void setWareHouseType(int type) {
        wareHouseType = type;
    }

}
