package com.quanoto.modules.address.model;

import java.io.Serializable;

/**
 * Serializable holder for the address-book contacts. Keep serialVersionUID fixed so stored
 * instances still deserialize. Contact must be Serializable too, or writing this object fails. Any
 * field may be null; the getters return it unchanged.
 */
public class ContactModel implements Serializable {
    private Contact autoCompleteContact;
    private String contactNotMatchedMsg;
    private Contact defaultContact;
    private static final long serialVersionUID = 5840735407497363L;

    /**
     * @return the autoCompleteContact
     */
    public Contact getAutoCompleteContact() {
        return autoCompleteContact;
    }

    /**
     * @return the contactNotMatchedMsg
     */
    public String getContactNotMatchedMsg() {
        return contactNotMatchedMsg;
    }

    /**
     * @return the defaultContact
     */
    public Contact getDefaultContact() {
        return defaultContact;
    }

    /**
     * @param autoCompleteContact the autoCompleteContact to set
     */
    public void setAutoCompleteContact(Contact autoCompleteContact) {
        this.autoCompleteContact = autoCompleteContact;
    }

    /**
     * @param contactNotMatchedMsg the contactNotMatchedMsg to set
     */
    public void setContactNotMatchedMsg(String contactNotMatchedMsg) {
        this.contactNotMatchedMsg = contactNotMatchedMsg;
    }

    /**
     * @param defaultContact the defaultContact to set
     */
    public void setDefaultContact(Contact defaultContact) {
        this.defaultContact = defaultContact;
    }
}
