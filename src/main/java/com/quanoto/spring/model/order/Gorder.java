/*
 * Carries one order's details for display and transfer as a mutable, serializable bean. It holds
 * identifiers, int status and flag codes, money totals, timestamps, receiver and payment text, and
 * a list of OrderList entries. Each accessor reads or writes exactly one field, with no
 * validation, derivation or cross-field update. Totals such as gorderAmount, gpayAmount and the
 * logistics, tax and saving amounts are whatever a caller last stored, and they are never
 * recomputed from one another or from orderList. The public int constants name values for the int
 * code fields; callers compare fields against them, and no setter limits a field to those values.
 */
package com.quanoto.spring.model.order;

import com.quanoto.spring.model.pay.AppNameAuthPrompt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses the default serial version, which the JVM derives from the class's members. Adding,
 * removing or retyping a field or method changes it, and earlier serialized forms then no longer
 * deserialize. Non-null OrderList, ShareOrderInfo and AppNameAuthPrompt values must themselves be
 * serializable for an instance to serialize.
 */
public class Gorder implements Serializable {
    /**
     * These equal the numbers in their names, 11 and 12, which sit outside the 0 to 5 range of the
     * ORDER_STATUS_* codes further down, so they do not collide with any of those.
     */
    public static final int STATUS_11_WAIT_AUTH = 11;
    public static final int STATUS_12_WAIT_AUTH = 12;
    /**
     * 商户分单
     */
    public static final int ORDER_DIVIDE = 0;

    /**
     * 合并订单
     */
    public static final int ORDER_MERGED = 1;
    /**
     * Money is held as double, so sums carry binary rounding: 0.1 + 0.2 yields
     * 0.30000000000000004, and totals built from these fields need rounding before display or
     * exact comparison.
     */
    private double totalActivityAmount;
    /**
     * This and the other time fields (closeTime, gorderTime, successTime, paySuccessTime) are
     * primitive longs defaulting to 0, so an unset time reads as 0, not as absent.
     */
    private long updateTime;
    /**
     * Together with ORDER_NEED_VERIFY_UPLOAD_PHOTO further down, these form verify codes 0 to 3.
     * Nothing here binds them to verifyStatus or verifyNotice, and the int default 0 equals
     * ORDER_SHOULD_NOT_VERIFY, so an unset field reads as that code.
     */
    public static final int ORDER_NEED_VERIFY = 1;
    public static final int ORDER_SHOULD_NOT_VERIFY = 0;
    public static final int ORDER_HAS_VERIFIED = 2;
    /**
     * Stored and returned exactly as given; no masking or format check happens in this class.
     */
    private String identityCard;
    private AppNameAuthPrompt needVerifyInfo;
    /**
     * The only collection with an initial value: a new instance returns an empty mutable ArrayList
     * here, while goodsNames, activityGorderGiftList and orderActivityGiftList return null until
     * set. Only those need a null check, unless setOrderList(null) was called.
     */
    private List<OrderList> orderList = new ArrayList<OrderList>();
    private List<String> goodsNames;
    private int orderImportType;
    private List<String> activityGorderGiftList;
    private String contactPhone;
    private int isShowCart;
    /**
     * Stored independently of orderList and orderItemSize. Replacing the list leaves this count as
     * it was, so a caller must set it as well when it should reflect the new list.
     */
    private int goodsCount;
    private ShareOrderInfo shareOrderInfoView;
    private double couponSaveAmount;
    private int deliveryDateType;
    private double totalChinaLogisticsAmount;
    private double totalOverseaLogisticsAmount;
    private String receiverName;
    /**
     * Kept next to gpayAmount without any link: setting gpayAmount leaves this value unchanged,
     * and vice versa.
     */
    private double originalGpayAmount;
    private String closeReason;
    private long closeTime;
    private String shopLink;
    private String buyAccountId;
    private double totalGoodsAmount;

    public double getTotalActivityAmount() {
		return totalActivityAmount;
	}

	public void setTotalActivityAmount(double totalActivityAmount) {
		this.totalActivityAmount = totalActivityAmount;
	}

	public int getVerifyStatus() {
		return verifyStatus;
	}

	public void setVerifyStatus(int verifyStatus) {
		this.verifyStatus = verifyStatus;
	}

	public int getVerifyNotice() {
		return verifyNotice;
	}

	public void setVerifyNotice(int verifyNotice) {
		this.verifyNotice = verifyNotice;
	}

	public double getTotalTaxAmount() {
		return totalTaxAmount;
	}

	public void setTotalTaxAmount(double totalTaxAmount) {
		this.totalTaxAmount = totalTaxAmount;
	}

	public double getTotalGoodsAmount() {
        return totalGoodsAmount;
    }

    public void setTotalGoodsAmount(double totalGoodsAmount) {
        this.totalGoodsAmount = totalGoodsAmount;
    }

    private double totalServiceFee;
    private String gorderId;
    private String receiverPhone;

    public String getGorderStatusTitle() {
        return gorderStatusTitle;
    }

    public void setGorderStatusTitle(String gorderStatusTitle) {
        this.gorderStatusTitle = gorderStatusTitle;
    }

    private int verifyStatus;

    private int verifyNotice;

    private String gorderStatusTitle;

    private double totalTaxAmount;

    public double getTotalChinaLogisticsAmount() {
        return totalChinaLogisticsAmount;
    }

    public void setTotalChinaLogisticsAmount(double totalChinaLogisticsAmount) {
        this.totalChinaLogisticsAmount = totalChinaLogisticsAmount;
    }

    public double getTotalOverseaLogisticsAmount() {
        return totalOverseaLogisticsAmount;
    }

    public void setTotalOverseaLogisticsAmount(double totalOverseaLogisticsAmount) {
        this.totalOverseaLogisticsAmount = totalOverseaLogisticsAmount;
    }

    public String getGorderStatusPrompt() {
        return gorderStatusPrompt;
    }

    public void setGorderStatusPrompt(String gorderStatusPrompt) {
        this.gorderStatusPrompt = gorderStatusPrompt;
    }

    private String gorderStatusPrompt;

    private String orderStatusPaidText;

    public String getOrderStatusPaidText() {
        return orderStatusPaidText;
    }

    public void setOrderStatusPaidText(String orderStatusPaidText) {
        this.orderStatusPaidText = orderStatusPaidText;
    }

    private String payMethodDesc;

	public String getPayMethodDesc() {
		return payMethodDesc;
	}

	public void setPayMethodDesc(String payMethodDesc) {
		this.payMethodDesc = payMethodDesc;
	}

	public AppNameAuthPrompt getNeedVerifyInfo() {
		return needVerifyInfo;
	}

	public void setNeedVerifyInfo(AppNameAuthPrompt needVerifyInfo) {
		this.needVerifyInfo = needVerifyInfo;
	}

	public String getIdentityCard() {
		return identityCard;
	}

	public void setIdentityCard(String identityCard) {
		this.identityCard = identityCard;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing entries through the result
	 * changes this order's list directly.
	 */
	public List<OrderList> getOrderList() {
		return orderList;
	}

	/**
	 * Keeps the caller's reference rather than a copy, so later changes the caller makes to that
	 * list show through here; null is accepted and replaces the initial empty list.
	 */
	public void setOrderList(List<OrderList> orderList) {
		this.orderList = orderList;
	}

	public List<String> getGoodsNames() {
		return goodsNames;
	}

	public void setGoodsNames(List<String> goodsNames) {
		this.goodsNames = goodsNames;
	}

	public int getOrderImportType() {
		return orderImportType;
	}

	public void setOrderImportType(int orderImportType) {
		this.orderImportType = orderImportType;
	}

	public List<String> getActivityGorderGiftList() {
		return activityGorderGiftList;
	}

	public void setActivityGorderGiftList(List<String> activityGorderGiftList) {
		this.activityGorderGiftList = activityGorderGiftList;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public int getIsShowCart() {
		return isShowCart;
	}

	public void setIsShowCart(int isShowCart) {
		this.isShowCart = isShowCart;
	}

	public int getGoodsCount() {
		return goodsCount;
	}

	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}

	public ShareOrderInfo getShareOrderInfoView() {
		return shareOrderInfoView;
	}

	public void setShareOrderInfoView(ShareOrderInfo shareOrderInfoView) {
		this.shareOrderInfoView = shareOrderInfoView;
	}

	public double getCouponSaveAmount() {
		return couponSaveAmount;
	}

	public void setCouponSaveAmount(double couponSaveAmount) {
		this.couponSaveAmount = couponSaveAmount;
	}

	public int getDeliveryDateType() {
		return deliveryDateType;
	}

	public void setDeliveryDateType(int deliveryDateType) {
		this.deliveryDateType = deliveryDateType;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public double getOriginalGpayAmount() {
		return originalGpayAmount;
	}

	public void setOriginalGpayAmount(double originalGpayAmount) {
		this.originalGpayAmount = originalGpayAmount;
	}

	public String getCloseReason() {
		return closeReason;
	}

	public void setCloseReason(String closeReason) {
		this.closeReason = closeReason;
	}

	public long getCloseTime() {
		return closeTime;
	}

	public void setCloseTime(long closeTime) {
		this.closeTime = closeTime;
	}

	public String getShopLink() {
		return shopLink;
	}

	public void setShopLink(String shopLink) {
		this.shopLink = shopLink;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public String getBuyAccountId() {
		return buyAccountId;
	}

	public void setBuyAccountId(String buyAccountId) {
		this.buyAccountId = buyAccountId;
	}

	public String getReceiverPhone() {
		return receiverPhone;
	}

	public void setReceiverPhone(String receiverPhone) {
		this.receiverPhone = receiverPhone;
	}

	private String warehouseName;

    private String receiverEmail;

    private String shippingAddress;

    private double gsaveAmount;

    private String realPayMethod;

    public String getRealPayMethod() {
        return realPayMethod;
    }

    public void setRealPayMethod(String realPayMethod) {
        this.realPayMethod = realPayMethod;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getReceiverEmail() {
        return receiverEmail;
    }

    public void setReceiverEmail(String receiverEmail) {
        this.receiverEmail = receiverEmail;
    }

    public String getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(String shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public double getGsaveAmount() {
        return gsaveAmount;
    }

    public void setGsaveAmount(double gsaveAmount) {
        this.gsaveAmount = gsaveAmount;
    }

    public double getTotalServiceFee() {
        return totalServiceFee;
    }

    public void setTotalServiceFee(double totalServiceFee) {
        this.totalServiceFee = totalServiceFee;
    }

    public String getGorderId() {
        return gorderId;
    }

    public void setGorderId(String gorderId) {
        this.gorderId = gorderId;
    }

    public int getOrderItemSize() {
        return orderItemSize;
    }

    public void setOrderItemSize(int orderItemSize) {
        this.orderItemSize = orderItemSize;
    }

    public double getGorderAmount() {
        return gorderAmount;
    }

    public void setGorderAmount(double gorderAmount) {
        this.gorderAmount = gorderAmount;
    }

    private int orderItemSize;

    private double gorderAmount;

    /**
     * Accepts any int. The ORDER_STATUS_* codes span 0 to 5, and the field default 0 equals
     * ORDER_STATUS_WAITING_PAY, so a status never set reads as that code.
     */
    public int getGorderStatus() {
        return gorderStatus;
    }

    public void setGorderStatus(int gorderStatus) {
        this.gorderStatus = gorderStatus;
    }

    private int gorderStatus;

    private long gorderTime;

    /**
     * A stored number, not a live countdown: nothing here decreases it over time, so it is
     * accurate only as of the moment it was set.
     */
    private int remainSecond;

    private double gpayAmount;

    private String freePostageText;

    public long getGorderTime() {
        return gorderTime;
    }

    public void setGorderTime(long gorderTime) {
        this.gorderTime = gorderTime;
    }

    public int getRemainSecond() {
        return remainSecond;
    }

    public void setRemainSecond(int remainSecond) {
        this.remainSecond = remainSecond;
    }

    public double getAppFirstOrderSaveAmount() {
        return appFirstOrderSaveAmount;
    }

    public void setAppFirstOrderSaveAmount(double appFirstOrderSaveAmount) {
        this.appFirstOrderSaveAmount = appFirstOrderSaveAmount;
    }

    /**
     * Accessor names match the field spelling, so bean-based mappers expose the property as
     * appFirstOrderDiscountLabal; renaming the field or accessors changes that external name.
     */
    public String getAppFirstOrderDiscountLabal() {
        return appFirstOrderDiscountLabal;
    }

    public void setAppFirstOrderDiscountLabal(String appFirstOrderDiscountLabal) {
        this.appFirstOrderDiscountLabal = appFirstOrderDiscountLabal;
    }

    private String appFirstOrderDiscountLabal;
    private double appFirstOrderSaveAmount;

    public String getFreePostageText() {
        return freePostageText;
    }

    public void setFreePostageText(String freePostageText) {
        this.freePostageText = freePostageText;
    }

    /**
     * ORDER_DIVIDE and ORDER_MERGED name the 0 and 1 values; the int default 0 equals
     * ORDER_DIVIDE, so an unset field reads as that value.
     */
    public int getGorderMerged() {
        return gorderMerged;
    }

    /**
     * Not computed from its parts: storing 10 in totalChinaLogisticsAmount and 25 in
     * totalOverseaLogisticsAmount leaves this at 0 until it is set, and setting it to 35 does not
     * split it back.
     */
    private double totalLogisticsAmount;

    public double getQuanotoBeanSaveAmount() {
        return quanotoBeanSaveAmount;
    }

    public void setQuanotoBeanSaveAmount(double quanotoBeanSaveAmount) {
        this.quanotoBeanSaveAmount = quanotoBeanSaveAmount;
    }

    private double quanotoBeanSaveAmount;

    public double getGpayAmount() {
        return gpayAmount;
    }

    public void setGpayAmount(double gpayAmount) {
        this.gpayAmount = gpayAmount;
    }

    public void setGorderMerged(int gorderMerged) {
        this.gorderMerged = gorderMerged;
    }

    public int getRecyclable() {
        return recyclable;
    }

    public void setRecyclable(int recyclable) {
        this.recyclable = recyclable;
    }

    private int gorderMerged;

    private int recyclable;

    public double getTotalLogisticsAmount() {
      return totalLogisticsAmount;
    }

    public void setTotalLogisticsAmount( double totalLogisticsAmount ) {
      this.totalLogisticsAmount=totalLogisticsAmount;
    }

  public static final int ORDER_NEED_VERIFY_UPLOAD_PHOTO = 3;
  private int alarmType;
  private long successTime;
  private long paySuccessTime;
  private int appType;

  public long getSuccessTime() {
    return successTime;
  }

  public void setSuccessTime(long successTime) {
    this.successTime = successTime;
  }

  public long getPaySuccessTime()
  {
    return paySuccessTime;
  }

  public void setPaySuccessTime( long paySuccessTime )
  {
    this.paySuccessTime = paySuccessTime;
  }

  public int getAlarmType()
  {
    return alarmType;
  }

  public void setAlarmType( int alarmType )
  {
    this.alarmType = alarmType;
  }

  public int getAppType()
  {
    return appType;
  }

  public void setAppType( int appType )
  {
    this.appType = appType;
  }

  private List<String> orderActivityGiftList;     //活动名称列表

  public List<String> getOrderActivityGiftList()
  {
    return orderActivityGiftList;
  }

  public void setOrderActivityGiftList( List<String> orderActivityGiftList )
  {
    this.orderActivityGiftList = orderActivityGiftList;
  }

  /**
   * The only boolean field; its getter uses the is prefix, which bean-based mappers read as the
   * property showOrderDetailWeight.
   */
  private boolean showOrderDetailWeight;

  public boolean isShowOrderDetailWeight() {
    return showOrderDetailWeight;
  }

  public void setShowOrderDetailWeight(boolean showOrderDetailWeight) {
    this.showOrderDetailWeight = showOrderDetailWeight;
  }

  /**
   * No field in this class is typed to these two codes; they are plain int values for callers to
   * compare against.
   */
  public static final int OPEN_CANCEL_ORDER_STATUS = 1;
  public static final int CLOSE_CANCEL_ORDER_STATUS = 0;

  private String shopId;

  public String getShopId() {
    return shopId;
  }

  public void setShopId(String shopId) {
    this.shopId = shopId;
  }

  private int showRefundExchange;

  public int getShowRefundExchange() {
    return showRefundExchange;
  }

  public void setShowRefundExchange(int showRefundExchange) {
    this.showRefundExchange = showRefundExchange;
  }

  /**
   * ORDER_IN_PROCESSING_REVIEW below also has the value 4, the same as ORDER_STATUS_FAILED. An int
   * holding 4 therefore matches both, and code comparing a status must know which of the two sets
   * that field uses.
   */
  public static final int ORDER_STATUS_WAITING_PAY = 0;
  public static final int ORDER_STATUS_WAITING_SEND = 1;
  public static final int ORDER_STATUS_HAS_SEND = 2;
  public static final int ORDER_STATUS_SUCCESS = 3;
  public static final int ORDER_STATUS_FAILED = 4;
  public static final int ORDER_STATUS_CLOSED = 5;

  public static final int ORDER_IN_PROCESSING_REVIEW = 4;
  
  private String detailDisId;

  public String getDetailDisId() {
    return detailDisId;
  }

  public void setDetailDisId(String detailDisId) {
    this.detailDisId = detailDisId;
  }

  /**
   * An int code kept apart from the String fields payMethodDesc and realPayMethod; setting one
   * leaves the others unchanged.
   */
  private int payMethod;
  
  public int getPayMethod() {
    return payMethod;
  }

  public void setPayMethod(int payMethod) {
    this.payMethod = payMethod;
  }
  
}
