/*
 * Serializable holder of contact data for payment: a default contact, an auto-completed contact
 * and a message for when contacts don't match, each behind a plain getter and setter.
 */
package com.quanoto.modules.pay.model.refactor;

import com.quanoto.modules.address.model.Contact;

import java.io.Serializable;

public class ContactModel implements Serializable {
    private static final long serialVersionUID = 5840735407497363L;

    private String contactNotMatchedMsg;

    /**
     * All three fields stay null until their setters run; the getters return the stored Contact
     * objects themselves.
     */
    private Contact defaultContact;

    private Contact autoCompleteContact;

    public Contact getAutoCompleteContact() {
        return autoCompleteContact;
    }

    public String getContactNotMatchedMsg() {
        return contactNotMatchedMsg;
    }

    public Contact getDefaultContact() {
        return defaultContact;
    }

    public void setAutoCompleteContact(Contact contact) {
        this.autoCompleteContact = contact;
    }

    public void setContactNotMatchedMsg(String contactNotMatchedMsg) {
        this.contactNotMatchedMsg = contactNotMatchedMsg;
    }

    public void setDefaultContact(Contact contact) {
        this.defaultContact = contact;
    }
}
