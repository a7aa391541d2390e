package com.quanoto.modules.seeding.contacts;

import java.util.List;

/**
 * What ContactsLoaderCallback hands on: the contacts of each finished load (a search too), and
 * the reset of the loader's data.
 */
public interface ContactLoadListener {
    void onContactLoadFinished(List<Contacts> contactsList);

    void onLoaderReset();
}
