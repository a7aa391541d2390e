package com.quanoto.goodsdetail.model;

import java.io.Serializable;

public class GoodsAlert implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The alert the goods page shows once when it opens: its title, text and button. */
    public String title;
    public String content;
    public String button;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }
}
