/*
 * Summary of one order line inside a refund: item and goods ids, an image, a product name, status
 * texts, SKU property values, buy and apply counts, three float amounts, a creation time and the
 * apply id. RefundListItem carries one of these per row. The int applyStatus and the
 * applyStatusDesc text are set separately, and so are the amounts, so nothing here computes one
 * value from another.
 */
package com.quanoto.spring.model.refund;

import java.io.Serializable;
import java.util.List;

public class RefundOrderInfo implements Serializable {

	private static final long serialVersionUID = -7279696916827333926L;

	/**
	 * Ids kept as strings; compare them with equals. Null and an empty string are different
	 * values.
	 */
	private String orderItemId;
	private String goodsId;
	private String imageUrl;
	private String productName;
	private String applyStatusDesc;
	private String orderStatusTitle;
	private String goodsTypeStr;
	private String applyId;
	
	/**
	 * Counts with no cross-check: setApplyCount(3) while buyCount is 2 is stored as given. Both
	 * are 0 until set.
	 */
	private int buyCount;
	/**
	 * Set independently of applyStatusDesc, so the code and its text can disagree if only one is
	 * updated.
	 */
	private int applyStatus;
	private int applyCount;
	

	/**
	 * No arithmetic links these: unitPrice 19.9 with buyCount 2 does not fill itemPayAmount, which
	 * must be set itself, and refundAmount is not capped by it.
	 */
	private float unitPrice;
	private float itemPayAmount;
	private float refundAmount;
	
	/**
	 * Zero until set.
	 */
	private long createTime;
	
	/**
	 * Stored by reference and null until set; the getter hands back the same list.
	 */
	private List<String> skuPropertyValue;
	
	
	public int getApplyCount() {
		return applyCount;
	}

	public String getApplyId() {
		return applyId;
	}

	public int getApplyStatus() {
		return applyStatus;
	}
	
	public String getApplyStatusDesc() {
		return applyStatusDesc;
	}
	
	public int getBuyCount() {
		return buyCount;
	}
	
	public long getCreateTime() {
		return createTime;
	}
	
	public String getGoodsId() {
		return goodsId;
	}
	
	public String getGoodsTypeStr() {
		return goodsTypeStr;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}
	
	public float getItemPayAmount() {
		return itemPayAmount;
	}
	
	public String getOrderItemId() {
		return orderItemId;
	}

	public String getOrderStatusTitle() {
		return orderStatusTitle;
	}
	
	public String getProductName() {
		return productName;
	}
	
	public float getRefundAmount() {
		return refundAmount;
	}

	public List<String> getSkuPropertyValue() {
		return skuPropertyValue;
	}
	
	public float getUnitPrice() {
		return unitPrice;
	}

	
	public void setApplyCount(int applyCount) {
		this.applyCount = applyCount;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	public void setApplyStatus(int applyStatus) {
		this.applyStatus = applyStatus;
	}
	
	public void setApplyStatusDesc(String applyStatusDesc) {
		this.applyStatusDesc = applyStatusDesc;
	}
	
	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}
	
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	
	public void setGoodsTypeStr(String goodsTypeStr) {
		this.goodsTypeStr = goodsTypeStr;
	}
	
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public void setItemPayAmount(float itemPayAmount) {
		this.itemPayAmount = itemPayAmount;
	}
	
	public void setOrderItemId(String orderItemId) {
		this.orderItemId = orderItemId;
	}

	public void setOrderStatusTitle(String orderStatusTitle) {
		this.orderStatusTitle = orderStatusTitle;
	}
	
	public void setProductName(String productName) {
		this.productName = productName;
	}
	
	public void setRefundAmount(float refundAmount) {
		this.refundAmount = refundAmount;
	}
	
	public void setSkuPropertyValue(List<String> skuPropertyValue) {
		this.skuPropertyValue = skuPropertyValue;
	}
	
	public void setUnitPrice(float unitPrice) {
		this.unitPrice = unitPrice;
	}

	
	
}
