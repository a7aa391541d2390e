/*
 * Represents one tracking entry of a shipment: where and when it happened, its text, a remark and
 * an integer type. The ORDER_FLOW_STATE constants give names to order stages numbered 0 to 6, from
 * the default through submit, pay, warehouse, pickup and finish to cross-border transport.
 */
package com.quanoto.spring.model.logistics;

import java.io.Serializable;

/**
 * 运单信息
 */
public class WayBill implements Serializable {

	/**
     * 默认值
     */
    public static final int ORDER_FLOW_STATE_DEFAULT = 0;
    /**
     * 订单已提交
     */
    public static final int ORDER_FLOW_STATE_SUBMIT = 1;
    /**
     * 订单已支付
     */
    public static final int ORDER_FLOW_STATE_PAY_SUCCESS = 2;
    /**
     * 仓库执行下单
     */
    public static final int ORDER_FLOW_STATE_WAREHOUSE_ACTION = 3;
    /**
     * 物流已揽件
     */
    public static final int ORDER_FLOW_STATE_LOGISTICS_ACTION = 4;
    /**
     * 订单已完成
     */
    public static final int ORDER_FLOW_STATE_FINISH = 5;
    /**
     * 国际转运
     */
    public static final int ORDER_FLOW_STATE_ABROAD_TRANSPORT = 6;

    // 地址
    private String address;
    // 内容
    private String context;
    /**
     * A free-text note kept apart from context; either can be null on its own.
     */
    private String remark;
    /**
     * time and timeDetail are both strings. Neither is derived from the other, so each must be set
     * on its own.
     */
    private String time;
    // 办理时间
    private String timeDetail;
    /**
     * A plain int that nothing in this class ties to the ORDER_FLOW_STATE constants, so any value
     * is accepted. A new entry reads 0, which equals ORDER_FLOW_STATE_DEFAULT.
     */
    private int type;

    public String getAddress() {
        return this.address;
    }

    public String getContext() {
        return this.context;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getTime() {
        return this.time;
    }

    public String getTimeDetail() {
        return this.timeDetail;
    }

    public int getType() {
        return this.type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeDetail(String timeDetail) {
        this.timeDetail = timeDetail;
    }

    public void setType(int type) {
        this.type = type;
    }

}
