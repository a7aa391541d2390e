/*
 * Serializable bean of four strings (image URL, link URL, recommendation reason, title) with plain
 * getters and setters. No getter supplies a default, so each one returns null for a field that was
 * never set.
 */
package com.quanoto.modules.main.model.spring;

import java.io.Serializable;

public class GrowBookItem implements Serializable {

    private static final long serialVersionUID = 2503723080022285208L;

    private String imageUrl;

    private String linkUrl;

    private String recReason;

    private String title;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getRecReason() {
        return recReason;
    }

    public String getTitle() {
        return title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setRecReason(String recReason) {
        this.recReason = recReason;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
