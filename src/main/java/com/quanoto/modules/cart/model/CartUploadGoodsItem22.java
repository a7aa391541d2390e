/*
 * Flattens one cart line into a serializable form that is read back through plain getters and
 * setters. The static convert method is the only builder shown. It copies the scheme id, validity,
 * goods id, selection flag, inner source, SKU id, system buy count and app goods type from the
 * item's CartGoods, and takes the delete flag from its second argument. warehouseId and
 * logisticsId are never set by convert, so they stay null and 0 unless a caller sets them
 * afterwards.
 */
package com.quanoto.modules.cart.model;

import java.io.Serializable;

public class CartUploadGoodsItem22 implements Serializable {
    private static final long serialVersionUID = -714360852365262863L;

    private long activitySchemeId;
    private boolean valid;
    private long goodsId;
    /**
     * Kept as an int and copied unchanged from CartGoods.getSelected(), so any value the source
     * holds passes through, not just 0 or 1.
     */
    private int selected;
    private String innerSource;
    private String skuId;
    private boolean needDelete;
    /**
     * Filled from the goods' system buy count (getSysBuyCount), not from a count the user entered
     * here.
     */
    private int tempBuyAmount;
    private int goodsType;
    private String warehouseId;
    private int logisticsId;

    /**
     * Returns null only for a null item. Otherwise getGoods() must return a non-null CartGoods,
     * since every field is read from it without a check. The flag b is stored as needDelete
     * unchanged: convert(item, true) gives getNeedDelete() == true.
     */
    public static CartUploadGoodsItem22 convert(CartGoodsItem cartGoodsItem, boolean b) {
        if (cartGoodsItem == null) {
            return null;
        }
        CartUploadGoodsItem22 item = new CartUploadGoodsItem22();
        CartGoods cartGoods = cartGoodsItem.getGoods();
        item.setActivitySchemeId(cartGoods.getActivitySchemeId());
        item.setValid(cartGoods.getValidate());
        item.setGoodsId(cartGoods.getGoodsId());
        item.setSelected(cartGoods.getSelected());
        item.setInnerSource(cartGoods.getInnerSource());
        item.setSkuId(cartGoods.getSkuId());
        item.setNeedDelete(b);
        item.setTempBuyAmount(cartGoods.getSysBuyCount());
        item.setGoodsType(cartGoods.getGoodsTypeApp());
        return item;
    }

    public long getActivitySchemeId() {
        return this.activitySchemeId;
    }

    public long getGoodsId() {
        return this.goodsId;
    }

    public int getGoodsType() {
        return this.goodsType;
    }

    public String getInnerSource() {
        return this.innerSource;
    }

    public int getLogisticsId() {
        return this.logisticsId;
    }

    public boolean getNeedDelete() {
        return this.needDelete;
    }

    public int getSelected() {
        return this.selected;
    }

    public String getSkuId() {
        return this.skuId;
    }

    public int getTempBuyAmount() {
        return this.tempBuyAmount;
    }

    public boolean getValid() {
        return this.valid;
    }

    public String getWarehouseId() {
        return this.warehouseId;
    }

    public void setActivitySchemeId(long activitySchemeId) {
        this.activitySchemeId = activitySchemeId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public void setInnerSource(String innerSource) {
        this.innerSource = innerSource;
    }

    public void setLogisticsId(int logisticsId) {
        this.logisticsId = logisticsId;
    }

    public void setNeedDelete(boolean needDelete) {
        this.needDelete = needDelete;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setTempBuyAmount(int tempBuyAmount) {
        this.tempBuyAmount = tempBuyAmount;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }
}
