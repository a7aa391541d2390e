/*
 * A closed set of actions offered for a comment, each a singleton carrying its display label.
 */
package com.quanoto.modules.seeding.comment.model

sealed class SeedingCommentAction(val label: String) {
    object ReplyAction : SeedingCommentAction("回复")
    object CopyAction : SeedingCommentAction("复制评论")
    object DeleteAction : SeedingCommentAction("删除")
}
