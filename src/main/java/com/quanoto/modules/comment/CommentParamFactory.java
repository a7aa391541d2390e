/*
 * Builds a CommentParam from a GoodsComment, using empty strings for all four fields when the
 * comment is null, and for the image URL when the comment has no goods.
 */
package com.quanoto.modules.comment;

import com.quanoto.base.service.comment.CommentParam;
import com.quanoto.meta.usercomment.GoodsComment;

public class CommentParamFactory {
    public static CommentParam createCommentParam(GoodsComment goodsComment) {
        String goodsId = "";
        String skuId = "";
        String commentContent = "";
        String imageUrl = "";
        if (goodsComment != null) {
            goodsId = goodsComment.getGoodsId();
            skuId = goodsComment.getSkuId();
            commentContent = goodsComment.getCommentContent();
            // The nested goods object may be null, so it is checked before its image URL is read.
            imageUrl = goodsComment.getGoods() != null ? goodsComment.getGoods().getImageUrl() : "";
        }
        // The constructor takes the image URL before the content, unlike the order of the locals
        // above.
        return new CommentParam(goodsId, skuId, imageUrl, commentContent);
    }
}
