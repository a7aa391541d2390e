/*
 * Serializable bundle of invoice values for one order preview: plain strings, Integer and int
 * flags, option lists of InvoiceCategory, InvoiceType, TitleType and AppZeroRateGoodsView entries,
 * and nested content, header and address objects. Every setter stores its argument as is and every
 * getter returns the stored reference, so a caller that edits a returned list edits this object
 * too. No method checks, defaults or combines values, so whatever builds the preview must fill
 * each field it needs.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import com.quanoto.modules.pay.nativesubmitpage.model.invoice.InvoiceAddress;
import com.quanoto.modules.pay.nativesubmitpage.model.invoice.InvoiceCategory;
import com.quanoto.modules.pay.nativesubmitpage.model.invoice.InvoiceContentView;
import com.quanoto.modules.pay.nativesubmitpage.model.invoice.InvoiceHeaderView;
import com.quanoto.modules.pay.nativesubmitpage.model.invoice.InvoiceType;
import com.quanoto.modules.pay.nativesubmitpage.model.invoice.TitleType;

import java.io.Serializable;
import java.util.List;

public class AppOrderInvoicePreview implements Serializable {

    /**
     * Fixed at 1L; changing it makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String email;
    private List<InvoiceCategory> invoiceCategorys;
    private InvoiceContentView invoiceContentView;
    private String invoiceMoreInfoUrl;
    private String invoiceNote;
    private String invoiceTitle;
    /**
     * invoiceType is a primitive int, so an unset value reads as 0 and cannot be told apart from
     * an explicit 0, unlike the Integer flags below, which stay null until set.
     */
    private int invoiceType;
    /**
     * invoiceType is a single int while invoiceTypes is a list of InvoiceType objects; no code
     * here relates them, so keeping them consistent is up to whoever fills the object.
     */
    private List<InvoiceType> invoiceTypes;
    /**
     * These three Integer fields default to null, so code that unboxes a getter result into an int
     * throws NullPointerException when the setter was never called.
     */
    private Integer isNotifySms;
    private Integer isOpenInvoice;
    private Integer isPureDomesticNo;
    private String notifyPhoneNo;
    /**
     * specialInvoiceAddress and specialInvoiceView are separate references; setting one neither
     * sets nor clears the other.
     */
    private InvoiceAddress specialInvoiceAddress;
    private InvoiceHeaderView specialInvoiceView;
    /**
     * taxPayerNo is kept as text, so leading zeros and letters survive; no format check is
     * applied.
     */
    private String taxPayerNo;
    private String taxPayerNoDesc;
    private List<TitleType> titleTypes;
    private String topTipsStr;
    private String unSupportCrossBorderDesc;
    /**
     * The list is kept exactly as given, so null and an empty list both pass through unchanged.
     */
    private List<AppZeroRateGoodsView> zeroRateGoodsList;
    private String zeroVatRateGoodsGuideText;

    public String getEmail() {
        return email;
    }

    public List<InvoiceCategory> getInvoiceCategorys() {
        return invoiceCategorys;
    }

    public InvoiceContentView getInvoiceContentView() {
        return invoiceContentView;
    }

    public String getInvoiceMoreInfoUrl() {
        return invoiceMoreInfoUrl;
    }

    public String getInvoiceNote() {
        return invoiceNote;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public List<InvoiceType> getInvoiceTypes() {
        return invoiceTypes;
    }

    public Integer getIsNotifySms() {
        return isNotifySms;
    }

    public Integer getIsOpenInvoice() {
        return isOpenInvoice;
    }

    public Integer getIsPureDomesticNo() {
        return isPureDomesticNo;
    }

    public String getNotifyPhoneNo() {
        return notifyPhoneNo;
    }

    public InvoiceAddress getSpecialInvoiceAddress() {
        return specialInvoiceAddress;
    }

    public InvoiceHeaderView getSpecialInvoiceView() {
        return specialInvoiceView;
    }

    public String getTaxPayerNo() {
        return taxPayerNo;
    }

    public String getTaxPayerNoDesc() {
        return taxPayerNoDesc;
    }

    public List<TitleType> getTitleTypes() {
        return titleTypes;
    }

    public String getTopTipsStr() {
        return topTipsStr;
    }

    public String getUnSupportCrossBorderDesc() {
        return unSupportCrossBorderDesc;
    }

    public List<AppZeroRateGoodsView> getZeroRateGoodsList() {
        return zeroRateGoodsList;
    }

    public String getZeroVatRateGoodsGuideText() {
        return zeroVatRateGoodsGuideText;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Stores the caller's list directly; later changes the caller makes to that list show up
     * through getInvoiceCategorys.
     */
    public void setInvoiceCategorys(List<InvoiceCategory> invoiceCategorys) {
        this.invoiceCategorys = invoiceCategorys;
    }

    public void setInvoiceContentView(InvoiceContentView invoiceContentView) {
        this.invoiceContentView = invoiceContentView;
    }

    public void setInvoiceMoreInfoUrl(String invoiceMoreInfoUrl) {
        this.invoiceMoreInfoUrl = invoiceMoreInfoUrl;
    }

    public void setInvoiceNote(String invoiceNote) {
        this.invoiceNote = invoiceNote;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setInvoiceTypes(List<InvoiceType> invoiceTypes) {
        this.invoiceTypes = invoiceTypes;
    }

    public void setIsNotifySms(Integer isNotifySms) {
        this.isNotifySms = isNotifySms;
    }

    public void setIsOpenInvoice(Integer isOpenInvoice) {
        this.isOpenInvoice = isOpenInvoice;
    }

    public void setIsPureDomesticNo(Integer isPureDomesticNo) {
        this.isPureDomesticNo = isPureDomesticNo;
    }

    public void setNotifyPhoneNo(String notifyPhoneNo) {
        this.notifyPhoneNo = notifyPhoneNo;
    }

    public void setSpecialInvoiceAddress(InvoiceAddress specialInvoiceAddress) {
        this.specialInvoiceAddress = specialInvoiceAddress;
    }

    public void setSpecialInvoiceView(InvoiceHeaderView specialInvoiceView) {
        this.specialInvoiceView = specialInvoiceView;
    }

    public void setTaxPayerNo(String taxPayerNo) {
        this.taxPayerNo = taxPayerNo;
    }

    public void setTaxPayerNoDesc(String taxPayerNoDesc) {
        this.taxPayerNoDesc = taxPayerNoDesc;
    }

    public void setTitleTypes(List<TitleType> titleTypes) {
        this.titleTypes = titleTypes;
    }

    public void setTopTipsStr(String topTipsStr) {
        this.topTipsStr = topTipsStr;
    }

    public void setUnSupportCrossBorderDesc(String unSupportCrossBorderDesc) {
        this.unSupportCrossBorderDesc = unSupportCrossBorderDesc;
    }

    public void setZeroRateGoodsList(List<AppZeroRateGoodsView> zeroRateGoodsList) {
        this.zeroRateGoodsList = zeroRateGoodsList;
    }

    public void setZeroVatRateGoodsGuideText(String zeroVatRateGoodsGuideText) {
        this.zeroVatRateGoodsGuideText = zeroVatRateGoodsGuideText;
    }

}
