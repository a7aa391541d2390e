package com.quanoto.modules.seeding.sticker.model;

import java.io.Serializable;

/**
 * One brand of a sticker brand search: its id and name (sent on when the brand is picked as a
 * label) and its logo url.
 */
public class StickerSearchBrandItem implements Serializable {
    private String id;
    private String name;
    private String imgUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
