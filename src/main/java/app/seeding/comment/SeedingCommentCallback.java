package app.seeding.comment;

import com.quanoto.modules.seeding.comment.model.SeedingCommentContent;
import com.quanoto.modules.seeding.comment.model.SeedingCommentToggle;

/**
 * 种草评论回调: what the comment adapter and its view holders call on their host.
 */
public interface SeedingCommentCallback {

    void onSeedingCommentClicked(int position, SeedingCommentContent commentContent);

    void onSeedingCommentToggle(boolean isClick, int position, SeedingCommentToggle seedingCommentToggle);

    void onSeedingCommentLiked(int position, SeedingCommentContent commentContent);
}
