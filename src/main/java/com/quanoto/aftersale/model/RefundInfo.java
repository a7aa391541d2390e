/*
 * Holds one after-sale refund application as a mutable, serializable bean: identifiers, status and
 * type codes, timestamps, amounts, return logistics, postage refund details and the item lists
 * being refunded. Most state sits in private fields behind plain getters and setters. These store
 * and return values exactly as given, with no checks, copies or derived values, so the calls can
 * come in any order. A few fields are public with no accessors and are read and written directly.
 */
package com.quanoto.aftersale.model;

import java.io.Serializable;
import java.util.List;

public class RefundInfo implements Serializable {
    /**
     * Keeps earlier serialized instances readable after compatible changes such as adding a field;
     * changing this value makes those earlier streams fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 6879112632243409473L;
    private String accountId;
    /**
     * Counts, status and type codes are raw ints that read 0 until set; no set of allowed values
     * is enforced here, so any int is accepted.
     */
    private int    applyCount;
    private String applyId;
    private int    applyStatus;
    private int    applyType;
    /**
     * Each time field is a plain long with no unit conversion or ordering check, so closeTime is
     * not kept after createTime, for example; a field never set reads 0.
     */
    private long   cancleTime;
    private long   changeTime;
    private String checkNote;
    private long   checkTime;
    private long   closeTime;
    /**
     * Public with no getter or setter, so callers read and write it directly; code that reaches
     * fields only through accessors will not see it.
     */
    public int     compensateType;
    private String createIp;//create ip
    private long   createTime;
    private int    createType;
    /**
     * 赠品退款信息
     */
    private List<RefundOrderItem> giftRefundOrderItems;
    private String gorderId;
    private List<String> imageUrls;
    /**
     * Like compensateType, public with no accessors; an int that reads 0 until assigned.
     */
    public int     keyCard;
    private long   logisticsCompanyId;
    private String logisticsName;//物流公司名
    private String logisticsNo;//物流运单号
    private String logisticsNote;//物流异常原因
    /**
     * Nothing here checks refundAmount against this value, so a refund above it is stored without
     * complaint.
     */
    private float  maxRefundAmount;//可退金额
    private int    merchantId;
    /**
     * A single item held apart from the refundOrderItems list; setting one does not add to or
     * remove from the other.
     */
    private RefundOrderItem normalRefundOrderItem;
    private String orderId;
    private String phoneNumber;
    /**
     * The postageInfoWarn fields are public with no accessors and are set directly, independent of
     * the refundPostage fields.
     */
    public String  postageInfoWarn;
    public String  postageInfoWarnIcon;
    /**
     * 退款的金额
     */
    private float  refundAmount;
    /**
     * The list is stored and returned as the same reference; its length and the order of its
     * values are not checked here.
     */
    private List<Float> refundAmountRange;
    /**
     * Kept as a String rather than a float, so it takes no part in any arithmetic with the other
     * amounts in this class.
     */
    private String refundCouponAmount4FreeOrder;
    /**
     * 退款说明
     */
    private String refundDescription;
    private List<RefundGift> refundGiftItems;
    /**
     * 商品退款信息
     */
    private List<RefundOrderItem> refundOrderItems;
    private String refundPostageAccount;//退的账户
    private float  refundPostageAmount;
    /**
     * Bearer and status are separate int codes, both 0 when unset; neither is derived from
     * refundPostageAmount.
     */
    private int    refundPostageBearer;
    private String refundPostageName;
    private int    refundPostageStatus;
    private String refundReason;
    private String refundWarning;
    private long   sendTime;
    private String shippingAddress;
    private long   successTime;
    private long   updateTime;
    /**
     * The explicit 0 matches the int default; on Java deserialization the value is taken from the
     * stream and this initializer does not run.
     */
    public int     postageInfoWarnType = 0;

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

    /**
     * Returns the held list itself, not a copy, so a caller that edits it changes this object;
     * null until setGiftRefundOrderItems is called.
     */
    public List<RefundOrderItem> getGiftRefundOrderItems() {
        return giftRefundOrderItems;
    }

    public String getGorderId() {
        return gorderId;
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

    public int getMerchantId() {
        return merchantId;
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

    public List<Float> getRefundAmountRange() {
        return refundAmountRange;
    }

    public String getRefundCouponAmount4FreeOrder() {
        return refundCouponAmount4FreeOrder;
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

    public String getRefundPostageAccount() {
        return refundPostageAccount;
    }

    public float getRefundPostageAmount() {
        return refundPostageAmount;
    }

    public int getRefundPostageBearer() {
        return refundPostageBearer;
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

    /**
     * Each setter stores its argument unchanged; null and empty strings are accepted and no other
     * field is touched.
     */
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

    /**
     * Stores the caller's list without copying, so later changes the caller makes to that list
     * show up here too.
     */
    public void setGiftRefundOrderItems(List<RefundOrderItem> giftRefundOrderItems) {
        this.giftRefundOrderItems = giftRefundOrderItems;
    }

    public void setGorderId(String gorderId) {
        this.gorderId = gorderId;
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

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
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

    public void setRefundCouponAmount4FreeOrder(String refundCouponAmount4FreeOrder) {
        this.refundCouponAmount4FreeOrder = refundCouponAmount4FreeOrder;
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

    public void setRefundPostageAccount(String refundPostageAccount) {
        this.refundPostageAccount = refundPostageAccount;
    }

    public void setRefundPostageAmount(float refundPostageAmount) {
        this.refundPostageAmount = refundPostageAmount;
    }

    public void setRefundPostageBearer(int refundPostageBearer) {
        this.refundPostageBearer = refundPostageBearer;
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
