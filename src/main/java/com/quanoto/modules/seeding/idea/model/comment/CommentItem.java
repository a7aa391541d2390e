/*
 * Wraps a Comment and its reply list so one object serves as an adapter row typed
 * CommentViewHolder.COMMENT_ITEM_TYPE and as a barrage message whose content is the item itself.
 */
package com.quanoto.modules.seeding.idea.model.comment;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.barrage.BarrageMessage;
import com.quanoto.modules.seeding.idea.viewholder.CommentViewHolder;

import java.util.List;

/**
 * 评论Item
 */
public class CommentItem implements BaseItem, BarrageMessage<CommentItem> {

    private static final long serialVersionUID = -84306709328245599L;
    private Comment comment;
    private List<Replay> replyList;

    @Override
    public String getItemId() {
        // Returns null until a Comment is set, so an empty wrapper has no id to match on.
        return comment!=null? comment.getId():null;
    }

    @Override
    public CommentItem getBarrageContent() {
        return this;
    }

    @Override
    public int getBarrageType() {
        // Every CommentItem reports the constant 1, whatever its comment holds.
        return 1;
    }

    public Comment getComment() {
        return comment;
    }

    @Override
    public int getItemType() {
        return CommentViewHolder.COMMENT_ITEM_TYPE;
    }

    public List<Replay> getReplyList() {
        return replyList;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public void setReplyList(List<Replay> replyList) {
        this.replyList = replyList;
    }
}
