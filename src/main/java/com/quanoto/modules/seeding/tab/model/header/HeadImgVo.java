/*
 * Serializable value object for a header image card, with nine string fields: image and link, head
 * image, location, date text, title, owner and owner link, and a mark. Accessors store and return
 * values unchanged and validate nothing, so each field stays null until it is set.
 */
package com.quanoto.modules.seeding.tab.model.header;

import java.io.Serializable;

public class HeadImgVo implements Serializable {

    /**
     * An explicit id keeps serialized copies readable while the field set stays compatible.
     */
    private static final long serialVersionUID = -725031021396591803L;

    /**
     * Three string codes, "1" to "3". No method of this class refers to them, and every setter,
     * setLocation included, accepts any string.
     */
    public static final String LEFT = "1";
    public static final String RIGHT = "2";
    public static final String CENTER = "3";

    private String image;
    private String linkUrl;
    private String headImg;
    private String location;
    /**
     * Kept as a string; nothing here parses or formats it.
     */
    private String dateString;
    private String title;
    private String owner;
    private String biMark;
    private String ownerUrl;

    public String getBiMark() {
        return biMark;
    }

    public String getDateString() {
        return dateString;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getImage() {
        return image;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getLocation() {
        return location;
    }

    public String getOwner() {
        return owner;
    }

    public String getOwnerUrl() {
        return ownerUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setBiMark(String biMark) {
        this.biMark = biMark;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setOwnerUrl(String ownerUrl) {
        this.ownerUrl = ownerUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
