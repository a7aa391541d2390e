/*
 * Serializable response for a page of contacts: the contact entries, a ContactContext with the
 * last id, the last time and the has-more flag, an invite link and a contact count. The fields are
 * plain holders with no validation, so any of the references may be null.
 */
package com.quanoto.modules.seeding.contacts.model;

import com.quanoto.modules.seeding.contact.model.InviteLinkModel;

import java.io.Serializable;
import java.util.List;

public class ContactModel implements Serializable {
    private static final long serialVersionUID = -6077537301088477771L;

    private List<ContactListModel> contactList;
    private ContactContext context;
    private InviteLinkModel inviteLink;
    /**
     * Stored separately from contactList, so nothing here keeps it equal to the list size.
     */
    private int contactNum;

    public List<ContactListModel> getContactList() {
        return contactList;
    }

    public int getContactNum() {
        return contactNum;
    }

    public ContactContext getContext() {
        return context;
    }

    public InviteLinkModel getInviteLink() {
        return inviteLink;
    }

    public void setContactList(List<ContactListModel> contactList) {
        this.contactList = contactList;
    }

    public void setContactNum(int contactNum) {
        this.contactNum = contactNum;
    }

    public void setContext(ContactContext context) {
        this.context = context;
    }

    public void setInviteLink(InviteLinkModel inviteLink) {
        this.inviteLink = inviteLink;
    }
}
