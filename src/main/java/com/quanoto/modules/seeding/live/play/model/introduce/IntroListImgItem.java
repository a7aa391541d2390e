package com.quanoto.modules.seeding.live.play.model.introduce;

import app.ui.corner.ListItem;

/**
 * One picture of a live room's introduction: its image url, the link a tap opens (may be null)
 * and the width the intro list lays it out at.
 */
public class IntroListImgItem implements ListItem {
    private static final long serialVersionUID = 1L;

    private String url;
    private String link;
    private int width;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
