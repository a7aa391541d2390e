/*
 * Top image row for the BaseItem adapter. It takes its item type from TopImageViewHolder.viewType
 * and carries an image list, a comment list and a map from string keys to sticker lists.
 */
package com.quanoto.modules.seeding.idea.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.idea.model.comment.CommentItem;
import com.quanoto.modules.seeding.idea.viewholder.TopImageViewHolder;
import com.quanoto.modules.seeding.sticker.model.PictureStickerItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TopImageItem implements BaseItem {
    private static final long serialVersionUID = 3773372808901437648L;

    private List<CommentItem> commentList;
    private List<String> imgList;
    /**
     * Public as well as exposed by accessors, so it can be replaced or changed directly. Its
     * values are declared as ArrayList rather than List.
     */
    public Map<String, ArrayList<PictureStickerItem>> imgStickersMap;

    public List<CommentItem> getCommentList() {
        return commentList;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public Map<String, ArrayList<PictureStickerItem>> getImgStickersMap() {
        return imgStickersMap;
    }

    /**
     * Returns null, so the adapter has no identity for this row.
     */
    @Override
    public String getItemId() {
        return null;
    }

    @Override
    public int getItemType() {
        return TopImageViewHolder.viewType;
    }

    public void setCommentList(List<CommentItem> commentList) {
        this.commentList = commentList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public void setImgStickersMap(Map<String, ArrayList<PictureStickerItem>> imgStickersMap) {
        this.imgStickersMap = imgStickersMap;
    }
}
