/*
 * Flat record of one refund application: the ids it ties together, logistics and postage details,
 * free-text reasons and notes, int status and type codes, float amounts, long time fields, and
 * lists of images, order items and gifts. Every member is a plain field behind a getter and setter
 * pair with no checks, so no field is derived from another. Keeping related fields consistent,
 * such as the amount against its maximum or the item lists against each other, is left to whoever
 * fills the object.
 */
package com.quanoto.spring.model.refund;

import com.quanoto.modules.aftersale.model.RefundOrderItem;

import java.io.Serializable;
import java.util.List;

public class RefundInfo implements Serializable {

	private static final long serialVersionUID = 6879112632243409473L;

	/**
	 * These ids are strings, so compare them with equals rather than ==. Null and an empty string
	 * are distinct values here.
	 */
	private String applyId;
	private String accountId;
	private String createIp;
	private String orderId;
	
	/**
	 * Free-text fields, each null until set and stored without trimming or formatting.
	 */
	private String logisticsName;
	private String logisticsNo;
	private String logisticsNote;
	private String refundPostageName;
	private String refundReason;
	private String refundDescription;
	private String checkNote;
	private String refundWarning;
	private String phoneNumber;
	private String shippingAddress;
	
	/**
	 * Int codes with no constants defined in this class. Each defaults to 0, so a fresh instance
	 * cannot be told apart from one explicitly set to code 0.
	 */
	private int applyStatus;
	private int createType;
	private int applyType;
	private int refundPostageStatus;
	/**
	 * Set on its own and not tied to the size of refundOrderItems; nothing here keeps the two in
	 * step.
	 */
	private int applyCount;
	
	/**
	 * Floats with no cross-check: setRefundAmount(120f) while maxRefundAmount is 100f is stored as
	 * given. refundPostageAmount is kept apart, and no total is computed.
	 */
	private float refundAmount;
	private float maxRefundAmount;
	private float refundPostageAmount;
	
	/**
	 * Eight long time fields, each 0 until set. No ordering is enforced, so closeTime may hold a
	 * value earlier than createTime.
	 */
	private long createTime;
	private long updateTime;
	private long changeTime;
	private long checkTime;
	private long closeTime;
	private long sendTime;
	private long successTime;
	private long cancleTime;
	/**
	 * Numeric carrier id held next to the logisticsName string. Nothing here keeps the id and the
	 * name consistent.
	 */
	private long logisticsCompanyId;
	
	/**
	 * Stored by reference and null until set; callers that iterate must handle null.
	 */
	private List<String> imageUrls;
	/**
	 * refundOrderItems, normalRefundOrderItem and giftRefundOrderItems are set independently.
	 * Nothing derives the normal or gift entries from the full list, so a caller that fills one
	 * must fill the others itself.
	 */
	private List<RefundOrderItem> refundOrderItems;
	/**
	 * RefundGift lines with their own counts and ranges, separate from the order item lists.
	 */
	private List<RefundGift> refundGiftItems;
	/**
	 * Holds boxed Float values, so elements may be null. Unboxing a null element into a float
	 * throws NullPointerException.
	 */
	private List<Float> refundAmountRange;
	private RefundOrderItem normalRefundOrderItem;
	private List<RefundOrderItem> giftRefundOrderItems;
	
	
	public String getAccountId() {
		return accountId;
	}

	public int getApplyCount() {
		return applyCount;
	}

	public String getApplyId() {
		return applyId;
	}

	public int getApplyStatus() {
		return applyStatus;
	}
	
	public int getApplyType() {
		return applyType;
	}

	public long getCancleTime() {
		return cancleTime;
	}

	public long getChangeTime() {
		return changeTime;
	}
	
	public String getCheckNote() {
		return checkNote;
	}
	
	public long getCheckTime() {
		return checkTime;
	}
	
	public long getCloseTime() {
		return closeTime;
	}
	
	public String getCreateIp() {
		return createIp;
	}
	
	public long getCreateTime() {
		return createTime;
	}
	
	public int getCreateType() {
		return createType;
	}
	
	public List<RefundOrderItem> getGiftRefundOrderItems() {
		return giftRefundOrderItems;
	}
	
	public List<String> getImageUrls() {
		return imageUrls;
	}
	
	public long getLogisticsCompanyId() {
		return logisticsCompanyId;
	}
	
	public String getLogisticsName() {
		return logisticsName;
	}
	
	public String getLogisticsNo() {
		return logisticsNo;
	}
	
	public String getLogisticsNote() {
		return logisticsNote;
	}
	
	public float getMaxRefundAmount() {
		return maxRefundAmount;
	}
	
	public RefundOrderItem getNormalRefundOrderItem() {
		return normalRefundOrderItem;
	}
	
	public String getOrderId() {
		return orderId;
	}
	
	public String getPhoneNumber() {
		return phoneNumber;
	}
	
	public float getRefundAmount() {
		return refundAmount;
	}
	
	/**
	 * Returns the stored list itself, so modifying it changes this object's state.
	 */
	public List<Float> getRefundAmountRange() {
		return refundAmountRange;
	}
		
	public String getRefundDescription() {
		return refundDescription;
	}
	
	public List<RefundGift> getRefundGiftItems() {
		return refundGiftItems;
	}
	
	public List<RefundOrderItem> getRefundOrderItems() {
		return refundOrderItems;
	}
	
	public float getRefundPostageAmount() {
		return refundPostageAmount;
	}

	public String getRefundPostageName() {
		return refundPostageName;
	}
	
	public int getRefundPostageStatus() {
		return refundPostageStatus;
	}
	
	public String getRefundReason() {
		return refundReason;
	}
	
	public String getRefundWarning() {
		return refundWarning;
	}

	public long getSendTime() {
		return sendTime;
	}
	
	public String getShippingAddress() {
		return shippingAddress;
	}
	
	public long getSuccessTime() {
		return successTime;
	}
	
	public long getUpdateTime() {
		return updateTime;
	}
	
	public void setAccountId(String accountId) {
		this.accountId = accountId;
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

	public void setApplyType(int applyType) {
		this.applyType = applyType;
	}

	/**
	 * Pairs with getCancleTime under the same spelling; a bean tool would see the property name
	 * cancleTime.
	 */
	public void setCancleTime(long cancleTime) {
		this.cancleTime = cancleTime;
	}

	public void setChangeTime(long changeTime) {
		this.changeTime = changeTime;
	}
	
	public void setCheckNote(String checkNote) {
		this.checkNote = checkNote;
	}
	
	public void setCheckTime(long checkTime) {
		this.checkTime = checkTime;
	}
	
	public void setCloseTime(long closeTime) {
		this.closeTime = closeTime;
	}
	
	public void setCreateIp(String createIp) {
		this.createIp = createIp;
	}
	
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	public void setCreateType(int createType) {
		this.createType = createType;
	}
	
	public void setGiftRefundOrderItems(List<RefundOrderItem> giftRefundOrderItems) {
		this.giftRefundOrderItems = giftRefundOrderItems;
	}
	
	public void setImageUrls(List<String> imageUrls) {
		this.imageUrls = imageUrls;
	}
	
	public void setLogisticsCompanyId(long logisticsCompanyId) {
		this.logisticsCompanyId = logisticsCompanyId;
	}
	
	public void setLogisticsName(String logisticsName) {
		this.logisticsName = logisticsName;
	}
	
	public void setLogisticsNo(String logisticsNo) {
		this.logisticsNo = logisticsNo;
	}
	
	public void setLogisticsNote(String logisticsNote) {
		this.logisticsNote = logisticsNote;
	}
	
	public void setMaxRefundAmount(float maxRefundAmount) {
		this.maxRefundAmount = maxRefundAmount;
	}
	
	public void setNormalRefundOrderItem(RefundOrderItem normalRefundOrderItem) {
		this.normalRefundOrderItem = normalRefundOrderItem;
	}
	
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	
	public void setRefundAmount(float refundAmount) {
		this.refundAmount = refundAmount;
	}
	
	public void setRefundAmountRange(List<Float> refundAmountRange) {
		this.refundAmountRange = refundAmountRange;
	}
	
	public void setRefundDescription(String refundDescription) {
		this.refundDescription = refundDescription;
	}
	
	public void setRefundGiftItems(List<RefundGift> refundGiftItems) {
		this.refundGiftItems = refundGiftItems;
	}
	
	public void setRefundOrderItems(List<RefundOrderItem> refundOrderItems) {
		this.refundOrderItems = refundOrderItems;
	}

	/**
	 * Independent of setRefundAmount: changing one leaves the other as it was, and nothing
	 * recomputes a total.
	 */
	public void setRefundPostageAmount(float refundPostageAmount) {
		this.refundPostageAmount = refundPostageAmount;
	}

	public void setRefundPostageName(String refundPostageName) {
		this.refundPostageName = refundPostageName;
	}
	
	public void setRefundPostageStatus(int refundPostageStatus) {
		this.refundPostageStatus = refundPostageStatus;
	}
	
	public void setRefundReason(String refundReason) {
		this.refundReason = refundReason;
	}
	
	public void setRefundWarning(String refundWarning) {
		this.refundWarning = refundWarning;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}
	
	public void setShippingAddress(String shippingAddress) {
		this.shippingAddress = shippingAddress;
	}

	public void setSuccessTime(long successTime) {
		this.successTime = successTime;
	}
	
	
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	
}
