/*
 * Diffs the current address book against the copy stored as JSON in SpUtils under
 * KEY_SYNCED_CONTACTS. buildSyncData reads that copy and splits the entries into new and removed
 * ones; saveSyncedContacts overwrites it with the current book, and resetSyncState clears it.
 * Contacts reach both sides through toModels, which keeps only the phone and name.
 */
package com.quanoto.modules.seeding.contacts.manager;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.common.utils.SpUtils;
import com.quanoto.modules.seeding.contacts.Contacts;
import com.quanoto.modules.seeding.contacts.model.ContactSyncData;
import com.quanoto.modules.seeding.contacts.model.ContactSyncModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the address book as it was last synced, so that a sync sends only the entries added and
 * removed since then (entries are told apart by phone, as ContactSyncModel compares them).
 */
public final class ContactSyncHelper {
    static final String KEY_SYNCED_CONTACTS = "seeding_synced_contacts";

    private ContactSyncHelper() {
    }

    public static ContactSyncData buildSyncData(List<Contacts> contacts) {
        Set<ContactSyncModel> current = toModels(contacts);
        // When nothing is stored yet, this reads as an empty list, so every current entry lands in
        // the sync list and the delete list stays empty.
        List<ContactSyncModel> synced = loadSynced();
        ContactSyncData data = new ContactSyncData();
        // For example, stored A and B with current B and C gives the sync list [C] and the delete
        // list [A].
        for (ContactSyncModel model : current) {
            if (!synced.contains(model)) {
                data.getSyncList().add(model);
            }
        }
        for (ContactSyncModel model : synced) {
            if (!current.contains(model)) {
                data.getDeleteList().add(model);
            }
        }
        return data;
    }

    public static void saveSyncedContacts(List<Contacts> contacts) {
        SpUtils.setString(KEY_SYNCED_CONTACTS, JsonUtils.toJSONString(new ArrayList<>(toModels(contacts))));
    }

    /** Forgets the last sync: the next one sends the whole address book. */
    public static void resetSyncState() {
        SpUtils.remove(KEY_SYNCED_CONTACTS);
    }

    private static Set<ContactSyncModel> toModels(List<Contacts> contacts) {
        // A linked set drops any entry equal to one already added and keeps the address book's
        // order.
        Set<ContactSyncModel> models = new LinkedHashSet<>();
        if (contacts != null) {
            for (Contacts contact : contacts) {
                if (contact == null) {
                    continue;
                }
                ContactSyncModel model = new ContactSyncModel();
                model.setPhone(contact.getPhone());
                model.setName(contact.getName());
                models.add(model);
            }
        }
        return models;
    }

    private static List<ContactSyncModel> loadSynced() {
        String json = SpUtils.getString(KEY_SYNCED_CONTACTS, null);
        // A stored value that parses to null is treated the same as having no value.
        List<ContactSyncModel> synced = json == null ? null : JsonUtils.parseArray(json, ContactSyncModel.class);
        return synced == null ? new ArrayList<ContactSyncModel>() : synced;
    }
}
