/*
 * Serializable bean for one feed entry shown under a contact: a title, a description, a thumbnail,
 * a jump URL and an integer outer position. Every field has a plain getter and setter with no
 * checks.
 */
package com.quanoto.modules.seeding.contacts.model;

import app.ui.corner.ListItem;
import java.io.Serializable;

public class ContactFeedModel implements ListItem, Serializable {
    private static final long serialVersionUID = 1927975361798851674L;
    private String desc;
    private String title;
    private String jumpUrl;
    private String thumbnail;
    /**
     * Set only through setOuterPosition; it stays 0 when never set.
     */
    private int outerPosition;

    public String getDesc() {
        return desc;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getOuterPosition() {
        return outerPosition;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setOuterPosition(int outerPosition) {
        this.outerPosition = outerPosition;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
