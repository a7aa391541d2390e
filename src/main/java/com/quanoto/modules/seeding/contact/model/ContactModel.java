/*
 * Serializable container for a contact screen's data: an invite link, a context object, a contact
 * count and the contact list, each with a plain getter and setter.
 */
package com.quanoto.modules.seeding.contact.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class ContactModel implements Serializable {
    /**
     * A fixed value keeps serialized instances readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -6077537301088477771L;
    private InviteLinkModel inviteLink;
    private ContactContext context;
    /**
     * Stored separately from contactList; nothing here keeps it equal to the list's size.
     */
    private int contactNum;
    private List<ContactListModel> contactList;

    static {
        ReportUtil.addClassCallTime(-1666089613);
    }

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
