/*
 * Holds deposit data for an order: a boxed status flag, a deposit id and a hint text, all null
 * until set through the accessors.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class DepositInfoModel implements Serializable {
    private static final long serialVersionUID = 6588967046531297166L;
    // 是否付定金标记
    private Integer depositStatus;
    // 定金ID
    private Long depositId;
    // 付定金提示
    private String paymentTips;

    public Long getDepositId() {
        return depositId;
    }

    public void setDepositId(Long depositId) {
        this.depositId = depositId;
    }

    public String getPaymentTips() {
        return paymentTips;
    }

    public void setPaymentTips(String paymentTips) {
        this.paymentTips = paymentTips;
    }

    public Integer getDepositStatus() {
        return depositStatus;
    }

    public void setDepositStatus(Integer depositStatus) {
        this.depositStatus = depositStatus;
    }
}
