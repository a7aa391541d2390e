/*
 * Gift line on a refund: an image URL, a count, and a list of Integer values under refundRange.
 * Values are kept exactly as set, with no check that num or the range entries are non-negative.
 */
package com.quanoto.spring.model.refund;

import java.io.Serializable;
import java.util.List;

public class RefundGift implements Serializable {

	private static final long serialVersionUID = 3870667140271626860L;

	private String imgUrl;
	
	private int num;
	private List<Integer> refundRange;
	
	public String getImgUrl() {
		return imgUrl;
	}
	
	public int getNum() {
		return num;
	}
	
	public List<Integer> getRefundRange() {
		return refundRange;
	}
	
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
	public void setNum(int num) {
		this.num = num;
	}
	
	public void setRefundRange(List<Integer> refundRange) {
		this.refundRange = refundRange;
	}
}
