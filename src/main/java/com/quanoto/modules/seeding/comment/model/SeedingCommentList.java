/*
 * One page of a comment-list response: total count, a more-pages flag, regular and hot comment
 * lists, and the entity being commented on.
 */
package com.quanoto.modules.seeding.comment.model;

import java.io.Serializable;
import java.util.List;

public class SeedingCommentList implements Serializable {
    public int commentNum;

    public int hasMore;

    public List<SeedingComment> commentList;
    public List<SeedingComment> hotCommentList;

    public SeedingCommentTargetEntity targetEntity;
}
