package com.quanoto.goodsdetail.model;

import java.io.Serializable;

public class CommentBarrage implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Avatar shown before the comment on the first banner picture. */
    public String iconUrl;
    public String content;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getContent() {
        return content;
    }
}
