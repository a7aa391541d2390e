/*
 * Pairs one goods item's basic data, namely id, SKU id, name, image link and a temporary price,
 * with a nested OrderFormGoodsCreditsDetailView object stored by reference; every field is set and
 * read only through plain accessors.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 商品学分信息
 *
 */
public class AppOrderFormGoodsCreditsDetailView implements Serializable {
	
	private static final long serialVersionUID = 1L;
    
    private long goodsId;//商品ID
    
    private String skuId;//SKUID
    
    private String goodsName;//商品名称
    
    private String imageUrl;//商品图片URL
    
    private BigDecimal tempCurrentPrice;//临时售价
    
    private OrderFormGoodsCreditsDetailView orderFormGoodsCreditsDetailView;//学分商品信息

	/**
	 * goodsId is a primitive long, so an unset value reads as 0 rather than null, unlike the other
	 * fields, which start null.
	 */
	public long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(long goodsId) {
		this.goodsId = goodsId;
	}

	public String getSkuId() {
		return skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public BigDecimal getTempCurrentPrice() {
		return tempCurrentPrice;
	}

	/**
	 * Stores the BigDecimal as given, with no scale or rounding applied.
	 */
	public void setTempCurrentPrice(BigDecimal tempCurrentPrice) {
		this.tempCurrentPrice = tempCurrentPrice;
	}

	public OrderFormGoodsCreditsDetailView getOrderFormGoodsCreditsDetailView() {
		return orderFormGoodsCreditsDetailView;
	}

	public void setOrderFormGoodsCreditsDetailView(OrderFormGoodsCreditsDetailView orderFormGoodsCreditsDetailView) {
		this.orderFormGoodsCreditsDetailView = orderFormGoodsCreditsDetailView;
	}
}
