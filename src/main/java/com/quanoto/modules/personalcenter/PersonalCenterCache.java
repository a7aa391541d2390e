package com.quanoto.modules.personalcenter;

import java.util.ArrayList;
import java.util.List;

import app.ui.corner.ListItem;

/**
 * Keeps the personal-centre list for the app's lifetime. The page's adapter is created on this
 * list, so a new page instance starts with the rows the last one showed; clear() empties it when
 * the user's data no longer applies (login, logout).
 */
public class PersonalCenterCache {

    private static final PersonalCenterCache INSTANCE = new PersonalCenterCache();

    private final List<ListItem> items = new ArrayList<>();

    public static PersonalCenterCache getInstance() {
        return INSTANCE;
    }

    /**
     * The cached list itself (not a copy); the adapter built on it keeps it up to date.
     */
    public static List<ListItem> getItems() {
        return INSTANCE.items;
    }

    public void clear() {
        items.clear();
    }
}
