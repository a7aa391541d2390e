/*
 * Carries the order request that Order.submitOrder and Order.bulidOrder fill through their setters
 * and public fields. Its defaults apply whenever a builder skips a value. goods starts as an empty
 * list, useVipDiscount as -1, isRequestFirst as 0, and the object fields as null.
 */
package com.quanoto.modules.pay.model;

import com.quanoto.modules.address.model.AddressEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderForm implements Serializable {

    private static final long serialVersionUID = 2604991102938716395L;

    /**
     * Defaults to an empty ArrayList, so getGoods is non-null when a builder skips setGoods for an
     * order with no goods.
     */
    private List<GoodEntity> goods = new ArrayList<>();

    private double logisticsAmount;
    private AddressEntity address;
    /**
     * Only bulidOrder sets this separate id; submitOrder sends the id inside address instead.
     */
    private String addressId;
    private int previewCreditsNumber;
    /**
     * Neither of Order's builders sets imgCode or rechargeAccount, so both stay null unless set
     * elsewhere.
     */
    private String imgCode;
    private String rechargeAccount;
    /**
     * Filled by Order.addQuanotoBean only when the conversion yields a non-empty list; otherwise
     * it stays null.
     */
    private List<AppOrderFormGoodsCreditsDetailParamDto> creditsDetailParamDtoList;
    private double orderFormCreditsSaveAmount;
    private String s;
    private String confirmOrderSerialId;
    private String depositId; //定金预售定金对象
    private String gorderId; //定金预售结算对象
    private OrderInvoiceBean orderInvoiceDTO;
    /**
     * Stays -1 unless the order has VIP info whose useVipDiscount is copied in.
     */
    private int useVipDiscount = -1;
    private int orderType;
    private int submitFrom;

    public AddressEntity getAddress() {
        return address;
    }

    public void setAddress(AddressEntity address) {
        this.address = address;
    }

    public List<GoodEntity> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodEntity> goods) {
        this.goods = goods;
    }

    public String getImgCode() {
        return imgCode;
    }

    public void setImgCode(String imgCode) {
        this.imgCode = imgCode;
    }

    public double getLogisticsAmount() {
        return logisticsAmount;
    }

    public void setLogisticsAmount(double logisticsAmount) {
        this.logisticsAmount = logisticsAmount;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public List<AppOrderFormGoodsCreditsDetailParamDto> getCreditsDetailParamDtoList() {
        return creditsDetailParamDtoList;
    }

    public void setCreditsDetailParamDtoList(List<AppOrderFormGoodsCreditsDetailParamDto> creditsDetailParamDtoList) {
        this.creditsDetailParamDtoList = creditsDetailParamDtoList;
    }

    public double getOrderFormCreditsSaveAmount() {
        return orderFormCreditsSaveAmount;
    }

    public void setOrderFormCreditsSaveAmount(double orderFormCreditsSaveAmount) {
        this.orderFormCreditsSaveAmount = orderFormCreditsSaveAmount;
    }

    public int getPreviewCreditsNumber() {
        return previewCreditsNumber;
    }

    public void setPreviewCreditsNumber(int previewCreditsNumber) {
        this.previewCreditsNumber = previewCreditsNumber;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getConfirmOrderSerialId() {
        return confirmOrderSerialId;
    }

    public void setConfirmOrderSerialId(String confirmOrderSerialId) {
        this.confirmOrderSerialId = confirmOrderSerialId;
    }

    public String getGorderId() {
        return gorderId;
    }

    public void setGorderId(String gorderId) {
        this.gorderId = gorderId;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getDepositId() {
        return depositId;
    }

    public void setDepositId(String depositId) {
        this.depositId = depositId;
    }

    public OrderInvoiceBean getOrderInvoiceDTO() {
        return orderInvoiceDTO;
    }

    public void setOrderInvoiceDTO(OrderInvoiceBean orderInvoiceDTO) {
        this.orderInvoiceDTO = orderInvoiceDTO;
    }

    public int getSubmitFrom() {
        return submitFrom;
    }

    public void setSubmitFrom(int submitFrom) {
        this.submitFrom = submitFrom;
    }

    public String getRechargeAccount() {
        return rechargeAccount;
    }

    public void setRechargeAccount(String rechargeAccount) {
        this.rechargeAccount = rechargeAccount;
    }

    public int getUseVipDiscount() {
        return useVipDiscount;
    }

    public void setUseVipDiscount(int useVipDiscount) {
        this.useVipDiscount = useVipDiscount;
    }

    public int getDepositOrderType() {
        return depositOrderType;
    }

    public void setDepositOrderType(int depositOrderType) {
        this.depositOrderType = depositOrderType;
    }

    /**
     * Set by both builders from the order's depositOrderType, which defaults to 0 there.
     */
    private int depositOrderType;

    public String extendPreviewData;

    /**
     * Order's builders always overwrite this 0 with the order's own isRequestFirst value, which
     * defaults to 1.
     */
    public int isRequestFirst = 0;

    /**
     * An Integer rather than an int, so it can stay null when the order never set it.
     */
    public Integer useRedPacket; //是否使用红包
}
