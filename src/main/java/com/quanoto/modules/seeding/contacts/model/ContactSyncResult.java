package com.quanoto.modules.seeding.contacts.model;

import java.util.List;

/**
 * The changes of the address book since the last sync: type 1 sends the whole book (nothing was
 * stored), type 2 the changes against the stored copy; the entries carry their own change type.
 */
public class ContactSyncResult {
    public int type;
    public List<ContactSyncModel> contactList;
}
