package com.quanoto.modules.comment.model;

import java.io.Serializable;

import app.ui.corner.ListItem;

/**
 * The title row over the goods still to be commented on, on the comment done page.
 */
public class CommentLocal2 implements ListItem, Serializable {
    private static final long serialVersionUID = 1L;

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
