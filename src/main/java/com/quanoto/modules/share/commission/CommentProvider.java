/*
 * Supplies a nickname and comment text that override share card user fields.
 */
package com.quanoto.modules.share.commission;

public interface CommentProvider {
    String getNickNameQuanoto();

    String getCommentContent();
}
