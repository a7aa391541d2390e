package com.quanoto.modules.seeding.contact.model;

import app.ui.corner.ListItem;

import java.io.Serializable;

/**
 * The first row of a contact list. Type 1 (find friends) is the address-book entry showing the
 * number of address-book friends; types 2 and 3 show a plain title.
 */
public class ContactHeaderModel implements Serializable, ListItem {
    private static final long serialVersionUID = 1L;
    public int modelType;
    public boolean showTopMargin;
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
