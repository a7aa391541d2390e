package com.quanoto.modules.seeding.contact.model;

import app.ui.corner.ListItem;

import java.io.Serializable;

/**
 * The invite entry of a contact page: its text and the link it opens. It is also the last row of
 * the contact list (ContactFooterHolder).
 */
public class InviteLinkModel implements Serializable, ListItem {
    private static final long serialVersionUID = 1L;
    private String desc;
    private String link;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
