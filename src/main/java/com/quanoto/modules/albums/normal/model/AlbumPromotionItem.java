package com.quanoto.modules.albums.normal.model;

import java.io.Serializable;

/**
 * A promotion an album shows: its picture and the link a tap opens (the right-hand navigation
 * icon), or the text and background colour ("#RRGGBB") of the normal album page's top strip.
 */
public class AlbumPromotionItem implements Serializable {

    private static final long serialVersionUID = -3205907335184719412L;

    private String pic;
    private String url;
    private String text;
    private String color;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
