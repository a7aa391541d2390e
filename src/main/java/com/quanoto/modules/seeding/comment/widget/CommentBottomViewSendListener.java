/*
 * Single-method callback for a send click on the comment bottom view.
 */
package com.quanoto.modules.seeding.comment.widget;

public interface CommentBottomViewSendListener {
    void onSeedingCommentBottomViewSendClick();
}
