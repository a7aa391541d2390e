package com.quanoto.modules.seeding.contacts;

import android.os.Bundle;

/**
 * The search text of the contacts page, carried in the loader's arguments.
 */
public class ContactSearchHelper {
    private static final String KEY_SEARCH_QUERY = "search_query";

    public static Bundle buildSearchArgs(String query) {
        Bundle args = new Bundle();
        args.putString(KEY_SEARCH_QUERY, query);
        return args;
    }

    /** Null when there are no arguments (the first load lists every contact). */
    public static String getSearchQuery(Bundle args) {
        return args == null ? null : args.getString(KEY_SEARCH_QUERY);
    }
}
