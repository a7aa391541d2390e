package com.quanoto.modules.seeding.contact;

import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.personalcenter.util.ContactFeedItemFactory;
import com.quanoto.modules.seeding.contact.model.ContactListModel;
import com.quanoto.modules.seeding.contact.model.ContactModel;
import com.quanoto.modules.seeding.contact.model.InviteLinkModel;

import java.util.List;

import app.ui.corner.ListItem;

/**
 * Appends a page of a contact list (type 1 find friends, 2 address-book friends) to its rows: the
 * first page gets the header, a later one updates the header's count; the users follow, and the
 * invite row stays last.
 */
public final class ContactListParser {

    private ContactListParser() {
    }

    public static void parse(List<ListItem> list, ContactModel contactModel, int type) {
        if (!CollectionUtils.isEmpty(list)) {
            ContactHelper.updateContactNumber(list, type, contactModel.getContactNum());
            if (list.get(list.size() - 1) instanceof InviteLinkModel) {
                list.remove(list.size() - 1);
            }
        } else {
            list.add(ContactHelper.createHeader(type, contactModel.getContactNum()));
        }
        // Only the first page's first user has no divide line above it.
        list.addAll(ContactFeedItemFactory.build(contactModel.getContactList(), list.size() == 1, type));
        InviteLinkModel inviteLink = contactModel.getInviteLink();
        if (inviteLink != null) {
            list.add(inviteLink);
        }
    }

    /** True while the rows hold no user. */
    public static boolean hasNoContact(List<ListItem> list) {
        if (list != null) {
            for (ListItem item : list) {
                if (item instanceof ContactListModel) {
                    return false;
                }
            }
        }
        return true;
    }
}
