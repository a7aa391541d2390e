/*
 * Records one cancellation request against an order as a serializable bean: request, order and
 * account ids, an operator, a status code, a reason code, and create and update times, each read
 * and written directly with no checks.
 */
package com.quanoto.spring.model.order;

import java.io.Serializable;

public class OrderFailApply implements Serializable {

	/**
	 * Codes run from -1 to 4. applyStatus is an Integer, so it may also be null, which is distinct
	 * from CANCEL_ORDER_STATUS_NO_CANCEL. Comparing a null applyStatus with == against any of
	 * these int constants unboxes it and throws NullPointerException.
	 */
	public static final int CANCEL_ORDER_STATUS_NO_CANCEL = -1;
	public static final int CANCEL_ORDER_STATUS_WAIT_FOR_OPERATION = 0; //等待客服处理
	public static final int CANCEL_ORDER_STATUS_HAS_REJECT = 1;
	public static final int CANCEL_ORDER_STATUS_CANCELING = 2; //取消中
	public static final int CANCEL_ORDER_STATUS_CANCEL_SUCCESS = 3; //取消成功
	public static final int CANCEL_ORDER_STATUS_CANCEL_FAIL = 4; //取消失败

	/**
	 * 订单取消申请id
	 */
	private String opId;
	
	/**
	 * 付款订单号
	 */
	private String orderId;
	
	/**
	 * 账户ID
	 */
	private String accountId;
	
	/**
	 * 操作人
	 */
	private String operator;
	
	/**
	 * 申请状态
	 */
	private Integer applyStatus;
	
	/**
	 * 取消原因
	 */
	private Integer  userReason;
	
	/**
	 * 创建时间
	 */
	private long createTime;
	
	/**
	 * 更新时间
	 */
	private long updateTime;

	public String getAccountId() {
		return accountId;
	}

	public Integer getApplyStatus() {
		return applyStatus;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getOpId() {
		return opId;
	}

	public String getOperator() {
		return operator;
	}

	public String getOrderId() {
		return orderId;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	/**
	 * userReason is also an Integer and returns null when never set, while the long time fields
	 * read 0.
	 */
	public Integer getUserReason() {
		return userReason;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setApplyStatus(Integer applyStatus) {
		this.applyStatus = applyStatus;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setOpId(String opId) {
		this.opId = opId;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public void setUserReason(Integer userReason) {
		this.userReason = userReason;
	}
	
}
