package app.seeding.comment;

import com.quanoto.modules.seeding.comment.model.SeedingCommentContent;
import com.quanoto.modules.seeding.comment.model.SeedingCommentToggle;

/**
 * 种草评论交互回调
 */

public interface SeedingCommentListener extends SeedingCommentCallback {

    /** 评论点击 */
    void onSeedingCommentClicked(int position,SeedingCommentContent commentContent);

    /** 评论切换 */
    void onSeedingCommentToggle(boolean isClick,int position, SeedingCommentToggle seedingCommentToggle);

    /** 评论喜欢点击 */
    void onSeedingCommentLiked(int position,SeedingCommentContent commentContent);
}
