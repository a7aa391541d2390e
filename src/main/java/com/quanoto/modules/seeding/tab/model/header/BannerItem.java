/*
 * Serializable value object for one banner entry, holding an image string, a link string, a mark
 * string and a needSignIn flag that defaults to false; setters store values as given with no
 * checks.
 */
package com.quanoto.modules.seeding.tab.model.header;

import java.io.Serializable;

public class BannerItem implements Serializable {
    /**
     * Fixed id, so Java serialization compares this value instead of one computed from the class
     * shape.
     */
    private static final long serialVersionUID = -8257498025087896898L;
    private String image;
    private String link;
    private boolean needSignIn;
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

    public boolean isNeedSignIn() {
        return needSignIn;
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

    public void setNeedSignIn(boolean needSignIn) {
        this.needSignIn = needSignIn;
    }

}
