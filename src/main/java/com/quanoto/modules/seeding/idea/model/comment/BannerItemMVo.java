/*
 * Serializable holder for one banner entry's image, link and mark strings, set and read through
 * plain accessors with no validation.
 */
package com.quanoto.modules.seeding.idea.model.comment;

import java.io.Serializable;

/**
 * banner的item的值
 */
public class BannerItemMVo implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized forms readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 6161619558257862253L;
    private String image;
    private String link;
    private String mark;

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getMark() {
        return mark;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

}
