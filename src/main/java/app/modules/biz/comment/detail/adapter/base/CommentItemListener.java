package app.modules.biz.comment.detail.adapter.base;

import com.quanoto.modules.comment.detail.model.PicVideoType;

/**
 * Told when a picture or video of the comment at a list position is tapped.
 */
public interface CommentItemListener {
    void onImageClick(int position, PicVideoType picVideoType);
}
