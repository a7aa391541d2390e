/*
 * Holds the reply to submitting an order: order ids, pay way and period, deposit and zero-pay
 * markers, cashier and redirect URLs, a skip action, and trace and error fields. It is a
 * serializable bean whose only logic is isFromOrder, which reads requestSource. from starts at 1
 * and requestSource starts at 0.
 */
package com.quanoto.modules.pay.model;

import com.quanoto.modules.track.SkipAction;

import java.io.Serializable;

/**
 * 提交订单的结果
 */
@SuppressWarnings("all")
public class SubmitOrderResp implements Serializable {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 2822429460875070124L;

    /**
     * 是否单品
     */
    private boolean singleGoods;

    /**
     * 订单号
     */
    private String gorderId;

    /**
     * 跳转地址
     */
    private String honeyPayUrl;

    /**
     * 医药手机站域名
     */
    private String medicineHKDomain;

    /**
     * 支付方式
     */
    public int payWay;

    /**
     * 分期数
     */
    public int period;

    /**
     * 订单号
     */
    private String orderId;

    /**
     * 是否是0元订单
     */
    private int zeroPayOrder;

    /**
     * 定金支付状态
     */
    private int depositStatus = -1;
    /**
     * 是否为H5收银台
     */
    public boolean h5Page;
    /**
     * 收银台URL，与h5Page一起使用
     */
    public String cashierUrl;

    /**
     * 跳转动作
     */
    public SkipAction action;

    /**
     * 追踪标识
     */
    public String traceId;

    /**
     * 请求来源
     */
    public int requestSource = 0;

    /**
     * Null until assigned, like errCode and orderUrls; it has no accessor.
     */
    public String seType = null;

    /**
     * 支付错误码
     */
    public String errCode = null;

    /**
     * 来源
     */
    public int from = 1;

    /**
     * 下单后的跳转地址
     */
    public OrderUrls orderUrls = null;

    /**
     * 实名认证信息
     */
    private String nameAuthScmInfo;

    /**
     * Returns -1 until set, so an unset deposit status reads -1, not 0.
     */
    public int getDepositStatus() {
        return depositStatus;
    }

    public String getGorderId() {
        return gorderId;
    }

    public String getHoneyPayUrl() {
        return honeyPayUrl;
    }

    public String getMedicineHKDomain() {
        return medicineHKDomain;
    }

    public String getNameAuthScmInfo() {
        return nameAuthScmInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * An int flag that reads 0 until set.
     */
    public int getZeroPayOrder() {
        return zeroPayOrder;
    }

    /**
     * 请求来源为1或2时视为来自订单
     *
     * @return boolean 来自订单返回true 否则返回false
     */
    public boolean isFromOrder() {
        // True only for requestSource 1 or 2: the default 0 gives false, 2 gives true, and 3 gives
        // false.
        return requestSource == 2 || requestSource == 1;
    }

    public boolean isSingleGoods() {
        return singleGoods;
    }

    public void setDepositStatus(int depositStatus) {
        this.depositStatus = depositStatus;
    }

    public void setGorderId(String gorderId) {
        this.gorderId = gorderId;
    }

    public void setHoneyPayUrl(String honeyPayUrl) {
        this.honeyPayUrl = honeyPayUrl;
    }

    public void setMedicineHKDomain(String medicineHKDomain) {
        this.medicineHKDomain = medicineHKDomain;
    }

    public void setNameAuthScmInfo(String nameAuthScmInfo) {
        this.nameAuthScmInfo = nameAuthScmInfo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSingleGoods(boolean singleGoods) {
        this.singleGoods = singleGoods;
    }

    public void setZeroPayOrder(int zeroPayOrder) {
        this.zeroPayOrder = zeroPayOrder;
    }

    /**
     * Static nested, so it can be created and serialized without an outer instance; nextUrl is
     * null until assigned, and orderUrls itself starts null.
     */
    public static class OrderUrls implements Serializable {
        public String nextUrl;
    }
}
