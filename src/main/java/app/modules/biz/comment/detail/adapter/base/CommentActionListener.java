package app.modules.biz.comment.detail.adapter.base;

/**
 * Told when the share button of the comment at a list position is tapped.
 */
public interface CommentActionListener {
    void shareComment(int position);
}
