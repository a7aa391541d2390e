package com.quanoto.modules.comment.order.model;

import com.quanoto.modules.video.models.VideoCell;

import java.io.Serializable;
import java.util.List;

/**
 * One goods' comment as the comment and added-comment pages send it (inside CommentAddJson).
 */
public class GoodsCommentJsonModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String goodsCommentId;
    public String goodsId;
    public String skuId;
    public String commentContent;
    /** The score, "1".."5". */
    public String commentPoint;
    /** The problem chosen for a low score. */
    public String commentFeatures;
    public List<String> imgUrls;
    /** Set only when at least one tag box has text. */
    public StructuredComment structuredComment;
    public VideoCell videoInfo;

    public void setGoodsCommentId(String goodsCommentId) {
        this.goodsCommentId = goodsCommentId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentPoint(String commentPoint) {
        this.commentPoint = commentPoint;
    }

    public void setCommentFeatures(String commentFeatures) {
        this.commentFeatures = commentFeatures;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }
}
