/*
 * Carries one line item of a personal order for the app's order views: what was paid and refunded
 * for it, which order, item, product and SKU it belongs to, how many were bought and at what unit
 * price, and its refund status text, images, labels and tips. It holds no logic of its own.
 * Whatever builds the view fills it through the setters, and serialization or a renderer reads it
 * back through the getters. Nothing is checked or copied on the way in or out, so every field
 * holds exactly the last value set, including null.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class AppPersonalOrderItemView implements Serializable
{
    /**
     * A fixed id keeps Java serialization working across compatible changes such as added fields:
     * a reader of an older stream gets the default (0, null or the initializer's value is not
     * reapplied) for a field the stream lacks.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Both money amounts are BigDecimal, so compare them with compareTo rather than equals: 1.0
     * and 1.00 are not equal under equals because the scale differs, but compareTo returns 0.
     */
    private BigDecimal itemPayAmount;
    private BigDecimal refundAmount;
    private String imageUrl;
    private String imageUrlFor70;
    /**
     * The ids are held as a mix of primitive long and String; a primitive long reads as 0 when
     * never set, so an unset prctId cannot be told apart from a real 0.
     */
    private long prctId;
    private String orderId;
    private String orderItemId;
    private String skuId;
    /**
     * buyCount and backMoneyStatus are primitive ints, so they are never null and default to 0
     * when the builder does not set them.
     */
    private int buyCount;
    private BigDecimal unitPrice;
    private int backMoneyStatus;
    private String refundStatusDescApp;
    /**
     * Boxed, unlike the ints above, so null here means the value was never supplied rather than 0.
     */
    private Integer preSale;
    /**
     * Marked deprecated, so the compiler warns on any use of its getter or setter; the field is
     * still serialized and carried like the others.
     */
    @Deprecated
    private long goodsId;
    private String productName;
    /**
     * Starts at 0 rather than null, so a freshly built view reports type 0 until setGoodsType is
     * called.
     */
    private Integer goodsType = Integer.valueOf(0);

    private String goodsTypeStr;

    private String itemLabel ;
    
    private String combinedLabel;
    
    /**
     * A Boolean, so it has three states: true, false and null when never set; unboxing it into a
     * boolean while null throws NullPointerException.
     */
    private Boolean huanGou;
    
    private AppOrderGoodsTipsView appOrderGoodsTipsView;
    
    /**
     * The three lists are stored and returned by reference: the getter hands back the same list
     * the setter received, so edits through either side show up in this view.
     */
    private List<AppOrderSelmeFenView> selmeFenList;

    private List<TipsModelView> tipsModelList;
    
    private List<AppSkuPropertyView> skuPropertyList;

    /**
     * Every getter returns the field as stored, with no defaulting or copying.
     */
    public AppOrderGoodsTipsView getAppOrderGoodsTipsView()
    {
        return this.appOrderGoodsTipsView;
    }

    public int getBackMoneyStatus()
    {
        return this.backMoneyStatus;
    }

    public int getBuyCount()
    {
        return this.buyCount;
    }

    public String getCombinedLabel()
    {
        return this.combinedLabel;
    }

    @Deprecated
    public long getGoodsId()
    {
        return this.goodsId;
    }

    public List<AppOrderSelmeFenView> getSelmeFenList()
    {
        return this.selmeFenList;
    }

    public Integer getGoodsType()
    {
        return this.goodsType;
    }

    public String getGoodsTypeStr()
    {
        return this.goodsTypeStr;
    }

    public Boolean getHuanGou()
    {
        return this.huanGou;
    }

    public String getImageUrl()
    {
        return this.imageUrl;
    }

    public String getImageUrlFor70()
    {
        return this.imageUrlFor70;
    }

    public String getItemLabel()
    {
        return this.itemLabel;
    }

    public BigDecimal getItemPayAmount()
    {
        return this.itemPayAmount;
    }

    public String getOrderId()
    {
        return this.orderId;
    }

    public String getOrderItemId()
    {
        return this.orderItemId;
    }

    public long getPrctId()
    {
        return this.prctId;
    }

    public Integer getPreSale()
    {
        return this.preSale;
    }

    public String getProductName()
    {
        return this.productName;
    }

    public BigDecimal getRefundAmount()
    {
        return this.refundAmount;
    }

    public String getRefundStatusDescApp()
    {
        return this.refundStatusDescApp;
    }

    public String getSkuId()
    {
        return this.skuId;
    }

    public List<AppSkuPropertyView> getSkuPropertyList()
    {
        return this.skuPropertyList;
    }

    public List<TipsModelView> getTipsModelList()
    {
        return this.tipsModelList;
    }

    public BigDecimal getUnitPrice()
    {
        return this.unitPrice;
    }

    /**
     * Every setter assigns its argument without validation, so null or an empty list is accepted
     * as is.
     */
    public void setAppOrderGoodsTipsView(AppOrderGoodsTipsView appOrderGoodsTipsView)
    {
        this.appOrderGoodsTipsView = appOrderGoodsTipsView;
    }

    public void setBackMoneyStatus(int backMoneyStatus)
    {
        this.backMoneyStatus = backMoneyStatus;
    }

    public void setBuyCount(int buyCount)
    {
        this.buyCount = buyCount;
    }

    public void setCombinedLabel(String combinedLabel)
    {
        this.combinedLabel = combinedLabel;
    }

    @Deprecated
    public void setGoodsId(long goodsId)
    {
        this.goodsId = goodsId;
    }

    public void setSelmeFenList(List<AppOrderSelmeFenView> selmeFenList)
    {
        this.selmeFenList = selmeFenList;
    }

    /**
     * Passing null here replaces the initial 0, after which getGoodsType returns null.
     */
    public void setGoodsType(Integer goodsType)
    {
        this.goodsType = goodsType;
    }

    public void setGoodsTypeStr(String goodsTypeStr)
    {
        this.goodsTypeStr = goodsTypeStr;
    }

    public void setHuanGou(Boolean huanGou)
    {
        this.huanGou = huanGou;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public void setImageUrlFor70(String imageUrlFor70)
    {
        this.imageUrlFor70 = imageUrlFor70;
    }

    public void setItemLabel(String itemLabel)
    {
        this.itemLabel = itemLabel;
    }

    public void setItemPayAmount(BigDecimal itemPayAmount)
    {
        this.itemPayAmount = itemPayAmount;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    public void setOrderItemId(String orderItemId)
    {
        this.orderItemId = orderItemId;
    }

    public void setPrctId(long prctId)
    {
        this.prctId = prctId;
    }

    public void setPreSale(Integer preSale)
    {
        this.preSale = preSale;
    }

    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    public void setRefundAmount(BigDecimal refundAmount)
    {
        this.refundAmount = refundAmount;
    }

    public void setRefundStatusDescApp(String refundStatusDescApp)
    {
        this.refundStatusDescApp = refundStatusDescApp;
    }

    public void setSkuId(String skuId)
    {
        this.skuId = skuId;
    }

    public void setSkuPropertyList(List<AppSkuPropertyView> skuPropertyList)
    {
        this.skuPropertyList = skuPropertyList;
    }

    public void setTipsModelList(List<TipsModelView> tipsModelList)
    {
        this.tipsModelList = tipsModelList;
    }

    public void setUnitPrice(BigDecimal unitPrice)
    {
        this.unitPrice = unitPrice;
    }
}
