/*
 * Data model for one calculated cart row. It carries the tariff and its display state, the
 * bonded-label pay amount, the total tax amount, the label and limit hint texts, the red-hint
 * flags, the marketing discount, error info, the import type and the warehouse. The no-arg
 * constructor tags the row with type code 2 through the inherited setType. Every member is a plain
 * getter or setter, so all values are computed elsewhere and only stored here.
 */
package com.quanoto.modules.cart.model;

import java.io.Serializable;

public class CartCalculationItem extends CartItem implements Serializable {
    private static final long serialVersionUID = -7840749361849733247L;

    private float tariff;// 关税
    /**
     * Compare against TARIFF_NO_SHOW. A fresh instance is already in that state, because int
     * fields default to 0.
     */
    private int tariffState;// 0:不显示关税
    private boolean showTariffRedHint;// 是否显示关税文字提示
    private float orderPayAmount;//保税标签支付金额
    private float totalTaxShowAmount;//总高价税
    private String taxLabelApp;//保税标签
    private String payAmountLimitInfoApp;//限额提示
    private boolean showOverMoneyRedHint;
    private float activityDiscountAmount;//营销优惠金额

    /**
     * errType and errMsg start as 0 and null until a setter runs, so readers must handle the unset
     * case.
     */
    private int errType;
    private String errMsg;
    private int importType;         // 是否是保税、直邮
    /**
     * Holds a reference to the warehouse object and starts null.
     */
    private CartWareHouse wareHouse;

    /**
     * The tariffState value that means the tariff is hidden. It equals the int default, so it also
     * applies when tariffState was never set.
     */
    public static final int TARIFF_NO_SHOW = 0;

    public float getActivityDiscountAmount() {
        return activityDiscountAmount;
    }

    public void setActivityDiscountAmount(float activityDiscountAmount) {
        this.activityDiscountAmount = activityDiscountAmount;
    }

    public CartCalculationItem() {
        // Each cart row subclass fixes its own type code in its constructor. Code 2 marks this
        // calculated row.
        setType(2);
    }

    public void setTariff(float tariff) {
        this.tariff = tariff;
    }

    public float getTariff() {
        return this.tariff;
    }

    public int getTariffState() {
        return tariffState;
    }

    public void setTariffState(int tariffState) {
        this.tariffState = tariffState;
    }

    /**
     * This boolean accessor uses the get prefix instead of is, so name-based property lookup sees
     * it under that name.
     */
    public boolean getShowTariffRedHint() {
        return showTariffRedHint;
    }

    public void setShowTariffRedHint(boolean showTariffRedHint) {
        this.showTariffRedHint = showTariffRedHint;
    }

    public float getOrderPayAmount() {
        return orderPayAmount;
    }

    public void setOrderPayAmount(float orderPayAmount) {
        this.orderPayAmount = orderPayAmount;
    }

    public float getTotalTaxShowAmount() {
        return totalTaxShowAmount;
    }

    public void setTotalTaxShowAmount(float totalTaxShowAmount) {
        this.totalTaxShowAmount = totalTaxShowAmount;
    }

    public String getTaxLabelApp() {
        return taxLabelApp;
    }

    public void setTaxLabelApp(String taxLabelApp) {
        this.taxLabelApp = taxLabelApp;
    }

    public String getPayAmountLimitInfoApp() {
        return payAmountLimitInfoApp;
    }

    public void setPayAmountLimitInfoApp(String payAmountLimitInfoApp) {
        this.payAmountLimitInfoApp = payAmountLimitInfoApp;
    }

    public boolean getShowOverMoneyRedHint() {
        return showOverMoneyRedHint;
    }

    public void setShowOverMoneyRedHint(boolean showOverMoneyRedHint) {
        this.showOverMoneyRedHint = showOverMoneyRedHint;
    }

    public int getErrType() {
        return errType;
    }

    public void setErrType(int errType) {
        this.errType = errType;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public int getImportType() {
        return importType;
    }

    public void setImportType(int importType) {
        this.importType = importType;
    }

    public CartWareHouse getWareHouse() {
        return wareHouse;
    }

    public void setWareHouse(CartWareHouse wareHouse) {
        this.wareHouse = wareHouse;
    }

}
