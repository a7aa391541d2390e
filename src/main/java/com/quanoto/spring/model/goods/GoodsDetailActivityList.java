package com.quanoto.spring.model.goods;

import java.io.Serializable;

/**
 * One preferential activity of a goods in the goods detail's activity list: its label, its rule
 * text and the page it links to.
 */
public class GoodsDetailActivityList implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String content;
    private String url;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
