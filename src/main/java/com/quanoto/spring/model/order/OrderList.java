/*
 * Holds one row of the order list page as a mutable bean: ids, status codes, money amounts,
 * timestamps, the goods shown, and nested views for items, sharing, a failure request and the
 * waybill. Every accessor stores or returns the field unchanged, with no checks and no values
 * derived from others, so whoever fills the object decides what each number means. The int flags
 * are meant to be matched against the constants at the top. No serialVersionUID is declared, so
 * Java computes a default one from the class shape, and that value changes whenever fields or
 * methods change.
 */
package com.quanoto.spring.model.order;

import com.quanoto.spring.model.order.detail.WayBill4View;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表页面对象Model
 */
public class OrderList implements Serializable {
	/**
	 * These are the only codes defined for showComment, but setShowComment accepts any int. A
	 * value such as 3 is stored unchanged and matches none of them.
	 */
	public static final int ORDER_CAN_NOT_COMMENT = 0;          //默认订单不可评论
	public static final int ORDER_IMMEDIATELY_COMMENT = 1;      //可立即评论
	public static final int ORDER_APPEND_COMMENT = 2;           //可追加评论

	/**
	 * This is the value isVirtualOrder must hold for a virtual order. A fresh instance has 0
	 * there, which does not match until setIsVirtualOrder(1) is called.
	 */
	public static final  int ORDER_VIRTUAL =1; //虚拟订单标示

	private String alertNote;
	/**
	 * All money values in this class are doubles, so binary rounding applies: 0.1 + 0.2 gives
	 * 0.30000000000000004. Round before display or before comparing two amounts for equality.
	 */
	private double appFirstOrderSaveAmount;
	/**
	 * chinaLogisticFee, overseaLogisticFee and logisticsAmount are set separately. Nothing here
	 * adds the two fees into logisticsAmount, so a change to one leaves the others as they were.
	 */
	private double chinaLogisticFee;//国内运费
	private String freePostageText;

	/**
	 * goodsCount is stored on its own and is not counted from goodsNameList or orderItemList.
	 * Replacing either list leaves this number as it was.
	 */
	private int goodsCount;
	private List<String> goodsNameList;
	private String goodsSource;
	/**
	 * gorderId and orderId are separate strings. Nothing here keeps them related, and both stay
	 * null until set.
	 */
	private String gorderId;
	/**
	 * hasShoppingCommented is a separate int from showComment, and setting one does not change the
	 * other.
	 */
	private int hasShoppingCommented;
	private int importType;
	private int isHaiTaoOrder;

	private double logisticsAmount;

	/**
	 * 供应商id
	 */
	private int supplierId;

    private String rechargeAccount;

	/**
	 * 预售状态，预售状态为大于0的正数。
	 * 非预售状态为：0
	 */
	private int preSale;

	/**
	 * This holds ORDER_VIRTUAL when the order is virtual. Any other value, including the default
	 * 0, does not match that constant.
	 */
	private int isVirtualOrder; //是否虚拟订单

    public int getIsVirtualOrder() {
        return isVirtualOrder;
    }

    public void setIsVirtualOrder(int isVirtualOrder) {
        this.isVirtualOrder = isVirtualOrder;
    }

    /**
     * Bean tools and JSON mappers that follow accessors take the property name servieFee from this
     * getter and setter pair. Renaming them changes that key, even though the field is declared
     * further down.
     */
    public double getServieFee() {
        return servieFee;
    }

    public void setServieFee(double servieFee) {
        this.servieFee = servieFee;
    }

    private double servieFee;//服务费
	/**
	 * 订单　是否要 确认收款
	 * 0:不需要 1:需要
	 * 
	 */
	private int needVerify;

	private double orderAmount;
	/**
	 * orderFailApply stays null until set, so readers must handle null when no failure request was
	 * attached.
	 */
	private OrderFailApply orderFailApply;

	private String orderId;
	/**
	 * The setter stores the caller's list reference and the getter returns that same reference.
	 * Items added or removed through either one show up in this object, and a null list stays
	 * null.
	 */
	private List<OrderItemList> orderItemList;
	/**
	 * orderStatus and orderSubStatus are plain ints with no constants or checks in this class.
	 * Both default to 0.
	 */
	private int orderStatus;
	private int orderSubStatus;
	private double orderWeight;

	private double originalPayAmount;
	private double overseaLogisticFee;//国外运费
	private double payAmount;
	/**
	 * paySuccessTime, successTime and tradeSuccessTime are three separate longs, each 0 until set.
	 * Nothing here converts them or orders them relative to each other.
	 */
	private long paySuccessTime;
	private int showComment;                                    //订单是否可评论(0:默认订单不可评论   1:可立即评论  2:可追加评论)
	/**
	 * The field name ends in View but the type is ShareOrderInfo. The setter's parameter name
	 * differs as well, but it still assigns this field.
	 */
	private ShareOrderInfo shareOrderInfoView;
	private double subTotal;
	private long successTime;//成功时间
	private double taxAmount;
	private long tradeSuccessTime;
	private String warehouseName;

	private WayBill4View wayBill4View;

	public String getAlertNote() {
		return this.alertNote;
	}

	public double getAppFirstOrderSaveAmount() {
		return this.appFirstOrderSaveAmount;
	}

	public double getChinaLogisticFee() {
		return this.chinaLogisticFee;
	}

	public String getFreePostageText() {
		return this.freePostageText;
	}

	public int getGoodsCount() {
		return this.goodsCount;
	}

	public List<String> getGoodsNameList() {
		return this.goodsNameList;
	}

	public String getGoodsSource() {
		return this.goodsSource;
	}

	public String getGorderId() {
		return this.gorderId;
	}

	public int getHasShoppingCommented() {
		return this.hasShoppingCommented;
	}

	public int getImportType() {
		return this.importType;
	}

	public int getIsHaiTaoOrder() {
		return this.isHaiTaoOrder;
	}

	public double getLogisticsAmount() {
		return this.logisticsAmount;
	}


    public int getNeedVerify() {
		return this.needVerify;
	}

	public double getOrderAmount() {
		return this.orderAmount;
	}

	public OrderFailApply getOrderFailApply() {
		return this.orderFailApply;
	}

	public String getOrderId() {
		return this.orderId;
	}
	
	public List<OrderItemList> getOrderItemList() {
		return this.orderItemList;
	}

	public int getOrderStatus() {
		return this.orderStatus;
	}

	public int getOrderSubStatus() {
		return this.orderSubStatus;
	}

	public double getOrderWeight() {
		return this.orderWeight;
	}

	public double getOriginalPayAmount() {
		return this.originalPayAmount;
	}

	public double getOverseaLogisticFee() {
		return this.overseaLogisticFee;
	}

	public double getPayAmount() {
		return this.payAmount;
	}

	public long getPaySuccessTime() {
		return this.paySuccessTime;
	}

	public int getPreSale() {
		return this.preSale;
	}

	public String getRechargeAccount() {
		return this.rechargeAccount;
	}

	public ShareOrderInfo getShareOrderInfoView() {
		return this.shareOrderInfoView;
	}

	public int getShowComment() {
		return showComment;
	}

	public void setShowComment(int showComment) {
		this.showComment = showComment;
	}

	public double getSubTotal() {
		return this.subTotal;
	}

	public long getSuccessTime() {
		return this.successTime;
	}

	public int getSupplierId() {
		return this.supplierId;
	}

	public double getTaxAmount() {
		return this.taxAmount;
	}

	public long getTradeSuccessTime() {
		return this.tradeSuccessTime;
	}

	public String getWarehouseName() {
		return this.warehouseName;
	}

	public WayBill4View getWayBill4View() {
		return this.wayBill4View;
	}

	public void setAlertNote(String alertNote) {
		this.alertNote = alertNote;
	}

	public void setAppFirstOrderSaveAmount(double appFirstOrderSaveAmount) {
		this.appFirstOrderSaveAmount = appFirstOrderSaveAmount;
	}

	public void setChinaLogisticFee(double chinaLogisticFee) {
		this.chinaLogisticFee = chinaLogisticFee;
	}

	public void setFreePostageText(String freePostageText) {
		this.freePostageText = freePostageText;
	}

	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}

	public void setGoodsNameList(List<String> goodsNameList) {
		this.goodsNameList = goodsNameList;
	}

	public void setGoodsSource(String goodsSource) {
		this.goodsSource = goodsSource;
	}

	public void setGorderId(String gorderId) {
		this.gorderId = gorderId;
	}

	public void setHasShoppingCommented(int hasShoppingCommented) {
		this.hasShoppingCommented = hasShoppingCommented;
	}

	public void setImportType(int importType) {
		this.importType = importType;
	}

	public void setIsHaiTaoOrder(int isHaiTaoOrder) {
		this.isHaiTaoOrder = isHaiTaoOrder;
	}

	public void setLogisticsAmount(double logisticsAmount) {
		this.logisticsAmount = logisticsAmount;
	}

    public void setNeedVerify(int needVerify) {
		this.needVerify = needVerify;
	}

	public void setOrderAmount(double orderAmount) {
		this.orderAmount = orderAmount;
	}

	/**
	 * The object is stored by reference, so later changes made by the caller show through
	 * getOrderFailApply; passing null clears it.
	 */
	public void setOrderFailApply(OrderFailApply fail) {
		this.orderFailApply = fail;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderItemList(List<OrderItemList> orderItemList) {
		this.orderItemList = orderItemList;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setOrderSubStatus(int orderSubStatus) {
		this.orderSubStatus = orderSubStatus;
	}

	public void setOrderWeight(double orderWeight) {
		this.orderWeight = orderWeight;
	}

	public void setOriginalPayAmount(double originalPayAmount) {
		this.originalPayAmount = originalPayAmount;
	}

	public void setOverseaLogisticFee(double overseaLogisticFee) {
		this.overseaLogisticFee = overseaLogisticFee;
	}

	public void setPayAmount(double payAmount) {
		this.payAmount = payAmount;
	}

	public void setPaySuccessTime(long paySuccessTime) {
		this.paySuccessTime = paySuccessTime;
	}

	public void setPreSale(int preSale) {
		this.preSale = preSale;
	}

	public void setRechargeAccount(String rechargeAccount) {
		this.rechargeAccount = rechargeAccount;
	}
	
	public void setShareOrderInfoView(ShareOrderInfo shareOrder) {
		this.shareOrderInfoView = shareOrder;
	}

	public void setSubTotal(double subTotal) {
		this.subTotal = subTotal;
	}

	public void setSuccessTime(long successTime) {
		this.successTime = successTime;
	}

	public void setSupplierId(int supplierId) {
		this.supplierId = supplierId;
	}

	public void setTaxAmount(double taxAmount) {
		this.taxAmount = taxAmount;
	}

	public void setTradeSuccessTime(long tradeSuccessTime) {
		this.tradeSuccessTime = tradeSuccessTime;
	}

	public void setWarehouseName(String warehouseName) {
		this.warehouseName = warehouseName;
	}
	
	public void setWayBill4View(WayBill4View wayBill4View) {
		this.wayBill4View = wayBill4View;
	}

	/**
	 * Built by string concatenation, so a null field prints as the word null and each list prints
	 * through its own toString. The output leaves out paySuccessTime, tradeSuccessTime,
	 * isVirtualOrder, rechargeAccount, orderFailApply and shareOrderInfoView.
	 */
	public String toString() {
		return "OrderList{alertNote='" + this.alertNote + '\''
				+ ", appFirstOrderSaveAmount=" + this.appFirstOrderSaveAmount
				+ ", chinaLogisticFee=" + this.chinaLogisticFee
				+ ", freePostageText='" + this.freePostageText + '\''
				+ ", goodsCount=" + this.goodsCount + ", goodsNameList="
				+ this.goodsNameList + ", goodsSource='" + this.goodsSource
				+ '\'' + ", gorderId='" + this.gorderId + '\''
				+ ", hasShoppingCommented=" + this.hasShoppingCommented
				+ ", importType=" + this.importType + ", isHaiTaoOrder="
				+ this.isHaiTaoOrder + ", logisticsAmount="
				+ this.logisticsAmount + ", needVerify=" + this.needVerify
				+ ", orderAmount=" + this.orderAmount + ", orderId='"
				+ this.orderId + '\'' + ", orderItemList=" + this.orderItemList
				+ ", orderStatus=" + this.orderStatus + ", orderSubStatus="
				+ this.orderSubStatus + ", orderWeight=" + this.orderWeight
				+ ", originalPayAmount=" + this.originalPayAmount
				+ ", overseaLogisticFee=" + this.overseaLogisticFee
				+ ", payAmount=" + this.payAmount + ", preSale=" + this.preSale
				+ ", servieFee=" + this.servieFee + ", showComment="
				+ this.showComment +", subTotal=" + this.subTotal + ", successTime=" + this.successTime
				+ ", supplierId=" + this.supplierId + ", taxAmount="
				+ this.taxAmount + ", warehouseName='" + this.warehouseName
				+ '\'' + ", wayBill4View=" + this.wayBill4View + '}';
	}
}
