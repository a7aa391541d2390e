/*
 * Holds the company details for a special invoice: a record id, the company header, the taxpayer
 * number, the bank and account, the registered address and phone, and a completeness flag. Every
 * field is a plain nullable value with a getter and a setter, and there are no defaults or checks.
 * OrderInvoiceDTO stores one of these as specialInvoiceView, and its taxPayerNo is separate from
 * the one on OrderInvoiceDTO, so setting one does not change the other.
 */
package com.quanoto.modules.pay.nativesubmitpage.model.invoice;

import java.io.Serializable;

public class SpecialInvoiceParam implements Serializable {

    /**
     * Fixed so that serialized copies stay readable across builds of this class.
     */
    private static final long serialVersionUID = -2226952562616190725L;
    private String id;
    /**
     * 发票抬头--企业名称
     */
    private String invoiceHeader;
    /**
     * 纳税人识别号
     */
    private String taxPayerNo;
    /**
     * 开户行
     */
    private String depositaryBank;
    /**
     * 开户帐号
     */
    private String bankAccount;
    /**
     * 专票信息是否完善
     */
    private Integer infoIsCompleted;
    /**
     * 注册地址
     */
    private String registeredAddress;
    /**
     * 注册电话
     */
    private String registeredPhone;

    public String getBankAccount() {
        return bankAccount;
    }

    public String getDepositaryBank() {
        return depositaryBank;
    }

    public String getId() {
        return id;
    }

    /**
     * Null until set, so unboxing it into an int throws NullPointerException on a fresh instance.
     */
    public Integer getInfoIsCompleted() {
        return infoIsCompleted;
    }

    public String getInvoiceHeader() {
        return invoiceHeader;
    }

    public String getRegisteredAddress() {
        return registeredAddress;
    }

    public String getRegisteredPhone() {
        return registeredPhone;
    }

    public String getTaxPayerNo() {
        return taxPayerNo;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setDepositaryBank(String depositaryBank) {
        this.depositaryBank = depositaryBank;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInfoIsCompleted(Integer infoIsCompleted) {
        this.infoIsCompleted = infoIsCompleted;
    }

    public void setInvoiceHeader(String invoiceHeader) {
        this.invoiceHeader = invoiceHeader;
    }

    public void setRegisteredAddress(String registeredAddress) {
        this.registeredAddress = registeredAddress;
    }

    public void setRegisteredPhone(String registeredPhone) {
        this.registeredPhone = registeredPhone;
    }

    public void setTaxPayerNo(String taxPayerNo) {
        this.taxPayerNo = taxPayerNo;
    }
}
