package com.quanoto.modules.comment.detail.model;

/**
 * One row of a goods' comment list: a comment, or a block put between the comments.
 */
public interface CommentListItem {
    int TYPE_COMMENT = 1;
    int TYPE_BANNER = 2;
    int TYPE_MEIXUE = 3;
    int TYPE_TRIAL_REPORT = 4;
    int TYPE_COMMUNITY = 5;
    int TYPE_EXTEND = 6;

    /** What kind of row this is, one of the TYPE_ values. */
    int getCommentType();
}
