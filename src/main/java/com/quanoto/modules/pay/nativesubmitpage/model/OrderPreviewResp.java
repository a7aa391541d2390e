/*
 * Bundles what an order preview returns: the order form, style and agreement details, coupon toast
 * information and a quantity text, plus a trace id.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape and any field
 * change alters it.
 */
public class OrderPreviewResp implements Serializable {

    /**
     * Public and without a getter or setter, unlike the other fields, so it is read and written
     * directly.
     */
    public String traceId;

    private AppOrderFormView orderForm;

    private AppStyle appStyle;

    private AgreementInfo agreementInfo;

    private CouponToastInfo couponToastInfo;

    private String quantityScmInfo;

    public AgreementInfo getAgreementInfo() {
        return agreementInfo;
    }

    public AppStyle getAppStyle() {
        return appStyle;
    }

    public CouponToastInfo getCouponToastInfo() {
        return couponToastInfo;
    }

    public AppOrderFormView getOrderForm() {
        return orderForm;
    }

    public String getQuantityScmInfo() {
        return quantityScmInfo;
    }

    public void setAgreementInfo(AgreementInfo agreementInfo) {
        this.agreementInfo = agreementInfo;
    }

    public void setAppStyle(AppStyle appStyle) {
        this.appStyle = appStyle;
    }

    public void setCouponToastInfo(CouponToastInfo couponToastInfo) {
        this.couponToastInfo = couponToastInfo;
    }

    public void setOrderForm(AppOrderFormView orderForm) {
        this.orderForm = orderForm;
    }

    public void setQuantityScmInfo(String quantityScmInfo) {
        this.quantityScmInfo = quantityScmInfo;
    }

}
