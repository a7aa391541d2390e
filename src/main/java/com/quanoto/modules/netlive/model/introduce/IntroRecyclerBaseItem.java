package com.quanoto.modules.netlive.model.introduce;

import java.io.Serializable;

/** An entry of a list row on the live room's intro page: its picture and its words. */
public class IntroRecyclerBaseItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String imgUrl;
    private String title;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
