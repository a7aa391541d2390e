/*
 * Describes one line item of an order as a serializable bean. It holds ids tying the item to its
 * order, SKU and product, plus quantity, prices and per-item amounts, tax, weight, refund,
 * exchange and comment status codes, display labels, and a list of SkuPropertyList entries. Each
 * accessor returns or stores one field directly, and no amount is derived from another. Numeric
 * fields default to 0, and the String and list fields to null, until set.
 */
package com.quanoto.spring.model.order;

import com.quanoto.order.model.SkuPropertyList;

import java.io.Serializable;
import java.util.List;

/**
 * Uses the default serial version derived from the class's members, so adding, removing or
 * retyping a field changes it; non-null SkuPropertyList elements must be serializable too for an
 * instance to serialize.
 */
public class OrderItemList implements Serializable {
	
  /**
   * Held per item as well as on Gorder; nothing here keeps the two values equal.
   */
  private  String buyAccountId;
	private String orderId;

	private String orderItemId;

	private int onlineStatus;

	private String skuId;

	private int subPrctId;

	private int preSale;

	private String prctId;

	private String goodsItemNo;

	/**
	 * An int id, while Gorder keeps a warehouseName String; nothing maps one to the other.
	 */
	private int wareHouseId;

	private String productName;

	private String imageUrl;

	private String imageUrlFor70;

	/**
	 * Nothing checks this against the amounts: with unitPrice 12.5 and buyCount 3, itemOrderAmount
	 * and itemPayAmount stay at whatever was set, not 37.5.
	 */
	private int buyCount;

	private int itemPoint;

	/**
	 * This and itemSaveAmount are separate stored values; neither is subtracted from itemPayAmount
	 * or itemOrderAmount here.
	 */
	private double firstSaveAmount;

	private int isNewerGift;

	private double itemPayAmount;

	private double itemOrderAmount;

	private double itemSaveAmount;

	/**
	 * taxRate and itemTaxAmount are independent: setting the rate leaves the tax amount unchanged,
	 * and no rate is applied to any price in this class.
	 */
	private double taxRate;

	private double itemTaxAmount;

	/**
	 * A stored double with no unit given in this class; it is not summed into any order total
	 * here.
	 */
	private double itemWeight;

	private String goodsTypeStr;

	private String goodsUnit;

	private String originCountry;

	/**
	 * isHuanGou, exchangeStatus, canRefund, backMoneyStatus, canExchange, refundStatus and the
	 * other int flags have no named constants in this class; any int is accepted, and an unset
	 * flag reads 0.
	 */
	private int isHuanGou;

	private int exchangeStatus;

	private int canRefund;

	private int backMoneyStatus;

	private String refundStatusDescApp;

	public double getTaxRate() {
		return taxRate;
	}

	public int getCanRefund() {
		return canRefund;
	}

	public void setCanRefund(int canRefund) {
		this.canRefund = canRefund;
	}

	public String getRefundStatusDescApp() {
		return refundStatusDescApp;
	}

	public void setRefundStatusDescApp(String refundStatusDescApp) {
		this.refundStatusDescApp = refundStatusDescApp;
	}

	public int getBackMoneyStatus() {
		return backMoneyStatus;
	}

	public void setBackMoneyStatus(int backMoneyStatus) {
		this.backMoneyStatus = backMoneyStatus;
	}

	public int getExchangeStatus() {
		return exchangeStatus;
	}

	public int getIsNewerGift() {
		return isNewerGift;
	}

	public void setIsNewerGift(int isNewerGift) {
		this.isNewerGift = isNewerGift;
	}

	public void setExchangeStatus(int exchangeStatus) {
		this.exchangeStatus = exchangeStatus;
	}

	public double getFirstSaveAmount() {
		return firstSaveAmount;
	}

	public void setFirstSaveAmount(double firstSaveAmount) {
		this.firstSaveAmount = firstSaveAmount;
	}

	public void setTaxRate(double taxRate) {
		this.taxRate = taxRate;
	}

	public String getBuyAccountId() {
		return buyAccountId;
	}

	public void setBuyAccountId(String buyAccountId) {
		this.buyAccountId = buyAccountId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderItemId() {
		return orderItemId;
	}

	public void setOrderItemId(String orderItemId) {
		this.orderItemId = orderItemId;
	}

	public int getOnlineStatus() {
		return onlineStatus;
	}

	public void setOnlineStatus(int onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	public String getSkuId() {
		return skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public int getSubPrctId() {
		return subPrctId;
	}

	public void setSubPrctId(int subPrctId) {
		this.subPrctId = subPrctId;
	}

	public int getPreSale() {
		return preSale;
	}

	public void setPreSale(int preSale) {
		this.preSale = preSale;
	}

	public String getPrctId() {
		return prctId;
	}

	public void setPrctId(String prctId) {
		this.prctId = prctId;
	}

	public String getGoodsItemNo() {
		return goodsItemNo;
	}

	public void setGoodsItemNo(String goodsItemNo) {
		this.goodsItemNo = goodsItemNo;
	}

	public int getWareHouseId() {
		return wareHouseId;
	}

	public void setWareHouseId(int wareHouseId) {
		this.wareHouseId = wareHouseId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getBuyCount() {
		return buyCount;
	}

	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}

	public int getItemPoint() {
		return itemPoint;
	}

	public void setItemPoint(int itemPoint) {
		this.itemPoint = itemPoint;
	}

	public double getItemPayAmount() {
		return itemPayAmount;
	}

	public void setItemPayAmount(double itemPayAmount) {
		this.itemPayAmount = itemPayAmount;
	}

	public double getItemOrderAmount() {
		return itemOrderAmount;
	}

	public void setItemOrderAmount(double itemOrderAmount) {
		this.itemOrderAmount = itemOrderAmount;
	}

	public double getItemSaveAmount() {
		return itemSaveAmount;
	}

	public void setItemSaveAmount(double itemSaveAmount) {
		this.itemSaveAmount = itemSaveAmount;
	}

	public double getItemTaxAmount() {
		return itemTaxAmount;
	}

	public void setItemTaxAmount(double itemTaxAmount) {
		this.itemTaxAmount = itemTaxAmount;
	}

	public double getItemWeight() {
		return itemWeight;
	}

	public void setItemWeight(double itemWeight) {
		this.itemWeight = itemWeight;
	}

	public String getGoodsTypeStr() {
		return goodsTypeStr;
	}

	public void setGoodsTypeStr(String goodsTypeStr) {
		this.goodsTypeStr = goodsTypeStr;
	}

	public String getGoodsUnit() {
		return goodsUnit;
	}

	public void setGoodsUnit(String goodsUnit) {
		this.goodsUnit = goodsUnit;
	}

	public int getIsHuanGou() {
		return isHuanGou;
	}

	public void setIsHuanGou(int isHuanGou) {
		this.isHuanGou = isHuanGou;
	}

	public String getOriginCountry() {
		return originCountry;
	}

	public void setOriginCountry(String originCountry) {
		this.originCountry = originCountry;
	}

	public String getGoodsAttribute() {
		return goodsAttribute;
	}

	public void setGoodsAttribute(String goodsAttribute) {
		this.goodsAttribute = goodsAttribute;
	}

	/**
	 * hasCommented and hasReplyCommented are separate int flags; setting one never sets the other.
	 */
	public int getHasCommented() {
		return hasCommented;
	}

	public void setHasCommented(int hasCommented) {
		this.hasCommented = hasCommented;
	}

	private String goodsAttribute;

	private int hasCommented;

	/**
	 * marketPrice, unitPrice and originalItemPayAmount are three stored prices with no ordering
	 * enforced between them; for example, marketPrice may be set below unitPrice.
	 */
	private double marketPrice;
	
	private int hasReplyCommented;

	public int getHasReplyCommented() {
		return hasReplyCommented;
	}

	public void setHasReplyCommented(int hasReplyCommented) {
		this.hasReplyCommented = hasReplyCommented;
	}

	public double getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
	}

	/**
	 * Text status kept apart from the int refundStatus and backMoneyStatus codes; setting one does
	 * not update the others.
	 */
	private String afterSaleStatus;

	public String getAfterSaleStatus() {
		return afterSaleStatus;
	}

	public void setAfterSaleStatus(String afterSaleStatus) {
		this.afterSaleStatus = afterSaleStatus;
	}

	private double unitPrice;      //商品单价
	
	/**
	 * Unlike the other amounts, this is a float: storing a double needs an explicit cast that
	 * drops precision, so (float) 0.1 reads back as 0.10000000149011612 once widened to double.
	 */
	private float refundAmount;
	
	public double getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
	}

	private double originalItemPayAmount; //商品原价
	
	public double getOriginalItemPayAmount() {
		return originalItemPayAmount;
	}

	public void setOriginalItemPayAmount(double originalItemPayAmount) {
		this.originalItemPayAmount = originalItemPayAmount;
	}

	public int getGiftType() {
		return giftType;
	}

	public void setGiftType(int giftType) {
		this.giftType = giftType;
	}

	private int giftType;
	
	

	public int getRefundStatus() {
		return refundStatus;
	}

	public void setRefundStatus(int refundStatus) {
		this.refundStatus = refundStatus;
	}

	private int refundStatus;

	/**
	 * Accessor names follow the field's spelling, so bean-based mappers expose the property as
	 * itemServieFee; renaming changes that external name.
	 */
	public double getItemServieFee() {
        return itemServieFee;
    }

    public void setItemServieFee(double itemServieFee) {
        this.itemServieFee = itemServieFee;
    }

    private double itemServieFee;
    
	public String getImageUrlFor70() {
		return imageUrlFor70;
	}

	public void setImageUrlFor70(String imageUrlFor70) {
		this.imageUrlFor70 = imageUrlFor70;
	}

	public int getCanExchange() {
        return canExchange;
    }

    public void setCanExchange(int canExchange) {
        this.canExchange = canExchange;
    }

    private int canExchange;

    public float getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(float refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getCombinedLabel() {
		return combinedLabel;
	}

	public void setCombinedLabel(String combinedLabel) {
		this.combinedLabel = combinedLabel;
	}

    private String codeTs;

    public String getCodeTs() {
        return codeTs;
    }

    public void setCodeTs(String codeTs) {
        this.codeTs = codeTs;
    }

	private String combinedLabel;
	/**
	 * Starts null, unlike Gorder's orderList; the getter returns this stored list and the setter
	 * keeps the caller's reference, so changes through either side are shared, not copied.
	 */
	private List<SkuPropertyList> skuPropertyList ;
	
	public List<SkuPropertyList> getSkuPropertyList() {
		return skuPropertyList;
	}

	public void setSkuPropertyList(List<SkuPropertyList> skuPropertyList) {
		this.skuPropertyList = skuPropertyList;
	}
	
	public String getItemInnerOrigin() {
		return itemInnerOrigin;
	}

	public void setItemInnerOrigin(String itemInnerOrigin) {
		this.itemInnerOrigin = itemInnerOrigin;
	}

	/**
	 * Separate from originCountry; setting one leaves the other unchanged.
	 */
	private String itemInnerOrigin;
}
