package com.quanoto.modules.netlive.model.broadcast;

import java.io.Serializable;

/** A bullet comment of a live room: who (their picture) and what. */
public class BulletScreenModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String headUrl;
    private String content;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
