/*
 * Builds and holds one cart line in the shape sent back when the cart is uploaded, filled by the
 * static convert from a CartGoodsItem's nested CartGoods. CartUploadItem collects these into its
 * goods list. Every field is a plain mutable property. convert copies most of them one to one and
 * takes needDelete from its caller rather than from the goods.
 */
package com.quanoto.spring.model.cart.list;

import java.io.Serializable;

public class CartUploadGoodsItem22 implements Serializable
{
    private static final long serialVersionUID = -714360852365262863L;

    private long activitySchemeId;
    private boolean valid;
    private boolean needDelete;
    private String skuId;
    private String innerSource;
    private int logisticsId;// 配送方式
    private String warehouseId;
    private int tempBuyAmount;
    private int goodsType;
    private int selected;
    private long goodsId;

	/**
	 * Returns null for a null item. Otherwise item.getGoods() must be non-null, because its
	 * getters are called without a check and a null goods throws NullPointerException.
	 */
	public static CartUploadGoodsItem22 convert(CartGoodsItem item,boolean isOnclick)
	{
		if(item == null)
        {
            return null;
        }
        CartUploadGoodsItem22 uploadItem = new CartUploadGoodsItem22();
        CartGoods goods = item.getGoods();
        uploadItem.setActivitySchemeId(goods.getActivitySchemeId());
        uploadItem.setValid(goods.getValidate());
        uploadItem.setGoodsId(goods.getGoodsId());
        uploadItem.setSelected(goods.getSelected());
        uploadItem.setInnerSource(goods.getInnerSource());
        uploadItem.setSkuId(goods.getSkuId());
        // needDelete is the isOnclick argument, not a goods value, so the same goods converted
        // with true and with false differ only in this flag.
        uploadItem.setNeedDelete(isOnclick);
        uploadItem.setTempBuyAmount(goods.getSysBuyCount());
        uploadItem.setGoodsType(goods.getGoodsTypeApp());
        // logisticsId and warehouseId are never set here, so a converted item carries 0 and null
        // for them unless the caller sets them afterwards.
        return uploadItem;
	}
	public long getActivitySchemeId()
	{
		return activitySchemeId;
	}
	public long getGoodsId()
	{
		return goodsId;
	}
	public int getGoodsType()
	{
		return goodsType;
	}
	public String getInnerSource()
	{
		return innerSource;
	}
	public int getLogisticsId()
	{
		return logisticsId;
	}
	public boolean getNeedDelete()
	{
		return needDelete;
	}
	public int getSelected()
	{
		return selected;
	}
	public String getSkuId()
	{
		return skuId;
	}
	public int getTempBuyAmount()
	{
		return tempBuyAmount;
	}
	public boolean getValid()
	{
		return valid;
	}
	public String getWarehouseId()
	{
		return warehouseId;
	}
	public void setActivitySchemeId(long activitySchemeId)
	{
		this.activitySchemeId = activitySchemeId;
	}
	public void setGoodsId(long goodsId)
	{
		this.goodsId = goodsId;
	}
	public void setGoodsType(int goodsType)
	{
		this.goodsType = goodsType;
	}
	public void setInnerSource(String innerSource)
	{
		this.innerSource = innerSource;
	}
	public void setLogisticsId(int logisticsId)
	{
		this.logisticsId = logisticsId;
	}
	public void setNeedDelete(boolean needDelete)
	{
		this.needDelete = needDelete;
	}
	public void setSelected(int selected)
	{
		this.selected = selected;
	}
	public void setSkuId(String skuId)
	{
		this.skuId = skuId;
	}
	public void setTempBuyAmount(int tempBuyAmount)
	{
		this.tempBuyAmount = tempBuyAmount;
	}
	public void setValid(boolean valid)
	{
		this.valid = valid;
	}
	public void setWarehouseId(String warehouseId)
	{
		this.warehouseId = warehouseId;
	}

}
