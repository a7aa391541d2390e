package app.modules.biz.comment.detail.adapter.base;

/**
 * Told when the "show more" row of the comment list is tapped.
 */
public interface CommentPageListener {
    void onExtendClick();
}
