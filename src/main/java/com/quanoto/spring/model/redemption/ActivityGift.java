/*
 * Holds one gift attached to an activity rule: its goods id, title, image URL, two float prices, a
 * status string and a selection marker. Every setter stores its argument without checks and each
 * getter returns it unchanged, so any range rules are left to callers.
 */
package com.quanoto.spring.model.redemption;

import java.io.Serializable;

/**
 * @description：赠品实例
 */
public class ActivityGift implements Serializable {

	/**
	 * 未选中
	 */
	public static final int NO_SELECTED = 0;
	/**
	 * 选中
	 */
	public static final int SELECTED = 1;
	
	private static final long serialVersionUID = 6581893041735512407L;

	/**
	 * Compared against NO_SELECTED and SELECTED. A fresh instance holds 0, so it counts as not
	 * selected until setSelected runs, and any other int is stored as is.
	 */
	private int selected;
	
	private long giftGoodsId;

	private String title;
	private String imageUrl;
	private float money;
	private float actualCurrentPrice;
	private String giftStatus;

	public float getActualCurrentPrice() {
		return actualCurrentPrice;
	}

	public long getGiftGoodsId() {
		return giftGoodsId;
	}

	public String getGiftStatus() {
		return giftStatus;
	}

	public String getImageUrl() {
		return imageUrl;
	}


	public float getMoney() {
		return money;
	}

	public int getSelected() {
		return selected;
	}

	public String getTitle() {
		return title;
	}

	public void setActualCurrentPrice(float actualCurrentPrice) {
		this.actualCurrentPrice = actualCurrentPrice;
	}

	public void setGiftGoodsId(long giftGoodsId) {
		this.giftGoodsId = giftGoodsId;
	}

	public void setGiftStatus(String giftStatus) {
		this.giftStatus = giftStatus;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
