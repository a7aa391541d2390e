/*
 * Carries parameters for generating payment info: deposit status, gorderId, an SDK version string
 * and a pay way code through accessors, plus public androidPayWay and extraType fields that have
 * no accessors.
 */
package com.quanoto.modules.pay.model;

import java.io.Serializable;

/**
 * 生成支付信息
 *
 */
public class GetPayUrlJson implements Serializable {

    private static final long serialVersionUID = -2110751226543148183L;
    /**
     * 定金状态
     */
    private int depositStatus;
    /**
     * 订单顶层标识
     */
    private String gorderId;
    /**
     * wyb sdk版本号
     */
    private String wybSdkVersion;
    /**
     * androidPayWay is a String while payWay is an int; they are separate fields, and neither
     * setter updates the other.
     */
    public String androidPayWay;
    // 支付方式
    private int payWay;
    /** 扩展类型 */
    public int extraType;

    public int getDepositStatus() {
        return depositStatus;
    }

    public String getGorderId() {
        return gorderId;
    }

    public int getPayWay() {
        return payWay;
    }

    public String getWybSdkVersion() {
        return wybSdkVersion;
    }

    public void setDepositStatus(int depositStatus) {
        this.depositStatus = depositStatus;
    }

    public void setGorderId(String gorderId) {
        this.gorderId = gorderId;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public void setWybSdkVersion(String wybSdkVersion) {
        this.wybSdkVersion = wybSdkVersion;
    }
}
