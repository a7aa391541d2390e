/*
 * Plain serializable bean for one banner entry, holding an image URL, a link and a mark; getImage
 * and setImage read and write the imageUrl field.
 */
package com.quanoto.modules.seeding.contacts.model;

import app.ui.corner.ListItem;
import java.io.Serializable;

public class BannerItemMVoListBean implements ListItem, Serializable {
    private static final long serialVersionUID = 7667917505075532875L;
    private String mark;
    private String imageUrl;
    private String link;

    public String getImage() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    public String getMark() {
        return mark;
    }

    public void setImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
