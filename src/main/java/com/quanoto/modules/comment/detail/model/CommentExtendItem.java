package com.quanoto.modules.comment.detail.model;

import java.io.Serializable;

/**
 * The "show more" row put after the first comments of a page; the comments after it are held
 * back until it is clicked.
 */
public class CommentExtendItem implements CommentListItem, Serializable {
    private static final long serialVersionUID = 1L;

    private final String text;

    public CommentExtendItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public int getCommentType() {
        return TYPE_EXTEND;
    }
}
