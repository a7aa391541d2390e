/*
 * Represents one warehouse group in the cart list: a CartItem whose constructor fixes type to 3,
 * with its own nested cartItemList plus the tax, payment, display and error values for that group.
 * Because the nested list is typed as CartItem, it can hold any CartItem subtype. Every value is
 * assigned by the caller through setters; nothing is computed inside the class.
 */
package com.quanoto.spring.model.cart.list;

import java.io.Serializable;
import java.util.List;

public class CartWareHouse extends CartItem implements Serializable
{
    private static final long serialVersionUID = 5549557868775324851L;
    /**
     * Four distinct int constants from 0 to 3. setImportType does not compare its argument with
     * them, so importType may hold any int.
     */
    public static final int IMPORT_DEVILER = 0;
    public static final int IMPORT_TARRIF = 1;
    public static final int IMPORT_OVER_SEA = 2;
    public static final int IMPORT_CHINA = 3;

    private int importType;
    private int taxType;
    private String warehouseIcon;
    private String linkUrl;
    /**
     * orderPayAmount, totalTaxAmount and totalTaxShowAmount are float values that are never
     * derived from cartItemList here; whoever builds the group must fill them.
     */
    private float orderPayAmount;
    private float totalTaxAmount;
    private float totalTaxShowAmount;
    private String goodsSource;
    /**
     * Nested entries of this group. The setter stores the reference and the getter returns that
     * same reference, which is null until set.
     */
    private List<CartItem> cartItemList;
    private boolean showRedFrame;
    private int selectableApp;
    private String regionKey;
    /**
     * errType and errMsg are independent fields; nothing here keeps them consistent with each
     * other.
     */
    private int errType;
    private String errMsg;
    
    public CartWareHouse()
    {
        // item type of a warehouse entry
        this.type = 3;
    }

    public List<CartItem> getCartItemList()
    {
        return cartItemList;
    }

    public String getErrMsg()
	{
		return errMsg;
	}

	public int getErrType()
	{
		return errType;
	}

	public String getGoodsSource()
    {
        return goodsSource;
    }

    public int getImportType()
    {
        return importType;
    }

    public String getLinkUrl()
    {
        return linkUrl;
    }

    public float getOrderPayAmount()
    {
        return orderPayAmount;
    }

    public String getRegionKey()
	{
		return regionKey;
	}

	public int getSelectableApp()
	{
		return selectableApp;
	}

	public boolean getShowRedFrame()
    {
        return showRedFrame;
    }

    public int getTaxType()
    {
        return taxType;
    }

    public float getTotalTaxAmount()
    {
        return totalTaxAmount;
    }

    public float getTotalTaxShowAmount()
    {
        return totalTaxShowAmount;
    }

    public String getWarehouseIcon()
    {
        return warehouseIcon;
    }

    /**
     * Returns the same field as getShowRedFrame; both accessor spellings exist side by side.
     */
    public boolean isShowRedFrame()
    {
        return showRedFrame;
    }

    public void setCartItemList(List<CartItem> cartItemList)
    {
        this.cartItemList = cartItemList;
    }

    public void setErrMsg(String errMsg)
	{
		this.errMsg = errMsg;
	}

	public void setErrType(int errType)
	{
		this.errType = errType;
	}

	public void setGoodsSource(String goodsSource)
    {
        this.goodsSource = goodsSource;
    }

    public void setImportType(int importType)
    {
        this.importType = importType;
    }

    public void setLinkUrl(String linkUrl)
    {
        this.linkUrl = linkUrl;
    }

    public void setOrderPayAmount(float orderPayAmount)
    {
        this.orderPayAmount = orderPayAmount;
    }

    public void setRegionKey(String regionKey)
	{
		this.regionKey = regionKey;
	}

	public void setSelectableApp(int selectableApp)
	{
		this.selectableApp = selectableApp;
	}

	public void setShowRedFrame(boolean showRedFrame)
    {
        this.showRedFrame = showRedFrame;
    }

    public void setTaxType(int taxType)
    {
        this.taxType = taxType;
    }

    public void setTotalTaxAmount(float totalTaxAmount)
    {
        this.totalTaxAmount = totalTaxAmount;
    }

    public void setTotalTaxShowAmount(float totalTaxShowAmount)
    {
        this.totalTaxShowAmount = totalTaxShowAmount;
    }

    public void setWarehouseIcon(String warehouseIcon)
    {
        this.warehouseIcon = warehouseIcon;
    }
}
