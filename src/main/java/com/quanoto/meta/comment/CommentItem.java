package com.quanoto.meta.comment;

import java.io.Serializable;

/** One row of a goods' comment list: a rated comment, its follow-up, or the service's answer. */
public class CommentItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
