/*
 * Exposes the reply page cache owned by the implementer.
 */
package com.quanoto.modules.seeding.comment.manager;

public interface CommentCacheProvider {
    SeedingReplyPageCache getCommentCacheManager();
}
