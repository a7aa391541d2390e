package com.quanoto.modules.pay.nativesubmitpage.model.invoice;

import java.io.Serializable;

/**
 * Every field is a nullable reference, including the Integer flags, so an unset flag reads as null
 * rather than 0. There is no equals or hashCode override.
 */
public class InvoiceHeaderView implements Serializable {
    /**
     * Kept fixed so that serialized instances stay readable across field changes. Altering it
     * breaks reading of previously serialized data.
     */
    private static final long serialVersionUID = 6936134095489790540L;

    // 表头主键
    private String id;

    private String userId;

    private String accountId;

    private String invoiceHeader;

    private String taxPayerNo;

    private String registeredAddress;

    private String registeredPhone;

    private String depositaryBank;

    private String bankAccount;

    private Integer defaultState;

    private Integer infoIsCompleted;

    private Integer invoiceType;

    private Integer source;

    /**
     * Integer rather than boolean, so null is a possible state alongside whatever values are set.
     */
    private Integer forceMerge;

    private Integer ignoreDoubleAddress;

    @Override
    public String toString() {
        // Prints every field, including taxPayerNo, bankAccount, registeredPhone and
        // registeredAddress, so anything that logs this object records them in full.
        StringBuffer sb = new StringBuffer("InvoiceHeaderView{");
        // id and userId are Strings but are printed without quotes, while accountId through
        // bankAccount are quoted. A null prints as the text null, for example id=null or
        // accountId='null'.
        sb.append("id=").append(id);
        sb.append(", userId=").append(userId);
        sb.append(", accountId='").append(accountId).append('\'');
        sb.append(", invoiceHeader='").append(invoiceHeader).append('\'');
        sb.append(", taxPayerNo='").append(taxPayerNo).append('\'');
        sb.append(", registeredAddress='").append(registeredAddress).append('\'');
        sb.append(", registeredPhone='").append(registeredPhone).append('\'');
        sb.append(", depositaryBank='").append(depositaryBank).append('\'');
        sb.append(", bankAccount='").append(bankAccount).append('\'');
        sb.append(", defaultState=").append(defaultState);
        sb.append(", infoIsCompleted=").append(infoIsCompleted);
        sb.append(", invoiceType=").append(invoiceType);
        sb.append(", source=").append(source);
        sb.append(", forceMerge=").append(forceMerge);
        sb.append(", ignoreDoubleAddress=").append(ignoreDoubleAddress);
        sb.append('}');
        return sb.toString();
    }

    /**
     * @return the accountId
     */
    public String getAccountId() {
        return accountId;
    }

    /**
     * @return the bankAccount
     */
    public String getBankAccount() {
        return bankAccount;
    }

    /**
     * @return the defaultState
     */
    public Integer getDefaultState() {
        return defaultState;
    }

    /**
     * @return the depositaryBank
     */
    public String getDepositaryBank() {
        return depositaryBank;
    }

    /*  @return the forceMerge   */
    public Integer getForceMerge() {
        return forceMerge;
    }

    public String getId() {
        return id;
    }

    /** @return the ignoreDoubleAddress
     */
    public Integer getIgnoreDoubleAddress() {
        return ignoreDoubleAddress;
    }

    /**
     * @return the infoIsCompleted
     */
    public Integer getInfoIsCompleted() {
        return infoIsCompleted;
    }

    /**
     * @return the invoiceHeader
     */
    public String getInvoiceHeader() {
        return invoiceHeader;
    }

    /**
     * @return the invoiceType
     */
    public Integer getInvoiceType() {
        return invoiceType;
    }

    /**
     * @return the registeredAddress
     */
    public String getRegisteredAddress() {
        return registeredAddress;
    }

    /**
     * @return the registeredPhone
     */
    public String getRegisteredPhone() {
        return registeredPhone;
    }

    /**
     * @return the source
     */
    public Integer getSource() {
        return source;
    }

    /**
     * @return the taxPayerNo
     */
    public String getTaxPayerNo() {
        return taxPayerNo;
    }

    /**
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @param accountId the accountId to set
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * @param bankAccount the bankAccount to set
     */
    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    /**
     * @param defaultState the defaultState to set
     */
    public void setDefaultState(Integer defaultState) {
        this.defaultState = defaultState;
    }

    /**
     * @param depositaryBank the depositaryBank to set
     */
    public void setDepositaryBank(String depositaryBank) {
        this.depositaryBank = depositaryBank;
    }

    /*     * @param forceMerge the forceMerge to set    */
    public void setForceMerge(Integer forceMerge) {
        this.forceMerge = forceMerge;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** @param ignoreDoubleAddress the ignoreDoubleAddress to set   */
    public void setIgnoreDoubleAddress(Integer ignoreDoubleAddress) {
        this.ignoreDoubleAddress = ignoreDoubleAddress;
    }

    /**@param infoIsCompleted the infoIsCompleted to set */
    public void setInfoIsCompleted(Integer infoIsCompleted) {
        this.infoIsCompleted = infoIsCompleted;
    }

    /**
     * @param invoiceHeader the invoiceHeader to set
     */
    public void setInvoiceHeader(String invoiceHeader) {
        this.invoiceHeader = invoiceHeader;
    }

    /**@param invoiceType the invoiceType to set*/
    public void setInvoiceType(Integer invoiceType) {
        this.invoiceType = invoiceType;
    }

    /**
     * @param registeredAddress the registeredAddress to set
     */
    public void setRegisteredAddress(String registeredAddress) {
        this.registeredAddress = registeredAddress;
    }

    /**
     * @param registeredPhone the registeredPhone to set
     */
    public void setRegisteredPhone(String registeredPhone) {
        this.registeredPhone = registeredPhone;
    }

    /**@param source the source to set*/
    public void setSource(Integer source) {
        this.source = source;
    }

    /**
     * @param taxPayerNo the taxPayerNo to set
     */
    public void setTaxPayerNo(String taxPayerNo) {
        this.taxPayerNo = taxPayerNo;
    }

    /**@param userId the userId to set */
    public void setUserId(String userId) {
        this.userId = userId;
    }

}
