/*
 * Gathers the contact data for the order preview: the default contact, an address notice, deposit
 * address tips, and two message strings for contact errors and contact mismatches. It nests an
 * AppContactView and an AppPreviewAddressNoticeView, so serializing it also serializes those
 * objects when they are set. Like the other views here, it stores and returns its values as given.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class AppPreviewContactView implements Serializable{
    private static final long serialVersionUID = 1L;

    /**
     * Null until set; the getter returns the same object reference, so changes made to it through
     * the getter affect this view.
     */
    private AppContactView defaultContact;
    /**
     * A non-null value must itself be serializable for this object to be serialized, which holds
     * for AppPreviewAddressNoticeView because it implements Serializable.
     */
    private AppPreviewAddressNoticeView addressNoticeModel;
    private String depositAddressTips;
    /**
     * Two separate message fields: a caller can set one, both or neither, and nothing here keeps
     * them exclusive.
     */
    private String contactErrorMsg;
    private String contactNotMatchedMsg;

    /**
     * Each getter returns its field as stored, null if never set.
     */
    public AppPreviewAddressNoticeView getAddressNoticeModel() {
        return this.addressNoticeModel;
    }

    public String getContactErrorMsg() {
        return this.contactErrorMsg;
    }

    public String getContactNotMatchedMsg() {
        return this.contactNotMatchedMsg;
    }

    public AppContactView getDefaultContact() {
        return this.defaultContact;
    }

    public String getDepositAddressTips() {
        return this.depositAddressTips;
    }

    public void setAddressNoticeModel(AppPreviewAddressNoticeView addressNoticeModel) {
        this.addressNoticeModel = addressNoticeModel;
    }

    public void setContactErrorMsg(String contactErrorMsg) {
        this.contactErrorMsg = contactErrorMsg;
    }

    public void setContactNotMatchedMsg(String contactNotMatchedMsg) {
        this.contactNotMatchedMsg = contactNotMatchedMsg;
    }

    public void setDefaultContact(AppContactView defaultContact) {
        this.defaultContact = defaultContact;
    }

    public void setDepositAddressTips(String depositAddressTips) {
        this.depositAddressTips = depositAddressTips;
    }
}
