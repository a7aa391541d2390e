/*
 * Serializable holder that pairs a default contact, an auto-completed contact and a message for an
 * unmatched contact, exposed only through plain getters and setters.
 */
package com.quanoto.address.model;

import com.quanoto.modules.address.model.Contact;

import java.io.Serializable;

public class ContactModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
     */
    private static final long serialVersionUID = 5840735407497363L;
    private Contact defaultContact;
    private Contact autoCompleteContact;
    private String contactNotMatchedMsg;

    public Contact getAutoCompleteContact() {
        return autoCompleteContact;
    }

    public String getContactNotMatchedMsg() {
        return contactNotMatchedMsg;
    }

    public Contact getDefaultContact() {
        return defaultContact;
    }

    public void setAutoCompleteContact(Contact autoCompleteContact) {
        this.autoCompleteContact = autoCompleteContact;
    }

    public void setContactNotMatchedMsg(String contactNotMatchedMsg) {
        this.contactNotMatchedMsg = contactNotMatchedMsg;
    }

    public void setDefaultContact(Contact defaultContact) {
        this.defaultContact = defaultContact;
    }
}
