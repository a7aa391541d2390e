/*
 * Holds one goods line of a cart modification request, collected by CartModifyObject into its
 * goods list. It carries the same fields as the cart upload line, but starts with valid true and
 * needDelete false instead of the Java defaults. An item built through setters alone therefore
 * reports valid true and needDelete false unless those two are changed.
 */
package com.quanoto.spring.model.cart.newpojo;

import java.io.Serializable;

public class Cart2ModifyGoodsItem implements Serializable
{
    private static final long serialVersionUID = 2863164899555107613L;

    private long activitySchemeId;
    private long goodsId;
    private int goodsType;
    private String innerSource;
    private int logisticsId; // 配送方式 
    private int selected;
    private String skuId;
    private int tempBuyAmount;
    private String warehouseId;
    /**
     * Initialised at construction, so these values stand whenever the matching setter is never
     * called.
     */
    private boolean valid = true;
    private boolean needDelete = false;

    public boolean isValid()
    {
        return valid;
    }

    /**
     * Named setIsValid while the getter is isValid. Under JavaBeans naming these pair to different
     * property names (isValid and valid), which matters to any tool that matches accessors by
     * name.
     */
    public void setIsValid(boolean valid)
    {
        this.valid = valid;
    }

    public boolean isNeedDelete()
    {
        return needDelete;
    }

    /**
     * Same naming split as setIsValid: the setter is setIsNeedDelete and the getter is
     * isNeedDelete.
     */
    public void setIsNeedDelete(boolean needDelete)
    {
        this.needDelete = needDelete;
    }

    public long getActivitySchemeId()
    {
        return activitySchemeId;
    }

    public void setActivitySchemeId(long activitySchemeId)
    {
        this.activitySchemeId = activitySchemeId;
    }

    public long getGoodsId()
    {
        return goodsId;
    }

    public void setGoodsId(long goodsId)
    {
        this.goodsId = goodsId;
    }

    public int getGoodsType()
    {
        return goodsType;
    }

    public void setGoodsType(int goodsType)
    {
        this.goodsType = goodsType;
    }

    public String getInnerSource()
    {
        return innerSource;
    }

    public void setInnerSource(String innerSource)
    {
        this.innerSource = innerSource;
    }

    public int getLogisticsId()
    {
        return logisticsId;
    }

    public void setLogisticsId(int logisticsId)
    {
        this.logisticsId = logisticsId;
    }

    public int getSelected()
    {
        return selected;
    }

    public void setSelected(int selected)
    {
        this.selected = selected;
    }

    public String getSkuId()
    {
        return skuId;
    }

    public void setSkuId(String skuId)
    {
        this.skuId = skuId;
    }

    public int getTempBuyAmount()
    {
        return tempBuyAmount;
    }

    public void setTempBuyAmount(int tempBuyAmount)
    {
        this.tempBuyAmount = tempBuyAmount;
    }

    public String getWarehouseId()
    {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId)
    {
        this.warehouseId = warehouseId;
    }
}
