package com.quanoto.modules.seeding.contact.model;

import app.ui.corner.ListItem;

import java.io.Serializable;

/** The "check all" tile at the end of a user's feed row: whose page it opens, and that row's position. */
public class ContactCheckAllModel implements ListItem, Serializable {
    private static final long serialVersionUID = 1L;

    private final String openId;
    private final int position;

    public ContactCheckAllModel(String openId, int position) {
        this.openId = openId;
        this.position = position;
    }

    public String getOpenId() {
        return openId;
    }

    public int getPosition() {
        return position;
    }
}
