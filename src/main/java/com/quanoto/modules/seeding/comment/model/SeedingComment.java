/*
 * One top-level comment with its loaded replies, a paging context for further replies, and comment
 * and reply counts.
 */
package com.quanoto.modules.seeding.comment.model;

import java.io.Serializable;
import java.util.List;

// 回复列表中的回复
public class SeedingComment implements Serializable {
    public SeedingCommentContent comment;
    public int hasMore;
    public List<SeedingCommentContent> replyList;
    public SeedingCommentPageContext context;
    public int commentNum;

    public int replyNum;
}
