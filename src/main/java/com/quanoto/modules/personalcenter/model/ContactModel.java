/*
 * Serializable holder for a contact listing: a list of ContactListModel entries, an int count, a
 * ContactContext and an InviteLinkModel, each set and read through plain accessors. The count is
 * stored on its own, so nothing keeps contactNum equal to contactList.size(); a caller that sets
 * one must set the other. Setters keep the caller's references, so a later change to the passed
 * list shows through getContactList.
 */
package com.quanoto.modules.personalcenter.model;

import com.quanoto.modules.seeding.contact.model.ContactContext;
import com.quanoto.modules.seeding.contact.model.ContactListModel;
import com.quanoto.modules.seeding.contact.model.InviteLinkModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class ContactModel implements Serializable {
    private static final long serialVersionUID = -6077537301088477771L;
    private List<ContactListModel> contactList;
    private int contactNum;
    private ContactContext context;
    private InviteLinkModel inviteLink;

    static {
        ReportUtil.addClassCallTime(-1679824622);
    }

    public List<ContactListModel> getContactList() {
        return this.contactList;
    }

    public int getContactNum() {
        return this.contactNum;
    }

    public ContactContext getContext() {
        return this.context;
    }

    public InviteLinkModel getInviteLink() {
        return this.inviteLink;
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
