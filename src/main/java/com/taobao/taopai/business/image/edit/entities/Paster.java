package com.taobao.taopai.business.image.edit.entities;

/**
 * A sticker of the image editor's sticker panel: its cover image and the url of its resource.
 */
public class Paster {

    private String imgUrl;
    private String resourceUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }
}
