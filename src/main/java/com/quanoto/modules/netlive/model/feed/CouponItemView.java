/*
 * Carries one coupon's data: amount, amount tip, threshold, redeem code, room and scheme ids, and
 * open and close times. It is a SpringModule whose type comes from the springType field. The
 * constructor presets that type, and the getQuanotoType and setQuanotoType overrides read and
 * write the same field, so the type can differ per instance.
 */
package com.quanoto.modules.netlive.model.feed;

import com.quanoto.modules.main.model.spring.SpringModule;

import java.io.Serializable;

public class CouponItemView extends SpringModule implements Serializable {

	private static final long	serialVersionUID	= -2010811481731879592L;

	/**
	 * closeTime and openTime are stored exactly as given; nothing in this class orders or
	 * validates them.
	 */
	private          long  closeTime;
	private          float couponAmount;
	private          String couponAmountTip;
	private          long  openTime;
	private          String redeemCode;
	private          long  roomId;
	private          long  schemeId;
	private          float threshold;
	/**
	 * Backs both getQuanotoType and setQuanotoType; no other member of this class reads it.
	 */
	private          int   springType;

	public CouponItemView() {
		// Every new instance starts with type 0x24 (36). getQuanotoType returns it until
		// setQuanotoType or deserialization changes it.
		springType = 0x24;
	}

	public long getCloseTime() {
		return closeTime;
	}

	public float getCouponAmount() {
		return couponAmount;
	}

	public String getCouponAmountTip() {
		return couponAmountTip;
	}

	@Override
	public int getQuanotoType() {
		return springType;
	}

	public long getOpenTime() {
		return openTime;
	}

	public String getRedeemCode() {
		return redeemCode;
	}

	public long getRoomId() {
		return roomId;
	}

	public long getSchemeId() {
		return schemeId;
	}

	public float getThreshold() {
		return threshold;
	}

	public void setCloseTime(long closeTime) {
		this.closeTime = closeTime;
	}

	public void setCouponAmount(float couponAmount) {
		this.couponAmount = couponAmount;
	}

	public void setCouponAmountTip(String couponAmountTip) {
		this.couponAmountTip = couponAmountTip;
	}

	@Override
	public void setQuanotoType(int springType) {
		this.springType = springType;
	}

	public void setOpenTime(long openTime) {
		this.openTime = openTime;
	}

	public void setRedeemCode(String redeemCode) {
		this.redeemCode = redeemCode;
	}

	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	public void setSchemeId(long schemeId) {
		this.schemeId = schemeId;
	}

	public void setThreshold(float threshold) {
		this.threshold = threshold;
	}
}
