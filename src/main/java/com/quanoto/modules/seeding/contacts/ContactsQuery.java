package com.quanoto.modules.seeding.contacts;

import android.net.Uri;
import android.provider.ContactsContract;

/**
 * The address book query of ContactsLoaderCallback: one row per phone number, with the columns
 * that it reads ("data1", "display_name", "photo_uri", "contact_id") and the "sort_key" it sorts by.
 */
public final class ContactsQuery {
    public static final Uri CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    public static final Uri CONTENT_FILTER_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI;
    public static final String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.Contacts.PHOTO_URI,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.Contacts.SORT_KEY_PRIMARY
    };

    private ContactsQuery() {
    }
}
