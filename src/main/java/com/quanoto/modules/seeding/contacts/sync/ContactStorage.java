package com.quanoto.modules.seeding.contacts.sync;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.common.utils.AesCrypto;
import com.quanoto.common.utils.CacheDirUtils;
import com.quanoto.modules.seeding.contacts.Contacts;
import com.quanoto.modules.seeding.contacts.model.ContactSyncModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.AppContextHolder;

/**
 * The address book as last synced, kept encrypted in "contact.db" under the cache folder, and the
 * change entries made from it (1 added, 2 renamed, 3 removed).
 */
public final class ContactStorage {
    private static final String FILE_NAME = "contact.db";

    private ContactStorage() {
    }

    /** Deletes the stored copy; the returned file (not yet created) is where the next copy goes. */
    public static File resetContactFile() {
        File file = new File(CacheDirUtils.getCacheDir(AppContextHolder.getAppContext(), null), FILE_NAME);
        if (file.exists()) {
            file.delete();
        }
        return file;
    }

    /** The stored text (already decrypted) back into contacts; empty when it cannot be read. */
    public static List<Contacts> deserializeContacts(String json) {
        List<Contacts> contacts = json == null || json.length() == 0 ? null : JsonUtils.parseArray(json, Contacts.class);
        return contacts == null ? new ArrayList<Contacts>() : contacts;
    }

    /** The contacts as the encrypted text that is stored. */
    public static String serializeContacts(List<Contacts> contacts) {
        return AesCrypto.encryptForAES(JsonUtils.toJSONString(contacts));
    }

    public static void addNewContacts(List<ContactSyncModel> syncList, List<Contacts> contacts) {
        add(syncList, contacts, 1);
    }

    public static void addDeletedContacts(List<ContactSyncModel> syncList, List<Contacts> contacts) {
        add(syncList, contacts, 3);
    }

    private static void add(List<ContactSyncModel> syncList, List<Contacts> contacts, int type) {
        if (contacts == null) {
            return;
        }
        for (Contacts contact : contacts) {
            ContactSyncModel model = new ContactSyncModel(contact);
            model.setType(type);
            syncList.add(model);
        }
    }
}
