/*
 * Describes one installment choice: the number of periods, the amount and fee per period as
 * BigDecimal, their display texts, and an interest-free flag. The numbers and texts are set
 * independently, so nothing here derives a text from its amount.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 花呗分期信息
 *
 */
public class AppInstallmentInfoVO implements Serializable {
    private static final long serialVersionUID = 7892975863310146340L;

    /**
     * 单期金额
     */
    private BigDecimal amountOfPeriod;

    /**
     * 单期金额和分期期数文案
     */
    private String amountAndPeriodText;

    /**
     * 单期手续费
     */
    private BigDecimal feeOfPeriod;

    /**
     * 手续费文案
     */
    private String feeText;

    /**
     * 是否免息
     */
    private boolean interestFree;

    /**
     * 期数
     */
    private int period;

    public String getAmountAndPeriodText() {
        return amountAndPeriodText;
    }

    public BigDecimal getAmountOfPeriod() {
        return amountOfPeriod;
    }

    /**
     * A nullable BigDecimal, unlike the primitive period, so an unset fee reads null rather than
     * 0.
     */
    public BigDecimal getFeeOfPeriod() {
        return feeOfPeriod;
    }

    public String getFeeText() {
        return feeText;
    }

    public int getPeriod() {
        return period;
    }

    /**
     * Follows the JavaBeans is-prefix convention for a primitive boolean, which gives the property
     * name interestFree. It reads false when unset.
     */
    public boolean isInterestFree() {
        return interestFree;
    }

    public void setAmountAndPeriodText(String amountAndPeriodText) {
        this.amountAndPeriodText = amountAndPeriodText;
    }

    public void setAmountOfPeriod(BigDecimal amountOfPeriod) {
        this.amountOfPeriod = amountOfPeriod;
    }

    public void setFeeOfPeriod(BigDecimal feeOfPeriod) {
        this.feeOfPeriod = feeOfPeriod;
    }

    public void setFeeText(String feeText) {
        this.feeText = feeText;
    }

    public void setInterestFree(boolean interestFree) {
        this.interestFree = interestFree;
    }

    public void setPeriod(int period) {
        this.period = period;
    }
}
