package com.quanoto.modules.albums.normal.model;

import java.io.Serializable;

/**
 * A promotion an album shows: its picture and the link a tap opens (the rank page's right-hand
 * navigation icon).
 */
public class AlbumPromotionItem implements Serializable {

    private static final long serialVersionUID = -3205907335184719412L;

    private String pic;
    private String url;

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
