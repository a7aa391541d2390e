/*
 * Callback for a finished comment page load for a root id, with an error flag.
 */
package com.quanoto.modules.seeding.comment.manager;

import com.quanoto.modules.seeding.comment.model.SeedingCommentPage;

public interface CommentPageListener {
    void onPageLoaded(String rootId, SeedingCommentPage page, boolean err);
}
