package com.quanoto.modules.seeding.contacts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What an address-book sync sends: the entries that are new since the last sync, and those that
 * were removed from the address book since then.
 */
public class ContactSyncData {
    private final List<ContactSyncModel> syncList = new ArrayList<>();
    private final List<ContactSyncModel> deleteList = new ArrayList<>();

    public List<ContactSyncModel> getSyncList() {
        return syncList;
    }

    public List<ContactSyncModel> getDeleteList() {
        return deleteList;
    }
}
