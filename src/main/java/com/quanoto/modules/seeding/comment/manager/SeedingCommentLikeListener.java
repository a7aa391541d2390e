/*
 * Receives the outcome of a like request for the comment at a list position, as separate success
 * and failure calls.
 */
package com.quanoto.modules.seeding.comment.manager;

import com.quanoto.modules.seeding.comment.model.SeedingCommentContent;

public interface SeedingCommentLikeListener {
    void onSeedingCommentLikedSuccess(int position, SeedingCommentContent item);

    void onSeedingCommentLikedFail(int position, SeedingCommentContent item);
}
