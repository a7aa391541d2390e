package com.quanoto.meta.comment;

/** The customer service's answer to a rated comment. */
public class ServiceAnswerComment extends CommentItem {
    private static final long serialVersionUID = 1L;
}
