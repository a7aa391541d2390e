/*
 * Serializable list item for one feed entry in a contact row. It holds a thumbnail passed to the
 * image loader, a title, a description, a jump URL opened on tap and an outer position, all
 * reached through plain getters and setters.
 */
package com.quanoto.modules.seeding.contact;

import java.io.Serializable;

import app.ui.corner.ListItem;

public class ContactFeedModel implements ListItem, Serializable {
    /**
     * A fixed serial version keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1927975361798851674L;
    private String desc;
    /**
     * Opened through the router when ContactHorizontalImageView's tile for this item is tapped. A
     * null or empty value makes the tap do nothing.
     */
    private String jumpUrl;
    private int outerPosition;
    /**
     * Image source handed to ImageLoaderManager.displayImageSized for the square tile.
     */
    private String thumbnail;
    private String title;

    public String getDesc() {
        return this.desc;
    }

    public String getJumpUrl() {
        return this.jumpUrl;
    }

    public int getOuterPosition() {
        return this.outerPosition;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public String getTitle() {
        return this.title;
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
