package com.quanoto.goodsdetail.model;

import com.quanoto.meta.usercomment.GoodsComment;
import java.io.Serializable;
import java.util.List;

/**
 * The comment block of the detail page: the rating, the comment tags and the first comments.
 */
public class GoodsDetailComment implements Serializable {
    private static final long serialVersionUID = -8874036514306413547L;

    /** Share of good ratings, 0 to 1; 0 when unknown. */
    public float productgrade;
    /** "Comments (n)". */
    public String commentLabel;
    public List<CommentTag> cmtTagList;
    public List<GoodsComment> commentList;
    public String scmInfo;

    public float getProductgrade() {
        return productgrade;
    }

    public String getCommentLabel() {
        return commentLabel;
    }

    public List<CommentTag> getCmtTagList() {
        return cmtTagList;
    }

    public List<GoodsComment> getCommentList() {
        return commentList;
    }

    public String getScmInfo() {
        return scmInfo;
    }
}
