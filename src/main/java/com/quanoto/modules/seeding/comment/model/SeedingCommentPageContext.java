/*
 * Paging cursor passed between reply requests; fixReplyNum resets it to offset 1 with lastId set
 * to rootId to restart at the first page.
 */
package com.quanoto.modules.seeding.comment.model;

import java.io.Serializable;

/**
 * 上下文信息
 *
 */
public class SeedingCommentPageContext implements Serializable {
    // 发起请求的被评论者id
    public String rootId;
    // 上一次请求中的最后一个元素id
    public String lastId;

    public int offset;
}
